/*
 * Collects a property repair appointment (date, time, description, contact details, photos and
 * voice clips) and then passes everything to AddRepairActivity_ as intent extras. On a fresh start
 * it fetches QueryServiceInfo for the service id from the launching intent and fills the contact,
 * price and description views. After recreation, the same values come back from the saved-state
 * bundle instead. The photo and voice grids run on lists in which empty-URL entries act as add
 * cells; tapping one starts the camera, album or recorder, and onActivityResult appends the
 * returned files. The camera and voice checks are cached and refreshed once after each onResume,
 * and pressing back empties the temporary image and voice directories.
 */
package com.galnovo.tygsmart.ui.myproperty.repair;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.galnovo.tygsmart.ui.myproperty.GetAudioActivity;
import com.galnovo.tygsmart.ui.myproperty.PlayAudioAcitity;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.ui.widget.CustomDateDialog;
import com.galnovo.tygsmart.ui.widget.CustomTimeDialog;
import com.galnovo.tygsmart.ui.widget.imagebrowser.ImageBrowerActivity;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.ClickUtils;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.PermissionUtil;
import com.galnovo.tygsmart.util.TempFileManager;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.QueryServiceInfo;
import com.galnovo.tygsmart.uums.response.ResponseException;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 物业报修
 */
@EActivity(R.layout.activity_appointment_repair)
public class AppointmentRepairActivity extends BaseInjectActivity
        implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Text written by pickDate has the form year-month-day, a space, then a weekday name. Code
     * that reads it splits on the space and keeps the first part.
     */
    @ViewById(R.id.tv_date)
    TextView dateView;
    @ViewById(R.id.tv_time)
    TextView timeView;
    @ViewById(R.id.ed_description)
    NoEmojiEditText descriptionEdit;
    @ViewById(R.id.gv_picture)
    GridView pictureGrid;
    @ViewById(R.id.gv_voice)
    GridView voiceGrid;
    @ViewById(R.id.btn_send)
    Button sendButton;

    /**
     * Filled by fillServiceInfo with a yuan sign before the current price, and saved and restored
     * as plain text.
     */
    @ViewById(R.id.tv_price)
    TextView priceView;
    @ViewById(R.id.tv_describe)
    TextView describeView;

    @ViewById(R.id.et_peopleName)
    NoEmojiEditText peopleNameEdit;
    @ViewById(R.id.et_phone)
    EditText phoneEdit;
    @ViewById(R.id.tv_address)
    TextView addressView;

    /**
     * tag
     */
    private final String       logTag            = getClass().getSimpleName();
    /**
     * Request code for the camera capture started in showPhotoChooser. onActivityResult matches it
     * to read the image written to tempFile.
     */
    private final int          cameraRequestCode = 101;
    /**
     * onActivityResult handles this code by reading a file from the returned intent through
     * DialogHelper.fileFromIntent. The album in showPhotoChooser is started with 99 instead.
     */
    private final int          albumRequestCode  = 102;
    /**
     * Limit handed to DialogHelper.addImage and addVoice, and to addPlaceholder after a removal.
     * initPhotoGrid and initVoiceGrid pass the same value 5 as a literal.
     */
    private final int          maxAttachmentCount    = 5;
    /**
     * Backing list given to photoAdapter. Code here mutates it and then calls
     * photoAdapter.notifyDataSetChanged(). It goes into the saved state and the submit intent as
     * it is, empty-URL add cells included.
     */
    List<FileListUnit>         photoList         = null;

    /**
     * Backing list given to voiceAdapter. It follows the same rules as photoList, with
     * voiceAdapter refreshed after each change.
     */
    List<FileListUnit>         voiceList         = null;
    List<FileListUnit>         pendingList         = null;
    FileGridAdapter            voiceAdapter      = null;
    FileGridAdapter            photoAdapter      = null;
    /**
     * Destination of the current camera capture. It is saved and restored across recreation so the
     * capture result can still find the file, and it is set back to null after each OK result.
     */
    File               tempFile          = null;
    File tempImageDir;      //图片临时文件目录
    File tempVoiceDir;      //录音临时文件目录
    String             serviceId         = null;
    String extraText         = null;
    /**
     * Set by a successful loadServiceInfo or restored from the bundle. submit refuses to continue
     * while it is null.
     */
    QueryServiceInfo serviceInfo = null;
    /**
     * The earliest allowed date (now plus one hour, GMT+8) as a DialogHelper.dateValue number.
     * pickDate compares each picked date against it.
     */
    private int selectedDateValue = 0;
    /**
     * The last dialog shown by this screen, kept so confirmation callbacks and onDestroy can
     * dismiss it.
     */
    Dialog dialog            = null;
    /**
     * Client taken from the application singleton when the activity object is constructed.
     */
    UUMS uums              = MerchantApp.getInstance().getUums();
    /**
     * Cached result of ClickUtils.isCameraForbidden(); true means capture is blocked. It is
     * refreshed lazily by hasCameraPermission.
     */
    private boolean cameraAllowed;
    /**
     * Cached result of ClickUtils.isVoiceForbidden(this), refreshed lazily by hasVoicePermission.
     */
    private boolean voiceAllowed;
    /**
     * Indicates whether the permission state needs to be recomputed after the
     * activity has been resumed.
     */
    private boolean    voicePermissionPending,cameraPermissionPending;
    //联系人信息
    private List<QueryServiceInfo.ContactorListBean> contactors = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(logTag, "--onCreate--");
        // Runs before the query so that serviceId is already set when loadServiceInfo uses it.
        readIntentExtras();
        // The network query runs only on a fresh start. On recreation, onRestoreInstanceState
        // supplies serviceInfo from the bundle instead.
        if (savedInstanceState == null) {
            LogUtil.d(logTag, "onCreate savedInstanceState == null");
            loadServiceInfo();
        } else {
            LogUtil.d(logTag, "onCreate savedInstanceState != null");
        }
    }

    /**
     * Runs after onCreate and after initViews has bound the views and built the lists and
     * adapters, so all of them can be used here. Each key matches one written in
     * onSaveInstanceState. Description and price default to empty, and date and time default to
     * the two parts of DialogHelper.defaultDateTime().
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.d(logTag, "--onRestoreInstanceState--");
        if (savedInstanceState == null) {
            LogUtil.d(logTag, "onRestoreInstanceState savedInstanceState == null");
        } else {
            descriptionEdit
                    .setText(savedInstanceState.getCharSequence("savedInstanceState_key_description", ""));
            peopleNameEdit.setText(savedInstanceState.getCharSequence("savedInstanceState_key_name"));
            phoneEdit.setText(savedInstanceState.getCharSequence("savedInstanceState_key_phone"));
            addressView.setText(savedInstanceState.getCharSequence("savedInstanceState_key_address"));
            String[] array = DialogHelper.defaultDateTime();
            dateView.setText(savedInstanceState.getCharSequence("savedInstanceState_key_date", array[0]));
            timeView.setText(savedInstanceState.getCharSequence("savedInstanceState_key_time", array[1]));

            // Clearing first drops the add cell that initViews just appended. The saved list
            // already carries its own, so without the clear the add cell would appear twice. The
            // voice list below is handled the same way.
            photoList.clear();
            photoList.addAll((List) savedInstanceState.getSerializable("savedInstanceState_key_photo_list"));
            photoAdapter.notifyDataSetChanged();
            voiceList.clear();
            voiceList.addAll((List)savedInstanceState.getSerializable("savedInstanceState_key_voice_list"));
            voiceAdapter.notifyDataSetChanged();
            serviceId = savedInstanceState.getString("savedInstanceState_key_id", "");
            setCustomTitle(savedInstanceState.getString("savedInstanceState_key_title", ""));
            priceView.setText(savedInstanceState.getCharSequence("savedInstanceState_key_price", ""));

            // fillServiceInfo returns early on null, which is what comes back when the page was
            // saved before the query finished.
            serviceInfo = (QueryServiceInfo) savedInstanceState.getSerializable("savedInstanceState_key_contant");
            fillServiceInfo(serviceInfo);
            // Restores the pending camera destination, so a capture that outlives this instance is
            // still picked up in onActivityResult.
            CharSequence tempPath = savedInstanceState.getCharSequence("savedInstanceState_key_temp_file");
            if (tempPath != null) {
                tempFile = new File(tempPath.toString());
            }
        }
    }

    /**
     * Writes every key that onRestoreInstanceState reads. The lists are ArrayLists, so the
     * Serializable cast holds. Their FileListUnit elements must also be serializable for the
     * bundle to be written.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d(logTag, "--onSaveInstanceState--");
        if (outState == null) {
            LogUtil.d(logTag, "onSaveInstanceState savedInstanceState == null");
        } else {
            LogUtil.d(logTag, "onSaveInstanceState savedInstanceState != null");

        }

        // tempFile is null unless a capture was started and no OK result has cleared it yet.
        if (tempFile != null)
            outState.putCharSequence("savedInstanceState_key_temp_file", tempFile.getAbsolutePath());

        outState.putCharSequence("savedInstanceState_key_description", descriptionEdit.getText().toString());
        outState.putCharSequence("savedInstanceState_key_date", dateView.getText());
        outState.putCharSequence("savedInstanceState_key_time", timeView.getText());
        outState.putSerializable("savedInstanceState_key_photo_list", (Serializable) photoList);
        outState.putSerializable("savedInstanceState_key_voice_list", (Serializable) voiceList);
        outState.putCharSequence("savedInstanceState_key_title", getCustomTitle());
        outState.putString("savedInstanceState_key_id", serviceId);
        outState.putCharSequence("savedInstanceState_key_price", priceView.getText());
        outState.putCharSequence("savedInstanceState_key_name", peopleNameEdit.getText());
        outState.putCharSequence("savedInstanceState_key_phone", phoneEdit.getText());
        outState.putCharSequence("savedInstanceState_key_address", addressView.getText());
        outState.putSerializable("savedInstanceState_key_contant", serviceInfo);
    }

    /**
     * Runs once the layout views are bound. From then on, the grids and adapters exist for the
     * restore and result callbacks. Creating both temp directories here gives camera captures and
     * recordings a place to write before any tap.
     */
    @AfterViews
    public void initViews() {
        pendingList = new ArrayList<FileListUnit>();
        String timeArray[] = DialogHelper.initialDateTime();
        dateView.setText(timeArray[0]);
        timeView.setText(timeArray[1]);
        initPhotoGrid();
        initVoiceGrid();
        tempVoiceDir = DialogHelper.createTempDir("temp_voice");       //生成录音临时文件目录
        tempImageDir = DialogHelper.createTempDir("temp_image");       //生成图片临时文件目录
    }

    /**
     * Asynchronous. queryServiceInfo returns a bolts Task, the success step runs on the UI thread,
     * and the progress shown on the last line stays up until the final continuation hides it. A
     * reply whose ok() is false is turned into a ResponseException, so it follows the same failure
     * path as a transport error through UUMS.REQUEST_FAILED_CONTINUATION. submit calls this again
     * when serviceInfo is still null.
     */
    private void loadServiceInfo() {
        uums.queryServiceInfo(serviceId).onSuccess(new Continuation<QueryServiceInfo, Void>() {
                                                       @Override
                                                       public Void then(Task<QueryServiceInfo> task) throws Exception {
                                                           QueryServiceInfo result = task.getResult();
                                                           if (!result.ok()) {
                                                               throw new ResponseException(result.getReason());
                                                           }
                                                           LogUtil.d(logTag, "查询成功");
                                                           // Stored before the views are filled, so submit and
                                                           // onSaveInstanceState see the loaded info.
                                                           serviceInfo = result;
                                                        /*
                                                            填充联系人信息
                                                         */
                                                           fillServiceInfo(serviceInfo);
                                                           return null;
                                                       }
                                                   }, Task.UI_THREAD_EXECUTOR
        ).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                hidProgress();
                return null;
            }
        });
        showProgress("加载中…");
    }

    /**
     * Only the first contactor is read, so the list must hold at least one entry. Name, phone and
     * address come from that contactor, while price and service description come from the
     * top-level result.
     */
    private void fillServiceInfo(QueryServiceInfo result) {
        if (result == null) {
            LogUtil.d(logTag, "mQueryServiceInfo == null");
            return;
        }
        contactors = result.getContactorList();
        QueryServiceInfo.ContactorListBean bean = contactors.get(0);
        //联系人
        String peopleName = bean.getPeopleName();
        peopleNameEdit.setText(peopleName);
        // Moving the selection to the text length puts the cursor after the prefilled name. The
        // call is skipped for empty text.
        if(!TextUtils.isEmpty(peopleName)) {
            peopleNameEdit.setSelection(peopleName.length());
        }
        //联系电话
        String phone = bean.getPhone();
        phoneEdit.setText(phone);
        if(!TextUtils.isEmpty(phone)) {
            phoneEdit.setSelection(phone.length());
        }
        //地址
        addressView.setText(bean.getAddr());

        //设置报修价格
        priceView.setText("￥ "+result.getCurrentPrice());

        //设置服务描述内容
        describeView.setText(result.getServiceDesc());

    }

    /**
     * Creates the list only when it is absent and appends the add cell through
     * DialogHelper.addPlaceholder. Taps and long presses go to this activity, which tells the
     * grids apart by view id.
     */
    private void initVoiceGrid() {
        if (voiceList == null) {
            voiceList = new ArrayList<FileListUnit>();
        }
        DialogHelper.addPlaceholder(voiceList, 2, 5);
        voiceAdapter = new FileGridAdapter(this, voiceList, R.layout.item_add_repair_voice);
        voiceGrid.setAdapter(voiceAdapter);
        voiceGrid.setOnItemClickListener(this);
        voiceGrid.setOnItemLongClickListener(this);
    }

    /**
     * Same setup as initVoiceGrid, using photoList and 1 as the second addPlaceholder argument.
     * Both grids use the item_add_repair_voice cell layout.
     */
    private void initPhotoGrid() {
        if (photoList == null) {
            photoList = new ArrayList<FileListUnit>();
        }
        DialogHelper.addPlaceholder(photoList, 1, 5);
        photoAdapter = new FileGridAdapter(this, photoList, R.layout.item_add_repair_voice);
        pictureGrid.setAdapter(photoAdapter);
        pictureGrid.setOnItemClickListener(this);
        pictureGrid.setOnItemLongClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Title and id are applied only when both extras are present. Otherwise the title is
            // left alone and serviceId stays null.
            if (intent.getStringExtra("intent_Key_id") != null
                    && intent.getStringExtra("intent_key_title") != null) {
                setCustomTitle(intent.getStringExtra("intent_key_title"));
                serviceId = intent.getStringExtra("intent_Key_id");
            }
        }
    }

    /**
     * Returns true when input is invalid, after a toast naming the problem, and false when
     * everything passes; submit continues only on false. Checks run in this order: a non-empty
     * description, then the time and date formats through InputValidator (whose exception message
     * is shown), then DialogHelper.isTimeValid on the combined date and time.
     */
    protected boolean validateInput() {

        if (descriptionEdit.getText().toString().length() <= 0) {
            Toast.makeText(this, "请输入具体的维修需求", Toast.LENGTH_LONG).show();
            return true;
        }
        try {
            InputValidator.checkTime(timeView.getText().toString());
            // The date text carries a weekday after a space, so only the part before the first
            // space is validated.
            InputValidator.checkDate(dateView.getText().toString().split(" ")[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return true;
        }

        // The same date-plus-time string and the same isTimeValid arguments are used when pickTime
        // accepts a time.
        if (!DialogHelper.isTimeValid(dateView.getText().toString().split(" ")
                [0] + " " + timeView.getText().toString(), 0, 58)) {
            Toast.makeText(this, "预约时间要大于1小时", Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * The earliest date is found by taking now in GMT+8 and adding one hour. For example, at 23:30
     * the lenient Calendar rolls HOUR_OF_DAY 24 into the next day at 00:30, so today is rejected
     * and only tomorrow or later is accepted. An earlier pick shows a toast and leaves the field
     * unchanged.
     */
    @Click(R.id.tv_date)
    public void pickDate() {
        LogUtil.d(logTag, "点击 tv_date");
        selectedDateValue = 0;
        Calendar nowTime = Calendar.getInstance();// 当前时间
        nowTime.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        nowTime.set(Calendar.HOUR_OF_DAY, nowTime.get(Calendar.HOUR_OF_DAY) + 1);
        int year = nowTime.get(Calendar.YEAR);
        int month = nowTime.get(Calendar.MONTH) + 1;
        int day = nowTime.get(Calendar.DATE);
        selectedDateValue = DialogHelper.dateValue(mContext, year, month, day);

        LogUtil.d(logTag, "当前选取时间：" + selectedDateValue);
        showDateDialog("请选择预约日期：", new CustomDateDialog.CustomDateOnClickedInterface() {
            @Override
            public void customDateOnClicked(int year, int month, int day) {
                int selectTime = DialogHelper.dateValue(mContext, year, month, day);
                // Compares two dateValue numbers, so both must come from the same
                // DialogHelper.dateValue call style.
                if (selectTime >= selectedDateValue) {
                    String monthNew = null;
                    String dayNew = null;
                    monthNew = DialogHelper.twoDigits(month);
                    dayNew = DialogHelper.twoDigits(day);
                    Calendar Calendar = java.util.Calendar.getInstance();
                    Calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    Calendar.setTime(new Date(year, month - 1, day - 1));
                    String mWay = "";
                    final String[] weekDays = {"星期日", "星期一", "星期二", "星期三",
                            "星期四", "星期五", "星期六"};

                    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes weekDays
                    // directly. The clamp keeps the index from going below zero.
                    int value = Calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    if (value < 0) {
                        value = 0;
                    }
                    mWay = weekDays[value];
                    dateView.setText(year + "-" + monthNew + "-" + dayNew + " " + mWay);
                } else {
                    Toast.makeText(mContext, "预约时间不能小于今天！", Toast.LENGTH_LONG).show();
                }
            }
        }, 0, 0, 0);

    }

    /**
     * Opens the time dialog preset to now plus one hour in GMT+8; for example, at 14:20 it opens
     * at 15:20. The picked hour and minute are joined unpadded to the date part of dateView and
     * checked by DialogHelper.isTimeValid. Only accepted times are written back, formatted by
     * twoDigits.
     */
    @Click(R.id.tv_time)
    public void pickTime() {
        Calendar nowTime = Calendar.getInstance();// 当前时间
        nowTime.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        nowTime.set(Calendar.HOUR_OF_DAY, nowTime.get(Calendar.HOUR_OF_DAY) + 1);
        int hour = nowTime.get(Calendar.HOUR_OF_DAY);
        int minute = nowTime.get(Calendar.MINUTE);

        showDefaultTimeDialog(new CustomTimeDialog.CustomTimeOnClickedInterface() {
            @Override
            public void customTimeOnClicked(int hour, int minute) {
                if (DialogHelper.isTimeValid(dateView.getText().toString().split(" ")[0] + " " + hour + ":" + minute, 0, 58)) {
                    String hourNew = DialogHelper.twoDigits(hour);
                    String minuteNew = DialogHelper.twoDigits(minute);
                    timeView.setText(hourNew + ":" + minuteNew);
                } else {
                    Toast.makeText(mContext, "预约时间要大于1小时！", Toast.LENGTH_SHORT).show();
                }
            }
        }, hour, minute);
    }

    private void showPhotoChooser() {
        LogUtil.d(logTag, "图片");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String[] str = new String[]{"拍照", "从相册选择"};

        builder.setItems(str, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                if (which == 0) {
                    // hasCameraPermission holds ClickUtils.isCameraForbidden(), so true here means
                    // the camera is blocked and only the explanatory alert is shown.
                    if (hasCameraPermission()) {
                        showAlertDialogWithDismiss(getString(R.string.camera_forbidden_tips),
                                getString(R.string.camera_forbidden_content),
                                getString(R.string.camera_forbidden_btntxt));
                        return ;
                    }
                    // A fixed file name means every capture reuses the same path in the temp image
                    // directory. tempFile remembers it for onActivityResult.
                    tempFile = new File(tempImageDir + File.separator + "upload_tem_file.jpg");          //生成图片临时文件
                    LogUtil.d(logTag, "mTempFile文件路径：" + tempFile.getAbsolutePath());       //获取文件路径

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Any exception from building or launching the capture intent, such as no app
                    // being able to handle it, ends in a toast instead of a crash.
                    try {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        startActivityForResult(intent, cameraRequestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "无法使用拍照功能！", Toast.LENGTH_LONG).show();
                    }
                } else if (which == 1) {
                    // A non-null dialog from PermissionUtil stops the album launch and shows a
                    // notice explaining why storage is read. It is kept in dialog so onDestroy can
                    // dismiss it.
                    dialog = PermissionUtil.requestPermission(AppointmentRepairActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (dialog != null) {
                        MerchantApp.permissionNotice.show(AppointmentRepairActivity.this,"使用读取手机存储权限说明", "用于选取图片");
                        return;
                    }
                    //启动自定义相册
                    Intent intent = new Intent(AppointmentRepairActivity.this, ImageBrowerActivity.class);
                    // Tells the album how many more images may be chosen: 6 minus the list size,
                    // which counts the add cell. With one photo plus the add cell, that is 4.
                    intent.putExtra("ImageBrower_intent_key_num", 6 - photoList.size());
                    startActivityForResult(intent, 99);
                }
            }
        });
        builder.show();
    }


    /**
     * Any result other than RESULT_OK returns before the adapters refresh or tempFile is cleared,
     * so a canceled capture leaves tempFile set. Each handled request appends to photoList or
     * voiceList through DialogHelper, then both grids refresh and tempFile is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        System.out.println("intent=====" + intent);
        if (resultCode != Activity.RESULT_OK) {
            //Canceled.
            return;
        }
        // Results with this request code are read as a finished voice recording.
        final int RECORD_VOICE = 1050;
        switch (requestCode) {
            case cameraRequestCode:
                LogUtil.d(logTag, "获取相机图片成功！！");
                // The camera writes to the EXTRA_OUTPUT path, so success is judged by the file
                // existing rather than by the returned intent.
                if ((tempFile != null) && (tempFile.exists())) {                       //判断文件是否存在
                    LogUtil.d(logTag, "(mTempFile != null) && (mTempFile.exists())");
                    DialogHelper.addImage(mContext, photoList, "temp_image", tempFile, 0, maxAttachmentCount);

                } else {
                    Toast.makeText(mContext, "创建图片失败", Toast.LENGTH_LONG).show();
                    LogUtil.d(logTag, "无法创建临时文件，导致图片无法获取！");

                }
                break;
            case albumRequestCode:
                LogUtil.d(logTag, "获取图库图片成功！！");
                tempFile = DialogHelper.fileFromIntent(mContext, intent);
                DialogHelper.addImage(mContext, photoList, "temp_image", tempFile, 0, maxAttachmentCount);
                break;
            // Album picks: each returned path becomes a File and is appended in order, with i
            // counting from 1 for the first path.
            case 99:
                int i = 0;
                if (resultCode == RESULT_OK) {
                    List<String> resultList = intent.getStringArrayListExtra("ImageBrower_intent_key_result");
                    for (String path : resultList) {
                        LogUtil.d(logTag, "位置" + ++i + "路径=" + path);
                        File file = new File(path);
                        DialogHelper.addImage(mContext, photoList, "temp_image", file, i, maxAttachmentCount);
                    }
                }
                break;
            case RECORD_VOICE:
                DialogHelper.addVoice(mContext, voiceList, intent, maxAttachmentCount);
                break;
            default:
                break;

        }
        photoAdapter.notifyDataSetChanged();
        voiceAdapter.notifyDataSetChanged();
        tempFile = null;
    }

    /**
     * Removal is offered only for real entries, those with a non-empty URL; add cells are ignored.
     * Returning true consumes the long press so the item click does not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        switch (adapterView.getId()) {
            case R.id.gv_picture:
                if (!"".equals(photoList.get(position).getFileUrl())) {
                    dialog = showConfirmDialog("提示", "是否要移除此图片？", "确定", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Confirming deletes the file from disk before the entry leaves the
                            // list, so a removed attachment cannot be brought back.
                            File file = new File(photoList.get(position).getFileUrl());
                            if(file.exists()) {
                                file.delete();
                            }
                            photoList.remove(position);
                            // Removes at most one empty-URL entry. addPlaceholder then recreates
                            // the add cell with the same arguments the grid started with.
                            for (int i = 0; i < photoList.size(); i++) {
                                if ("".equals(photoList.get(i).getFileUrl())) {
                                    photoList.remove(i);
                                    break;
                                }
                            }
                            DialogHelper.addPlaceholder(photoList, 1, maxAttachmentCount);
                            photoAdapter.notifyDataSetChanged();
                            dismissCustomDialog(dialog);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dismissCustomDialog(dialog);
                        }
                    });
                }
                break;
            case R.id.gv_voice:
                if (!"".equals(voiceList.get(position).getFileUrl())) {
                    dialog = showConfirmDialog("提示", "是否要移除此音频？", "确定", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            File file = new File(voiceList.get(position).getFileUrl());
                            if(file.exists()) {
                                file.delete();
                            }
                            // Voice removal mirrors the photo branch, using 2 as the
                            // addPlaceholder argument and voiceAdapter for the refresh.
                            voiceList.remove(position);
                            for (int i = 0; i < voiceList.size(); i++) {
                                if ("".equals(voiceList.get(i).getFileUrl())) {
                                    voiceList.remove(i);
                                    break;
                                }
                            }
                            DialogHelper.addPlaceholder(voiceList, 2, maxAttachmentCount);
                            voiceAdapter.notifyDataSetChanged();
                            dismissCustomDialog(dialog);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dismissCustomDialog(dialog);
                        }
                    });
                }
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        // Marks both checks stale, so each is queried at most once per resume, on the first tap
        // that needs it.
        super.onResume();
        // Recheck pending permissions
        voicePermissionPending=true;
        cameraPermissionPending=true;
    }

    /**
     * Returns whether recording voice is forbidden, refreshed once after each resume.
     */
    private boolean hasVoicePermission() {
        if (voicePermissionPending) {
            // Get / refresh latest state
            voicePermissionPending = false;
            // Stores ClickUtils.isVoiceForbidden(this), so a true result here blocks recording in
            // onItemClick.
            voiceAllowed = ClickUtils.isVoiceForbidden(this);
        }
        return voiceAllowed;
    }

    /**
     * Same lazy refresh for the camera. The stored value is ClickUtils.isCameraForbidden(), so
     * true means capture is blocked.
     */
    private boolean hasCameraPermission() {
        if (cameraPermissionPending) {
            // Get / refresh latest state
            cameraPermissionPending = false;
            cameraAllowed = ClickUtils.isCameraForbidden();
        }
        return cameraAllowed;
    }
    /**
     * Both grids share this listener and are told apart by view id. An empty-URL entry is the add
     * cell: for photos it opens the chooser, and for voice it starts a recording into a new file.
     * A real entry opens the image viewer or the audio player.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.gv_picture:
                LogUtil.d(logTag, "图片GridView");
                if ("".equals(photoList.get(position).getFileUrl())) {

                    showPhotoChooser();
                } else {

                    LogUtil.d(logTag, "查看图片路径：" + photoList.get(position).getFileUrl());             //大图路径
                    Intent intent = new Intent(mContext, ImageViewerActivity.class);
                    // getLocal() of 2 sends the value as a path extra and 1 sends it as a url
                    // extra. Any other value opens the viewer with neither extra.
                    if (photoList.get(position).getLocal() == 2) {
                        intent.putExtra("path", photoList.get(position).getFileUrl());
                    } else if (photoList.get(position).getLocal() == 1) {
                        intent.putExtra("url", photoList.get(position).getFileUrl());
                    }

                    mContext.startActivity(intent);
                }
                break;
            case R.id.gv_voice:
                LogUtil.d(logTag, "声音GridView");
                if ("".equals(voiceList.get(position).getFileUrl())) { //当且仅当音频路径为空时，才需要进行音频权限检查
                    if(hasVoicePermission()) {
                        showAlertDialogWithDismiss(getString(R.string.voice_forbidden_tips),
                                getString(R.string.voice_forbidden_content),
                                getString(R.string.voice_forbidden_btntxt));
                        return ;
                    }
                    // A random UUID name gives each recording its own file in the voice temp
                    // directory, unlike the fixed photo file name.
                    File tempVoice = new File(tempVoiceDir.getAbsoluteFile(), UUID.randomUUID().toString() + ".amr");       //生成音频临时文件
                    LogUtil.d(logTag, "音频文件tempVoice路径：" + tempVoice.getAbsolutePath());   //获取文件路径

                    GetAudioActivity.launch(this, tempVoice.getAbsolutePath());
                } else {
                    // The stored duration travels with the path, so the player receives both.
                    Intent intent = new Intent(this, PlayAudioAcitity.class);
                    intent.putExtra("key_path", voiceList.get(position).getFileUrl());
                    intent.putExtra("key_long", voiceList.get(position).getLengthOfTime());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on every back event except the up action, so it fires on the press itself.
        // Returning true skips the default back handling. submit finishes without clearing these
        // directories.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {//点击返回
            TempFileManager.getInstance().deleteFiles(tempImageDir);                  //删除图片目录所有文件
            TempFileManager.getInstance().deleteFiles(tempVoiceDir);                  //删除音频目录所有文件
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the last tracked dialog before the window is torn down.
        dismissCustomDialog(dialog);
        super.onDestroy();
    }

    @Click(R.id.btn_send)
    public void submit() {
        // Returns early whenever DialogHelper.isClickBlocked says so, before any validation runs.
        if (DialogHelper.isClickBlocked(mContext)) {
            return;
        }
        // Contact checks run only when validateInput reports no problem: name, then phone
        // presence, then phone format through InputValidator.checkPhone.
        if (!validateInput()) {
            //验证联系人和联系方式
            if (TextUtils.isEmpty(peopleNameEdit.getText().toString())) {
                Toast.makeText(mContext, "联系人 不能为空", Toast.LENGTH_LONG).show();
                return ;
            }
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                Toast.makeText(mContext, "请输入电话号码", Toast.LENGTH_LONG).show();
                return ;
            }
            try {
                InputValidator.checkPhone(phoneEdit.getText().toString());
            } catch (Exception e) {
                LogUtil.d(logTag, e.getMessage());
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                return ;
            }
            LogUtil.d(logTag, "立即预约");
            // Without service info the form cannot be sent, so the query is retried and the user
            // must tap again once it has loaded.
            if (serviceInfo == null) {
                Toast.makeText(mContext, "服务信息加载失败，请重试", Toast.LENGTH_LONG).show();
                loadServiceInfo();
                return ;
            }
            // The photo and voice lists go to AddRepairActivity_ as they are, add cells included.
            // Household serial and property name come from the first contactor, and the current
            // price is sent under both the current and the all-price keys.
            Intent intent = new Intent(mContext, AddRepairActivity_.class);
            intent.putExtra("intent_key_title", serviceInfo.getServiceName());
            intent.putExtra("intent_Key_id", serviceId);
            intent.putExtra("intent_key_addr", addressView.getText());
            intent.putExtra("intent_key_people_name", peopleNameEdit.getText());
            intent.putExtra("intent_key_phone", phoneEdit.getText());
            intent.putExtra("intent_key_household_serial",serviceInfo.getContactorList().get(0).getHouseholdSerial());
            intent.putExtra("intent_key_service_remark",descriptionEdit.getText());
            intent.putExtra("intent_key_image_list",(Serializable)photoList);
            intent.putExtra("intent_key_voice_list",(Serializable)voiceList);
            intent.putExtra("intent_key_property_name",serviceInfo.getContactorList().get(0).getPropertyName());
            intent.putExtra("intent_key_current_price",serviceInfo.getCurrentPrice());
            intent.putExtra("intent_key_all_price",serviceInfo.getCurrentPrice());
            // The time extra is the date part before the weekday, a space, then the time text,
            // matching the string validateInput checked.
            intent.putExtra("intent_key_time", dateView.getText().toString().split(" ")[0] + " " + timeView.getText().toString());
            startActivity(intent);
            // Finishing here means going back from the next screen does not return to this form.
            finish();
        }
    }
}
