/*
 * Keeps one cache root per signed-in account and stores or looks up images, voice clips and
 * avatars in fixed subfolders under it. A single instance is built on first use, and its
 * constructor picks the root from the login state at that moment; every later path resolves under
 * that root. Lookups return null on a miss. Put methods write a bitmap as JPEG and delete the file
 * if the write fails. Generate methods only build File paths, creating the subfolder but not the
 * file. clear removes files but keeps folders, while deleteDirFile removes whole trees.
 */
package com.galnovo.tygsmart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.constant.Global;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 图片缓存类
 */
public class FileCache {

    public static final String TAG = "FileCache";

    public static final String AVATAR_DIR_NAME = "avatars";

    public static final String IMAGE_DIR_NAME = "images";

    public static final String VOICE_DIR_NAME = "voices";

    /**
     * Root for every path built here. It is fixed once in the constructor and shared by all
     * methods, so a login change after the first getInstance call does not move it.
     */
    private File cacheDir;

    /**
     * Built on the first getInstance call and then reused, so the root chosen at that point stays
     * for the rest of the process.
     */
    private static FileCache instance;

    private FileCache(Context context) {
        // A logged-in user gets a folder named after the account, and everyone else shares an
        // anonymous folder under the same users parent.
        if (Global.isLogin) {
            cacheDir = FileUtil.getFileCacheFolder("users", Global.sLoginUser.getUserAccount(), context);
        } else {
            cacheDir = FileUtil.getFileCacheFolder("users", "anonymous", context);
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        Log.d(TAG, "缓存地址: " + getCachDir().getAbsolutePath());
    }

    public static FileCache getInstance() {
        if (instance == null) {
            instance = new FileCache(MerchantApp.getInstance());
        }
        return instance;
    }

    /**
     * Resolves the name under the root, or under root/folder when folder is non-empty, and returns
     * it only if it already exists. For example, folder "images" and name "a.jpg" give
     * root/images/a.jpg, or null when that file is absent, so callers must handle null as a cache
     * miss.
     */
    public File getFile(String folder, String PathName) {
        File f = new File(cacheDir, PathName);
        if (!TextUtils.isEmpty(folder)) {
            f = new File(cacheDir, folder + File.separator + PathName);
        }
        if (f.exists()) {
            Log.i(TAG, "缓存文件存在：" + f.getAbsolutePath());
            return f;
        } else {
            Log.w(TAG, "缓存文件不存在：" + f.getAbsolutePath());
            return null;
        }
    }

    public File getImageFile(String imageFileName) {
        return getFile(IMAGE_DIR_NAME, imageFileName);
    }

    public File getVoiceFile(String voiceFileName) {
        return getFile(VOICE_DIR_NAME, voiceFileName);
    }

    public File getAvatarFile(String avatarFileName) {
        return getFile(AVATAR_DIR_NAME, avatarFileName);
    }

    /**
     * @param PathName 目标文件名
     * @param bitmap   待写入图片
     * @param folder   目标子目录
     * @return 目标文件对象
     */
    public File putBmp(String PathName, String folder, Bitmap bitmap) {
        // Uses the same path rule as getFile, but the subfolder is created first so the write
        // below has a parent directory.
        File f = new File(cacheDir, PathName);
        if (!TextUtils.isEmpty(folder)) {
            File ftemp = new File(cacheDir, folder);
            if (!ftemp.exists()) {
                ftemp.mkdirs();
            }
            f = new File(ftemp, PathName);
        }
        // An IOException here is only printed, and saveBitmap below decides success either way.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // On failure the empty or partial file is removed so getFile will not report it as a hit
        // later, and null tells the caller nothing was cached.
        if (saveBitmap(f, bitmap)) {
            Log.d(TAG, "缓存文件成功：" + f.getAbsolutePath());
        } else {
            Log.w(TAG, "缓存文件失败");
            f.delete();
            return null;
        }
        return f;
    }

    /**
     * 将图片 Bitmap 保存在 图片缓存目录中
     */
    public File putImage(String PathName, Bitmap bitmap) {
        return putBmp(PathName, IMAGE_DIR_NAME, bitmap);
    }

    /**
     * 将头像 Bitmap 保存在 头像缓存目录中
     */
    public File putAvatar(String PathName, Bitmap bitmap) {
        return putBmp(PathName, AVATAR_DIR_NAME, bitmap);
    }


    public void clear() {
        delete(cacheDir);
    }

    /**
     * Recurses into directories but deletes only regular files, so after clear the root and its
     * subfolders still exist, empty.
     */
    private void delete(File f) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (File file : files) {
                delete(file);
            }
        } else {
            f.delete();
        }
    }


    /**
     * 获取子目录相对路径
     *
     * @param folder 要查询的子目录
     * @return 子目录相对路径
     */
    public File getCachaDir(String folder) {
        // A null or empty folder means the root itself. Any other name is treated as a subfolder
        // and created on demand before its File is returned.
        if (TextUtils.isEmpty(folder)) {
            return cacheDir;
        } else {
            File ftemp = new File(cacheDir, folder);
            if (!ftemp.exists()) {
                try {
                    ftemp.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ftemp;
        }
    }

    /**
     * 返回缓存父目录
     *
     * @return 父目录绝对路径
     */
    public File getCachDir() {
        return cacheDir;
    }

    public File getImageDir() {
        return getCachaDir(IMAGE_DIR_NAME);
    }

    public File getIVoiceDir() {
        return getCachaDir(VOICE_DIR_NAME);
    }

    public File getAvatarDir() {
        return getCachaDir(AVATAR_DIR_NAME);
    }

    public File GenerateCacheFile(String folder, String fileName) {
        // Only builds a path and never creates the file. An empty name becomes a bare UUID with no
        // extension, unlike the typed Generate methods, which append .jpg or .amr.
        String fineName = fileName;
        if (TextUtils.isEmpty(fileName)) {
            fineName = UUID.randomUUID().toString();
        }
        File cachedir = getCachaDir(folder);
        return new File(cachedir, fineName);
    }

    public File GenerateImageFile(String fileName) {
        // Both branches end in GenerateCacheFile. Only an empty name is replaced, with a UUID plus
        // ".jpg" under images.
        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString() + ".jpg";
            return GenerateCacheFile(IMAGE_DIR_NAME, fileName);
        }else {
            return GenerateCacheFile(IMAGE_DIR_NAME, fileName);
        }
    }

    public File GenerateVoiceFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString() + ".amr";
            return GenerateCacheFile(VOICE_DIR_NAME, fileName);
        }else {
            return GenerateCacheFile(VOICE_DIR_NAME, fileName);
        }
    }

    public File GenerateAvatarFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString() + ".jpg";
            return GenerateCacheFile(AVATAR_DIR_NAME, fileName);
        }else {
            return GenerateCacheFile(AVATAR_DIR_NAME, fileName);
        }
    }

    /**
     * 图片保存的工具方法
     */
    public static boolean saveBitmap(File f, Bitmap bitmap) {
        // A null file or bitmap returns false before anything is opened, so the file is left
        // untouched.
        if (f == null || bitmap == null) {             //判断输入数据
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            BufferedOutputStream bos = new BufferedOutputStream(fos);    //创建缓冲流对象
            // Always encodes as JPEG at quality 90, whatever the file's extension. The output
            // carries no alpha channel.
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            // Closing the buffered stream flushes its bytes and closes fos as well, so the
            // compress result is returned only after the data has been handed to the file.
            bos.close();
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 递归删除文件夹
     */
    public void deleteDirFile(File file) {
        // Unlike delete, this removes directories as well: children go first, then the emptied
        // folder itself. A null listFiles result is treated the same as an empty folder.
        if (file == null) {
            Log.v(TAG, "递归删除取消");
            return;
        }
        Log.v(TAG, "递归删除路径：" + file.getAbsolutePath());
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                deleteDirFile(f);
            }
            file.delete();
        }
    }

}
