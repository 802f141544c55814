/*
 * Lets the user compose a post under a blog: an optional topic, some text and up to nine images
 * from the camera or an image browser. initViews reads the launch extras, builds the image grid
 * from selectedFiles, derives a draft id and loads topics from the server. Images come back
 * through onActivityResult, are compressed in the background and appended to selectedFiles, and
 * then the grid is rebuilt. On submit, a text-only post is sent directly and the screen closes on
 * success. A post with images is saved as a draft and handed to DraftManager, and the screen
 * closes at once.
 */
package com.galnovo.tygsmart.ui.message;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.PermissionHelper;
import com.galnovo.tygsmart.model.bean.FillUiData;
import com.galnovo.tygsmart.model.bean.MTopic;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.special.SuperCoreAdapter;
import com.galnovo.tygsmart.ui.adapter.special.CollectionProvider;
import com.galnovo.tygsmart.ui.adapter.special.PathProvider;
import com.galnovo.tygsmart.ui.adapter.special.AddImageItem;
import com.galnovo.tygsmart.ui.widget.FlowLayout;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.imagebrowser.ImageBrowerActivity;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.DebugLog;
import com.galnovo.tygsmart.util.ClickUtils;
import com.galnovo.tygsmart.util.CameraIntentHelper;
import com.galnovo.tygsmart.util.ErrorContinuation;
import com.galnovo.tygsmart.util.ScreenUtil;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.task.DraftManager;
import com.galnovo.tygsmart.util.CacheCleaner;
import com.galnovo.tygsmart.util.TempFileManager;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.uums.response.TopicListResp;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_mblog_publish)
public class MBlogCreateActivity extends BaseInjectActivity implements
		CollectionProvider.Callback, AddImageItem.Callback {

	UUMS uumsClient=MerchantApp.getInstance().getUums();

	/**
	 * topicId holds the chosen topic, or null when none is selected; blogId is the blog the post
	 * belongs to.
	 */
	private String topicId, blogId;
	private EditText contentInput;
	private GridView gridView;
	private TextView titleView;
	private final int type = 1;

	/**
	 * Set just before the camera opens and read when its result arrives; after compression the
	 * file is deleted and the field cleared.
	 */
	private File tempFile;
	/**
	 * Cap on images: the browser is passed only the remaining slots, and the grid drops its add
	 * tile once nine files are held.
	 */
	private final int maxImages = 9;
	private List<File> selectedFiles = new ArrayList<>(maxImages);
	private static final int REQUEST_CODE_CAMERA = 1000;
	private String blogTitle;
	private View selectedTopicView;
	private View topicPanel;
	private FlowLayout topicFlow;
	private SuperCoreAdapter adapter;
	/**
	 * Draft id built from the blog id and the current user; it is used to save and send the draft.
	 */
	private String requestId;
	private String content;

	public static void start(Context context, String blogId, String blogTitle, String topicId) {
		// Starts MBlogCreateActivity_ rather than this class, because the @EActivity layout and
		// the @AfterViews call to initViews depend on that subclass.
		Intent intent = new Intent(context, MBlogCreateActivity_.class);
		intent.putExtra("id", blogId);
		intent.putExtra("title", blogTitle);
		if (!TextUtils.isEmpty(topicId)) {
			intent.putExtra("topicId", topicId);
		}
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@AfterViews
	public void initViews() {
		blogId = getIntent().getStringExtra("id");
		blogTitle = getIntent().getStringExtra("title");
		topicId = getIntent().getStringExtra("topicId");
		setupTitleBar();
		setCustomTitle("发布");
		titleView = (TextView) findViewById(R.id.mblog_publish_vtitle);
		contentInput = (EditText) findViewById(R.id.mblog_publish_vinput);
		gridView = (GridView) findViewById(R.id.mblog_publish_vgird);
		topicPanel = findViewById(R.id.mblog_topic_panel);
		topicFlow = (FlowLayout) findViewById(R.id.mblog_topic_flower);
		// The blog title is shown wrapped in hashes, so "Travel" becomes "#Travel#".
		titleView.setText(String.format("#%s#", blogTitle));
		titleView.setOnClickListener(view -> {onTitleClick(view);});
		adapter = new SuperCoreAdapter(this);
		CollectionProvider collectionProvider = new CollectionProvider();
		// The source builds absolute paths from selectedFiles on every call, so it follows later
		// changes to that list.
		collectionProvider.setPathSource(new PathProvider.Source() {
			@Override
			public Collection<String> getPaths() {
				ArrayList<String> result = new ArrayList<String>(selectedFiles.size());
				for (File file : selectedFiles) {
					result.add(file.getAbsolutePath());
				}
				return result;
			}
		});
		adapter.getBinders().register(new AddImageItem()).register(collectionProvider);
		gridView.setAdapter(adapter);
		refreshImageGrid();
		// Needs UserSession.currentUser to be set; onTitleClick and publishMblog share the
		// resulting id.
		requestId = DraftManager.createDraftId(blogId, UserSession.currentUser.getUserId());
		loadTopics();
	}

	private void onTitleClick(View view) {
		DraftManager.sendDraft(requestId);
	}


	private void loadTopics() {
		showProgress("正在加载...", true);
		// parseTopics runs on the UI thread only when the request succeeds; hiding the progress is
		// left to the continueWith step, which Bolts runs after either success or failure.
		uumsClient.getTopics(3,blogId,1)
				.onSuccess(task -> parseTopics(task), Task.UI_THREAD_EXECUTOR)
				.continueWith(new ErrorContinuation() {
					@Override
					protected void onComplete(Task<Object> task) {
						hidProgress();
					}
				});
	}

	private Object parseTopics(Task task) throws Exception {
		InputValidator.checkTask(task);
		// The result is cast to TopicListResp, so the request must produce that type; the topic
		// views are then built here on the UI thread.
		TopicListResp response = (TopicListResp) task.getResult();
		List<MTopic> topics = response.list;
		showTopics(topics);
		return null;
	}

	private void showTopics(List<MTopic> topics) {
		// With no topics the panel is not made visible, so it keeps the visibility the layout
		// gives it.
		if (InputValidator.isNotEmpty(topics)) {
			topicPanel.setVisibility(View.VISIBLE);
			for (MTopic topic : topics) {
				TextView topicView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_flower_topic, topicFlow, false);
				topicView.setText(String.format("#%s#", topic.name));
				topicView.setTag(topic.id);
				topicView.setOnClickListener(v -> {
					selectTopic(topic, v);
				});
				// Preselects the topic passed at launch; with a null topicId nothing matches and
				// no view starts selected.
				if (topic.id.equals(topicId)) {
					topicView.setSelected(true);
					selectedTopicView = topicView;
				}

				topicFlow.addView(topicView);
			}
		}
	}

	private void selectTopic(MTopic topic, View v) {
		// Tapping the selected topic clears the choice: topicId becomes null and its view is
		// unselected. Tapping another topic moves the highlight, so going from A to B sets topicId
		// to B's id.
		if (topic.id.equals(topicId)) {
			if (selectedTopicView != null) selectedTopicView.setSelected(false);
			topicId = null;
			return;
		}
		topicId = topic.id;
		if (selectedTopicView != null) selectedTopicView.setSelected(false);
		selectedTopicView = v;
		selectedTopicView.setSelected(true);
	}

	private void setupTitleBar() {
		// The shared title bar is hidden and this layout's own back and more buttons take its
		// place, with more acting as submit.
		titleContainer.setVisibility(View.GONE);
		findViewById(R.id.iv_nearby_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		findViewById(R.id.iv_nearby_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submit();
					}
				});
	}

	private void submit() {
		content = contentInput.getText().toString();
		// Only a post with blank text and no images is refused: "  " with no images is rejected,
		// while "  " with one image goes on to publishMblog.
		if (TextUtils.isEmpty(content.trim()) && selectedFiles.isEmpty()) {
			ScreenUtil.showToast("帖子内容不能为空");
			return;
		}
		if (selectedFiles.isEmpty()) {
			createMblog();
		} else {
			publishMblog();
		}
	}

	private void publishMblog() {
		// Image posts are not uploaded here. They are saved as a draft with the current fields and
		// handed to DraftManager, and the screen closes without waiting for a result.
		DraftManager.saveDraft(requestId, blogId, blogTitle, topicId, content, selectedFiles);
		DraftManager.sendDraft(requestId);
		EventBus.getDefault().post(AppEvents.MBlogPublishEvent.INSTANCE);
		finish();
	}

	private void createMblog() {
		showProgress("正在提交...");
		// The image list is empty by construction, because this path is taken only when no files
		// are selected.
		ArrayList<String> images = new ArrayList<>(selectedFiles.size());
		uumsClient.createNewMBlog(blogId,content, topicId,images)
				.continueWith(new Continuation<ResponseJson, Object>() {
					@Override
					public Object then(Task<ResponseJson> task) throws Exception {
						// A faulted task shows a generic failure and a server refusal shows its
						// reason; only success posts a list refresh and closes the screen.
						if (task.isFaulted()){
							ToastUtil.show("提交失败");
						}else if(!task.getResult().isSuccess()){
							ToastUtil.show(task.getResult().getReason());
						}else{
							EventBus.getDefault().post(AppEvents.ListRefreshEvent.INSTANCE);
							finish();
						}
						return null;
					}
				},Task.UI_THREAD_EXECUTOR)
				.continueWith(new Continuation<Object, Object>() {
					@Override
					public Object then(Task<Object> task) throws Exception {
						// Runs after the UI step whatever its outcome, so the progress is hidden
						// in every case.
						hidProgress();
						return null;
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, and in the camera case tempFile is left as it
		// was.
		if (resultCode != RESULT_OK) {
			return;
		}
		// images picked in the image browser
		if (requestCode == 99) {
			// Paths from the browser are compressed off the UI thread. The compressed files are
			// appended on the UI thread only if every compression succeeded, and then the grid is
			// rebuilt.
			final ArrayList<String> paths = data.getStringArrayListExtra("ImageBrower_intent_key_result");
			showProgress("正在处理图片...");
			Task.callInBackground(new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					List<File> compressed = new ArrayList<>(paths.size());
					for (String path : paths) {
						File file = ImageLoader.compressImage(path);
						compressed.add(file);
					}
					return compressed;
				}
			}).onSuccess(new Continuation<Object, Object>() {
				@Override
				public Object then(Task<Object> task) throws Exception {
					selectedFiles.addAll((List<File>) task.getResult());
					refreshImageGrid();
					return 1;
				}
			}, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
				@Override
				public Object then(Task<Object> task) throws Exception {
					hidProgress();
					return null;
				}
			});
			refreshImageGrid();
		} else if (requestCode == REQUEST_CODE_CAMERA) {
			showProgress("正在处理图片...");
			Task.callInBackground(new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					// Compresses the camera photo, then deletes the raw capture and clears
					// tempFile, so a later camera result needs a fresh file from showPickerDialog.
					File file = ImageLoader.compressImage(tempFile.getAbsolutePath());
					tempFile.delete();
					tempFile = null;
					DebugLog.debug("mblog", "file size : " + CacheCleaner.formatSize(file.length()));
					selectedFiles.add(file);
					return null;
				}
			}).onSuccess(new Continuation<Object, Object>() {
				@Override
				public Object then(Task<Object> task) throws Exception {
					refreshImageGrid();
					return 1;
				}
			}, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
				@Override
				public Object then(Task<Object> task) throws Exception {
					hidProgress();
					return null;
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// storage and camera permission request
		if (requestCode == 1 && grantResults.length > 0) {
			if (grantResults[0] != 0) {
				showAlertDialogWithBtn("提示", "您已拒绝授权查看图库功能！如需开启请到权限中心设置！", "去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
							Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
							startActivity(intent);
						} catch (Exception e) {
							LogUtil.error(TAG, e.getMessage());
						}
					}
				});
			} else {
				showPickerDialog();
			}
		}
	}

	@Override
	public void checkPermissionsAndPick() {
		// Both storage and camera permissions must be held before the picker is shown; otherwise
		// both are requested with code 1 and the answer arrives in onRequestPermissionsResult.
		if (PermissionHelper.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)) {
			showPickerDialog();
		} else {
			PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
		}
	}

	private void showPickerDialog() {
		DialogHelper.showListDialog(this, "", new String[]{"打开照相机", "从手机相册获取"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Choice 0 opens the camera and choice 1 the image browser. The dialog is
				// dismissed afterwards in both cases, except when the camera is refused, which
				// returns early.
				if (which == 0) {
					boolean refuseCamera = ClickUtils.isCameraDenied();
					if (refuseCamera) {
						showAlertDialogWithBtn("提示", "您已拒绝授权照相机功能！如需开启请到权限中心设置！", "去设置", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								try {
									Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
									Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
									startActivity(intent);
								} catch (Exception e) {
									LogUtil.error(TAG, e.getMessage());
								}
							}
						});
						return;
					}
					// The camera writes into this new temp file, which onActivityResult reads
					// under REQUEST_CODE_CAMERA.
					tempFile = TempFileManager.getInstance().createFile("upload_tem_file");
					CameraIntentHelper.openCamera(MBlogCreateActivity.this, REQUEST_CODE_CAMERA, tempFile);
				} else if (which == 1) {
					// The browser is passed only the free slots, so with 3 images selected it is
					// passed 6.
					ImageBrowerActivity.start(MBlogCreateActivity.this, maxImages - selectedFiles.size());
				}
				dialog.dismiss();
			}
		});
	}

	@Override
	public void removeImage(int index) {
		// Indexes at or past the file count are ignored; with 4 files, index 4 is where the add
		// tile sits, not a file.
		if (index >= selectedFiles.size()) {
			return;
		}
		selectedFiles.remove(index);
		refreshImageGrid();
	}

	private void refreshImageGrid() {
		// The items are the files followed by the add tile while there are fewer than nine: 4
		// files give 5 items, and 9 files give 9 items with no add tile.
		List<Object> dataList = new ArrayList<>(9);
		dataList.addAll(selectedFiles);
		if (dataList.size() < 9) {
			dataList.add(FillUiData.ADD);
		}
		adapter.setItems(dataList);
	}



}
