/*
 * Adds a new face record for a household, starting from a photo. Tapping the avatar opens
 * FileUtils' photo picker. onActivityResult hands the chosen path to the presenter with flag 1
 * (the FileUtils file) or flag 2 (the ImagePicker path). The presenter then reports back through
 * onUploading, onValidateSuccess or onValidateFail. The commit button is enabled only while
 * validated is true and both the remark and mobile fields have non-blank trimmed text; the text
 * watchers and onValidateSuccess apply this rule. Commit sends the fields with the type and house
 * identifiers received through start(), and onFinish closes the screen.
 */
package com.galnovo.tygsmart.ui.face;

import com.galnovo.tygsmart.constant.Global;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.face.FaceAddContract;
import com.galnovo.tygsmart.presenter.face.FaceAddPresenter;
import com.galnovo.tygsmart.datasource.face.FaceAddRemoteSource;
import com.galnovo.tygsmart.datasource.model.FaceValidateBean;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.widget.CircleImageView;
import com.galnovo.tygsmart.util.FileUtils;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.controller.ImagePicker;
import com.galnovo.tygsmart.util.KeyboardUtil;

/**
 * 新增人脸
 */

public class FaceAddActivity extends AbstractHoriActivity implements View.OnClickListener,
        FaceAddContract.View2 {

    private CircleImageView avatarView;
    private EditText remarkEdit;
    private EditText mobileEdit;
    private TextView typeText;
    private Button commitButton;

    private FaceAddContract.Presenter presenter;
    private FileUtils photoPicker;

    /**
     * 1, 2 and 3 are labelled below as 主号, 分号 and 家属/租客; any other value shows an empty label.
     */
    private int type;
    private String householdSerial;
    private String organizationSeq;
    /**
     * Set to true only by onValidateSuccess and cleared by onValidateFail and onUploading; it
     * gates the commit button.
     */
    private boolean validated;

    /**
     * The extra keys written here must match the ones initData reads back.
     */
    public static void start(Context context, int type, String householdSerial, String organizationSeq) {
        Intent intent = new Intent(context, FaceAddActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("householdSerial", householdSerial);
        intent.putExtra("organizationSeq", organizationSeq);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_face_add;
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // With ADJUST_PAN, the window pans to keep the focused field visible instead of resizing
        // when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public String getTitleText() {
        return "人脸信息";
    }

    @Override
    protected void initContentViews() {
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        remarkEdit = (EditText) findViewById(R.id.et_face_remark);
        mobileEdit = (EditText) findViewById(R.id.et_face_mobile);
        typeText = (TextView) findViewById(R.id.tv_face_type);
        commitButton = (Button) findViewById(R.id.btn_commit);

        avatarView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // Commit starts disabled and grey because no photo has been validated yet.
        commitButton.setEnabled(false);
        commitButton.setBackgroundColor(getResources().getColor(R.color.lighter_gray));

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled state here follows both fields' trimmed text and validated, and the
                // background colour is kept in step.
                if (validated && !TextUtils.isEmpty(remarkEdit.getText().toString().trim())
                        && !TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
                    commitButton.setBackgroundColor(getResources().getColor(R.color.bg_A1));
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the remark watcher.
                if (validated && !TextUtils.isEmpty(remarkEdit.getText().toString().trim())
                        && !TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
                    commitButton.setBackgroundColor(getResources().getColor(R.color.bg_A1));
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        photoPicker = new FileUtils();
        Intent intent = getIntent();
        // A missing type extra defaults to 1.
        type = intent.getIntExtra("type", 1);
        typeText.setText(type == 1 ? "主号"
                : type == 2 ? "分号"
                : type == 3 ? "家属/租客"
                : "");
        householdSerial = intent.getStringExtra("householdSerial");
        organizationSeq = intent.getStringExtra("organizationSeq");
        // setText fires the mobile watcher, which keeps commit disabled because validated is still
        // false at this point.
        mobileEdit.setText(Global.sLoginUser.getAccount());
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // The typed presenter reference is kept because addFace and uploadFacePhoto are called on
        // it directly.
        presenter = new FaceAddPresenter(this, new FaceAddRemoteSource(this));
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar: // 点击头像
                photoPicker.pickPhoto(this);
                break;
            case R.id.btn_commit:
                // Both values are trimmed before sending, as the watchers also check trimmed text.
                String faceName = remarkEdit.getText().toString().trim();
                String mobile = mobileEdit.getText().toString().trim();
                // The button is only clickable when validated and both trimmed fields are
                // non-empty, so these arguments are non-blank here.
                presenter.addFace(faceName, type, householdSerial, organizationSeq, mobile);
                break;
        }
    }

    @Override
    public void onValidateSuccess(FaceValidateBean data) {
        ImageLoader.loadImage(avatarView, data.getThumUrl(), R.drawable.ic_default_avatar, this);
        validated = true;
        String faceName = remarkEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        commitButton.setText("完成");
        if (TextUtils.isEmpty(faceName)
                || TextUtils.isEmpty(mobile)){
            commitButton.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
            commitButton.setEnabled(false);
        }else {
            commitButton.setBackgroundColor(getResources().getColor(R.color.bg_A1));
            commitButton.setEnabled(true);
        }
    }

    @Override
    public void onValidateFail() {
        commitButton.setText("完成");
        commitButton.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
        validated = false;
        commitButton.setEnabled(false);
    }

    @Override
    public void onUploading() {
        commitButton.setText("传输中...");
        commitButton.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
        validated = false;
        commitButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * Only RESULT_OK is handled. For request 100, a missing photo file still uploads with an empty
     * path. For request 102, the path comes from ImagePicker. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(Activity.RESULT_OK == resultCode){
            switch(requestCode) {
                case 100:
                    String path = "";
                    if (photoPicker.getPhotoFile() != null) {
                        path = photoPicker.getPhotoFile().getAbsolutePath();
                    }
                    presenter.uploadFacePhoto(path, 1);
                    break;
                case 102:
                    String choosePath = ImagePicker.getInstance(this).getPickedPath(data);
                    presenter.uploadFacePhoto(choosePath, 2);
                    break;
            }
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        KeyboardUtil.hideKeyboard(this, remarkEdit);
    }

    /**
     * The loading and error hooks required by the contract do nothing on this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoadError() {
    }
}
