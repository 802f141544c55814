/*
 * Debug settings screen. Three checkboxes turn SIP, media and logic logging on or off, and three
 * text fields hold gain values. Each checkbox change is stored in preferences and broadcast as an
 * action.vdoor.setlogflag intent. The save button in the title bar stores the three gains and
 * sends one action.vdoor.set_param broadcast per value. onResume reloads every control from
 * preferences, so the screen shows what was last stored.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_debug)
public class DebugActivity extends SlideBaseActivity implements CompoundButton.OnCheckedChangeListener{

    private final String tag = this.getClass().getSimpleName();

    @ViewById(R.id.cb_sip)
    CheckBox sipLogCheck;

    @ViewById(R.id.cb_media)
    CheckBox mediaLogCheck;

    @ViewById(R.id.cb_logic)
    CheckBox logicLogCheck;

    @ViewById(R.id.micGain)
    EditText micGainEdit;

    @ViewById(R.id.micGainEar)
    EditText micGainEarEdit;

    @ViewById(R.id.spkGain)
    EditText spkGainEdit;

    Button saveButton;

    @AfterViews
    public void setupViews() {

        setCustomTitle("调 试");
        View view = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(view);
        // btn_one exists only inside the inflated title-bar layout, so it is looked up after
        // addView.
        this.saveButton = (Button) this.findViewById(R.id.btn_one);
        this.saveButton.setText("保存");
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGainSettings();
            }
        });

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The boxes are restored before the listener is attached, so on the first resume these
        // setChecked calls send no broadcast.
        sipLogCheck.setChecked(PreferenceUtil.getBoolean(this, "vdoor_service_debug_sip_log", false));
        mediaLogCheck.setChecked(PreferenceUtil.getBoolean(this, "vdoor_service_debug_media_log", false));
        logicLogCheck.setChecked(PreferenceUtil.getBoolean(this, "vdoor_service_debug_logic_log", false));
        sipLogCheck.setOnCheckedChangeListener(this);
        mediaLogCheck.setOnCheckedChangeListener(this);
        logicLogCheck.setOnCheckedChangeListener(this);
        // Gains are stored as strings through readString/writeString and default to "1" when
        // nothing is saved.
        micGainEdit.setText(PreferenceUtil.readString(this, "vdoor_service_debug_mic_gain", "1"));
        micGainEarEdit.setText(PreferenceUtil.readString(this, "vdoor_service_debug_mic_gain_ear", "1"));
        spkGainEdit.setText(PreferenceUtil.readString(this, "vdoor_service_debug_spk_gain", "1"));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each change builds a fresh intent that carries only the extra for the box that changed.
        // An unknown id falls through to a broadcast with no extra.
        Intent intent = new Intent("action.vdoor.setlogflag");
        switch (buttonView.getId()) {
            case R.id.cb_sip:
                LogUtil.d(tag, "cb_sip");

                // The extra is read back from preferences after writing. setChecked with an
                // unchanged value does not call the listener again, because CompoundButton only
                // notifies on an actual change.
                PreferenceUtil.putBoolean(this, "vdoor_service_debug_sip_log", isChecked);
                intent.putExtra("vdoorsip", PreferenceUtil.getBoolean(this, "vdoor_service_debug_sip_log", false));
                sipLogCheck.setChecked(PreferenceUtil.getBoolean(this, "vdoor_service_debug_sip_log", false));
                break;

            case R.id.cb_media:
                LogUtil.d(tag, "cb_media");
                PreferenceUtil.putBoolean(this, "vdoor_service_debug_media_log", isChecked);
                intent.putExtra("vdoormedia", PreferenceUtil.getBoolean(this, "vdoor_service_debug_media_log", false));
                mediaLogCheck.setChecked(PreferenceUtil.getBoolean(this, "vdoor_service_debug_media_log", false));
                break;

            case R.id.cb_logic:
                LogUtil.d(tag, "cb_logic");
                PreferenceUtil.putBoolean(this, "vdoor_service_debug_logic_log", isChecked);
                intent.putExtra("vdoorlogic", PreferenceUtil.getBoolean(this, "vdoor_service_debug_logic_log", false));
                logicLogCheck.setChecked(PreferenceUtil.getBoolean(this, "vdoor_service_debug_logic_log", false));
                break;

            default:
                break;

        }
        sendBroadcast(intent);

    }

    /**
     * Any non-empty text is accepted. Values are stored and broadcast as strings without parsing,
     * for example "1.5" is sent as "1.5".
     */
    public void saveGainSettings(){
        String micGain = micGainEdit.getText().toString();
        String micGainEar = micGainEarEdit.getText().toString();
        String spkGain = spkGainEdit.getText().toString();

        boolean valid = !TextUtils.isEmpty(micGain)
                && !TextUtils.isEmpty(micGainEar)
                && !TextUtils.isEmpty(spkGain);

        // If any one of the three fields is empty, nothing is stored or sent.
        if( !valid ){
            ToastUtil.showToast(this, "请输入正确的数值");
            return;
        }

        // The values are stored before broadcasting, so a later onResume shows the same values
        // that were sent.
        PreferenceUtil.writeString(this, "vdoor_service_debug_mic_gain", micGain);
        PreferenceUtil.writeString(this, "vdoor_service_debug_mic_gain_ear", micGainEar);
        PreferenceUtil.writeString(this, "vdoor_service_debug_spk_gain", spkGain);

        // Each parameter goes out in its own new intent as a param name plus a string value,
        // giving three broadcasts in the order micGain, micGainEar, spkGain.
        Intent intent = new Intent("action.vdoor.set_param");
        intent.putExtra("param", "micGain");
        intent.putExtra("value", micGain);

        sendBroadcast(intent);

        intent = new Intent("action.vdoor.set_param");
        intent.putExtra("param", "micGainEar");
        intent.putExtra("value", micGainEar);
        sendBroadcast(intent);

        intent = new Intent("action.vdoor.set_param");
        intent.putExtra("param", "spkGain");
        intent.putExtra("value", spkGain);
        sendBroadcast(intent);

        ToastUtil.showToast(this, "保存成功");
    }
}
