/*
 * Shows a set of photos given by path in a swipeable pager, lets the user mark up to maxCount of
 * them, and returns the marked paths to the calling activity. start packs the path lists into the
 * intent; onCreate turns them into two lists of PhotoesSelectUnit, allPhotos for every page and
 * selectedPhotos for the picks, then builds the pager, title bar and thumbnail strip. Page
 * changes, toggles and thumbnail taps all end in showPhoto, which redraws the counter, the pick
 * flag and the thumbnail highlight from those two lists. A long press saves the page image on a
 * worker thread and reports back through handler, and finishWithResult turns the picks back into
 * plain paths for setResult.
 */
package com.galnovo.tygsmart.util.photo;

import android.Manifest;
import android.app.Activity;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.PermissionHelper;
import com.galnovo.tygsmart.model.bean.PhotoesSelectUnit;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.PhotoSelectAdapter;
import com.galnovo.tygsmart.ui.adapter.special.SpecialPagerAdapter;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.ImageLoaderHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.SpaceItemDecoration;
import com.galnovo.tygsmart.util.UrlUtil2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 使用横向的{@link RecyclerView}，显示{@link ViewPager}，并且可以选择图片，结果返回给 调用者
 */
public class DisplayPhotosAndSelectActivity extends SlideBaseActivity implements View.OnClickListener, PhotoSelectAdapter
		.OnItemClickListener{

	/**
	 * 键，选择的照片
	 */
	public static final String EXTRA_SELECT_PHOTOS = "key_select_photos";
	/**
	 * 键，所有的图片
	 */
	private static final String EXTRA_FOLDER = "key_folder";

	private static final String EXTRA_START = "key_start";

	private static final String EXTRA_COUNT = "key_count";

	private static final int PERMISSION_REQUEST_CODE = 1;

	/**
	 * 请求的Code
	 */
	public static final int REQUEST_CODE = 106;

	/**
	 * 标题栏按钮
	 */
	Button sendButton;

	/**
	 * 选择标记
	 */
	ImageView selectFlag;
	/**
	 * 选择的按钮
	 */
	LinearLayout selectLayout;
	/**
	 * 最多可选择的数量
	 */
	int maxCount;

	/**
	 * 小缩略图列表
	 */
	RecyclerView thumbnailList;
	/**
	 * 页面适配器
	 */
	private PhotoPagerAdapter pagerAdapter;
	/**
	 * 真正展示的页面
	 */
	private ViewPager viewPager;
	/**
	 * 所有的照片
	 */
	private ArrayList<PhotoesSelectUnit> allPhotos;
	/**
	 * 选择的照片
	 */
	private ArrayList<PhotoesSelectUnit> selectedPhotos;
	/**
	 * 缩略图的Adapter
	 */
	private PhotoSelectAdapter thumbAdapter;
	/**
	 * 起始索引
	 */
	private int startIndex;
	/**
	 * 总的数量
	 */
	private int totalCount;
	/**
	 * 当前的索引
	 */
	int currentIndex;
	/**
	 * 布局管理器
	 */
	private LinearLayoutManager layoutManager;
	/**
	 * 回收池
	 */
	static RecyclerView.RecycledViewPool recycledViewPool;

	/**
	 * Launches the viewer for a result under REQUEST_CODE; fileList fills the pager, index picks
	 * the first page, photoUrls are the paths already picked and maxCount caps how many may be
	 * picked.
	 */
	public static void start(Activity context, ArrayList<String> fileList, int index, ArrayList<String> photoUrls,
	                          int maxCount) {
		Intent intent = new Intent(context, DisplayPhotosAndSelectActivity.class);
		intent.putStringArrayListExtra(EXTRA_FOLDER, fileList);
		intent.putStringArrayListExtra(EXTRA_SELECT_PHOTOS, photoUrls);
		intent.putExtra(EXTRA_START, index);
		intent.putExtra(EXTRA_COUNT, maxCount);
		context.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_photos_select);
		// Sets a default result without data, so closing through a path that never calls
		// finishWithResult, such as tapping the photo, still reports a cancel.
		setResult(RESULT_CANCELED);
		viewPager = (ViewPager) findViewById(R.id.display_photos_vp);

		initData();
		// initData leaves allPhotos null only after finish() on an empty list, so no views are
		// built in that case.
		if (allPhotos == null) {
			return;
		}

		pagerAdapter = new PhotoPagerAdapter(this);
		pagerAdapter.setItems(allPhotos);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startIndex);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				showPhoto(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		selectLayout = (LinearLayout) findViewById(R.id.ll_select);
		selectLayout.setOnClickListener(this);
		selectLayout.setTag(false);
		selectFlag = (ImageView) findViewById(R.id.iv_select_flag);

		// showPhoto runs here before initAdapter and initRecyclerView, so thumbAdapter,
		// layoutManager and thumbnailList are still null; showPhoto checks for null and skips the
		// thumbnail update on this first call.
		initTitleBar();
		showPhoto(startIndex);
		initAdapter();
		initRecyclerView();
	}

	/**
	 * 初始化RecyclerView
	 */
	private void initRecyclerView() {
		thumbnailList = (RecyclerView) findViewById(R.id.rv);
		thumbnailList.setLayoutManager(layoutManager);
		thumbnailList.setAdapter(thumbAdapter);
		thumbnailList.addItemDecoration(new SpaceItemDecoration(this, 12));
		// The pool is static and is cleared and set to null in onDestroy; it keeps up to nine
		// spare views of the type the adapter reports for position 0.
		recycledViewPool = new RecyclerView.RecycledViewPool();
		int itemViewType = thumbAdapter.getItemViewType(0);
		recycledViewPool.setMaxRecycledViews(itemViewType, 9);
		thumbnailList.setRecycledViewPool(recycledViewPool);
	}

	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		thumbAdapter = new PhotoSelectAdapter(this, selectedPhotos);
		thumbAdapter.setOnItemClickListener(this);
	}

	private void initTitleBar() {
		// Puts the send button into the base class's custom title area and routes both it and the
		// back button to onClick.
		View view = View.inflate(this, R.layout.title_bar_btns, null);
		titleCustom.addView(view);
		sendButton = (Button) titleCustom.findViewById(R.id.btn_one);
		sendButton.setOnClickListener(this);
		sendButton.setText(" 发送 ");
		sendButton.setBackgroundResource(R.drawable.bg_title_bar_btn_selector);
		back.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Returns early if the lists were already built, so the intent is parsed only once.
		if (allPhotos != null) {
			return;
		}

		startIndex = this.getIntent().getIntExtra(EXTRA_START, 0);
		maxCount = this.getIntent().getIntExtra(EXTRA_COUNT, 0);
		ArrayList<String> folderPaths = this.getIntent().getStringArrayListExtra(EXTRA_FOLDER);
		ArrayList<String> photoPaths = this.getIntent().getStringArrayListExtra(EXTRA_SELECT_PHOTOS);

		if (folderPaths == null || folderPaths.isEmpty()) {
			Toast.makeText(this, "不支持空图片列表", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		loadPhotos(folderPaths, photoPaths);
	}

	/**
	 * 转换路径，生成真正的界面使用的列表
	 *
	 * @param folderPaths
	 * @param photoPaths
	 */
	private void loadPhotos(ArrayList<String> folderPaths, ArrayList<String> photoPaths) {
		selectedPhotos = new ArrayList<>(maxCount);
		for (String url : photoPaths) {
			PhotoesSelectUnit photoesSelectUnit = new PhotoesSelectUnit();
			if (url.startsWith("http") || url.startsWith("file://") || url.startsWith("drawable://") || url
					.startsWith("assets://")) {//无论哪种图片，都要加上协议
				photoesSelectUnit.setPath(url);
			} else {
				photoesSelectUnit.setPath("file://" + url);
			}
			selectedPhotos.add(photoesSelectUnit);
		}

		int size = folderPaths.size();
		allPhotos = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			String url = folderPaths.get(i);
			PhotoesSelectUnit photoesSelectUnit = new PhotoesSelectUnit();
			if (url.startsWith("http") || url.startsWith("file://") || url.startsWith("drawable://") || url
					.startsWith("assets://")) {
				photoesSelectUnit.setPath(url);
			} else {
				photoesSelectUnit.setPath("file://" + url);
			}
			// The pick flag is matched against the caller's raw strings before any scheme is
			// added, so a page is marked picked only when its original path equals a picked path
			// exactly.
			for (String selectOne : photoPaths) {
				if (TextUtils.equals(selectOne, url)) {
					photoesSelectUnit.setSelect(true);// 添加已经选中的
				}
			}
			allPhotos.add(photoesSelectUnit);
		}

		totalCount = allPhotos.size();
	}

	private void showPhoto(int index) {
		// The send label shows picks against the limit, e.g. " 发送(2/9) " with two picked and
		// maxCount 9, or " 发送 " with none.
		if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
			sendButton.setText(" 发送(" + selectedPhotos.size() + "/" + maxCount + ") ");
		} else {
			sendButton.setText(" 发送 ");
		}
		currentIndex = index;
		// The title is one-based, e.g. index 2 of 10 photos shows "3/10".
		setCustomTitle(String.format("%d/%d", currentIndex + 1, totalCount));

		PhotoesSelectUnit photoesSelectUnit = allPhotos.get(currentIndex);
		// In allPhotos the select flag means the photo is picked, and here it drives the large
		// pick marker.
		if (photoesSelectUnit.isSelect()) {
			selectFlag.setImageResource(R.drawable.ic_image_brower_select_yes);
		} else {
			selectFlag.setImageResource(R.drawable.ic_image_brower_select_no);
		}

		String filePath = photoesSelectUnit.getPath();
		int selectIndex = -1;
		// 更新选择列表中，已选中的状态
		for (int i = 0; i < selectedPhotos.size(); i++) {
			PhotoesSelectUnit photo = selectedPhotos.get(i);
			if (TextUtils.equals(filePath, photo.getPath())) {
				photo.setSelect(true);
				selectIndex = i;
			} else {
				photo.setSelect(false);
			}
		}

		if (thumbAdapter != null) {
			thumbAdapter.notifyDataSetChanged();
		}
		if (layoutManager != null && thumbnailList != null) {
			scrollToItem(layoutManager, thumbnailList, selectIndex);
		}
	}

	/**
	 * 滚动到列表里面去
	 *
	 * @param layoutManager
	 * @param recyclerView
	 * @param position
	 */
	public static void scrollToItem(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
		// -1 means the current photo has no thumbnail, so the strip is left where it is.
		if (position == -1) {
			return;
		}
		int firstIndex = layoutManager.findFirstVisibleItemPosition();
		int lastIndex = layoutManager.findLastVisibleItemPosition();
		// Scrolls only when the target sits on or past either visible edge; with positions 2 to 5
		// visible, position 7 scrolls and position 3 does not.
		if (position <= firstIndex) {
			recyclerView.scrollToPosition(position);
		} else if (position >= lastIndex) {
			recyclerView.scrollToPosition(position);
		}
	}

	private Dialog permissionDialog;

	/**
	 * 将要保存的图片的url
	 */
	private String pendingImageUrl;

	/**
	 * 显示保存对话框
	 *
	 * @param imageUrl
	 */
	private void showSaveDialog(final String imageUrl) {

		DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The URL is kept in a field because a permission request can come between the
					// choice and the save, and onRequestPermissionsResult then calls saveImage
					// again without it.
					pendingImageUrl = imageUrl;
					saveImage();
				}
			}
		};
		DialogHelper.showItemsDialog(this, "选项", new String[]{"保存"}, itemListener);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
			grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The request asks for read then write storage, and only the first result, for read,
		// decides whether the save goes ahead.
		if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				saveImage();
			} else {
				// Permission Denied
				permissionDialog = showAlertDialogWithBtn("提示", "您已拒绝授权读写文件系统权限！如需开启请到权限中心设置！", "去设置", new
						DialogInterface
						.OnClickListener
						() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listeners are cleared before dismissing so that any dismiss or
						// cancel handling set on this dialog does not run when the user goes to
						// the app's system settings page.
						permissionDialog.setOnDismissListener(null);
						permissionDialog.setOnCancelListener(null);
						dialog.dismiss();
						try {
							Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
							startActivity(intent);
						} catch (Exception e) {
							LogUtil.e(TAG, e.getMessage());
						}
					}
				});
			}
		}
	}

	/**
	 * 保存图片（子线程）
	 */
	private void saveImage() {
		// Without write access it asks for both storage permissions and stops; the save resumes
		// from onRequestPermissionsResult once they are granted.
		if (!PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
					.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				boolean success = false;
				File saveImageFile = null;
				try {
					File path = new File(Environment.getExternalStorageDirectory(), "smartcommunity");
					if (!path.exists())
						path.mkdirs();
					// BaseImageDownloader reads the same scheme-prefixed forms the pager uses, so
					// web, file, drawable and assets images can all be saved.
					InputStream stream = new BaseImageDownloader(mContext).getStream(pendingImageUrl, null);
					String ext = UrlUtil2.getFileExtension(pendingImageUrl);
					saveImageFile = new File(path.getAbsolutePath(), UUID.randomUUID().toString() + "." +
							ext);
					LogUtil.i(TAG, "saveImageFile:" + saveImageFile.getAbsolutePath());
					// The bytes are written to a ".temp" file and renamed only after a full copy,
					// so the final UUID name never points at a partial image; the temp file is
					// deleted whenever the copy or rename fails.
					File tmpFile = new File(saveImageFile.getAbsolutePath() + ".temp");
					boolean copied = false;
					try {
						OutputStream os = null;
						try {
							os = new BufferedOutputStream(new FileOutputStream(tmpFile), 1024);
							copied = IoUtils.copyStream(stream, os, null, 1024);
						} finally {
							IoUtils.closeSilently(os);
							IoUtils.closeSilently(stream);
						}
					} finally {
						if (copied && tmpFile.renameTo(saveImageFile)) {
							success = true;
						}
						if (!success) {
							tmpFile.delete();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				final boolean finalSuccess = success;
				final File finalSaveImageFile = saveImageFile;
				// The worker thread hands the outcome to handler, which was created with the
				// activity on the main thread, so onImageSaved runs where it can touch the UI.
				handler.post(new Runnable() {
					@Override
					public void run() {
						onImageSaved(finalSuccess, finalSaveImageFile);
					}
				});
			}
		}.start();
	}

	/**
	 * 图片保存完毕，主线程中执行
	 *
	 * @param success
	 * @param finalSaveImageFile
	 */
	private void onImageSaved(boolean success, File finalSaveImageFile) {
		if (success) {
			// The media scan broadcast makes the new file visible to gallery apps right away.
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(finalSaveImageFile);
			mediaScanIntent.setData(contentUri);
			mContext.sendBroadcast(mediaScanIntent);
			TipsToast.showWithIcon(mContext, "图片已保存", R.drawable.tips_success);
		} else {
			TipsToast.showWithIcon(mContext, "图片保存失败", R.drawable.tips_error);
		}
	}

	/**
	 * 处理消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message code 1 just hides the progress indicator and code 2 also reports a failed
			// download; posted runnables such as the save result bypass this switch.
			switch (msg.what) {
				case 1:
					hidProgress();
					break;
				case 2:
					ToastUtil.show(DisplayPhotosAndSelectActivity.this, "图片下载失败，请重试！");
					hidProgress();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_one:
				// Send returns RESULT_OK with the picked paths; finishWithResult must run before
				// finish() so the result is set before the activity closes.
				finishWithResult(RESULT_OK);
				finish();
				break;
			case R.id.ll_select:
				// 选择
				PhotoesSelectUnit photoesSelectUnit = allPhotos.get(currentIndex);
				boolean selectState = photoesSelectUnit.isSelect();
				String url = photoesSelectUnit.getPath();
				// The flag is flipped first and reverted if the limit would be passed; with
				// maxCount 3 and three picks, 3 + 1 > 3, so the flag goes back and nothing is
				// added.
				photoesSelectUnit.setSelect(!selectState);
				if (photoesSelectUnit.isSelect()) {//添加照片
					if ((selectedPhotos.size() + 1) > maxCount) {
						LogUtil.e(TAG, "超过额定数目，选择终止");
						Toast.makeText(this, "最多只能选择" + maxCount + "张照片", Toast.LENGTH_LONG)
								.show();
						photoesSelectUnit.setSelect(selectState);
						return;
					}
					// A new unit holding only the path is added rather than the page's own unit,
					// because selectedPhotos uses the select flag for the current-page highlight.
					PhotoesSelectUnit photo = new PhotoesSelectUnit();
					photo.setPath(url);
					selectedPhotos.add(photo);
				} else {//去掉这一项
					// Removal matches by path, since the pick list holds copies rather than the
					// page objects.
					for (int i = 0; i < selectedPhotos.size(); i++) {
						PhotoesSelectUnit unit = selectedPhotos.get(i);
						if (TextUtils.equals(unit.getPath(), url)) {
							selectedPhotos.remove(i);
						}
					}
				}
				// Redraws the label, marker and thumbnails to match the changed lists.
				showPhoto(currentIndex);
				break;
			case R.id.title_back:
				finishWithResult(RESULT_CANCELED);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 通过该方法结束
	 *
	 * @param resultCode
	 */
	private void finishWithResult(int resultCode) {
		// With nothing picked, the photo on screen is returned as the only pick, on send and on
		// cancel alike.
		if (selectedPhotos == null || selectedPhotos.isEmpty()) {
			if (selectedPhotos == null) {
				selectedPhotos = new ArrayList<>();
			}
			PhotoesSelectUnit photoesSelectUnit = new PhotoesSelectUnit();
			photoesSelectUnit.setPath(allPhotos.get(currentIndex).getPath());
			selectedPhotos.add(photoesSelectUnit);
		}

		ArrayList<String> paths = new ArrayList<>(selectedPhotos.size());
		for (PhotoesSelectUnit one : selectedPhotos) {
			String path = one.getPath();
			if (path.startsWith("file://")) {// 对于file类型的路径，需要去掉协议
				path = path.substring(7, path.length());
			}
			paths.add(path);
		}
		logSelectedPhotos();

		Intent intent = new Intent();
		intent.putStringArrayListExtra(EXTRA_SELECT_PHOTOS, paths);
		setResult(resultCode, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets a cancel result that still carries the path list, then closes through
		// onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(RESULT_CANCELED);
			onBackPressed();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 打印选择列表，便于分析
	 */
	private void logSelectedPhotos() {
		LogUtil.d(TAG, "打印选择列表：");
		for (int i = 0; i < selectedPhotos.size(); i++) {
			LogUtil.d(TAG, "  " + i + " " + selectedPhotos.get(i).getPath());
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// Tapping a thumbnail moves the pager to the first page with the same path; the page
		// change listener then calls showPhoto.
		String url = selectedPhotos.get(position).getPath();
		LogUtil.d(TAG, "点击了 " + url);
		for (int i = 0; i < allPhotos.size(); i++) {
			PhotoesSelectUnit unit = allPhotos.get(i);
			if (TextUtils.equals(unit.getPath(), url)) {
				viewPager.setCurrentItem(i);
				return;
			}
		}
	}


	/**
	 * 页面Adapter
	 */
	private class PhotoPagerAdapter extends SpecialPagerAdapter<PhotoesSelectUnit> {
		public PhotoPagerAdapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(Context context, ViewGroup parent) {
			// Returns null because instantiateItem builds a fresh PhotoView for every page and
			// does not use this hook.
			return null;// 视图在instantiateItem中创建
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView view = new PhotoView(context);
			ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(layoutParams);
			container.addView(view);
			// The modulo keeps the index inside the list, e.g. position 7 with 5 items loads item
			// 2.
			bindView(position, getItem(position % items.size()), view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		protected void bindView(int position, PhotoesSelectUnit item, View view) {
			PhotoView v = (PhotoView) view;
			final String imgUrl = item.getPath();
			ImageLoaderHelper.getInstance(DisplayPhotosAndSelectActivity.this).displayImage(v,
					imgUrl);
			v.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					// Tapping the photo closes the viewer with whatever result was last set, by
					// default the cancel set in onCreate.
					finish();
				}
			});
			// 长按监听
			v.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showSaveDialog(imgUrl);
					// Returning true consumes the long press so no other click handling runs after
					// the save dialog opens.
					return true;
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.d(TAG, "--onDestroy()--");
		if (selectedPhotos != null) {
			selectedPhotos.clear();
		}
		if (allPhotos != null) {
			allPhotos.clear();
		}
		// The pool is static, so it is cleared and set to null here to release the recycled
		// thumbnail views along with the activity.
		if (recycledViewPool != null) {
			recycledViewPool.clear();
			recycledViewPool = null;
		}

		super.onDestroy();
	}

}
