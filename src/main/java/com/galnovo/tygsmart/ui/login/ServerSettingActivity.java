package com.galnovo.tygsmart.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.manager.ServerConfigManager;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.Validate;

public class ServerSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    private EditText server_address_EditText;
    private EditText server_port_EditText;

    private Button resetButton;
    private Button submitButton;
    private Button btn_test;
    private LinearLayout title_back;

    // 原IP，端口
    private String rawUrl;
    /**
     * The values as read when the screen opened, with the address still carrying its scheme.
     * Submit compares the new values against these, and nothing updates them after a submit.
     */
    private int rawPort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_setting_activity_layout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initState();
        addSlidrAnimation();

        initViews();
    }

    /**
     * 从缓存中初始化视图数据
     */
    private void initViews() {
        title_back = (LinearLayout) findViewById(R.id.title_back);
        server_address_EditText = (EditText) findViewById(R.id.server_address_EditText);
        server_port_EditText = (EditText) findViewById(R.id.server_port_EditText);
        resetButton = (Button) findViewById(R.id.resetButton);
        submitButton = (Button) findViewById(R.id.submitButton);
        btn_test = (Button) findViewById(R.id.btn_test);

        String address = PrefUtils.getString(this, "pref_server_address", "http://server.example");
        int port = PrefUtils.getInt(this, "pref_server_port", 80);

        server_address_EditText.setText(urlFilter(address));
        server_port_EditText.setText(String.valueOf(port));

        rawUrl = address;
        rawPort = port;

        title_back.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        btn_test.setOnClickListener(this);
    }


    private void initState() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private void addSlidrAnimation() {
        Slidr.attach(this, new SlidrConfig.Builder()
                .edge(true)
                .scrimColor(Color.BLACK)
                .position(SlidrPosition.LEFT)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0.0f)
                .build());
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back header and all three buttons, choosing the action by view
        // id.
        switch (v.getId()) {
            case R.id.resetButton:
                reset();
                break;
            case R.id.submitButton:
                submit();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_test:
                test();
                break;
        }
    }

    /**
     * Only fills the fields with the default host and port 80. Nothing is stored until submit
     * runs.
     */
    private void reset() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                server_address_EditText.setText(urlFilter("http://server.example"));
                server_port_EditText.setText(String.valueOf(80));
            }
        });
    }

    private void submit() {
        String address = "http://" + server_address_EditText.getText().toString();
        String port = server_port_EditText.getText().toString();

        // The raw field text is checked here, because the prefixed address is never empty.
        if (TextUtils.isEmpty(server_address_EditText.getText().toString())) {
            Log.v(TAG, "单个为空");
            Toast.makeText(this, "请填写服务器地址！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(port)) {
            Log.v(TAG, "单个为空");
            Toast.makeText(this, "请填写端口号！", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.v(TAG, "没有空");

        // An exception from either validator is shown as a toast and ends submit before anything
        // is stored.
        String exception = null;
        try {
            Validate.validateURL(address);
            Validate.validatePort("端口号 ", port);
        } catch (Exception e) {
            exception = e.getMessage();
        }
        if (exception != null) {
            Toast.makeText(this, exception, Toast.LENGTH_SHORT).show();
            return;
        }

        address = "" + address;
        // Parsing runs only after validatePort returned without throwing.
        int portInt = Integer.parseInt(port);

        Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();

        PrefUtils.putString(this, "pref_server_address", address);
        PrefUtils.putInt(this, "pref_server_port", portInt);

        if (!address.equals(rawUrl) || portInt != rawPort) {
            // 如果新配置的IP或端口号不同于原配置，则删除原有的所有配置
            ServerConfigDAO.getInstance(this).deleteAll();
        }


        Log.v(TAG, "IP地址：" + PrefUtils.getString(this, "pref_server_address", ""));
        Log.v(TAG, "端口：" + PrefUtils.getInt(this, "pref_server_port"));


        // Runs on every successful submit, whether or not the values changed.
        ServerConfigManager.getInstance(this).getAllConfigsServlet();
    }

    /**
     * Like reset, this only fills the fields, here with the test host and port 8090.
     */
    private void test() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                server_address_EditText.setText(urlFilter("http://test.server.example"));
                server_port_EditText.setText(String.valueOf(8090));
            }
        });
    }

    /**
     * 过滤IP头
     */
    private String urlFilter(String address) {

        try {
            if (!address.startsWith("http://")) {
                address = "http://" + address;
            }
            address = address.split("//")[1];
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }

        return address;
    }
}
