/*
 * Order-confirmation screen for a repair request: it shows service, contact, address, price, time,
 * images and voice clips taken from the launching intent, then on submit uploads the files and
 * creates the repair bill. Submission runs in a fixed chain: onSubmitClick starts uploadImages,
 * the image listener calls uploadVoices when its pending count reaches zero, and the voice
 * listener calls submitRepair the same way. pendingUploads, uploadResults and uploadedList are
 * shared by both upload steps and both listeners. On a created bill the screen either opens the
 * payment center or jumps to the bills list, and upload failures go through uiHandler to reset the
 * screen.
 */
package com.galnovo.tygsmart.ui.myproperty.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.galnovo.tygsmart.model.bean.AddRepairBillBean;
import com.galnovo.tygsmart.model.bean.FileListUnit;
import com.galnovo.tygsmart.pay.PayCenterActivity;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.FileGridAdapter;
import com.galnovo.tygsmart.ui.mycircle.ImageViewerActivity;
import com.galnovo.tygsmart.ui.myproperty.PlayAudioAcitity;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.FileUploader;
import com.galnovo.tygsmart.util.FilesUploadResult;
import com.galnovo.tygsmart.util.ImagesUploadResult;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.TempFileManager;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Function: 添加报修单
 * 
 */
@EActivity(R.layout.activity_add_repair)
public class AddRepairActivity extends BaseInjectActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * getClass() is the runtime class, so a subclass logs under its own simple name.
	 */
	private final String logTag = getClass().getSimpleName();

	UUMS uumsClient = MerchantApp.getInstance().getUums();
	String recordId = null;
	String householdSerial = null;
	List<FileListUnit> imageList = null;
	List<FileListUnit> voiceList = null;
	/**
	 * Entries sent with the bill: items already on the server plus uploaded results merged in;
	 * cleared at each submit so a retry starts empty.
	 */
	List<FileListUnit> uploadedList = null;
	File tempVoiceFile = null;
	File tempImageFile = null;
	FileGridAdapter voiceAdapter = null;
	FileGridAdapter imageAdapter = null;
	private FileUploader imageUploader = null;
	private FileUploader voiceUploader = null;
	/**
	 * Count of uploads still outstanding in the current step; reset to zero at the start of each
	 * step and decremented by the listeners on a success response.
	 */
	private int pendingUploads;
	/**
	 * Local voice path to clip length, kept because the upload response has no length;
	 * VoiceUploadListener reads it back with the uploadCode it receives.
	 */
	private HashMap<String, Integer> voiceLengths = null;
	/**
	 * Local path to uploaded unit, null until that file's result arrives; LinkedHashMap keeps the
	 * order in which files were queued.
	 */
	private LinkedHashMap<String, FileListUnit> uploadResults = null;
	private String propertyName;
	private String currentPrice;
	private String totalPrice;

	@ViewById(R.id.tv_people)
	TextView peopleView;
	@ViewById(R.id.tv_phone)
	TextView phoneView;
	@ViewById(R.id.tv_address)
	TextView addressView;
	@ViewById(R.id.tv_service)
	TextView serviceView;
	@ViewById(R.id.tv_date)
	TextView dateView;
	@ViewById(R.id.tv_price)
	TextView priceView;
	@ViewById(R.id.tv_totle_fee)
	TextView totalFeeView;
	@ViewById(R.id.tv_description)
	TextView descriptionView;

	// 录音
	@ViewById(R.id.tv_voice_count)
	TextView voiceCountView;
	@ViewById(R.id.gv_voice)
	GridView voiceGrid;

	// 图片
	@ViewById(R.id.tv_image_count)
	TextView imageCountView;
	@ViewById(R.id.gv_picture)
	GridView pictureGrid;

	@ViewById(R.id.btn_submit)
	Button submitButton;

	/**
	 * Created on the activity's thread; message 4 is the upload-failure path, which drops the
	 * progress dialog and re-enables submit so the user can retry, while 3 is ignored.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				break;
			case 4:// 上传失败
				Toast.makeText(mContext, "上传失败，\n请检查网络再试!", Toast.LENGTH_LONG)
						.show();
				hidProgress();
				submitButton.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	@AfterViews
	public void initViews() {
		setCustomTitle("订单确认");
		// Must run before the two setup calls, since it creates and fills the lists they hand to
		// the adapters.
		loadIntentData();
		tempVoiceFile = DialogHelper
				.createTempFile("temp_voice");
		tempImageFile = DialogHelper
				.createTempFile("temp_image");
		setupImageList();
		setupVoiceList();
	}

	/**
	 * Both grids use the same item layout and this activity as click listener; onItemClick tells
	 * them apart by the parent's id.
	 */
	private void setupVoiceList() {
		DialogHelper.prepareList(voiceList);
		// 录音适配器
		voiceAdapter = new FileGridAdapter(this, voiceList,
				R.layout.item_add_repair_voice);
		voiceGrid.setAdapter(voiceAdapter);
		voiceGrid.setOnItemClickListener(this);
	}

	private void setupImageList() {
		DialogHelper.prepareList(imageList);
		// 图片适配器
		imageAdapter = new FileGridAdapter(this, imageList,
				R.layout.item_add_repair_voice);
		pictureGrid.setAdapter(imageAdapter);
		pictureGrid.setOnItemClickListener(this);
	}

	/**
	 * The image and voice list extras and both price extras are required: addAll on a missing list
	 * and toString on a missing price throw a NullPointerException.
	 */
	private void loadIntentData() {
		imageList = new ArrayList<FileListUnit>();
		voiceList = new ArrayList<FileListUnit>();
		uploadedList = new ArrayList<FileListUnit>();
		voiceLengths = new HashMap<String, Integer>();
		uploadResults = new LinkedHashMap<String, FileListUnit>();
		// 文件上传工具
		imageUploader = new FileUploader();
		voiceUploader = new FileUploader();
		imageUploader.setUploadListener(new ImageUploadListener());
		voiceUploader.setUploadListener(new VoiceUploadListener());

		// 接收相关选中的数据
		Intent intent = getIntent();
		serviceView.setText(intent.getCharSequenceExtra("intent_key_title"));
		recordId = intent.getStringExtra("intent_Key_id");
		addressView.setText(intent.getCharSequenceExtra("intent_key_addr"));
		peopleView.setText(intent
				.getCharSequenceExtra("intent_key_people_name"));
		phoneView.setText(intent.getCharSequenceExtra("intent_key_phone"));
		householdSerial = intent.getStringExtra("intent_key_household_serial");
		propertyName = intent.getStringExtra("intent_key_property_name");
		descriptionView.setText(intent
				.getCharSequenceExtra("intent_key_service_remark"));
		imageList.addAll((List<FileListUnit>) intent
				.getSerializableExtra("intent_key_image_list"));
		voiceList.addAll((List<FileListUnit>) intent
				.getSerializableExtra("intent_key_voice_list"));

		// 获取价格
		currentPrice = intent.getCharSequenceExtra("intent_key_current_price")
				.toString();
		// Only the displayed text gets the currency sign; the raw strings are what is sent and
		// what submitRepair compares with "0.00".
		priceView.setText("￥" + currentPrice);
		totalPrice = intent.getCharSequenceExtra("intent_key_all_price")
				.toString();
		totalFeeView.setText("￥" + totalPrice);
		dateView.setText(intent.getStringExtra("intent_key_time"));
	}

	@Override
	protected void onDestroy() {
		// Removes the temporary files created in initViews when the screen goes away.
		TempFileManager.getInstance().deleteFile(tempImageFile);
		TempFileManager.getInstance().deleteFile(tempVoiceFile);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gv_picture:// 图片
			LogUtil.d(logTag, "图片GridView");
			LogUtil.d(logTag, "查看图片路径："
					+ imageList.get(position).getFileUrl());
			Intent intent = new Intent(mContext, ImageViewerActivity.class);
			// Local value 2 is a file on the device and goes to the viewer as "path"; 1 is a
			// server URL passed as "url"; any other value sends neither extra.
			if (imageList.get(position).getLocal() == 2) {
				intent.putExtra("path", imageList
						.get(position).getFileUrl());
			} else if (imageList.get(position).getLocal() == 1) {
				intent.putExtra("url", imageList
						.get(position).getFileUrl());
			}
			mContext.startActivity(intent);
			break;
		case R.id.gv_voice:// 声音
			LogUtil.d(logTag, "声音GridView");

			Intent intent2 = new Intent(this, PlayAudioAcitity.class);
			intent2.putExtra("key_path", voiceList.get(position)
					.getFileUrl());
			intent2.putExtra("key_long", voiceList
					.get(position).getLengthOfTime());
			startActivity(intent2);
			break;
		}
	}

	// 上传语音
	protected void uploadVoices(List<FileListUnit> mVoiceList) {
		LogUtil.d(logTag, "上传语音");
		// A fresh count for this step; images finished before, so a nonzero value here would mean
		// an overlap.
		pendingUploads = 0;
		if (mVoiceList.size() > 0) {
			int len = mVoiceList.size();
			// A last entry with an empty URL is skipped. Example: [A local 2, B local 1, empty]
			// gives len 2, A is queued (pending 1) and B goes straight to uploadedList.
			if ("".equals(mVoiceList.get(mVoiceList.size() - 1).getFileUrl())) {
				len = mVoiceList.size() - 1;
			}

			for (int i = 0; i < len; i++) {
				if (2 == mVoiceList.get(i).getLocal()) {
					LogUtil.d(logTag, "本地文件，需上传");
					pendingUploads++;
					voiceUploader.upload(mVoiceList.get(i)
							.getFileUrl(), mVoiceList.get(i)
							.getFileUrl(), MerchantApp.getInstance()
							.getFileUploadUrl(), null);
					voiceLengths.put(mVoiceList.get(i).getFileUrl(), mVoiceList
							.get(i).getLengthOfTime());
					// Reserves A's slot in order before its result comes back.
					uploadResults.put(mVoiceList.get(i).getFileUrl(), null);
				} else {
					LogUtil.d(logTag, "网络文件，无需上传，直接放入mUploadList表中");
					uploadedList.add(mVoiceList.get(i));
				}
			}
			// Nothing was queued, so there is no listener callback to continue the chain and the
			// bill is sent now.
			if (pendingUploads == 0) {
				LogUtil.d(logTag, "没有需要上传的语音");
				submitRepair();
			}
		} else {
			LogUtil.d(logTag, "没有需要上传的语音");
			submitRepair();
		}
	}

	// 上传图片
	protected void uploadImages(List<FileListUnit> mImageList) {
		LogUtil.d(logTag, "上传图片");
		pendingUploads = 0;

		if (mImageList.size() > 0) {
			int len = mImageList.size();
			if ("".equals(mImageList.get(mImageList.size() - 1).getFileUrl())) {
				LogUtil.d(logTag, "最后一位为空");
				len = mImageList.size() - 1;
			} else {
				LogUtil.d(logTag, "最后一位不为空");
			}

			for (int i = 0; i < len; i++) {
				if (2 == mImageList.get(i).getLocal()) {
					LogUtil.d(logTag, "本地文件，需上传");
					pendingUploads++;
					imageUploader.upload(mImageList.get(i)
							.getFileUrl(), mImageList.get(i)
							.getFileUrl(), MerchantApp.getInstance()
							.getImageUploadUrl(), null);
					uploadResults.put(mImageList.get(i).getFileUrl(), null);
				} else {
					LogUtil.d(logTag, "网络文件，无需上传，直接放入mUploadList表中");
					uploadedList.add(mImageList.get(i));
				}
			}
			// With no local images the voice step starts directly, since no image callback will
			// ever fire.
			if (pendingUploads == 0) {
				LogUtil.d(logTag, "没有需要上传的图片");
				uploadVoices(voiceList);
			}
		} else {
			LogUtil.d(logTag, "没有需要上传的图片");
			uploadVoices(voiceList);
		}
	}

	private void submitRepair() {
		LogUtil.d(logTag, "提交");
		// Without a record id nothing is sent and this returns quietly.
		if (recordId == null || "".equals(recordId)) {
			return;
		}
		String address = addressView.getText().toString();
		String peopleName = peopleView.getText().toString();
		String peoplePhone = phoneView.getText().toString();
		String houseNumber = householdSerial;
		String mMemoLan = descriptionView.getText().toString();
		final String serviceName = serviceView.getText().toString();

		uumsClient
				.addRepairsBill(address, peopleName, peoplePhone, houseNumber,
						mMemoLan, uploadedList, propertyName, currentPrice,
						totalPrice, recordId, serviceName,
						dateView.getText().toString())
				.onSuccess(new Continuation<AddRepairBillBean, Void>() {
					@Override
					public Void then(Task<AddRepairBillBean> task)
							throws Exception {
						AddRepairBillBean repairBill = task.getResult();
						String strCode = repairBill.getResult();
						// Result "0" means the request was answered; code then picks the outcome:
						// "0" bill created, "1" service withdrawn, anything else a server error
						// toast.
						if ("0".equals(strCode)) {
							LogUtil.d(logTag, "成功返回");
							LogUtil.d(logTag, "Code = "
									+ repairBill.getCode());
							if ("0".equals(repairBill.getCode())) {// 订单生成成功，跳转支付中心
								LogUtil.d(logTag, "  订单生成成功");
								// No order id, or a total of exactly "0.00", means nothing to pay:
								// show success, open the bills list and close. Otherwise the
								// payment center opens with the order details.
								if (TextUtils.isEmpty(repairBill.getOrderId())
										|| "0.00".equals(totalPrice)) {
									TipsToast.showWithIcon(AddRepairActivity.this, "提交成功",
													R.drawable.tips_success);
									startActivity(new Intent(mContext,
											QueryRepairBillsActivity_.class));
									finish();
								} else {
									PayCenterActivity.start(
											AddRepairActivity.this,
											repairBill.getOrderId(),
											repairBill.getOrderNo(),
											totalPrice,
											serviceName,
											repairBill.getOrderType(),
											repairBill.getBillsId());
								}
							} else if ("1".equals(repairBill.getCode())) {// 选择的服务已经下架
								LogUtil.d(logTag, "  选择的服务已经下架");
								Toast.makeText(mContext, "选择的服务已经下架",
										Toast.LENGTH_LONG).show();
							} else {
								LogUtil.d(logTag, "  code返回错误！");
								Toast.makeText(mContext, "服务器响应错误！",
										Toast.LENGTH_LONG).show();
							}
						} else {
							// A non-"0" result becomes a faulted task carrying the server's
							// reason, handled by UUMS.REQUEST_FAILED_CONTINUATION.
							throw new ResponseException(
									repairBill.getReason());
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR)
				.continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
				.continueWith(new Continuation<Object, Object>() {

					@Override
					public Object then(Task<Object> task) throws Exception {
						// Runs after success or failure alike, so the progress dialog always
						// closes and submit is enabled again.
						hidProgress();
						submitButton.setEnabled(true);
						return null;
					}
				});
	}

	public class ImageUploadListener implements
			FileUploader.UploadListener {
		@Override
		public void onUploadStart(String uploadCode, int responseCode) {

		}

		@Override
		public void onUploadProgress(String uploadCode, int responseCode) {
		}

		@Override
		public synchronized void onUploadFinished(String uploadCode,
				int responseCode, String message) {
			LogUtil.trace(logTag, "fileKey=" + uploadCode + "\n"
					+ "responseCode=" + responseCode + "\n" + "message="
					+ message);
			Bundle bl = new Bundle();

			if (responseCode == 1) {
				// Only a response code of 1 counts a file as done; any other code goes to the
				// failure message without decrementing.
				pendingUploads--;
				ImagesUploadResult imageResult = JsonUtil.fromJson(message,
						ImagesUploadResult.class);
				if (imageResult.getList() != null
						&& imageResult.getList().size() > 0) {
					FileListUnit unit = new FileListUnit();
					// Only the first entry of the response list is used; its o_path becomes the
					// server URL.
					String path = ((ImagesUploadResult.ImageUpload) imageResult.getList().get(0)).getO_path();
					LogUtil.d(logTag, "上传图片返回路径：" + path);
					// Marks the new entry as an image (type 1) already on the server (local 1)
					// with no length.
					unit.setType(1);
					unit.setFileUrl(path);
					unit.setLocal(1);
					unit.setLengthOfTime(0);
					uploadResults.put(uploadCode, unit);
					// The last image to finish merges the results into uploadedList and starts the
					// voice step.
					if (pendingUploads == 0) {
						LogUtil.d(logTag, "=======上传图片成功=======");
						pendingUploads = 0;
						DialogHelper.mergeUploadResults(uploadResults,
								uploadedList);
						uploadVoices(voiceList);
					} else {
						LogUtil.d(logTag, "还有" + pendingUploads + "待上传");
					}
				} else {
					LogUtil.d(logTag, "上传图片失败，服务器返回空");
					DialogHelper.sendFailMessage(uiHandler, bl, message);
				}
			} else {
				LogUtil.d(logTag, "上存失败：" + message);
				DialogHelper.sendFailMessage(uiHandler, bl, message);
			}

		}

	}

	public class VoiceUploadListener implements
			FileUploader.UploadListener {

		@Override
		public void onUploadStart(String uploadCode, int responseCode) {

		}

		@Override
		public void onUploadProgress(String uploadCode, int responseCode) {
		}

		@Override
		public synchronized void onUploadFinished(String uploadCode,
				int responseCode, String message) {
			LogUtil.trace(logTag, "fileKey=" + uploadCode + "\n"
					+ "responseCode=" + responseCode + "\n" + "message="
					+ message);
			Bundle bl = new Bundle();

			if (responseCode == 1) {
				pendingUploads--;
				LogUtil.d(logTag, "还有" + pendingUploads + "待上传");

				FilesUploadResult voiceResult = JsonUtil.fromJson(message,
						FilesUploadResult.class);
				if (voiceResult.getList() != null
						&& voiceResult.getList().size() > 0) {
					FileListUnit voiceUnit = new FileListUnit();
					// Only the first entry's path is used, as in the image listener.
					String path = ((FilesUploadResult.FilesUpload) voiceResult.getList().get(0)).getPath();
					LogUtil.d(logTag, "上传语音返回路径：" + path);
					voiceUnit.setType(2);
					voiceUnit.setFileUrl(path);
					voiceUnit.setLocal(1);
					// Unboxes the length stored in uploadVoices; a code with no stored length
					// would throw a NullPointerException here.
					voiceUnit.setLengthOfTime(voiceLengths.get(uploadCode));
					uploadResults.put(uploadCode, voiceUnit);
					// The last voice clip to finish merges results and sends the bill, ending the
					// upload chain.
					if (pendingUploads == 0) {
						LogUtil.d(logTag, "=======上传语音成功=======");
						pendingUploads = 0;
						DialogHelper.mergeUploadResults(uploadResults,
								uploadedList);
						submitRepair();
					} else {
						LogUtil.d(logTag, "还有" + pendingUploads + "待上传");
					}
				} else {
					LogUtil.d(logTag, "上传图片失败，服务器返回空");
					DialogHelper.sendFailMessage(uiHandler, bl, message);
				}
			} else {
				LogUtil.d(logTag, "上存失败：" + message);
				DialogHelper.sendFailMessage(uiHandler, bl, message);
			}

		}
	}

	/**
	 * 支付中心页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 103, success and failure both end on the bills list with this screen
		// closed; only the log line differs.
		if (requestCode == 103) {
			if (resultCode == Activity.RESULT_OK) {// 成功
				LogUtil.d(logTag, "支付界面 成功返回");
			} else {
				LogUtil.d(logTag, "支付界面 返回失败");
			}
			startActivity(new Intent(mContext, QueryRepairBillsActivity_.class));
			finish();
		}
	}

	@Click(R.id.btn_submit)
	public void onSubmitClick() {
		if (DialogHelper.isClickBlocked(mContext)) {
			return;
		}
		// 添加报修单的时候，判断下预约时间是否过期
		String appointTime = dateView.getText().toString();
		// Stops an expired appointment before anything is uploaded or the button is disabled.
		if (!DialogHelper
				.isTimeValid(appointTime, 0, 55)) {
			Toast.makeText(mContext, "订单已过期，请重新下单", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Disabled until uiHandler's failure case or the final continuation in submitRepair
		// enables it again.
		submitButton.setEnabled(false);
		showProgress("提交中……");
		// Clears entries from any earlier attempt so already-remote items are not sent twice.
		uploadedList.clear();
		uploadImages(imageList);
	}
}
