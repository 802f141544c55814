/*
 * Lets a user file a property complaint, or edit an existing one when the launching intent carries
 * an id. A complaint is a required text description plus pictures and voice clips, shown in two
 * grids where an entry with an empty file URL acts as the add tile. Pressing submit runs a strict
 * chain: local pictures are uploaded first, then local voices once PictureUploadCallback drains
 * the shared pendingUploads counter, and finally submitComplaint once VoiceUploadCallback drains
 * it again, sending the description and the collected uploadList through the UUMS service. Entries
 * already on the server skip upload and go straight into uploadList. Capture results come back
 * through onActivityResult, and any upload failure is routed through handler, which resets the
 * screen for another try.
 */
package com.galnovo.tygsmart.ui.myproperty.complaints;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.model.bean.AddComplaintBillBean;
import com.galnovo.tygsmart.model.bean.EditComplaintBillBean;
import com.galnovo.tygsmart.model.bean.FileListUnit;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.FileGridAdapter;
import com.galnovo.tygsmart.ui.mycircle.ImageViewerActivity;
import com.galnovo.tygsmart.ui.myproperty.GetAudioActivity;
import com.galnovo.tygsmart.ui.myproperty.PlayAudioAcitity;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.imagebrowser.ImageBrowerActivity;
import com.galnovo.tygsmart.util.FilesUploadResult;
import com.galnovo.tygsmart.util.FileUploader;
import com.galnovo.tygsmart.util.ImagesUploadResult;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.ClickUtils;
import com.galnovo.tygsmart.util.PermissionUtil;
import com.galnovo.tygsmart.util.TempFileManager;
import com.galnovo.tygsmart.uums.UUMS;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 物业投诉
 */
