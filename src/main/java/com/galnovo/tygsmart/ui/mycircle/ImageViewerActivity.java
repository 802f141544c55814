/*
 * Shows one image, given by a URL or a local path in the intent, with zoom, and can save a copy to
 * external storage. onCreate picks the image address, with "url" taking priority over "path". It
 * starts the load, and only after the load completes does it create the PhotoViewAttacher, so the
 * tap and double-tap callbacks are wired up only once an image is shown. The save button goes
 * through a storage-permission check. If the permission is missing, onRequestPermissionsResult
 * either retries the save or offers the system settings page. The download runs on a worker
 * thread, writes a temp file and renames it, then posts the result back to the main thread for the
 * toast and the media scan.
 */
package com.galnovo.tygsmart.ui.mycircle;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.PermissionHelper;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.DisplayOptionsHolder;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.ImageLoaderHelper;
import com.galnovo.tygsmart.util.UrlUtil2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements both listener interfaces so the attacher created after loading can deliver single
 * taps, photo taps and double taps back to this activity.
 */
public class ImageViewerActivity extends SlideBaseActivity implements GestureDetector.OnDoubleTapListener,PhotoViewAttacher.OnPhotoTapListener {
    LinearLayout backButton,moreButton;
    ImageView imageView;
    /**
     * Stays null until the image finishes loading, which is why onDoubleTap and onDestroy test it
     * first.
     */
    private PhotoViewAttacher attacher;
    DisplayOptionsHolder displayOptions;
    private String imageUrl;
    private String imagePath;
	private static final String TAG = ImageViewerActivity.class.getSimpleName();
    
    /**
     * onRequestPermissionsResult compares against the literal 1, so this value and that check must
     * stay equal.
     */
    private final int permissionRequestCode = 1;
    /**
     * Kept in a field so the dialog's own button handler can detach its dismiss and cancel
     * listeners before closing it.
     */
    private Dialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        
        imageView = (ImageView) findViewById(R.id.iv_photo);
        backButton = (LinearLayout)findViewById(R.id.back);
        moreButton = (LinearLayout)findViewById(R.id.more);
        setTitle("查看图片");
        hideTitle();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
      
