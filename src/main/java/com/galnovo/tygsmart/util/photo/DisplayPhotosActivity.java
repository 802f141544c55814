/*
 * Shows a list of image paths or URLs as a swipeable full-screen gallery and lets the user save
 * the current image to external storage. The static starters put the list and start index into the
 * launching Intent. onCreate reads them, turns bare file paths into file URIs and gives them to a
 * pager adapter that builds one zoomable view per page. A long press opens a save dialog, which
 * stores the chosen URL in currentUrl. saveImage then either asks for storage permission, retrying
 * from the permission callback, or downloads the image on a worker thread and posts the result
 * back to the main thread.
 */
package com.galnovo.tygsmart.util.photo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.PermissionHelper;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.special.SpecialPagerAdapter;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.ImageLoaderHelper;
import com.galnovo.tygsmart.util.UrlUtil2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DisplayPhotosActivity extends SlideBaseActivity {

    private final static int PERMISSION_REQUEST_CODE = 1;
    private ViewPager viewPager;
    private TextView pageIndicator;
    private final static String URLS_KEY="key_urls";
    private final static String START_KEY="key_start";

    /**
     * Normalized URI strings after toUriList; it stays null until loadIntentData has run with a
     * non-empty list.
     */
    private ArrayList<String> urls;
    private int startIndex;
    private int urlCount;

    /**
     * URL picked in the save dialog, kept in a field so that saveImage can run again after the
     * permission callback and be read by the worker thread.
     */
    private String currentUrl;

    private Dialog permissionDialog;

    /**
     * Created when the activity is constructed, so it is bound to the main thread; the save thread
     * posts its result through it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1: hidProgress();
                    break;
                case 2: ToastUtil.showToast(DisplayPhotosActivity.this, "图片下载失败，请重试！");
                    hidProgress();
                    break;
            }
        }
    };

    /**
     * Copies any Collection into an ArrayList because Intent extras only take ArrayList; the start
     * index is passed on without a range check.
     */
    public static void startWithUrls(Context context,Collection<String> urls,int start){
        ArrayList<String> urlList=new ArrayList(urls.size());
        urlList.addAll(urls);
        Intent intent=new Intent(context,DisplayPhotosActivity.class);
        intent.putStringArrayListExtra(URLS_KEY,urlList);
        intent.putExtra(START_KEY,start);
        context.startActivity(intent);
    }

    /**
     * Single-image form of startWithUrls, with the start index fixed at 0.
     */
    public static void startWithUrl(Context context,String url){
        ArrayList<String> urlList=new ArrayList(1);
        urlList.add(url);
        Intent intent=new Intent(context,DisplayPhotosActivity.class);
        intent.putStringArrayListExtra(URLS_KEY,urlList);
        intent.putExtra(START_KEY,0);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_photos);
        viewPager = (ViewPager) findViewById(R.id.display_photos_vp);
        pageIndicator = (TextView) findViewById(R.id.display_photos_info);
        loadIntentData();
        titleContainer.setVisibility(View.GONE);
        findViewById(R.id.title_bar_line).setVisibility(View.GONE);
        // The pager must get its items before setCurrentItem, or the start index would point at an
        // empty adapter.
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this);
        adapter.setItems(urls);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showPageIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected does not fire for the page chosen by setCurrentItem before the listener
        // was added, so the first indicator text is set here by hand.
        showPageIndex(startIndex);
    }

    /**
     * Does nothing if urls is already filled. An empty or missing list shows a toast and finishes
     * the activity; otherwise the list is normalized.
     */
    private void loadIntentData() {
        if(urls!=null){
            return;
        }
        startIndex=getIntent().getIntExtra(START_KEY,0);
        ArrayList<String> urlList=getIntent().getStringArrayListExtra(URLS_KEY);
        if(urlList==null||urlList.isEmpty()){
            Toast.makeText(this, "不支持空图片列表", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            toUriList(urlList);
        }
    }

    private void toUriList(ArrayList<String> urlList) {
        int size=urlList.size();
        urls=new ArrayList<>(size);
        for (int i = 0; i <size ; i++) {
            String url=urlList.get(i);
            if(!url.startsWith("http")&&!url.startsWith("file://")
                    &&!url.startsWith("drawable://")
                    &&!url.startsWith("assets://")){
                Uri uri=Uri.fromFile(new File(url));
                urls.add(uri.toString());
            }else{
                urls.add(url);
            }
        }
        urlCount=urls.size();
    }

    private void showPageIndex(int index) {
        // Positions are zero-based, so page 0 of 5 shows as "1/5".
        pageIndicator.setText(String.format("%d/%d", index + 1, urlCount));
    }

    /**
     * Only list entry 0 (the single save option) triggers a save; any other which value is
     * ignored.
     */
    private void showSaveDialog(final String url) {
        DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==0){
                    currentUrl=url;
                    saveImage();
                }
            }
        };
        DialogHelper.showListDialog(this,"选项",new String[]{"保存"},listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A grant retries saveImage, which checks the
        // write permission again itself.
        if(requestCode==PERMISSION_REQUEST_CODE&&grantResults.length>0){
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                saveImage();
            }else{
                permissionDialog = showAlertDialogWithBtn("提示",
                        "您已拒绝授权读写文件系统权限！如需开启请到权限中心设置！",
                        "去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the dialog's dismiss and cancel listeners first, so that
                                // dismissing it here to go to settings does not also run them.
                                permissionDialog.setOnDismissListener(null);
                                permissionDialog.setOnCancelListener(null);
                                dialog.dismiss();
                                try {
                                    // A "package:" URI with this app's package name opens its
                                    // system app-details page, where the user can turn the
                                    // permission on; a failure to start it is only logged.
                                    Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    LogUtil.error(TAG, e.getMessage());
                                }
                            }
                        });
            }
        }
    }

    private void saveImage() {
        // Without write permission, nothing is downloaded; both read and write storage permissions
        // are requested, and onRequestPermissionsResult calls back in.
        if(PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            // Download and file I/O run off the main thread; the result comes back through
            // handler.post.
            new Thread(){
                @Override
                public void run() {
                    boolean isSuccess = false;
                    File saveImageFile = null;
                    try {
                        File saveDir = new File(Environment.getExternalStorageDirectory(),"smartcommunity");
                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }
                        BaseImageDownloader downloader = new BaseImageDownloader(mContext);
                        // BaseImageDownloader resolves every scheme that toUriList produces (http,
                        // file, drawable, assets) to a stream.
                        InputStream inputStream=downloader.getStream(currentUrl, null);
                        String endName=UrlUtil2.getFileExtension(currentUrl);
                        // A random UUID keeps names unique, e.g. "<uuid>.jpg" when the extension
                        // comes out as "jpg".
                        String fileName = UUID.randomUUID().toString()+"."+endName;
                        saveImageFile = new File(saveDir.getAbsolutePath(), fileName);
                        LogUtil.info(TAG, "saveImageFile:" + saveImageFile.getAbsolutePath());

                        // Data is written to "<name>.temp" first, so a half-written file never
                        // sits under the final name.
                        File tempFile = new File(saveImageFile.getAbsolutePath() + ".temp");
                        try {
                            BufferedOutputStream os = null;
                            try {
                                os = new BufferedOutputStream(new FileOutputStream(tempFile), 1024);
                                // copyStream returns whether the copy finished; both streams are
                                // closed in the finally whatever happens.
                                isSuccess = IoUtils.copyStream(inputStream, os, null, 1024);
                            } finally {
                                IoUtils.closeSilently(os);
                                IoUtils.closeSilently(inputStream);
                            }
                        } finally {
                            // the image counts as saved only once the temp file is renamed
                            if (isSuccess) {
                                isSuccess = tempFile.renameTo(saveImageFile);
                            }
                            if (!isSuccess) {
                                // Any failed copy or rename removes the partial temp file.
                                tempFile.delete();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Copied into final locals because the anonymous Runnable can only capture
                    // effectively final values.
                    final boolean finalIsSuccess = isSuccess;
                    final File finalLastFile = saveImageFile;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onImageSaved(finalIsSuccess, finalLastFile);
                        }
                    });
                }
            }.start();

        }else{
            PermissionHelper.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Runs on the main thread. On success it asks the media scanner to index the new file so it
     * shows up in galleries, then shows a success tip; otherwise it shows an error tip.
     */
    private void onImageSaved(boolean isSuccess, File saveFile) {
        if (isSuccess) {
            // 将图片的路径保存到系统的共享区域
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(saveFile));
            mContext.sendBroadcast(intent);
            notifyMediaScanner(saveFile);
            TipsToast.showWithIcon(mContext, "图片已保存", R.drawable.tips_success);
        } else {
            TipsToast.showWithIcon(mContext, "图片保存失败", R.drawable.tips_error);
        }
    }

    /**
     * Broadcasts a media-scan request for the given file through the activity's own context.
     */
    private void notifyMediaScanner(File saveFile) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(saveFile));
        sendBroadcast(intent);
    }

    /**
     * Builds each page directly in instantiateItem rather than through createView, and binds each
     * image with its tap-to-close and long-press-to-save behaviour.
     */
    private class PhotoPagerAdapter extends SpecialPagerAdapter<String>{

        public PhotoPagerAdapter(Context context) {
            super(context);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is created for every page and removed again in destroyItem, so pages
            // never reuse views.
            PhotoView itemView=new PhotoView(context);
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(params);
            container.addView(itemView);
            // The modulo wraps the position into the item range, e.g. with 3 items position 4
            // binds item 1.
            bindView(position, getItem(position % items.size()), itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        protected View createView(Context context, ViewGroup parent) {
            // Returns null because instantiateItem creates and adds the PhotoView itself.
            return null;
        }

        @Override
        protected void bindView(int position, final String url, View convertView) {
            final PhotoView photoView = (PhotoView) convertView;
            ImageLoaderHelper.getInstance(DisplayPhotosActivity.this).displayImage(photoView, url);
            // A single tap anywhere on the photo closes the whole gallery.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSaveDialog(url);
                    // Returning true consumes the long press, so no other click handling follows
                    // it.
                    return true;
                }
            });
        }
    }
}
