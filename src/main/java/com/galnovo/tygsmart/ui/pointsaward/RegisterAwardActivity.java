package com.galnovo.tygsmart.ui.pointsaward;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.mall.WebActivity2;

/**
 * Full-screen award prompt. Every click it listens for closes it; only the gain-points button
 * opens a page first.
 */
public class RegisterAwardActivity extends AbstractHoriActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 17;
    private static final String ACTIVITY_INDEX_URL = "/ctmsH5/registerActivity/acitivityIndex.htm";

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return BaseContract.BasePresenter.EMPTY;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_register_award;
    }

    public static void start(MainActivity activity, int score) {
        Intent intent = new Intent(activity, RegisterAwardActivity.class);
        intent.putExtra("score", score);
        activity.startActivity(intent);
    }

    @Override
    protected void initContentViews() {
        hideTitleBar();
        RelativeLayout rl_dialog = (RelativeLayout) findViewById(R.id.rl_dialog);
        Button btn_gainPoints = (Button) findViewById(R.id.btn_gainPoints);
        rl_dialog.setOnClickListener(this);
        btn_gainPoints.setOnClickListener(this);
        findViewById(R.id.imgView_close).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The background layout and the close image fall through to the default case, so they just
        // close the screen.
        switch (v.getId()) {
            case R.id.btn_gainPoints:
                // ACTIVITY_INDEX_URL is a relative path handed to WebActivity2. The other
                // arguments are passed through as they are.
                WebActivity2.skipToWebActivity2(activityContext, "", ACTIVITY_INDEX_URL, 0, "", WebActivity2.SKIP_H5_URL);
                break;
            default:
                break;
        }
        // This runs after the switch, so the web page is started before this screen finishes.
        finish();
    }

    @Override
    public String getTitleText() {
        return null;
    }
}
