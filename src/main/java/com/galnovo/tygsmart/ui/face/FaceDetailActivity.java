/*
 * Shows and edits one stored face record, identified by the faceId extra. initData asks the
 * presenter to load the record, which comes back through showFaceDetail and showType. The text
 * menu item saves the edited name and mobile. A picked photo goes to uploadFacePhoto and comes
 * back through showAvatar. Delete asks for confirmation, then calls deleteFace; onDeleteResult
 * decides whether the screen closes.
 */
package com.galnovo.tygsmart.ui.face;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.face.FaceDetailContract;
import com.galnovo.tygsmart.presenter.face.FaceDetailPresenter;
import com.galnovo.tygsmart.datasource.face.FaceDetailRemoteSource;
import com.galnovo.tygsmart.datasource.model.FaceDetailBean;
import com.galnovo.tygsmart.datasource.model.FaceInfoListBean;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.widget.CircleImageView;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.FileUtils;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.controller.ImagePicker;
import com.galnovo.tygsmart.util.KeyboardUtil;

/**
 * 人脸详情
 */

public class FaceDetailActivity extends AbstractHoriActivity implements View.OnClickListener,
        FaceDetailContract.View2 {

    private FaceDetailPresenter presenter;

    private CircleImageView avatarView;
    private EditText nameEdit;
    private EditText mobileEdit;
    private TextView timeText;
    private TextView typeText;
    private Button deleteButton;

    private FileUtils photoPicker;
    private CustomDialog deleteDialog;

    /**
     * Read once from the intent; the same value is used for loading and for deleting.
     */
    private String faceId;


    /**
     * Only the face id is passed on; every other field is fetched again from the presenter.
     */
    public static void start(Context context, FaceInfoListBean.FaceInfo faceInfo) {
        Intent intent = new Intent(context, FaceDetailActivity.class);
        intent.putExtra("faceId", faceInfo.getFaceId());
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_face_detail;
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public String getTitleText() {
        return "人脸信息";
    }

    @Override
    public String getJustTextTitle() {
        return getString(R.string.face_preservation);
    }

    /**
     * Returns true for every item, so any menu item counts as handled. `+ ""` turns each Editable
     * into a String, and the values are not trimmed before saving.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            final int itemId = item.getItemId();
            if (itemId == R.id.hori_menu_just_text) {
                presenter.saveFace(nameEdit.getText() + "", mobileEdit.getText() + "");
                return true;
            }
        }
        return true;
    }

    @Override
    protected void initContentViews() {
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        nameEdit = (EditText) findViewById(R.id.tv_face_detail_name);
        mobileEdit = (EditText) findViewById(R.id.tv_face_detail_mobile);
        timeText = (TextView) findViewById(R.id.tv_face_detail_time);
        typeText = (TextView) findViewById(R.id.tv_face_detail_type);
        deleteButton = (Button) findViewById(R.id.btn_delete_face);

        avatarView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        photoPicker = new FileUtils();
        Intent intent = getIntent();
        faceId = intent.getStringExtra("faceId");
        // Relies on the presenter field that createPresenter assigns.
        presenter.loadFaceDetail(faceId);
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        presenter = new FaceDetailPresenter(this, new FaceDetailRemoteSource(this));
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                photoPicker.pickPhoto(this);
                break;
            case R.id.btn_delete_face:
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void showFaceDetail(FaceDetailBean bean) {
        // A null bean blanks the avatar URL, name, time and mobile. After each field is filled,
        // the cursor moves to the trimmed text length; for example, "abcd" gives length 4, which
        // puts the cursor at the end.
        ImageLoader.loadImage(avatarView, bean!=null?bean.getThumUrl():"", R.drawable.avatar_placeholder, activityContext);
        nameEdit.setText(bean!=null?bean.getFaceName():"");
        String name = nameEdit.getText().toString().trim();
        int length = !TextUtils.isEmpty(name) ? name.length() : 0;
        nameEdit.setSelection(length);
        timeText.setText(bean!=null?bean.getTime():"");
        mobileEdit.setText(bean!=null?bean.getMobile():"");
        String mobile = mobileEdit.getText().toString().trim();
        int mobileLength = TextUtils.isEmpty(mobile) ? 0 : mobile.length();
        mobileEdit.setSelection(mobileLength);
    }

    @Override
    public void showType(String type) {
        typeText.setText(type);
    }

    @Override
    public void onDeleteResult(boolean success, boolean directExit) {
        if (success) {
            showMessage("人脸信息删除成功");
            finish();
        }
        if (directExit) {
            finish();
        }
    }

    @Override
    public void showAvatar(String avatarPath) {
        ImageLoader.loadImage(avatarView, avatarPath, R.drawable.avatar_placeholder, activityContext);
    }

    /**
     * The first call builds the dialog through DialogHelper and keeps it. Later calls show that
     * same instance again. Confirming dismisses the dialog before deleteFace runs.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = DialogHelper.showConfirmDialog(this, "", "删除后该成员将失去人脸开门权限，确认删除吗？",
                    "删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            presenter.deleteFace(faceId);
                        }
                    });
        } else {
            deleteDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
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
        KeyboardUtil.hideKeyboard(this, nameEdit);
    }

    /**
     * The loading and error hooks required by the contract do nothing here.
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
