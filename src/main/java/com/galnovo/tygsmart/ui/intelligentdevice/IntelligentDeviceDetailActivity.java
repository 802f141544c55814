/*
 * Shows one device passed in by start(), lets the user rename it through the menu's text item, and
 * removes it after a confirmation dialog. Both actions go to DeviceDetailPresenter. A successful
 * delete finishes the screen.
 */
package com.galnovo.tygsmart.ui.intelligentdevice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.device.DeviceDetailContract;
import com.galnovo.tygsmart.presenter.device.DeviceDetailPresenter;
import com.galnovo.tygsmart.datasource.device.DeviceDetailRepository;
import com.galnovo.tygsmart.datasource.model.IntelligentDeviceListBean;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;

public class IntelligentDeviceDetailActivity extends AbstractHoriActivity implements View.OnClickListener, DeviceDetailContract.View {
    private TextView typeText;
    private TextView idText;
    private TextView timeText;
    private EditText nameEdit;
    private Button deleteButton;
    private CustomDialog confirmDialog;
    private String householdSerial;
    private IntelligentDeviceListBean.IntelligentDevice device;
    private DeviceDetailPresenter presenter;

    /**
     * The device is read back with getSerializableExtra in initData, under the same key.
     */
    public static void start(Context context, IntelligentDeviceListBean.IntelligentDevice intelligentDevice, String houseSerial) {
            Intent intent = new Intent(context, IntelligentDeviceDetailActivity.class);
            intent.putExtra("intelligentDevice", intelligentDevice);
            intent.putExtra("householdSerial", houseSerial);
            context.startActivity(intent);
    }
    @Override
    protected BaseContract.BasePresenter createPresenter() {
        presenter = new DeviceDetailPresenter(this, new DeviceDetailRepository(this));
        return presenter;
    }

    @Override
    public String getTitleText() {
        return "设备详情";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_intelligent_device_detail;
    }

    @Override
    public String getJustTextTitle() {
        return getString(R.string.face_preservation);
    }

    /**
     * updateDevice is called before submit, with the device serial and the typed name. Every menu
     * selection is consumed by returning true.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            if (item.getItemId() == R.id.hori_menu_just_text) {
                presenter.updateDevice(device.getTerminalSerial(), nameEdit.getText() + "");
                presenter.submit(this);
            }
        }
        return true;
    }

    @Override
    protected void initContentViews() {
        typeText = (TextView) findViewById(R.id.tv_intelligent_device_detail_type);
        idText = (TextView) findViewById(R.id.tv_intelligent_device_detail_id);
        timeText = (TextView) findViewById(R.id.tv_intelligent_device_detail_time);
        nameEdit = (EditText) findViewById(R.id.tv_intelligent_device_detail_name);
        deleteButton = (Button) findViewById(R.id.btn_delete_intelligent_device);
        deleteButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        device = (IntelligentDeviceListBean.IntelligentDevice) getIntent().getSerializableExtra("intelligentDevice");
        householdSerial = getIntent().getStringExtra("householdSerial");
        // Only sub-types "1" and "2" get a label; any other value leaves the type text as laid
        // out. The device and its sub-type must be non-null here.
        if (device.getTerminalSubType().equals("1")) {
            typeText.setText("紧急按钮");
        } else if (device.getTerminalSubType().equals("2")) {
            typeText.setText("多媒体智能终端");
        }
        nameEdit.setText(device.getTerminalName());
        idText.setText(device.getTerminalSerial());
        timeText.setText(device.getCreateTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete_intelligent_device:
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteResult(boolean result) {
        // A failed delete leaves the screen open.
        if (result)
            finish();
    }

    /**
     * The first call only builds the dialog through DialogHelper.showConfirmDialog and keeps it.
     * Later calls call show() on the kept instance.
     */
    private void showDeleteDialog() {
        if (confirmDialog == null) {
            confirmDialog = DialogHelper.showConfirmDialog(IntelligentDeviceDetailActivity.this, "", "解除设备将同时解除与其关联的数据，确认解除吗？", "解除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before the delete request is sent with the household
                    // serial and the device's serial, big type and sub-type.
                    dialog.dismiss();
                    presenter.deleteDevice(householdSerial, device.getTerminalSerial()
                            , device.getTerminalBigType(), device.getTerminalSubType());
                }
            });
        } else {
            confirmDialog.show();
        }
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    @Override
    public void showLoadError() {}
}