@EActivity(R.layout.activity_add_complaints)
public class AddComplaintsActivity extends BaseInjectActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Message codes for handler; handleMessage reacts only to MSG_UPLOAD_FAILED, and
     * MSG_UPLOAD_DONE falls through without doing anything.
     */
    private static final int MSG_UPLOAD_DONE = 3;
    private static final int MSG_UPLOAD_FAILED = 4;

    /**
     * Limit passed to DialogHelper.addImage and addVoice whenever a result is added; MAX_ITEMS
     * carries the same value of 5 for addPlaceholder.
     */
    private final int maxCount = 5;
    /**
     * Request codes for the camera and for a single album pick; the multi-select image browser
     * uses the literal 99, and the recorder result is matched as 1050 in onActivityResult.
     */
    private final int REQUEST_CAMERA = 101;
    private final int REQUEST_ALBUM = 102;
    /**
     * Looked up in setupViews from the inflated title-bar layout rather than injected. It is
     * disabled for the whole submit chain and re-enabled by the final continuation in
     * submitComplaint or by the upload-failure handler.
     */
    Button submitButton = null;
    @ViewById(R.id.ed_description)
    NoEmojiEditText descriptionEdit;
    @ViewById(R.id.gv_picture)
    GridView pictureGrid;
    @ViewById(R.id.gv_voice)
    GridView voiceGrid;

    /**
     * Backing lists of the two grid adapters, which hold these same instances, so every change
     * here must be followed by notifyDataSetChanged. Entries with getLocal() 2 are local files
     * still to upload, 1 are files already on the server, and an entry whose file URL is the empty
     * string is the add tile.
     */
    List<FileListUnit> pictureList = null;
    List<FileListUnit> voiceList = null;
    /**
     * Rebuilt on each submit: server entries are appended while the lists are scanned, upload
     * results are merged in by DialogHelper.mergeUploadedFiles, and the final list is what
     * submitComplaint sends.
     */
    List<FileListUnit> uploadList = null;// 计算最终上传信息的数组

    FileGridAdapter voiceAdapter = null;
    FileGridAdapter pictureAdapter = null;
    private static final int MAX_ITEMS = 5;

    private final String addTitle = "添加投诉申请";
    private final String editTitle = "修改投诉申请";

    /**
     * Camera output target, set just before the camera is launched and cleared after every
     * successful result. tempFilePath holds its path as restored after the activity is recreated,
     * and it defaults to the empty string when no path was saved.
     */
    File tempCameraFile = null;
    String tempFilePath = null;
    /**
     * Scratch directories for captured images and recorded voices; onDestroy deletes their files.
     */
    File tempImageDir = null;
    File tempVoiceDir = null;
    String pendingPath = null;
    /**
     * Id of the complaint being edited; while it is null, submitComplaint sends an add request
     * instead of an edit.
     */
    String complaintId = null;
    /**
     * Holds whichever dialog was opened most recently, either the permission dialog or a removal
     * confirmation. As a result, onDestroy and the confirm buttons dismiss only that latest one.
     */
    Dialog permissionDialog = null;

    /**
     * Fetched when the activity object is constructed, before onCreate runs.
     */
    UUMS service = MerchantApp.getInstance().getUums();
    private FileUploader imageUploader = new FileUploader();
    private FileUploader voiceUploader = new FileUploader();
    /**
     * Maps each local voice path being uploaded to its duration. The upload response carries only
     * the server path, so VoiceUploadCallback needs this map to build the uploaded entry with its
     * length.
     */
    private HashMap<String, Integer> voiceDurations = null; // 时长HashMap

    /**
     * 存储上传终上传图片路径的map
     */
    private LinkedHashMap<String, FileListUnit> uploadedFiles = null;
    /**
     * 剩余文件数量
     */
    private int pendingUploads;

    /**
     * Cached permission answers. The dirty flags are set in onResume, so each check queries the
     * system once after every resume and then reuses the answer.
     */
    private boolean cameraForbidden = false;
    private boolean voiceForbidden = false;
    private boolean voicePermissionDirty = false;
    private boolean cameraPermissionDirty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "--onCreate--");
        if (null == savedInstanceState) {
            LogUtil.d(TAG, "onCreate savedInstanceState == null");
        } else {
            LogUtil.d(TAG, "onCreate savedInstanceState != null");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.d(TAG, "--onRestoreInstanceState--");
        if (null == savedInstanceState) {
            LogUtil.d(TAG, "onRestoreInstanceState savedInstanceState == null");
        } else {
            LogUtil.d(TAG, "onRestoreInstanceState savedInstanceState != null");
        }
        // The camera path was saved only if tempCameraFile was set. The empty default lets
        // onActivityResult see that no path is available.
        tempFilePath = savedInstanceState.getCharSequence(
                "savedInstanceState_key_temp_file", "").toString();
        descriptionEdit.setText(savedInstanceState.getCharSequence(
                "savedInstanceState_key_description", ""));
        // Android calls this after onStart with a non-null bundle, when the grids and adapters
        // already exist. The saved lists are therefore copied into the existing list instances,
        // which the adapters keep referencing, instead of replacing them. The saved lists are the
        // grid lists as they were shown, add tile included, so no placeholder is added here.
        pictureList.clear();
        pictureList.addAll((List) savedInstanceState
                .getSerializable("savedInstanceState_key_photo_list"));
        pictureAdapter.notifyDataSetChanged();
        voiceList.clear();
        voiceList.addAll((List) savedInstanceState
                .getSerializable("savedInstanceState_key_voice_list"));
        voiceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d(TAG, "--onSaveInstanceState--");
        if (null == outState) {
            LogUtil.d(TAG, "onSaveInstanceState savedInstanceState == null");
        } else {
            LogUtil.d(TAG, "onSaveInstanceState savedInstanceState != null");
        }
        // Only the camera path is kept. If the activity is recreated while the camera is open,
        // tempCameraFile comes back null and onActivityResult falls back to this saved path.
        if (null != tempCameraFile) {
            outState.putCharSequence("savedInstanceState_key_temp_file",
                    tempCameraFile.getAbsolutePath());
        }
        outState.putCharSequence("savedInstanceState_key_description",
                descriptionEdit.getText().toString());
        // The casts require the list objects to be Serializable at runtime.
        outState.putSerializable("savedInstanceState_key_photo_list",
                (Serializable) pictureList);
        outState.putSerializable("savedInstanceState_key_voice_list",
                (Serializable) voiceList);
    }

    @AfterViews
    public void setupViews() {
        // Called by AndroidAnnotations once the layout views are injected. The per-submit
        // collections are created once here and only cleared afterwards.
        uploadList = new ArrayList<FileListUnit>();
        voiceDurations = new HashMap<String, Integer>();
        uploadedFiles = new LinkedHashMap<String, FileListUnit>();
        // isEditMode must run before the grid initializers because it may fill pictureList and
        // voiceList from the intent. initPictureGrid and initVoiceGrid create empty lists only
        // when these are still null.
        if (isEditMode()) {
            setCustomTitle(editTitle);
        } else {
            setCustomTitle(addTitle);
        }
        // The right-side title buttons come from a separate layout added to titleCustom, which is
        // why the submit button is found with findViewById afterwards.
        View titleRightButtonsView = View.inflate(this,
                R.layout.title_bar_btns, null);
        titleCustom.addView(titleRightButtonsView);

        // 取到提交按钮
        submitButton = (Button) findViewById(R.id.btn_one);
        submitButton.setText("提交");
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "提交咯！");
                // Checks run in order: DialogHelper may block the submit, then an empty
                // description aborts with a toast. The button is disabled only after both pass, so
                // it cannot start a second chain while uploads are running.
                if (DialogHelper.isSubmitBlocked(mContext)) {
                    return;
                }
                if (validateDescription()) {
                    return;
                }
                submitButton.setEnabled(false);
                showProgress("正在提交，请稍后……");
                // Both collections are cleared so that a retry after a failed upload does not keep
                // entries from the earlier attempt. The chain then starts with the pictures and is
                // advanced by the upload callbacks.
                uploadList.clear();
                uploadedFiles.clear();
                uploadPictures(pictureList);
            }
        });

        // 设置GridView属性
        initPictureGrid();
        initVoiceGrid();

        // Each uploader reports to its own callback, and that callback decides when the next stage
        // of the chain starts.
        imageUploader.setUploadListener(new PictureUploadCallback());
        voiceUploader.setUploadListener(new VoiceUploadCallback());
        tempVoiceDir = DialogHelper.getTempDir("temp_voice");
        tempImageDir = DialogHelper.getTempDir("temp_image");
    }

    /**
     * 判断是否为修改模式。若为修改模式，则进行界面填充。
     *
     * @return 是否为修改模式
     */
    private boolean isEditMode() {
        Intent localIntent = getIntent();
        boolean edit = false;
        if (localIntent != null) {

            // A missing id means add mode, and the method returns before touching the lists,
            // leaving them null for the grid initializers to create. Any non-null id counts as
            // edit mode, even an empty one.
            if (localIntent.getStringExtra("intent_key_id") == null) {
                return false;
            } else {
                edit = true;
            }

            // The extras keyed "1" and "2" hold the complaint's existing picture and voice lists.
            // They are passed through DialogHelper.copyList and then logged entry by entry.
            pictureList = (List<FileListUnit>) DialogHelper.copyList((List) localIntent
                    .getSerializableExtra(String.valueOf(1)));
            logFileList(pictureList);
            voiceList = (List<FileListUnit>) DialogHelper.copyList((List) localIntent
                    .getSerializableExtra(String.valueOf(2)));
            logFileList(voiceList);
            // 判断是否有投诉id
            if (localIntent.getStringExtra("intent_key_id") != null
                    && !"".equals(localIntent.getStringExtra("intent_key_id"))) {
                complaintId = localIntent.getStringExtra("intent_key_id");
            } else {
                LogUtil.d(TAG, "没有id");
            }
            // 投诉内容不空
            if (localIntent.getStringExtra("intent_key_service_remark") != null
                    && !"".equals(localIntent
                    .getStringExtra("intent_key_service_remark"))) {
                // Only a non-empty remark replaces the text of the description field.
                descriptionEdit.setText(localIntent
                        .getStringExtra("intent_key_service_remark"));
            } else {
                LogUtil.d(TAG, "没有投诉内容");
            }
        }
        return edit;
    }

    /**
     * 上传图片
     */
    protected void uploadPictures(List<FileListUnit> list) {
        LogUtil.d(TAG, "上传图片");
        // The counter is shared with the voice stage; resetting it here makes it count only the
        // picture uploads started below.
        pendingUploads = 0;
        // One entry or fewer goes straight to the voices. With two or more entries, a trailing
        // empty-URL add tile is left out. Example: for [local photo A, server photo B, tile] the
        // length is 2. A is uploaded and counted, B goes straight into uploadList, and the voice
        // stage waits for A's callback.
        if (list.size() > 1) {
            int pictureLength;

            if ("".equals(list.get(list.size() - 1).getFileUrl())) {
                LogUtil.d(TAG, "最后一位为空");
                pictureLength = list.size() - 1;
            } else {
                LogUtil.d(TAG, "最后一位不为空");
                pictureLength = list.size();
            }
            for (int i = 0; i < pictureLength; i++) {
                if (2 == list.get(i).getLocal()) {
                    LogUtil.d(TAG, "本地文件，需上传");
                    pendingUploads++;
                    // 上传图片
                    imageUploader.upload(list.get(i).getFileUrl(), list
                                    .get(i).getFileUrl(),
                            MerchantApp.getInstance().getImageUploadUrl(), null);
                    // 用以记录是否取到链接
                    uploadedFiles.put(list.get(i).getFileUrl(), null);
                } else {
                    LogUtil.d(TAG, "网络文件，无需上传，直接放入mUploadList表中");
                    uploadList.add(list.get(i));
                }
            }
            // With no local pictures no callback will ever fire, so the chain has to be advanced
            // here directly.
            if (0 == pendingUploads) {
                LogUtil.d(TAG, "没有需要上传的图片");
                uploadVoices(voiceList);
            }
            // 无图片
        } else {
            LogUtil.d(TAG, "没有需要上传的图片");
            uploadVoices(voiceList);
        }

    }

    /**
     * 上传语音
     */
    protected void uploadVoices(List<FileListUnit> list) {
        LogUtil.d(TAG, "上传语音");
        // Resetting the shared counter is safe here because this stage starts only after the
        // picture count reached zero, either from uploadPictures or from the picture callback.
        pendingUploads = 0;
        if (list.size() > 1) {
            // Same trimming rule as for pictures: a trailing empty-URL add tile is excluded, so
            // [local clip, tile] gives a length of 1.
            int voiceLength = "".equals(list.get(list.size() - 1)
                    .getFileUrl()) ? list.size() - 1 : list.size();
            // for 按找list顺序上传（并添加最终上传信息）
            for (int i = 0; i < voiceLength; i++) {
                if (2 == list.get(i).getLocal()) {
                    LogUtil.d(TAG, "本地文件，需上传");
                    pendingUploads++;
                    // 上传语音
                    voiceUploader.upload(list.get(i).getFileUrl(), list
                                    .get(i).getFileUrl(),
                            MerchantApp.getInstance().getFileUploadUrl(), null);
                    // The duration is stored under the same path key before the response arrives,
                    // ready for VoiceUploadCallback.
                    voiceDurations.put(list.get(i).getFileUrl(), list.get(i)
                            .getLengthOfTime());
                    // 用以记录是否取到链接
                    uploadedFiles.put(list.get(i).getFileUrl(), null);
                } else {
                    LogUtil.d(TAG, "网络文件，无需上传，直接放入mUploadList表中");
                    uploadList.add(list.get(i));
                }
            }
            // 无语音
            if (0 == pendingUploads) {
                LogUtil.d(TAG, "没有需要上传的语音");
                submitComplaint();
            }
            // 无语音
        } else {
            LogUtil.d(TAG, "没有需要上传的语音");
            submitComplaint();
        }

    }

    /**
     * 检查描述信息
     */
    protected boolean validateDescription() {
        // Returns true when the form must not be submitted, the reverse of a validity flag. Only
        // an empty string fails, so text made only of spaces passes.
        if (descriptionEdit.getText().toString().length() <= 0) {

            Toast.makeText(this, "请输入具体的投诉内容", Toast.LENGTH_LONG).show();
            return true;
        }

        return false;
    }

    /**
     * 初始化录音显示区域
     */
    private void initVoiceGrid() {
        // In add mode this creates an empty list; in edit mode the list was already filled by
        // isEditMode. addPlaceholder then receives the voice type 2 and the item cap.
        if (voiceList == null) {
            voiceList = new ArrayList<FileListUnit>();
        }
        // 添加一个无效数据
        DialogHelper.addPlaceholder(voiceList, 2, MAX_ITEMS);
        // Both grids use the same item layout. The adapter keeps this list reference, so later
        // list edits appear after notifyDataSetChanged.
        voiceAdapter = new FileGridAdapter(this, voiceList,
                R.layout.item_add_repair_voice);
        voiceGrid.setAdapter(voiceAdapter);
        voiceGrid.setOnItemClickListener(this);
        voiceGrid.setOnItemLongClickListener(this);
    }

    /**
     * 初始化图片显示区域
     */
    private void initPictureGrid() {
        // Same setup as initVoiceGrid, using picture type 1 for the placeholder.
        if (pictureList == null) {
            pictureList = new ArrayList<FileListUnit>();
        }
        // 添加一个无效数据
        DialogHelper.addPlaceholder(pictureList, 1, MAX_ITEMS);
        pictureAdapter = new FileGridAdapter(this, pictureList,
                R.layout.item_add_repair_voice);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(this);
        pictureGrid.setOnItemLongClickListener(this);

    }

    /**
     * 编辑图片（相机?图库?）
     */
    private void showPictureChooser() {
        LogUtil.d(TAG, "图片");
        new AlertDialog.Builder(mContext)
                .setItems(new String[]{"拍照", "从相册选择"},
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (which == 0) {
                                    // The camera check is cached until the next onResume. When the
                                    // camera is forbidden, a notice is shown and nothing is
                                    // launched.
                                    if (isCameraForbidden()) {
                                        showAlertDialogWithDismiss(
                                                getString(R.string.camera_forbidden_tips),
                                                getString(R.string.camera_forbidden_content),
                                                getString(R.string.camera_forbidden_btntxt));
                                        return;
                                    }
                                    // Every capture uses the same fixed file name inside the temp
                                    // image directory; onActivityResult hands this file to
                                    // DialogHelper.addImage.
                                    tempCameraFile = new File(tempImageDir
                                            + File.separator
                                            + "upload_tem_file.jpg");
                                    LogUtil.d(TAG,
                                            "mTempFile文件路径："
                                                    + tempCameraFile
                                                    .getAbsolutePath());
                                    Intent cameraIntent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    // Any exception from setting the output URI or starting the
                                    // camera is caught and reported with a toast instead of ending
                                    // the activity.
                                    try {
                                        cameraIntent
                                                .putExtra(
                                                        MediaStore.EXTRA_OUTPUT,
                                                        Uri.fromFile(tempCameraFile));
                                        startActivityForResult(cameraIntent,
                                                REQUEST_CAMERA);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(mContext, "无法使用拍照功能！",
                                                Toast.LENGTH_LONG).show();
                                    }

                                } else if (which == 1) {

                                    // When PermissionUtil returns a dialog, a note about the
                                    // storage permission is shown and the browser is not opened;
                                    // only a null result launches it.
                                    permissionDialog = PermissionUtil
                                            .checkPermission(AddComplaintsActivity.this,
                                             "android.permission.READ_EXTERNAL_STORAGE");
                                    if (permissionDialog != null) {
                                        MerchantApp.permissionTips
                                                .show(AddComplaintsActivity.this,"使用读取手机存储权限说明", "用于选取图片");
                                    } else {
                                        Intent albumIntent = new Intent(
                                                AddComplaintsActivity.this ,
                                                ImageBrowerActivity.class);
                                        // The chooser opens only from the add tile, so the list
                                        // then holds the photos plus that tile, and 6 - size
                                        // equals 5 minus the photos. Example: 2 photos plus the
                                        // tile give 6 - 3 = 3 more selectable images.
                                        albumIntent.putExtra(
                                                "ImageBrower_intent_key_num",
                                                6 - pictureList.size());
                                        // 多选图片
                                        startActivityForResult(albumIntent,
                                                99);
                                    }
                                }
                            }
                        }
                ).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("intent=====" + data);
        // Cancelled or failed results change nothing, and tempCameraFile is then left as it was.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                // 录音返回
                case 1050: {
                    // DialogHelper.addVoice takes the returned intent and the voice cap.
                    DialogHelper.addVoice(mContext, voiceList, data, maxCount);
                }
                break;
                case REQUEST_CAMERA:
                    LogUtil.d(TAG, "获取相机图片成功！！");
                    // A live tempCameraFile that exists on disk is preferred. If the activity was
                    // recreated while the camera ran, the path restored into tempFilePath is used
                    // instead; an empty path means there is nothing to add.
                    if (null != tempCameraFile && tempCameraFile.exists()) {
                        DialogHelper.addImage(mContext, pictureList,"temp_image", tempCameraFile, 0,  maxCount);
                    } else if (!"".equals(tempFilePath)) {
                        DialogHelper.addImage(mContext, pictureList,"temp_image", new File(tempFilePath), 0,  maxCount);
                    }
                    break;
                case REQUEST_ALBUM:
                    LogUtil.d(TAG, "获取图库图片成功！！");
                    // The picked file is stored in tempCameraFile only for this call and is
                    // cleared after the switch like any other result.
                    tempCameraFile = DialogHelper.getFileFromIntent(mContext, data);
                    DialogHelper.addImage(mContext, pictureList,"temp_image", tempCameraFile, 0,  maxCount);
                    break;
                // 多选图片返回
                case 99:
                    // Each returned path is added with a 1-based counter, so three selections call
                    // addImage with 1, 2 and 3 in the order of the browser's result list.
                    ArrayList<String> list = data
                            .getStringArrayListExtra("ImageBrower_intent_key_result");
                    int i = 0;
                    for (String imgPath : list) {
                        i++;
                        LogUtil.d(TAG, "位置" + i + "路径=" + imgPath);
                        File img = new File(imgPath);
                        DialogHelper.addImage(mContext, pictureList,"temp_image", img, i, maxCount);
                    }
                    break;
                default:
                    break;
            }
            // Both adapters are refreshed whichever list changed. The camera reference is dropped
            // so the null check in the camera branch falls back to tempFilePath next time.
            pictureAdapter.notifyDataSetChanged();
            voiceAdapter.notifyDataSetChanged();
            tempCameraFile = null;
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {

        // The two grids share this listener and are told apart by view id. The add tile has an
        // empty URL and offers no removal.
        switch (parent.getId()) {
            case R.id.gv_picture:
                if (!"".equals(pictureList.get(position).getFileUrl())) {
                    // 弹出对话框询问是否删除该图片
                    permissionDialog = showConfirmDialog("提示", "是否要移除此图片？",
                            "确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 删除本地文件
                                    File file = new File(pictureList
                                            .get(position).getFileUrl());
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    // 删除Grid相应图片
                                    pictureList.remove(position);

                                    // The old add tile is taken out and addPlaceholder is called
                                    // again, so the tile is rebuilt from the new count instead of
                                    // staying at its earlier position.
                                    for (int i = 0; i < pictureList.size(); i++) {
                                        if ("".equals(pictureList.get(i)
                                                .getFileUrl())) {
                                            pictureList.remove(i);
                                            break;
                                        }
                                    }
                                    DialogHelper
                                            .addPlaceholder(
                                                    pictureList,
                                                    1,
                                                    MAX_ITEMS);
                                    pictureAdapter.notifyDataSetChanged();

                                    dismissCustomDialog(permissionDialog);
                                }

                            }, "取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dismissCustomDialog(permissionDialog);
                                }
                            });
                }
                break;
            case R.id.gv_voice:
                if (!"".equals(voiceList.get(position).getFileUrl())) {
                    // 弹出对话框询问是否删除该音频
                    permissionDialog = showConfirmDialog("提示", "是否要移除此音频？",
                            "确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 删除本地文件
                                    File file = new File(voiceList
                                            .get(position).getFileUrl());
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    // 删除Grid相应音频
                                    voiceList.remove(position);

                                    for (int i = 0; i < voiceList.size(); i++) {
                                        if ("".equals(voiceList.get(i)
                                                .getFileUrl())) {
                                            voiceList.remove(i);
                                            break;
                                        }
                                    }
                                    DialogHelper
                                            .addPlaceholder(
                                                    voiceList,
                                                    2,
                                                    MAX_ITEMS);
                                    voiceAdapter.notifyDataSetChanged();

                                    dismissCustomDialog(permissionDialog);
                                }
                            }, "取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    dismissCustomDialog(permissionDialog);
                                }
                            });

                }
                break;
            default:
                break;
        }
        // Returning true consumes the long press, so the grid does not also deliver an item click
        // for it.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permissions can change while the activity is in the background, for example in system
        // settings. Both cached checks are therefore marked stale on every resume.
        voicePermissionDirty = true;
        cameraPermissionDirty = true;
    }

    /**
     * Queries ClickUtils only when the flag is set, then reuses the answer until the next
     * onResume; isCameraForbidden follows the same pattern.
     */
    private boolean isVoiceForbidden() {
        if (voicePermissionDirty) {
            voicePermissionDirty = false;
            voiceForbidden = ClickUtils.isRecordAudioForbidden(this);
        }
        return voiceForbidden;
    }

    private boolean isCameraForbidden() {
        if (cameraPermissionDirty) {
            cameraPermissionDirty = false;
            cameraForbidden = ClickUtils.isCameraForbidden();
        }
        return cameraForbidden;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.gv_picture:
                LogUtil.d(TAG, "图片GridView");
                // Tapping the add tile opens the camera or album chooser; tapping a picture opens
                // it by path in the image viewer.
                if ("".equals(pictureList.get(position).getFileUrl())) {
                    showPictureChooser();
                } else {
                    LogUtil.d(TAG, "查看图片路径：" + pictureList.get(position).getFileUrl());
                    // 跳转到图片查看界面
                    Intent toImage = new Intent(mContext,
                            ImageViewerActivity.class);
                    toImage.putExtra("path", pictureList.get(position)
                            .getFileUrl());
                    mContext.startActivity(toImage);
                }
                break;
            case R.id.gv_voice:
                LogUtil.d(TAG, "声音GridView");
                if ("".equals(voiceList.get(position).getFileUrl())) {
                    // The permission check comes before the target file is created, so nothing is
                    // prepared when recording is forbidden.
                    if (isVoiceForbidden()) {
                        showAlertDialogWithDismiss(getString(R.string.voice_forbidden_tips),
                                getString(R.string.voice_forbidden_content),
                                getString(R.string.voice_forbidden_btntxt));
                        return;
                    }
                    // A random UUID name gives each recording its own .amr file in the temp voice
                    // directory, which onDestroy clears.
                    File tempVoice = new File(tempVoiceDir.getAbsoluteFile(),
                            UUID.randomUUID().toString() + ".amr");
                    LogUtil.d(TAG, "音频文件tempVoice路径：" + tempVoice.getAbsolutePath());
                    GetAudioActivity.launch(this, tempVoice.getAbsolutePath());
                } else {
                    // 跳转到音频播放界面
                    Intent toVoice = new Intent(this, PlayAudioAcitity.class);
                    // The player receives the entry's path and its stored duration.
                    toVoice.putExtra("key_path", voiceList.get(position)
                            .getFileUrl());
                    toVoice.putExtra("key_long", voiceList.get(position)
                            .getLengthOfTime());
                    startActivity(toVoice);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back-key event other than key-up finishes the activity and is consumed. Back key-up
        // events and all other keys get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() != KeyEvent.ACTION_UP) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Both temp directories are emptied when the screen is destroyed, which includes captures
        // and recordings that were never submitted.
        TempFileManager.getInstance().deleteFiles(tempImageDir);
        TempFileManager.getInstance().deleteFiles(tempVoiceDir);
        dismissCustomDialog(permissionDialog);
        super.onDestroy();
    }

    /**
     * 提交投诉
     */
    private void submitComplaint() {
        // Runs after both upload stages, when uploadList holds the server entries and the merged
        // upload results; DialogHelper.prepareUploadList is applied to it before sending.
        DialogHelper.prepareUploadList(uploadList);
        LogUtil.d(TAG, "提交");
        // 若ID为null 则为新增投诉。
        if (complaintId == null) {
            // The add request sends only the description and the file list. The edit request below
            // also sends the current user's account and complaintId.
            service.addComplaintBill(descriptionEdit
                            .getText().toString(), uploadList)
                    .onSuccess(new Continuation<AddComplaintBillBean, Void>() {
                        @Override
                        public Void then(Task<AddComplaintBillBean> task)
                                throws Exception {
                            // Only a result of "0" reaches the code switch. There, code 0 reports
                            // success and closes the screen, code 1 reports that the property
                            // offers no complaint service, and other codes show nothing. Any other
                            // result shows the reason from the response.
                            if ("0".equals(task.getResult().getResult())) {
                                switch (task.getResult().getCodeInt()) {
                                    case 0:
                                        LogUtil.d(TAG, "提交成功");
                                        TipsToast.show(AddComplaintsActivity.this,
                                                "提交成功", R.drawable.tips_success);
                                        finish();
                                        break;
                                    case 1:
                                        Toast.makeText(mContext, "抱歉，该物业暂未提供投诉服务",
                                                Toast.LENGTH_LONG).show();
                                        break;
                                    default:
                                        break;
                                }

                            } else {
                                showMsg(task.getResult().getReason());
                            }

                            return null;
                        }

                    }, Task.UI_THREAD_EXECUTOR).continueWith(
                    UUMS.REQUEST_FAILED_CONTINUATION).continueWith(
                    new Continuation<Object, Object>() {

                        @Override
                        public Object then(Task<Object> task)
                                throws Exception {
                            // Bolts continueWith runs whether the earlier task succeeded or
                            // failed, so this step runs after UUMS.REQUEST_FAILED_CONTINUATION on
                            // every outcome. It hides the progress and re-enables submit.
                            hidProgress();
                            submitButton.setEnabled(true);
                            return null;
                        }
                    });
            ;
        } else {
            // 若ID不为null 则为修改投诉。
            service.editComplaintBill(UserSession.currentUser.getAccount(),
                            complaintId, descriptionEdit
                                    .getText().toString(), uploadList)
                    .onSuccess(new Continuation<EditComplaintBillBean, Void>() {
                        @Override
                        public Void then(Task<EditComplaintBillBean> task)
                                throws Exception {
                            if ("0".equals(task.getResult().getResult())) {
                                // The code arrives as a string and is parsed. Any non-zero value
                                // is reported as the complaint already being handled or closed.
                                if (Integer.valueOf(task.getResult().getCode()) == 0) {
                                    LogUtil.d(TAG, "修改成功");
                                    TipsToast.show(mContext, "修改成功",
                                            R.drawable.tips_success);
                                    finish();
                                } else {
                                    LogUtil.d(TAG, "订单已在处理或已关闭，不能修改");
                                    Toast.makeText(mContext,
                                            "订单已在处理或已关闭，不能修改",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                showMsg(task.getResult().getReason());
                            }

                            return null;
                        }

                    }, Task.UI_THREAD_EXECUTOR).continueWith(
                    UUMS.REQUEST_FAILED_CONTINUATION).continueWith(
                    new Continuation<Object, Object>() {

                        @Override
                        public Object then(Task<Object> task)
                                throws Exception {
                            // Same cleanup as for the add request; it runs on every outcome of the
                            // edit call.
                            hidProgress();
                            submitButton.setEnabled(true);
                            return null;
                        }
                    });
        }
    }

    /**
     * Receives the end of each picture upload. Only onUploadFinished does any work; the progress
     * and state hooks are empty.
     */
    public class PictureUploadCallback implements FileUploader.UploadListener {

        public PictureUploadCallback() {
        }

        @Override
        public void onUploadProgress(String fileKey, int responseCode) {
        }

        @Override
        public void onUploadStateChanged(String fileKey, int responseCode) {

        }

        @Override
        public synchronized void onUploadFinished(String fileKey, int responseCode,
                                   String message) {
            LogUtil.info(TAG, "fileKey=" + fileKey + "\nresponseCode="
                    + responseCode + "\nmessage=" + message);
            Bundle data = new Bundle();
            // Response code 1 counts as success. The body is parsed as ImagesUploadResult, and the
            // first item's getO_path becomes the server URL.
            if (responseCode == 1) {
                pendingUploads--;
                ImagesUploadResult result = JsonUtil.fromJson(message,
                        ImagesUploadResult.class);
                if (result.getList() != null && result.getList().size() > 0) {
                    // The uploaded entry gets type 1 (picture), local 1 (server file) and zero
                    // duration. It replaces the null under the same path key, so it keeps its
                    // place in the LinkedHashMap.
                    FileListUnit uploadUnit = new FileListUnit();
                    String imgPath = result.getList().get(0).getO_path();
                    LogUtil.d(TAG, "上传图片返回路径：" + imgPath);
                    uploadUnit.setType(1);
                    uploadUnit.setFileUrl(imgPath);
                    uploadUnit.setLocal(1);
                    uploadUnit.setLengthOfTime(0);
                    uploadedFiles.put(fileKey, uploadUnit);
                    // Only the completion that drains the counter merges the results into
                    // uploadList and starts the voice stage. Example: with two local pictures, the
                    // first completion leaves 1 and only logs, and the second leaves 0 and moves
                    // on.
                    if (pendingUploads == 0) {
                        LogUtil.d(TAG, "=======上传图片成功=======");
                        pendingUploads = 0;
                        DialogHelper.mergeUploadedFiles(uploadedFiles, uploadList);
                        uploadVoices(voiceList);
                    } else {
                        LogUtil.d(TAG, "还有" + pendingUploads + "待上传");
                    }
                } else {
                    // An empty result list, like any code other than 1, posts MSG_UPLOAD_FAILED to
                    // handler. That stops the chain here and resets the screen on the handler's
                    // thread.
                    LogUtil.d(TAG, "上传图片失败，服务器返回空");
                    data.putString("reason", "文件上传失败！");
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_UPLOAD_FAILED;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            } else {
                LogUtil.d(TAG, "上存失败：" + message);
                data.putString("reason", "文件上传失败：" + message);
                Message msg = handler.obtainMessage();
                msg.what = MSG_UPLOAD_FAILED;
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Follows the same steps as PictureUploadCallback, but it ends by sending the complaint
     * instead of starting the voice stage.
     */
    public class VoiceUploadCallback implements FileUploader.UploadListener {

        public VoiceUploadCallback() {
        }

        @Override
        public void onUploadProgress(String fileKey, int responseCode) {
        }

        @Override
        public void onUploadStateChanged(String fileKey, int responseCode) {

        }

        @Override
        public synchronized void onUploadFinished(String fileKey, int responseCode,
                                   String message) {
            LogUtil.info(TAG, "fileKey=" + fileKey + "\nresponseCode="
                    + responseCode + "\nmessage=" + message);
            Bundle data = new Bundle();
            if (responseCode == 1) {
                pendingUploads--;
                LogUtil.d(TAG, "还有" + pendingUploads + "待上传");
                // Voice responses are parsed as FilesUploadResult, and the first item's getPath is
                // used as the server URL.
                FilesUploadResult result = JsonUtil.fromJson(message,
                        FilesUploadResult.class);
                if (result.getList() != null && result.getList().size() > 0) {
                    FileListUnit uploadUnit = new FileListUnit();
                    String imgPath = result.getList().get(0).getPath();
                    LogUtil.d(TAG, "上传语音返回路径：" + imgPath);
                    // The entry is marked type 2 (voice) and local 1 (server file). Its duration
                    // is read back from voiceDurations under the same fileKey that uploadVoices
                    // stored it with.
                    uploadUnit.setType(2);
                    uploadUnit.setFileUrl(imgPath);
                    uploadUnit.setLocal(1);
                    uploadUnit.setLengthOfTime(voiceDurations.get(fileKey));
                    uploadedFiles.put(fileKey, uploadUnit);
                    // When the count reaches zero, the voice results are merged and
                    // submitComplaint sends the request; earlier completions only store their
                    // entry.
                    if (pendingUploads == 0) {
                        LogUtil.d(TAG, "=======上传语音成功=======");
                        pendingUploads = 0;
                        DialogHelper.mergeUploadedFiles(uploadedFiles, uploadList);
                        submitComplaint();
                    }
                } else {
                    LogUtil.d(TAG, "上传图片失败，服务器返回空");
                    data.putString("reason", "文件上传失败！");
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_UPLOAD_FAILED;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            } else {
                LogUtil.d(TAG, "上存失败：" + message);
                data.putString("reason", "文件上传失败：" + message);
                Message msg = handler.obtainMessage();
                msg.what = MSG_UPLOAD_FAILED;
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Created in a field initializer with no looper argument, so it is bound to the looper of the
     * thread that constructs the activity. Upload failures reported by the callbacks are turned
     * into UI work here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_DONE:
                    break;
                // Resets the screen for a retry by hiding the progress and enabling submit. The
                // next press clears uploadList and uploadedFiles and starts again from the
                // pictures.
                case MSG_UPLOAD_FAILED:
                    Toast.makeText(mContext, "上传失败，\n请检查网络再试!",
                            Toast.LENGTH_LONG).show();
                    hidProgress();
                    submitButton.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * 打印FileListUnit链表
     */
    private void logFileList(List<FileListUnit> list) {
        // Logs each entry's location code (2 local, 1 network), type (1 picture, 2 voice),
        // duration and path. A null or empty list logs a single line.
        if (list != null && !list.isEmpty()) {
            LogUtil.d(TAG, "打印列表，总数：" + list.size());
            for (int i = 0; i < list.size(); i++) {
                String position = "未知";
                switch (list.get(i).getLocal()) {
                    case 2:
                        position = "本地";
                        break;
                    case 1:
                        position = "网络";
                        break;
                    default:
                        break;
                }
                LogUtil.d(TAG, "文件位置" + position);
                String type = "未知";
                switch (list.get(i).getType()) {
                    case 1:
                        type = "图片";
                        break;
                    case 2:
                        type = "语音";
                        break;
                    default:
                        break;
                }
                LogUtil.d(TAG, "文件类型" + type);
                LogUtil.d(TAG, "时间长度" + list.get(i).getLengthOfTime());
                LogUtil.d(TAG, "文件路径" + list.get(i).getFileUrl());
                LogUtil.d(TAG, "===================");
            }
        } else {
            LogUtil.d(TAG, "列表为空~");
        }

    }

    /**
     * 打印Intent中的FileList
     */
    private void logIntentFiles(Intent intent) {
        // Both extras "1" and "2" must be present: a missing one is null, and the for-each then
        // throws a NullPointerException.
        LogUtil.d(TAG, "打印 图片 Intent");
        for (FileListUnit f : (List<FileListUnit>) intent
                .getSerializableExtra(String.valueOf(1))) {
            LogUtil.d(TAG, "存放位置：" + f.getLocal() + "\n存放地址：" + f.getFileUrl()
                    + "\n时间长度：" + f.getLengthOfTime() + "\n文件类型：" + f.getType()
                    + "\n====");
        }
        LogUtil.d(TAG, "打印 语音 Intent");
        for (FileListUnit f : (List<FileListUnit>) intent
                .getSerializableExtra(String.valueOf(2))) {
            LogUtil.d(TAG, "存放位置：" + f.getLocal() + "\n存放地址：" + f.getFileUrl()
                    + "\n时间长度：" + f.getLengthOfTime() + "\n文件类型：" + f.getType()
                    + "\n====");
        }
    }
}
