/*
 * Test screen whose buttons each send the current text of a paired input field through a
 * TestDataFactory method, so push and message handling can be triggered by hand. The layout and
 * view fields are not ready in onCreate. They are filled in after the layout is set, and only then
 * does initListeners run. initListeners registers this activity as the one click listener for nine
 * buttons. onClick then dispatches on the clicked view's id. The only state the activity keeps
 * itself is tagCount, which grows with each tag push and is sent as that push's tag.
 */
package com.galnovo.tygsmart.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.util.TestDataFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_test_push)
public class TestPushMessageActivity extends BaseInjectActivity implements View.OnClickListener{

    @ViewById(R.id.btn_test_pro_push)
    Button proPushButton;
    @ViewById(R.id.btn_test_sys_push)
    Button sysPushButton;
    @ViewById(R.id.btn_test_comm_push)
    Button commPushButton;
    @ViewById(R.id.btn_test_comm_push_tag)
    Button commPushTagButton;

    @ViewById(R.id.btn_test_comm_delete_tag)
    Button commDeleteTagButton;
    @ViewById(R.id.btn_logistics_msg)
    Button logisticsMsgButton;
    @ViewById(R.id.edit_test_pro_push)
    EditText proPushEdit;
    @ViewById(R.id.edit_test_sys_push)
    EditText sysPushEdit;
    @ViewById(R.id.edit_test_comm_push)
    EditText commPushEdit;
    @ViewById(R.id.edit_test_comm_tag)
    EditText commTagEdit;
    @ViewById(R.id.edit_test_comm_delete_tag)
    EditText commDeleteTagEdit;
    @ViewById(R.id.et_logistics_msg)
    EditText logisticsMsgEdit;
    @ViewById(R.id.tv_comm_tag)
    TextView commTagText;
    @ViewById(R.id.btn_mall_order_msg)
    Button mallOrderButton;
    @ViewById(R.id.et_mall_order_msg)
    EditText mallOrderEdit;

    @ViewById(R.id.btn_mall_commodity_msg)
    Button mallCommodityButton;
    @ViewById(R.id.et_mall_commodity_msg)
    EditText mallCommodityEdit;
    @ViewById(R.id.btn_urgent_log)
    Button urgentLogButton;
    @ViewById(R.id.et_urgent_log)
    EditText urgentLogEdit;

    /**
     * Counts presses of the tag push button. It starts at 0 for each new instance of the activity,
     * so the first press sends tag "1".
     */
    private int tagCount = 0;

    /**
     * Only sets the title. The content view and the annotated fields are still unset at this
     * point, so no view may be touched here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("本地测试推送");
    }

    /**
     * Runs once the fields are bound. Every listed button must exist in the layout, or its
     * setOnClickListener call throws a NullPointerException.
     */
    @AfterViews
    public void initListeners(){
        proPushButton.setOnClickListener(this);
        sysPushButton.setOnClickListener(this);
        commPushButton.setOnClickListener(this);
        commPushTagButton.setOnClickListener(this);
        commDeleteTagButton.setOnClickListener(this);
        logisticsMsgButton.setOnClickListener(this);
        mallOrderButton.setOnClickListener(this);
        mallCommodityButton.setOnClickListener(this);
        urgentLogButton.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id, and ids not in the switch do nothing. Each branch reads
     * its field's text at click time, so an empty field sends an empty string.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_test_pro_push:
                TestDataFactory.sendProPush(proPushEdit.getText().toString());
                break;
            case R.id.btn_test_sys_push:
                TestDataFactory.sendSysPush(sysPushEdit.getText().toString());
                break;
            case R.id.btn_test_comm_push:
                TestDataFactory.sendCommPush(commPushEdit.getText().toString());
                break;
            case R.id.btn_test_comm_push_tag:
                // The counter is raised before the label is set and the push is sent, so the two
                // stay in step: after three presses the label ends in 3 and the tag argument is
                // "3".
                tagCount ++;
                commTagText.setText("指定Tag评论，当前Tag "+tagCount);
                TestDataFactory.sendCommTagPush(commPushEdit.getText().toString(),tagCount+"");
                break;
            case R.id.btn_test_comm_delete_tag:
                TestDataFactory.deleteCommTag(commDeleteTagEdit.getText().toString());
                break;
            case R.id.btn_logistics_msg:
                TestDataFactory.sendLogisticsMsg(logisticsMsgEdit.getText().toString());
                break;
            case R.id.btn_mall_order_msg:
                TestDataFactory.sendMallOrderMsg(mallOrderEdit.getText().toString());
                break;
            case R.id.btn_mall_commodity_msg:
                TestDataFactory.sendMallCommodityMsg(mallCommodityEdit.getText().toString());
                break;
            case R.id.btn_urgent_log:
                // Sends the same two fixed string arguments on every press.
                TestDataFactory.sendUrgentLog("8320000110100102003020","示例花园测试A区测试1栋示例小区011栋2单元0302房");
                break;
        }
    }
}
