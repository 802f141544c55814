/*
 * Collects a refund request for one order: a yes/no refund type, an amount checked against the
 * order's current price, a required description, and photos taken with the camera or picked in an
 * image browser. The order id, current price and return type come from the launching intent. The
 * result starts as RESULT_CANCELED and becomes RESULT_OK whenever the server's reply is ok. On
 * submit, each local photo goes to FileUploader; UploadCallback counts down pendingUploadCount
 * and, at zero, merges the returned URLs into remoteFileList and calls applyRefundment. The photo
 * list, description, refund type and pending camera path are kept across recreation in the
 * saved-instance bundle.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.model.bean.FileListUnit;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.FileGridAdapter;
import com.galnovo.tygsmart.ui.mycircle.ImageViewerActivity;
import com.galnovo.tygsmart.ui.widget.DropDownView;
import com.galnovo.tygsmart.ui.widget.MoneyInputEditText;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.imagebrowser.ImageBrowerActivity;
import com.galnovo.tygsmart.util.ImagesUploadResult;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.ClickUtils;
import com.galnovo.tygsmart.util.FileUploader;
import com.galnovo.tygsmart.util.TempFileManager;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Functions:申请退款
 * 1.提交申请
 * 
 * @Note <p>
 *       使用注解时，在Intent时不需要new Intent(mContext, RefundActivity_.class);
 *       RefundActivity_为注解自动生成
 * @see RefundActivity-> RefundActivity_
 */
