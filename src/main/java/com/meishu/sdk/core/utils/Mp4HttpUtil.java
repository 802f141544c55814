/*
 * Reads the box headers at the start of an MP4 through HTTP range requests to learn where mdat
 * begins and how long it is, plus the movie timescale and duration. It then downloads and caches
 * only as much of the file as the configured minimum cache time needs. analyzeMp4 walks the
 * top-level boxes and copies every byte it consumes into Mp4Info.fontMetaData through arrayCopy,
 * so those header bytes can be stored ahead of the rest of the stream. loadMp4Video drives the
 * flow: getMp4Info probes from offset 0. If moov comes before mdat, the open stream is stored
 * directly; otherwise a second probe starts at the end of mdat to read moov, and
 * downloadFileWithRange fetches the range.
 */
package com.meishu.sdk.core.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meishu.sdk.core.bquery.BQUtility;
import com.meishu.sdk.core.bquery.BQueryCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class Mp4HttpUtil {

    public static final String TAG = "Mp4HttpUtil";

    /**
     * Result of one analyzeMp4 pass. Offsets count from the first byte of the probed stream, so
     * for a probe that starts mid-file they are relative to that start.
     */
    public static class Mp4Info {

        /**
         * Movie duration in milliseconds, derived from the mvhd duration and timescale; it is 0
         * when either of those is 0.
         */
        public int totalTime;
        /**
         * Null until the first moov or mdat box is met, and whichever comes first fixes it;
         * getMp4Info treats a null here as failure.
         */
        public Boolean moovAtFirst;
        /**
         * Declared size of each top-level box type seen. A repeated type overwrites the earlier
         * entry, and a 64-bit mdat size replaces the placeholder 1.
         */
        public HashMap<String, Integer> boxInfos = new HashMap<>();
        /**
         * Offset of the mdat box header, that is, the summed sizes of the boxes before it.
         */
        public long mdatStart;
        public long fileSize;
        public int timescale;
        public long mdatLength;
        /**
         * Every byte analyzeMp4 consumed, in stream order; checkLength grows it to the exact size
         * as bytes arrive.
         */
        public byte[] fontMetaData;
        /**
         * Count of valid bytes in fontMetaData; it is set to 0 on the early error returns.
         */
        public int fontMetaDataLength;
        /**
         * Set by getMp4Info only while its response is open; that stream is closed as soon as the
         * success callback returns.
         */
        public InputStream inputStream;

        /**
         * Kilobits per second: bits divided by seconds divided by 1000. Example: 1,000,000 bytes
         * over 10000 ms gives 8,000,000 / 10 / 1000 = 800.
         */
        public double getBitRate() {
            return ((double) (fileSize * 8) / (totalTime / (double) 1000)) / (double) 1000;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public long getFileSize() {
            return fileSize;
        }

        /**
         * An undecided order (null) counts as mdat first.
         */
        public boolean moovAtFirst() {
            return moovAtFirst != null ? moovAtFirst.booleanValue() : false;
        }

        public long getMdatLength() {
            return mdatLength;
        }

        public int getTimescale() {
            return timescale;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public long getMdatStart() {
            return mdatStart;
        }

        public void setMdatStart(long mdatStart) {
            this.mdatStart = mdatStart;
        }

        /**
         * True only when the moov/mdat order is known and every size and time field is positive.
         */
        public boolean isAvailability() {
            return moovAtFirst != null
                    && totalTime > 0
                    && mdatStart > 0
                    && fileSize > 0
                    && timescale > 0
                    && mdatLength > 0;
        }

        @Override
        public String toString() {
            return "Mp4Info{" +
                    "totalTime=" + totalTime +
                    ", moovAtFirst=" + moovAtFirst +
                    ", mdatStart=" + mdatStart +
                    ", fileSize=" + fileSize +
                    ", timescale=" + timescale +
                    ", mdatLength=" + mdatLength +
                    '}';
        }

        /**
         * True when the buffer holds exactly the counted bytes, which requires at least one byte.
         */
        public boolean checkFontMetaData() {
            return fontMetaData != null && fontMetaDataLength > 0 && fontMetaData.length == fontMetaDataLength;
        }
    }

    /**
     * Reads 8-byte box headers one after another: a 4-byte big-endian size, then a 4-byte type.
     * For moov it scans the children for mvhd to get timescale and duration, and still reads the
     * rest of moov. mdat ends the scan, because its size gives the file size; any other box is
     * read through. Returns null for a null stream or any thrown error, and otherwise returns the
     * info as far as it got, even if the stream ended early. metaDataLength only presizes the copy
     * buffer, and a negative value becomes 0.
     */
    public static Mp4Info analyzeMp4(InputStream inputStream, int metaDataLength) {
        if (inputStream == null) {
            return null;
        } else {
            try {
                byte[] r_number = new byte[4];
                byte[] r_type = new byte[4];
                // Offset where the next top-level box starts; tempReadLength adds the header bytes
                // of the current box.
                long readLength = 0;
                final Mp4Info mp4Info = new Mp4Info();
                mp4Info.fontMetaData = new byte[Math.max(metaDataLength, 0)];
                int fontArrayIndex = 0;
                while (true) {
                    int length = readFully(inputStream, r_number);
                    if (length != -1) {
                        long tempReadLength = readLength;
                        int total_len = btyesToNumber(r_number);
                        tempReadLength = tempReadLength + length;
                        // Header bytes are appended to the copy even when a read comes up short,
                        // so the copy mirrors exactly what was read.
                        fontArrayIndex = arrayCopy(r_number, mp4Info, fontArrayIndex, length);
                        int length2 = readFully(inputStream, r_type);
                        if (length2 == -1) {
                            mp4Info.fontMetaDataLength = 0;
                            return mp4Info;
                        }
                        tempReadLength = tempReadLength + length2;
                        fontArrayIndex = arrayCopy(r_type, mp4Info, fontArrayIndex, length2);
                        String box_type = new String(r_type);
                        try {
                            mp4Info.boxInfos.put(box_type, total_len);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        switch (box_type) {
                            case "moov":
                                if (mp4Info.moovAtFirst == null) {
                                    mp4Info.moovAtFirst = true;
                                }
                                // The box size includes its 8-byte header, so this leaves the
                                // payload, which the loop below counts down as children are read.
                                total_len = total_len - 8;
                                readLength = tempReadLength + total_len;
                                int sub_len = 0;
                                // Walks the moov children header by header and copies each
                                // non-mvhd child whole. It stops at mvhd with that header
                                // consumed, or when moov is exhausted, or when the stream ends.
                                while (true) {
                                    if (total_len > 0) {
                                        length = readFully(inputStream, r_number);
                                        if (length == -1) {
                                            break;
                                        }
                                        total_len = total_len - length;
                                        sub_len = btyesToNumber(r_number);
                                        fontArrayIndex = arrayCopy(r_number, mp4Info, fontArrayIndex, length);
                                        length2 = readFully(inputStream, r_type);
                                        total_len = total_len - length2;
                                        fontArrayIndex = arrayCopy(r_type, mp4Info, fontArrayIndex, length2);
                                        box_type = new String(r_type);
                                        if (box_type.equals("mvhd")) {
                                            // 扫到MVHD之后可以停止操作
                                            break;
                                        }
                                        // Child size minus its header. readToMap4Info returns the
                                        // bytes actually read, so total_len and the copy index
                                        // stay in step even on a short read.
                                        int skipLength = readToMap4Info(inputStream, sub_len - 8, mp4Info, fontArrayIndex);
                                        total_len = total_len - skipLength;
                                        fontArrayIndex = fontArrayIndex + skipLength;
                                    } else {
                                        break;
                                    }
                                }
                                // 解析MVHD获取总时间
                                if ("mvhd".equals(box_type)) {
                                    // mvhd payload length. At least 20 bytes are needed to reach
                                    // the version 0 duration at offsets 16 to 19.
                                    int mvhd_length = sub_len - 8;
                                    if (mvhd_length < 20) {
                                        LogUtil.e(TAG, "mvhd length error");
                                        mp4Info.fontMetaDataLength = 0;
                                        return mp4Info;
                                    }
                                    // Only the first 32 bytes are kept for parsing, which is
                                    // enough for the version 1 timescale at 20 to 23 and duration
                                    // at 24 to 31; the remainder still goes into the copy.
                                    byte[] mvhd_all = new byte[Math.min(mvhd_length, 32)];
                                    readFully(inputStream, mvhd_all);
                                    fontArrayIndex = arrayCopy(mvhd_all, mp4Info, fontArrayIndex, mvhd_all.length);
                                    int mvhd_rest = readToMap4Info(inputStream, mvhd_length - mvhd_all.length,
                                            mp4Info, fontArrayIndex);
                                    fontArrayIndex = fontArrayIndex + mvhd_rest;
                                    total_len = total_len - mvhd_length;
                                    // A version 1 header shorter than 32 bytes cannot hold its
                                    // duration.
                                    if (mvhd_all[0] != 0 && mvhd_all.length < 32) {
                                        LogUtil.e(TAG, "mvhd length error");
                                        mp4Info.fontMetaDataLength = 0;
                                        return mp4Info;
                                    }
                                    int flag = 0;
                                    int timescale = 0;
                                    // 首字节为版本号：版本 0 使用 32 位字段，版本 1 的时间字段为 64 位
                                    if (mvhd_all[0] == 0) {
                                        // Version 0 layout after the version and flags bytes:
                                        // creation and modification times at 4 to 11, timescale at
                                        // 12 to 15, duration (held in flag) at 16 to 19, all
                                        // big-endian.
                                        for (int i = 0; i < 4; i++) {
                                            timescale += (mvhd_all[12 + i] & 0xff) << ((3 - i) * 8);
                                            flag += (mvhd_all[16 + i] & 0xff) << ((3 - i) * 8);
                                        }
                                    } else {
                                        for (int i = 0; i < 8; i++) {
                                            if (i < 4) {
                                                timescale += (mvhd_all[20 + i] & 0xff) << ((3 - i) * 8);
                                            }
                                            flag += (mvhd_all[24 + i] & 0xff) << ((7 - i) * 8);
                                        }
                                    }
                                    // Example: timescale 600 and duration 9000 give 9000 * 1000 /
                                    // 600 = 15000 ms. Multiplying as a long first keeps the
                                    // product from overflowing an int.
                                    mp4Info.totalTime = (flag == 0 || timescale == 0) ? 0 : (int) ((flag * 1000L) / timescale);
                                    mp4Info.timescale = timescale;

                                    // The rest of moov is still read, so the copy and the stream
                                    // stay aligned for later caching.
                                    if (mp4Info.fontMetaData == null) {
                                        inputStream.skip(total_len);
                                    } else {
                                        // 这部分如果超过metaLen也要继续下载数据以保证下载的cache连续
                                        byte[] temp = new byte[4096];
                                        while (total_len > 0) {
                                            int skipLength =
                                                    inputStream.read(temp, 0, Math.min(total_len, temp.length));
                                            if (skipLength == -1) {
                                                break;
                                            }
                                            total_len = total_len - skipLength;
                                            fontArrayIndex = arrayCopy(temp, mp4Info, fontArrayIndex, skipLength);
                                        }
                                    }
                                } else {
                                    LogUtil.e(TAG, "don`t find mvhd");
                                    mp4Info.fontMetaDataLength = 0;
                                    return mp4Info;
                                }

                                break;
                            case "mdat":
                                if (mp4Info.moovAtFirst == null) {
                                    mp4Info.moovAtFirst = false;
                                }
                                // 获取mdatStart长度
                                long mdatStart = tempReadLength - 8;
                                mp4Info.setMdatStart(mdatStart);
                                if (total_len == 1) {
                                    try {
                                        // Move usually uses 32-bit first length . When the data length exceeds, turn 1
                                        // Then the next 64 bits to save the length.
                                        byte[] total_len_number = new byte[8];
                                        readFully(inputStream, total_len_number);
                                        total_len = btyesToNumber(total_len_number);
                                        fontArrayIndex =
                                                arrayCopy(total_len_number, mp4Info, fontArrayIndex, total_len_number.length);
                                        mp4Info.boxInfos.put(box_type, total_len);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // mdat in front of moov is written to mp4Info.
                                mp4Info.mdatLength = total_len;
                                // The file size is taken as the end of mdat; getMp4Info falls back
                                // to the response headers only when this is 0.
                                mp4Info.setFileSize(mdatStart + total_len);
                                mp4Info.fontMetaDataLength = fontArrayIndex;
                                // Returns at once and leaves the mdat payload unread in the
                                // stream, so the caller can continue from that point.
                                return mp4Info;
                            default:

                                // Box payload. A declared size of 8 or less leaves nothing to
                                // read, and the next header is read right after.
                                total_len = total_len - 8;
                                if (total_len > 0) {
                                    if (mp4Info.fontMetaData == null) {
                                        inputStream.skip(total_len);
                                    } else {
                                        fontArrayIndex = fontArrayIndex
                                                + readToMap4Info(inputStream, total_len, mp4Info, fontArrayIndex);
                                    }
                                }
                                readLength = tempReadLength + total_len;
                                break;
                        }
                    } else {
                        break;
                    }
                }
                // Reached when the stream ends at a box boundary without an mdat, as with a probe
                // that starts after mdat.
                mp4Info.fontMetaDataLength = fontArrayIndex;
                return mp4Info;
            } catch (Throwable t) {
                t.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Reads up to total bytes in 4096-byte chunks, appends each chunk to the copy, and returns the
     * count read. That count is below total only if the stream ends, and a total of zero or less
     * reads nothing. The caller's index is not updated here, so callers add the return value
     * themselves.
     */
    public static int readToMap4Info(InputStream inputStream, int total, Mp4Info mp4Info, int fontArrayIndex) throws Exception {
        byte[] temp = new byte[4096];
        int dowLength = 0;

        while (total > 0) {
            int skipLength = inputStream.read(temp, 0, Math.min(total, temp.length));
            if (skipLength == -1) {
                break;
            }
            total = total - skipLength;
            dowLength = dowLength + skipLength;
            fontArrayIndex = arrayCopy(temp, mp4Info, fontArrayIndex, skipLength);
        }
        return dowLength;
    }

    /**
     * Reads until buf is full or the stream ends. Returns the count read, or -1 if nothing was read.
     */
    private static int readFully(InputStream inputStream, byte[] buf) throws IOException {
        int n = 0;
        while (n < buf.length) {
            int r = inputStream.read(buf, n, buf.length - n);
            if (r == -1) {
                break;
            }
            n += r;
        }
        // An empty buffer returns 0, not -1, so -1 only signals an end of stream before any byte
        // was read.
        return (n == 0 && buf.length > 0) ? -1 : n;
    }

    /**
     * Appends length bytes of src at desPos in the copy buffer, growing it first, and returns the
     * next write position. If copying throws, desPos is returned so the index does not move past
     * unwritten bytes. With no buffer the call does nothing.
     */
    public static int arrayCopy(byte[] src, Mp4Info mp4Info, int desPos, int length) {
        if (mp4Info != null && mp4Info.fontMetaData != null) {
            try {
                checkLength(mp4Info, desPos, length);
                System.arraycopy(src, 0, mp4Info.fontMetaData, desPos, length);
            } catch (Throwable t) {
                t.printStackTrace();
                return desPos;
            }
            return desPos + length;
        }
        return desPos;
    }

    /**
     * Grows the buffer to exactly desPos + length, keeping the existing bytes; it never shrinks.
     */
    public static boolean checkLength(Mp4Info mp4Info, int desPos, int length) {
        int maxLen = desPos + length;
        if (maxLen > mp4Info.fontMetaData.length) {
            if (maxLen > Integer.MAX_VALUE) {
                LogUtil.e(TAG, "over inter length");

                return false;
            }
            byte[] newfontMetaData = new byte[maxLen];
            System.arraycopy(mp4Info.fontMetaData, 0, newfontMetaData, 0, mp4Info.fontMetaData.length);
            mp4Info.fontMetaData = newfontMetaData;
            return true;
        }
        return true;
    }

    // 4byte to int
    public static int btyesToNumber(byte[] total_len_number) {
        int number = 0;
        int j = 0;
        for (byte b : total_len_number) {
            number = number + ((b & 0xff) << ((3 - j) * 8));
            j++;
        }
        return number;
    }


    /**
     * Requests bytes from position onward with a Range header in which size is the range end; null
     * or empty size leaves the range open, and a negative position becomes 0. success receives
     * info whose moov/mdat order was found. fail receives whether the server signals range
     * support, or null when the request failed or threw.
     */
    public static void getMp4Info(String url, long position, String size,
                                  final Mp4InfoCallback callback) {

        if (callback == null) {
            return;
        }
        position = position >= 0 ? position : 0;
        size = size != null ? size : "";
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Range", "bytes=" + position + "-" + size)
                .build();
        final long finalPosition = position;
        HttpUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.fail(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream dataInputStream = null;
                try {
                    dataInputStream = response.body().byteStream();
                    long contentLength = response.body().contentLength();
                    // Can Range Get
                    boolean isRange = supportRange(response.headers());
                    int js_meta_length = 0;
                    // A probe from offset 0 starts with an empty copy buffer that grows as needed.
                    // A probe from a later offset presizes the buffer to the body length, which
                    // must fit in an int.
                    if (finalPosition != 0) {
                        if (contentLength < Integer.MAX_VALUE) {
                            js_meta_length = (int) contentLength;
                        } else {
                            LogUtil.e(TAG, "contentLength over");
                            callback.fail(isRange);
                            return;
                        }
                    }
                    final Mp4Info mp4Info = analyzeMp4(dataInputStream, js_meta_length);
                    // When mdat was not reached its end gives no size, so the total after the
                    // slash in Content-Range is used, or else Content-Length.
                    if (mp4Info != null && mp4Info.getFileSize() == 0) {
                        long fileSize = getFileSize(response.headers());
                        if (fileSize > 0) {
                            mp4Info.setFileSize(fileSize);
                        }
                    }

                    if (mp4Info == null || mp4Info.moovAtFirst == null) {
                        callback.fail(isRange);
                    } else {
                        // The stream is handed over only when the copied header is consistent,
                        // because the receiver writes those bytes before the rest of the stream.
                        if (mp4Info.checkFontMetaData()) {
                            mp4Info.inputStream = dataInputStream;
                        }
                        callback.success(mp4Info);
                    }

                } catch (Throwable t) {
                    callback.fail(null);
                } finally {
                    try {
                        response.close();
                    } catch (Throwable ignored1) {
                    }
                    try {
                        dataInputStream.close();
                    } catch (Throwable ignored1) {
                    }
                }
            }
        });

    }

    /**
     * For a header like "bytes 0-99/5000" the part after the slash gives 5000. A missing,
     * unparsable or non-positive value falls back to Content-Length, and 0 means unknown.
     */
    public static long getFileSize(Headers headers) {
        if (headers == null || headers.size() == 0) {
            return 0;
        }
        String range = headers.get("content-range");
        long size = parseLong(!TextUtils.isEmpty(range) ? range.split("/")[1] : "");
        if (size <= 0) {
            size = parseLong(headers.get("Content-Length"));
        }
        return size;
    }

    /**
     * Returns 0 for null or unparsable input, so 0 also means unknown.
     */
    public static long parseLong(String content) {
        try {
            return Long.parseLong(content);
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * The fail argument is null for transport or parsing errors; otherwise it tells whether the
     * server supports ranges.
     */
    public interface Mp4InfoCallback {
        void success(Mp4Info mp4Info);

        void fail(Boolean hasByte);
    }

    /**
     * Fetches from byte 0 up to getRangeEnd, or the whole file when there is no info or no end can
     * be computed, and passes the stream and data to BQUtility.storeSync. When isCheckTime is set
     * and the download is partial, the file size is passed as cacheTime. The file is reported on
     * the UI thread only if it exists and is non-empty.
     */
    public static void downloadFileWithRange(final String url, @Nullable Mp4Info mp4Info, byte[] data,
                                              final boolean isCheckTime, final BQueryCallback<File> callback) {
        if (callback == null) {
            return;
        }
        Request.Builder request = new Request.Builder().url(url);
        if (mp4Info != null) {
            long endLength = getRangeEnd(mp4Info);
            // "bytes=0-" with no end asks for the whole file.
            request.addHeader("Range", "bytes=0-" + (endLength > 0 ? String.valueOf(endLength) : ""));
        }

        HttpUtil.getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                SdkHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(-1, "load video error");
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    long cacheTime = 0;
                    // isDownloadAll is true for null info, so mp4Info is dereferenced only when
                    // present.
                    if (!isDownloadAll(mp4Info) && isCheckTime) {
                        cacheTime = mp4Info.getFileSize();
                    }
                    InputStream inputStream = response.body().byteStream();
                    final File file = BQUtility.storeSync(url,
                            getFileNameTagByMapInfo(mp4Info), null,
                            inputStream, data, cacheTime, 0);
                    SdkHandler.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (file != null && file.exists() && file.length() > 0) {
                                callback.onSuccess(url, file);

                            } else {
                                callback.onFail(-1, "load file error");
                            }
                        }
                    });
                } catch (Throwable ignored1) {


                    SdkHandler.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(-1, "load video error");
                        }
                    });
                } finally {
                    try {
                        response.close();
                    } catch (Throwable ignored2) {
                    }
                }
            }
        });
    }

    public static String getFileNameTagByMapInfo(Mp4Info mp4Info) {
        // No tag when the whole file is fetched; otherwise getFileNameTag.
        return isDownloadAll(mp4Info) ? null : getFileNameTag();
    }

    public static String getFileNameTag() {
        // Returns the configured minimum cache time as text when positive, otherwise null.
        if (PackConfigUtil.getMinVideoCacheTime() > 0) {
            return String.valueOf(PackConfigUtil.getMinVideoCacheTime());
        }
        return null;
    }

    public static boolean supportRange(Headers headers) {
        if (headers == null || headers.size() == 0) {
            return false;
        }
        String acceptRanges = headers.get("Accept-Ranges");
        String contentRanges = headers.get("Content-Range");
        // Range support is assumed from "Accept-Ranges: bytes" in any case, or from any non-empty
        // Content-Range.
        return ("bytes".equalsIgnoreCase(acceptRanges) || !TextUtils.isEmpty(contentRanges));
    }

    /**
     * A full download is needed when there is no info, when no minimum cache time is configured,
     * or when that time (in milliseconds, like totalTime) covers the whole movie.
     */
    public static boolean isDownloadAll(@Nullable Mp4Info mp4Info) {
        return (mp4Info == null
                || PackConfigUtil.getMinVideoCacheTime() <= 0
                || PackConfigUtil.getMinVideoCacheTime() >= mp4Info.totalTime);
    }

    /**
     * Estimates the last byte needed to play the minimum cache time: payload bytes at the average
     * bitrate plus everything before mdat. Example: 800 kbps, 3000 ms and mdatStart 1032 give
     * ceil(800 * 3 / 8 * 1024 + 1032) = 308232. Returns -1 when the whole file is needed or any
     * input is not positive.
     */
    public static long getRangeEnd(Mp4Info mp4Info) {
        if (isDownloadAll(mp4Info)) {
            return -1;
        }
        if (mp4Info.getFileSize() <= 0
                || mp4Info.getTotalTime() <= 0
                || PackConfigUtil.getMinVideoCacheTime() <= 0) {
            return -1;
        }
        double minVideoCacheTime = PackConfigUtil.getMinVideoCacheTime() / 1000.0;
        double bitrate = mp4Info.getBitRate();
        double length = Math.ceil(bitrate * minVideoCacheTime / 8.0 * 1024.0 + mp4Info.getMdatStart());
        return (long) length;
    }

    /**
     * 加载Mp4视频文件
     */
    public static void loadMp4Video(final String url, final BQueryCallback<File> bQueryCallback) {
        if (bQueryCallback == null) {
            return;
        }
        System.currentTimeMillis();
        getMp4Info(url, 0, null, new Mp4InfoCallback() {
            @Override
            public void success(final Mp4Info mp4Info) {
                // moov first: the header bytes already read and the still-open stream are stored
                // up to the range end, with no second request. If the copy is inconsistent, a
                // fresh ranged download starts instead.
                if (mp4Info.moovAtFirst()) {
                    if (mp4Info.checkFontMetaData() && mp4Info.inputStream != null) {
                        long timeToTime = getRangeEnd(mp4Info);
                        final File file = BQUtility.storeSync(url, getFileNameTagByMapInfo(mp4Info),
                                mp4Info.fontMetaData, mp4Info.inputStream, null, 0, timeToTime);
                        SdkHandler.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (file != null && file.exists() && file.length() > 0) {
                                    bQueryCallback.onSuccess(url, file);
                                } else {
                                    bQueryCallback.onFail(-1, "load file error");
                                }
                            }
                        });
                    } else {
                        downloadFileWithRange(url, mp4Info, null, false,
                                bQueryCallback);
                    }

                } else {
                    // mdat first: probes from the end of mdat, where moov is expected, for
                    // duration and timescale. The bytes copied there are passed as data to the
                    // ranged download of the file start.
                    getMp4Info(url, mp4Info.getMdatStart() + mp4Info.getMdatLength(), null,
                            new Mp4InfoCallback() {
                                @Override
                                public void success(Mp4Info inmp4Info) {
                                    // Only these fields come from the second probe, whose offsets
                                    // are relative to its own start.
                                    mp4Info.timescale = inmp4Info.timescale;
                                    mp4Info.totalTime = inmp4Info.totalTime;
                                    if (inmp4Info.fileSize > 0) {
                                        mp4Info.fileSize = inmp4Info.fileSize;
                                    }
                                    if (!inmp4Info.checkFontMetaData()) {
                                        LogUtil.e(TAG, "metaData error");

                                        SdkHandler.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bQueryCallback.onFail(-1, "load video error");
                                            }
                                        });
                                        return;
                                    }
                                    downloadFileWithRange(url, mp4Info, inmp4Info.fontMetaData, true,
                                            bQueryCallback);
                                }

                                @Override
                                public void fail(Boolean hasByte) {
                                    // A server without range support (false) gets one full
                                    // download with no info; otherwise the load fails.
                                    if (hasByte == null || hasByte) {

                                        SdkHandler.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bQueryCallback.onFail(-1, "load video error");
                                            }
                                        });
                                    } else {
                                        downloadFileWithRange(url, null, null, false,
                                                bQueryCallback);
                                    }
                                }
                            });

                }
            }

            @Override
            public void fail(Boolean hasByte) {

                // Any failure of the first probe fails the load.
                SdkHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        bQueryCallback.onFail(-1, "load video error");
                    }
                });
            }
        });

    }

}
