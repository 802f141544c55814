/*
 * A form that adds a device to a household; saving sends it to AddDevicePresenter. With hasType
 * false, the user types the number and picks the type from a dialog. With hasType true, start()
 * prefills the terminal number and sub-type, and both fields are locked. Sub-type "1" maps to
 * device type "5", while "2" and "3" both map to "4"; the dialog uses the same mapping. A
 * successful add sets IntelligentDeviceActivity.pendingRefresh and finishes the screen.
 */
package com.galnovo.tygsmart.ui.intelligentdevice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.device.AddDeviceContract;
import com.galnovo.tygsmart.presenter.device.AddDevicePresenter;
import com.galnovo.tygsmart.datasource.device.AddDeviceRepository;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;

public class IntelligentDeviceAddActivity extends AbstractHoriActivity implements View.OnClickListener, AddDeviceContract.View {
    private LinearLayout typeLayout;
    private TextView typeText;
    private ImageView typeArrow;
    private ImageView numArrow;
    private EditText nameEdit;
    private EditText numEdit;
    private Button saveButton;
    private String householdSerial;
    /**
     * deviceType and terminalSubType stay null until the intent or the dialog sets them, and they
     * are sent to the presenter as they stand.
     */
    private String deviceType;
    private String terminalSubType;
    private AddDevicePresenter presenter;

    /**
     * The extra keys must match those read in initData and getTitleText. The terminal extras are
     * added only when hasType is true.
     */
    public static void start(Context context, String houseSerial, boolean hasType, String deviceNumber, String terminalSubType) {
        Intent intent = new Intent(context, IntelligentDeviceAddActivity.class);
        intent.putExtra("householdSerial", houseSerial);
        intent.putExtra("type", hasType);
        if (hasType) {
            intent.putExtra("terminalSerial", deviceNumber);
            intent.putExtra("terminalSubType", terminalSubType);
        }
        context.startActivity(intent);
    }
    @Override
    protected BaseContract.BasePresenter createPresenter() {
        presenter = new AddDevicePresenter(this, new AddDeviceRepository(this));
        return presenter;
    }

    @Override
    protected void initContentViews() {
        typeLayout = (LinearLayout) findViewById(R.id.intelligent_device_type);
        typeLayout.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.tv_intelligent_device_type);
        typeArrow = (ImageView) findViewById(R.id.iv_intelligent_device_type);
        numArrow = (ImageView) findViewById(R.id.iv_intelligent_device_num);
        nameEdit = (EditText) findViewById(R.id.tv_intelligent_device_name);
        numEdit = (EditText) findViewById(R.id.tv_intelligent_device_num);
        saveButton = (Button) findViewById(R.id.btn_save_intelligent_device);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        householdSerial = getIntent().getStringExtra("householdSerial");
        if (getIntent().getBooleanExtra("type", false)) {
            numEdit.setText(getIntent().getStringExtra("terminalSerial"));
            terminalSubType = getIntent().getStringExtra("terminalSubType");
            // Callers passing hasType true must also give a non-null sub-type. A sub-type other
            // than "1" to "3" leaves the label and deviceType unset, while the fields are still
            // locked below.
            if (terminalSubType.equals("1")) {
                typeText.setText("紧急按钮");
                deviceType = "5";
            } else if (terminalSubType.equals("2")) {
                typeText.setText("多媒体智能终端");
                deviceType = "4";
            } else if (terminalSubType.equals("3")) {
                typeText.setText("微信相框");
                deviceType = "4";
            }
            // Locks the type and number fields and hides their arrows, so prefilled values cannot
            // be changed.
            typeLayout.setEnabled(false);
            numEdit.setEnabled(false);
            typeArrow.setVisibility(View.GONE);
            numArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitleText() {
        // Reads the same "type" extra that start() wrote, so the title matches how the form was
        // opened.
        if (getIntent().getBooleanExtra("type", false)) {
            return "添加设备";
        } else {
            return "手动添加设备";
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_intelligent_device_add;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.intelligent_device_type:
                showTypeDialog();
                break;
            case R.id.btn_save_intelligent_device:
                // Adding "" turns each Editable into a String, so empty fields arrive as "" and
                // not as null.
                presenter.saveDevice(numEdit.getText() + "", nameEdit.getText() + "", householdSerial
                        , deviceType, terminalSubType);
                break;
        }
    }
    private void showTypeDialog() {
        // The array order does not follow the sub-type numbers: index 0 gives "2", index 1 gives
        // "1", and index 2 gives "3". Keep the array and the branches below in step.
        final String[] types = {"多媒体智能终端", "紧急按钮", "微信相框"};
        DialogHelper.showSingleChoice(this, "", types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    terminalSubType = "2";
                    deviceType = "4";
                } else if (which == 1) {
                    terminalSubType = "1";
                    deviceType = "5";
                } else if (which == 2) {
                    terminalSubType = "3";
                    deviceType = "4";
                }
                // The arrow is hidden after the first pick, but the type row stays clickable, so
                // the type can still be changed.
                typeText.setText(types[which]);
                typeArrow.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onAddResult(boolean result) {
        // A failed add leaves the form open with its input kept.
        if(result) {
            IntelligentDeviceActivity.pendingRefresh = true;
            finish();
        }
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    @Override
    public void showLoadError() {}
}