@EActivity(R.layout.activity_refund)
public class RefundActivity extends BaseInjectActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private final String LOG_TAG = "RefundActivity";

	/**
	 * 退款类型选择：yes
	 */
	private final String YES_OPTION = "是";
	/**
	 * 退款类型选择：no
	 */
	private final String NO_OPTION = "否";

	private final int REQUEST_CAMERA = 101;
	private final int REQUEST_GALLERY = 102;
	
	public static final int REQUEST_IMAGE_BROWSER = 99;
	/**
	 * 上传图片 模式
	 */
	private final int UPLOAD_MODE = 3;

	/**
	 * 图片上传失败
	 */
	private final int MSG_UPLOAD_FAILED = 4;
	/**
	 * Codes read by messageHandler; only MSG_UPLOAD_FAILED leads to any action there.
	 */
	private final int MSG_CANCEL = 5;
	private final int MSG_UPLOAD_DONE = 3;
	
	/**
	 * 提交按钮
	 */
	@ViewById(R.id.btn_submit)
	Button submitButton;

	/**
	 * 退款类型
	 */
	@ViewById(R.id.ddv_refund_type)
	DropDownView refundTypeView;
	/**
	 * 当前价格
	 */
	@ViewById(R.id.tv_refund_price_hint)
	TextView priceView;
	/**
	 * 退款金额
	 */
	@ViewById(R.id.et_refund_price)
	MoneyInputEditText priceInput;
	/**
	 * 描述
	 */
	@ViewById(R.id.neet_description)
	NoEmojiEditText descriptionInput;

	/**
	 * 图片最大张数设置提示
	 */
	@ViewById(R.id.tv_upload_hint)
	TextView uploadHintView;

	/**
	 * 上传的图片网格
	 */
	@ViewById(R.id.gv_picture)
	GridView pictureGrid;

	/**
	 * 创建apiClient，并引用mApp 返回当前的全局对象
	 */
	UUMS apiClient = MerchantApp.getInstance().getUums();
	/**
	 * Order price from the intent, shown in priceView and used as the upper limit for the refund
	 * amount, so it is parsed as a number on submit.
	 */
	String currentPrice = null;
	/**
	 * Passed unchanged to applyRefundment.
	 */
	String returnType = null;
	/**
	 * 订单id
	 */
	String orderId = null;
	String reserved = null;
	/**
	 * 是否退款
	 */
	String refundFlag = null;
	/**
	 * 用于存储图片路径的列表
	 */
	List<FileListUnit> pictureList = null;
	/**
	 * 无需上传的网络文件列表
	 */
	List<FileListUnit> remoteFileList = null;

	/**
	 * 创建临时存放图片等文件的文件夹
	 */
	File tempDir = null;
	/**
	 * 临时文件
	 */
	File cameraTempFile = null;

	/**
	 * gridview布局 adapter
	 */
	FileGridAdapter pictureAdapter = null;

	/**
	 * 上传文件列表，fileKey=上传结果
	 */
	private LinkedHashMap<String, FileListUnit> uploadedFileMap = null;

	/**
	 * 文件上传类
	 */
	private FileUploader fileUploader = null;

	/**
	 * 待上传数量计数
	 */
	private int pendingUploadCount;

	/**
	 * 恢复状态后使用的临时文件路径
	 */
	String tempFilePath = null;
	/**
	 * 弹出对话框
	 */
	Dialog confirmDialog = null;

	/**
	 * 相机权限是否被禁止了
	 */
	private boolean cameraForbidden = false;

	/**
	 * 是否等待检查相机权限
	 */
	private boolean permissionCheckPending = false;

	/**
	 * Runs after onCreate, so the views and pictureList from initViews already exist when the
	 * saved values are applied.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.d(LOG_TAG, "--onRestoreInstanceState--");
		// 重置已有数据
		if (null == savedInstanceState) {
			LogUtil.d(LOG_TAG, "onRestoreInstanceState savedInstanceState == null");
		} else {
			LogUtil.d(LOG_TAG, "onRestoreInstanceState savedInstanceState != null");
		}

		// Defaults to "" when no capture was pending. After recreation cameraTempFile is null, so
		// onActivityResult falls back to this path to find the camera image.
		tempFilePath = savedInstanceState.getCharSequence("savedInstanceState_key_temp_file", "").toString();

		descriptionInput.setText(savedInstanceState.getCharSequence("savedInstanceState_key_description", ""));

		// The list is refilled in place rather than replaced, and then the adapter is notified.
		pictureList.clear();
		pictureList.addAll((List<FileListUnit>) savedInstanceState.getSerializable("savedInstanceState_key_photo_list"));

		pictureAdapter.notifyDataSetChanged();

		refundTypeView.setText(savedInstanceState.getCharSequence("savedInstanceState_key_refund_type", "否"));
		// The drop-down text defaults to NO_OPTION, so refundFlag is "1" only when the restored
		// text equals YES_OPTION, and "0" otherwise.
		refundFlag = YES_OPTION.equals(refundTypeView.getText().toString()) ? "1" : "0";
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys written here must match the ones onRestoreInstanceState reads.
		super.onSaveInstanceState(outState);
		LogUtil.d(LOG_TAG, "--onSaveInstanceState--");
		// 当前状态保存
		if (null == outState) {
			LogUtil.d(LOG_TAG, "onSaveInstanceState savedInstanceState == null");
		} else {
			LogUtil.d(LOG_TAG, "onSaveInstanceState savedInstanceState != null");
		}

		// 当前临时文件暂存，临时保存
		if (null == cameraTempFile) {
			// 不需要处理
		} else {
			// Stored whenever a capture is pending, so a restore without one reads back an
			// empty path.
			outState.putCharSequence("savedInstanceState_key_temp_file", cameraTempFile.getAbsolutePath());
		}

		// 保存描述
		outState.putCharSequence("savedInstanceState_key_description", descriptionInput.getText());
		// pictureList is created as an ArrayList, which implements Serializable, so the cast
		// holds.
		outState.putSerializable("savedInstanceState_key_photo_list", (Serializable) pictureList);
		outState.putCharSequence("savedInstanceState_key_refund_type", refundTypeView.getText());
	}

	@AfterViews
	public void initViews() {
		// initData must run before setupPictureGrid and the upload path, because it creates
		// pictureList, tempDir and the uploader. readIntentExtras needs priceView to be bound
		// already.
		setCustomTitle("申请退款");

		// Leaving with back reports a cancel. Only a server reply in submitRefund changes this to
		// RESULT_OK.
		setResult(RESULT_CANCELED);

		initData();

		readIntentExtras();

		setupRefundTypeDropDown();

		setupPictureGrid();

	}
	
	
	private void setupPictureGrid() {
		if (null == pictureList)
			pictureList = new ArrayList<FileListUnit>();
		DialogHelper.appendAddItem(pictureList, 1, 3);

		pictureAdapter = new FileGridAdapter(this, pictureList,
				R.layout.item_add_repair_voice);
		pictureGrid.setAdapter(pictureAdapter);

		// Both listeners are this activity, and each one checks parent.getId() against the grid.
		pictureGrid.setOnItemClickListener(this);
		pictureGrid.setOnItemLongClickListener(this);

	}

	/**
	 * Creates the collections and the uploader once per instance. tempDir receives camera captures
	 * and is emptied in onDestroy.
	 */
	private void initData() {
		// 创建可用来存放图片的集合
		pictureList = new ArrayList<FileListUnit>();

		// 提前创建临时文件夹
		tempDir = DialogHelper.createTempDir("temp_image");

		// 创建无需上传的网络文件列表
		remoteFileList = new ArrayList<FileListUnit>();
		// 创建待上传文件对象列表
		uploadedFileMap = new LinkedHashMap<String, FileListUnit>();
		// 创建上传类
		fileUploader = new FileUploader();
		// 设置上传回调
		fileUploader.setUploadListener(new UploadCallback());
	}

	private void setupRefundTypeDropDown() {
		final ArrayList<String> options = new ArrayList<String>();
		options.add(YES_OPTION);
		options.add(NO_OPTION);

		// "0" is the value before any choice. Picking YES_OPTION sets "1" and NO_OPTION sets "0".
		// This flag is sent as the refund type.
		refundFlag = "0";
		refundTypeView.setItems(options, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				refundTypeView.setText(options.get(position));
				if (YES_OPTION.equals(refundTypeView.getText().toString())) {
					refundFlag = "1";
				} else if (NO_OPTION.equals(refundTypeView.getText().toString())) {
					refundFlag = "0";
				}
			}
		});
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		currentPrice = intent.getStringExtra("intent_key_current_price");
		// The key is spelled with a capital K, and the caller must use exactly this spelling.
		orderId = intent.getStringExtra("intent_Key_id");
		returnType = intent.getStringExtra("intent_key_return_type");
		priceView.setText(currentPrice);
	}

	/**
	 * 上传图片
	 * 
	 * @param picList
	 */
	protected void uploadPictures(List<FileListUnit> picList) {
		LogUtil.d(LOG_TAG, "上传图片");
		// Counts how many local files are handed to the uploader. Only when that count stays zero
		// is submitRefund called here; otherwise UploadCallback calls it after the last successful
		// upload.
		pendingUploadCount = 0;
		// 遍历图片表，本地文件上传，网络文件直接保留
		if (picList.size() > 0) {
			// 末尾的空项为添加按钮，不上传
			int end = 0;
			// Leaves out a trailing entry with an empty URL. Example: [a (local 2), b (remote),
			// ""] gives end = 2, so a is uploaded, b goes to remoteFileList, and the pending count
			// is 1.
			if ("".equals(picList.get(picList.size() - 1).getFileUrl())) {
				LogUtil.d(LOG_TAG, "最后一位为空");
				end = picList.size() - 1;
			} else {
				LogUtil.d(LOG_TAG, "最后一位不为空");
				end = picList.size();
			}

			for (int i = 0; i < end; i++) {
				if (2 == picList.get(i).getLocal()) {
					LogUtil.d(LOG_TAG, "本地文件，需上传");
					pendingUploadCount++;
					// The file path serves both as the upload key and as the source, so the
					// callback's fileKey is this path.
					fileUploader.upload(picList.get(i).getFileUrl(), picList
							.get(i).getFileUrl(), MerchantApp.getInstance().getUploadUrl(), null);
					// Holds a null placeholder per path in list order (LinkedHashMap). The
					// callback replaces it with the server result.
					uploadedFileMap.put(picList.get(i).getFileUrl(), null);
				} else {
					LogUtil.d(LOG_TAG, "网络文件，无需上传，直接放入mUploadList表中");
					remoteFileList.add(picList.get(i));
				}

			}

			// 没有图片需要上传时，直接提交退款申请
			if (0 == pendingUploadCount) {
				LogUtil.d(LOG_TAG, "没有需要上传的图片");
				submitRefund();
			}
		} else {
			LogUtil.d(LOG_TAG, "没有需要上传的图片");
			submitRefund();
		}
	}

	/**
	 * Functions:提交退款申请
	 */
	private void submitRefund() {
		// The amount and description are read from the inputs when the request is sent, which on
		// the upload path is after the last upload finishes. remoteFileList by then has gone
		// through DialogHelper.mergeUploadedFiles.
		apiClient
				.applyRefundment(orderId, returnType, refundFlag,
						priceInput.getText().toString(),
						descriptionInput.getText().toString(), remoteFileList)
				.onSuccess(new Continuation<ResponseJson, Void>() {
					@Override
					public Void then(Task<ResponseJson> task) throws Exception {
						ResponseJson response = task.getResult();

						// Any ok reply closes the screen with RESULT_OK. Codes "1" (order already
						// being handled by staff), "2" (refund request timed out) and "3" (refund
						// already requested) show their own toast instead of the success tip.
						if (response.ok()) {
							if ("1".equals(response.getCode())) {
								Toast.makeText(mContext, "该订单已有工作人员在处理，无法申请退款", Toast.LENGTH_SHORT).show();
								setResult(RESULT_OK);
								finish();
							} else if ("2".equals(response.getCode())) {
								Toast.makeText(mContext, "申请退款超时", Toast.LENGTH_SHORT).show();
								setResult(RESULT_OK);
								finish();
							} else if ("3".equals(response.getCode())) {
								Toast.makeText(mContext, "该支付订单已经申请了退款", Toast.LENGTH_SHORT).show();
								setResult(RESULT_OK);
								finish();
							} else {
								LogUtil.d(LOG_TAG, "查询成功");
								TipsToast.show(mContext, "提交成功", R.drawable.tips_success);
								setResult(RESULT_OK);
								finish();

							}
						} else {
							setResult(RESULT_CANCELED);
							// Throwing faults the task, so the failure reaches
							// UUMS.REQUEST_FAILED_CONTINUATION.
							throw new ResponseException(response.getReason());
						}

						return null;
					}
				}, Task.UI_THREAD_EXECUTOR)
				.continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
				.continueWith(new Continuation<Object, Object>() {
					@Override
					public Object then(Task<Object> task) throws Exception {
						// continueWith runs whether the earlier steps succeeded or faulted, so the
						// progress indicator is hidden on every outcome.
						hidProgress();
						return null;
					}
				});
	}

	/**
	 * UploadCallback implement UploadListener
	 */
	// 文件上传及跟踪。利用回调函数来实现
	public class UploadCallback implements FileUploader.UploadListener {
		/**
		 * Synchronized on the callback object, so the count-down and map updates of concurrent
		 * results do not interleave.
		 */
		@Override
		public synchronized void onUploadResult(String fileKey,
				int responseCode, String detail) {
			// 每次上传完成显示服务器返回数据
			LogUtil.i(LOG_TAG, "fileKey=" + fileKey + "\nresponseCode="
					+ responseCode + "\nmessage=" + detail);
			Bundle data = new Bundle();
			if (1 == responseCode) {// 文件上传成功
				// Decremented only on success. The count reaches zero, and the request is
				// submitted, only when every upload has succeeded.
				pendingUploadCount--;
				ImagesUploadResult imgsUP = JsonUtil.fromJson(
						detail, ImagesUploadResult.class);
				if (imgsUP.getList() != null
						&& imgsUP.getList().size() > 0) {
					FileListUnit file = new FileListUnit();
					// Only the first entry of the server's list is used as the new remote URL for
					// this file.
					String temp = imgsUP.getList().get(0).getO_path();
					LogUtil.d(LOG_TAG, "上传图片返回路径：" + temp);
					file.setType(1);
					file.setFileUrl(temp);
					file.setLocal(1);// 服务器返回数据，url已经修改成网络链接
					file.setLengthOfTime(0);
					uploadedFileMap.put(fileKey, file);

					// 判断上传完毕
					if (0 == pendingUploadCount) {
						// 处理上传后的文件
						LogUtil.d(LOG_TAG, "=======上传图片成功=======");
						pendingUploadCount = 0;

						// 合并上传后的文件和网络文件
						DialogHelper.mergeUploadedFiles(uploadedFileMap,
								remoteFileList);

						submitRefund();
					} else {
						// 继续其他文件上传
						LogUtil.d(LOG_TAG, "还有" + pendingUploadCount + "待上传");
					}
				} else {
					LogUtil.d(LOG_TAG, "上传图片失败，服务器返回空");
					// Posts a failure message to messageHandler, which shows a toast and hides
					// progress. submitRefund is not reached on this path.
					DialogHelper.sendUploadFailedMessage(messageHandler, data, detail);
				}

			} else {
				LogUtil.d(LOG_TAG, "上存失败：" + detail);
				DialogHelper.sendUploadFailedMessage(messageHandler, data, detail);
			}
		}

		@Override
		public void onUploadProgress(String fileKey, int progress) {
		}

		@Override
		public void onUploadError(String fileKey, int errorCode) {
		}
	}

	/**
	 * Created together with the activity on the main thread, so messages from the upload callback
	 * are handled on the UI thread.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPLOAD_DONE:
				break;

			case MSG_UPLOAD_FAILED:
				Toast.makeText(mContext, "上传失败，\n请检查网络再试!", Toast.LENGTH_LONG).show();
				hidProgress();
				break;
			case MSG_CANCEL:
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Functions: 校验退款信息后提交退款申请
	 */
	@Click(R.id.btn_submit)
	public void onSubmitClick() {

		// Text of the amount input field (not of the price hint view), parsed below as a double.
		String tv_refund_price_hint =priceInput.getText().toString();
		
		
//		退款金额：第一次输入校验
		try {
			// Double.parseDouble throws on non-numeric text, which the catch turns into the
			// "amount input error" toast. The comparison is against the float 0.01f (about
			// 0.0099999998), so "0.01" passes while "0.005" is rejected. An empty description also
			// fails.
			if(TextUtils.isEmpty(refundFlag)
					|| TextUtils.isEmpty(currentPrice) 
					|| TextUtils.isEmpty(tv_refund_price_hint) 
					|| 0.01f > Double.parseDouble(tv_refund_price_hint)
					|| TextUtils.isEmpty(descriptionInput.getText().toString())){
				   Toast.makeText(mContext, "退款信息有误！", Toast.LENGTH_SHORT).show();
					return;
			}
		} catch (Exception e) {
			   Toast.makeText(mContext, "金额输入错误！", Toast.LENGTH_SHORT).show();
				return;
		}
		
		LogUtil.d(LOG_TAG, "mPrice = "+Double.valueOf(currentPrice)+"  tv_refund_price_hint = "+Double.valueOf(tv_refund_price_hint));
//		 退款金额：第2次输入校验
		if(Double.valueOf(currentPrice)<Double.valueOf(tv_refund_price_hint)){
			   Toast.makeText(mContext, "退款金额大于原金额", Toast.LENGTH_SHORT).show();
				return;
		}
		
		showProgress("提交中……");
		// Cleared before each attempt, so a retry after a failed upload does not carry over
		// entries from the previous try.
		remoteFileList.clear();
		uploadedFileMap.clear();
		uploadPictures(pictureList);

	}

	/**
	 * Functions:列表项单击监听事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.gv_picture) {
			// An entry with an empty URL opens the picture chooser; any other entry opens the
			// viewer with its path.
			if ("".equals(pictureList.get(position).getFileUrl())) {// 点击“add”
																	// 键。选择图片
				showPictureChooser();
			} else {
				// open the view
				LogUtil.d(LOG_TAG, "查看图片路径：" + pictureList.get(position).getFileUrl());
				Intent intent = new Intent(mContext, ImageViewerActivity.class);
				intent.putExtra("path", pictureList.get(position).getFileUrl());
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * Functions:列表项长按监听事件，确认后移除图片
	 * 
	 * @return true when the removal dialog is shown
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		if (parent.getId() == R.id.gv_picture) {
			// Long presses on the empty-URL entry return false and do nothing.
			if (!"".equals(pictureList.get(position).getFileUrl())) {

				confirmDialog = showConfirmDialog("提示", "是否要移除此图片？",
						"确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
									// 删除缓存文件
									File file = new File(pictureList.get(position)
											.getFileUrl());
									if (file.exists()) {
										file.delete();
									}
								// After removing the tapped entry, the first empty-URL entry is
								// also removed, and appendAddItem then runs on the remaining
								// photos.
								pictureList.remove(position);
								for (int i = 0; i < pictureList.size(); i++) {
									if ("".equals(pictureList.get(i).getFileUrl())) {
										pictureList.remove(i);
										break;
									}
								}

								DialogHelper.appendAddItem(pictureList, 1, 3);

								pictureAdapter.notifyDataSetChanged();

								dismissCustomDialog(confirmDialog);

							}
						}, "取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dismissCustomDialog(confirmDialog);
							}
						});
				return true;
			}
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次重新启动，需要检测权限
		permissionCheckPending = true;
	}

	/**
	 * 检查相机权限是否被禁止，避免每次都检测权限造成性能影响
	 * <p>适配变更功能，用户可能停止了相机权限
	 *
	 * @return true 相机权限被禁止
	 */
	private boolean checkCameraPermission() {
		// Queries ClickUtils at most once per resume and reuses the cached answer after that.
		if (permissionCheckPending) {
			permissionCheckPending = false;
			cameraForbidden = ClickUtils.isCameraForbidden();
		}

		return cameraForbidden;
	}

	/**
	 * 照片选取框
	 */
	private void showPictureChooser() {

		LogUtil.d(LOG_TAG, "图片");
		// Item 0 launches the camera and item 1 launches the image browser.
		new AlertDialog.Builder(mContext).setItems(new String[] { "拍照",
				"从相册选择" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 拍照
						Intent intent = null;
						if (which == 0) {
							// 拍照之前检测拍照权限
							if (checkCameraPermission()) {
								showAlertDialogWithDismiss(
										getString(R.string.camera_forbidden_tips),
										getString(R.string.camera_forbidden_content),
										getString(R.string.camera_forbidden_btntxt)
										);
								return;
							}
							// 此文件用于存放相机拍摄的临时文件
							cameraTempFile = new File(tempDir + File.separator + "upload_tem_file.jpg");
							LogUtil.d(LOG_TAG, "mTempFile文件路径：" + cameraTempFile.getAbsolutePath());
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// EXTRA_OUTPUT makes the camera write the image to cameraTempFile, and
							// onActivityResult reads it from there.
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(cameraTempFile));
							startActivityForResult(intent, REQUEST_CAMERA);
						} else if (which == 1) {

							intent = new Intent(mContext, ImageBrowerActivity.class);
							// Example: two photos plus the add entry give a size of 3, so the
							// extra is 4 - 3 = 1.
							intent.putExtra("ImageBrower_intent_key_num", 4 - pictureList.size() );
							startActivityForResult(intent, REQUEST_IMAGE_BROWSER);

						}
					}

				}).show();
	}

	/**
	 * 处理拍照、图库和相册选择返回的图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("intent=====" + data);
		// Any result other than RESULT_OK returns early, without refreshing the grid and without
		// clearing cameraTempFile.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == REQUEST_IMAGE_BROWSER) {

				if (resultCode == RESULT_OK) {
					ArrayList<String> list = data
							.getStringArrayListExtra("ImageBrower_intent_key_result");

					int i = 0;
					// i counts from 1 for browser picks, while camera results pass 0 in the same
					// argument.
					for (String path : list) {
						i++;
						LogUtil.d(LOG_TAG, "位置" + i + "路径=" + path);
						File tempMe = new File(path);

						DialogHelper.addImageFile(mContext, pictureList, "temp_image",
								tempMe, i, UPLOAD_MODE);
					}

				}

			} else if (requestCode == REQUEST_CAMERA) {
				LogUtil.d(LOG_TAG, "获取相机图片成功！！");
				// cameraTempFile is null after recreation, so the restored tempFilePath is tried
				// next.
				if (null != cameraTempFile && cameraTempFile.exists()) {
					DialogHelper.addImageFile(mContext, pictureList, "temp_image",
							cameraTempFile, 0, UPLOAD_MODE);
				} else if (!TextUtils.isEmpty(tempFilePath)) { // 是否保存了存放实际文件的路径
					DialogHelper.addImageFile(mContext, pictureList, "temp_image",
							new File(tempFilePath), 0, UPLOAD_MODE);
				}
			} else {
				if (requestCode == REQUEST_GALLERY) {
					LogUtil.d(LOG_TAG, "获取图库图片成功！！");
					cameraTempFile = DialogHelper
							.getImageFile(mContext, data);

					DialogHelper.addImageFile(mContext, pictureList, "temp_image",
							cameraTempFile, 0, UPLOAD_MODE);

				}

			}
			break;
		default:
			// 未成功返回时不处理
			return;
		}
		// Refreshes the grid after any successful result.
		pictureAdapter.notifyDataSetChanged();

		// 处理完成后清空临时文件引用
		if (cameraTempFile != null){
			// Clears the reference, so a later onSaveInstanceState does not store the path of an
			// image that was already handled.
			cameraTempFile = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Deletes the files in tempDir, including camera captures, when the screen is destroyed.
		TempFileManager.getInstance().deleteFiles(tempDir);
		dismissCustomDialog(confirmDialog);
		super.onDestroy();
	}
}