        imageUrl = getIntent().getExtras().getString("url");
        imagePath = getIntent().getExtras().getString("path");
		if(!TextUtils.isEmpty(imageUrl)){
        	picUri = imageUrl;
        }else if(!TextUtils.isEmpty(imagePath)){
        	if(imagePath.startsWith("file")||imagePath.startsWith("http")){
        		picUri = imagePath;
        	}else{
        		picUri = Uri.decode(Uri.fromFile(new File(imagePath)).toString());
        	}
        }
		LogUtil.info(TAG, "picUri:"+picUri);
		// Neither extra had a non-empty value, so the screen closes without starting a load.
		if(picUri == null){
			finish();
			return;
		}

		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				LogUtil.debug(TAG, "onLoadingFailed 加载失败");
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The attacher is built here, not in onCreate, so it wraps the view once the
				// loaded bitmap is in place.
				hidProgress();
				attacher = new PhotoViewAttacher(imageView);
				attacher.setOnPhotoTapListener(ImageViewerActivity.this);
				attacher.setOnDoubleTapListener(ImageViewerActivity.this);
			} 
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				LogUtil.error(TAG, "onLoadingCancelled 加载取消");
			}
		};

    	ImageLoaderHelper.getInstance(mContext).displayImage(imageView, picUri, imageLoadingListener);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
        // The attacher is null when the image never finished loading.
        if (attacher != null) {
            attacher.cleanup();
        }
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, and that is the read permission, listed first in
        // saveImage's request. On a grant, saveImage runs again and repeats its own
        // write-permission check.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            }else{
            	permissionDialog = showAlertDialogWithBtn("提示", "您已拒绝授权读写文件系统权限！如需开启请到权限中心设置！", "去设置", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Listeners are detached first so this dismiss does not trigger whatever
						// dismiss or cancel handling the dialog carries.
						permissionDialog.setOnDismissListener(null);
						permissionDialog.setOnCancelListener(null);
						dialog.dismiss();
						 try {  
					        // A "package:" URI with this app's name opens its details page in
					        // system settings. Any failure to start that screen is only logged.
					        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());  
					        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
					        startActivity(intent);  
					    } catch (Exception e) {  
					    	LogUtil.debug(TAG, e.getMessage());
					    } 
					}
				});
            }
        }
    }
    
    private void saveImage(){
		   // Without write permission, both storage permissions are requested and the save stops
		   // here. It resumes through onRequestPermissionsResult.
		   boolean isGranted = PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (!isGranted) {
				PermissionHelper.requestPermissions(ImageViewerActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
				return;
			}
			// The network or disk read from getStream runs off the main thread. Its outcome
			// returns through handler.post so the UI is touched only on the main thread.
			new Thread(){
				public void run() {
					BaseImageDownloader imageDownloader = new BaseImageDownloader(mContext);
					File imageFile = null;
			        InputStream imageStream = null;
			        File tmpFile = null;
			        boolean success = false;
					try{
						// Saved images go to a "smartcommunity" folder at the external storage
						// root, which is created on first use.
						final File root = new File(Environment.getExternalStorageDirectory(),"smartcommunity");
						if(!root.exists()){
							root.mkdirs();
						}
						final String type = UrlUtil2.getFileExtension(picUri);
						// A random UUID name plus the extension taken from picUri means repeated
						// saves of the same image never overwrite one another.
						String fileName = UUID.randomUUID().toString()+"."+type;
						imageStream = imageDownloader.getStream(picUri, null);
						imageFile=new File(root.getAbsolutePath(),fileName);
						LogUtil.info(TAG,"saveImageFile:"+imageFile.getAbsolutePath());
						tmpFile = new File(imageFile.getAbsolutePath() + ".temp");
						boolean copied = false;
						// the temp file becomes the image only after a complete copy, otherwise it is removed
						try {
							BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), 1024);
							try {
		                		copied = IoUtils.copyStream(imageStream, os,null,1024);
		                	} finally {
		                	    IoUtils.closeSilently(os);
		                	    IoUtils.closeSilently(imageStream);
		                	}
						} finally {
							// The stream is closed again here so it is closed even when opening
							// the FileOutputStream throws before the inner try is reached.
							IoUtils.closeSilently(imageStream);
							if (copied) {
		                        if (tmpFile.renameTo(imageFile)) {
		                            success = true;
		                        }
		                    }
							if(!success){
								tmpFile.delete();
							}
						}
					}catch(IOException e){
						e.printStackTrace();
					}
					// Copied into final locals so the Runnable posted to the main thread can
					// capture them.
					final File saveImageFile = imageFile;
					final boolean isSuccess = success;
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							showSaveResult(isSuccess,saveImageFile);
						}
					});
				};
			}.start();	
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so runnables posted from the save thread run there.
     */
    private Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			case 1:
				hidProgress();
				break;
			case 2:
				ToastUtil.showText(ImageViewerActivity.this, "图片下载失败，请重试！");
				hidProgress();
				break;
			}
    	};
    };
    
    private void showSaveResult(boolean success,File saveImageFile){
    	if(success){
    		//通知相册更新
    		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    		// The media-scanner broadcast makes the gallery list the newly written file.
    		intent.setData(Uri.fromFile(saveImageFile));
    		mContext.sendBroadcast(intent);
    		Toast.makeText(mContext, "图片已保存" +"\n" + "保存位置："+saveImageFile.getPath(), Toast.LENGTH_LONG).show();
    	}else{
    		TipsToast.show(mContext, "图片保存失败", R.drawable.tips_error);
    	}
    }
    /**
     * Set once in onCreate and read later by the save thread. It is still null only when neither
     * extra was usable.
     */
    String picUri = null;

    @Override
    public void onPhotoTap(View view, float x, float y) {
        		finish();
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // 单击
        finish();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Before the image loads there is nothing to zoom, so the event is left unconsumed.
        if (null == attacher) return false;

        try {
            float scale = attacher.getScale();
            float x = event.getX();
            float y = event.getY();
            float minS = attacher.getMinimumScale();
            float midS = attacher.getMediumScale();
            float maxS = attacher.getMaximumScale();
            // Double tap toggles the zoom. At exactly the minimum scale it zooms to the medium
            // scale around the tapped point. At any other scale, whether medium, maximum or a
            // pinched value, it animates back to the minimum.
            if (scale == attacher.getMinimumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        //没用
        return false;
    }
}
