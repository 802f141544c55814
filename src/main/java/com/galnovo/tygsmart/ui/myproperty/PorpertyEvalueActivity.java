/*
 * Lets the user rate a finished bill with stars and an optional text, then sends that evaluation
 * to the UUMS service. Intent extras give the bill id and the kind of bill, and the star listener
 * turns the rating into a reversed score. The submit button checks both values, then picks the
 * repair or the complaint call from the kind. The result stays RESULT_CANCELED unless the server
 * answers with result 0, so a caller only sees RESULT_OK after an accepted evaluation. setupViews
 * needs the three annotated views bound first, and the subclass does that binding.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.EvaluateBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_property_repair_evalue)
public class PorpertyEvalueActivity extends BaseInjectActivity implements RatingBar.OnRatingBarChangeListener {

    private final String TAG = "PorpertyRepairEvalueActivity";

    /**
     * 请求评价
     */
    public final static int REQUEST_CODE_EVALUATE = 106;
    /**
     * 评价ID
     */
    public final static String EXTRA_EVALUE_ID = "define_evalue_id";
    /**
     * 选项：报修报事
     */
    public final static String EXTRA_EVALUE_SELECT = "define_evalue_select";

    @ViewById(R.id.rb_evalue)
    RatingBar ratingBar;
    @ViewById(R.id.tv_evalue)
    TextView scoreText;
    @ViewById(R.id.ed_description)
    EditText descriptionInput;

    /**
     * Found inside the title-bar layout inflated in setupViews, so it stays null until that runs.
     */
    Button submitButton = null;

    /**
     * Read from the application singleton when the activity object is built, before any view
     * exists.
     */
    UUMS uumsApi = MerchantApp.getInstance().getUums();

    // data context
    private String billId = null;
    private int selectType = 0;
    /**
     * 0 means no rating yet; otherwise 1 to 5, where 1 is the best rating (see onRatingChanged).
     */
    private int score = 0;

    @AfterViews
    public void setupViews() {
        // Set first so that any exit before an accepted submission, including a failed request,
        // reports cancel.
        setResult(RESULT_CANCELED);
        setCustomTitle("评价");

        // Must run before the click listener can fire, because submit reads billId and selectType.
        loadIntentExtras();

        // 设置Actions
        View actions = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(actions);

        // The button lives in the actions view, so the addView above must come first for this
        // lookup to find it.
        submitButton = (Button) findViewById(R.id.btn_one);
        submitButton.setText("提交");
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "提交咯！");
                // Score 0 covers both "never rated" and a rating moved back to zero.
                if (score == 0) {
                    Toast.makeText(mContext, "请为今次服务打分！", Toast.LENGTH_LONG).show();
                    return;
                }

                if (billId == null || "".equals(billId)) {
                    Toast.makeText(mContext, "单号错误，无法提交！", Toast.LENGTH_LONG).show();
                    return;
                }

                // No default branch: a kind other than 1 or 2 passes validation and then sends
                // nothing and shows nothing.
                switch (selectType) {
                    case 1://报修
                        // The description is read at click time and may be empty; the handler
                        // below only runs if the task succeeded, and runs on the UI thread because
                        // it touches views and finishes the activity.
                        uumsApi.evaluateRepairBill(billId, score, descriptionInput.getText().toString()).onSuccess(
                                new Continuation<EvaluateBean, Void>() {

                                    @Override
                                    public Void then(Task<EvaluateBean> task) throws Exception {
                                        // A result of 0 means the server accepted the
                                        // evaluation. Any other value shows the server's reason
                                        // and keeps the screen open.
                                        if (task.getResult().getResult() == 0) {
                                            //提交成功
                                            LogUtil.d(TAG, "提交成功");
                                            TipsToast.makeTips(mContext, "提交成功", R.drawable.tips_success);
                                            setResult(RESULT_OK);
                                            PorpertyEvalueActivity.this.finish();
                                        } else {
                                            //任务失败，显示任务失败内容
                                            showMsg(task.getResult().getReason());
                                        }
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
                        break;
                    case 2://报事
                        // Same flow as the repair branch, only the service call differs.
                        uumsApi.evaluateComplaintBill(billId, score, descriptionInput.getText().toString()).onSuccess(
                                new Continuation<EvaluateBean, Void>() {

                                    @Override
                                    public Void then(Task<EvaluateBean> task) throws Exception {
                                        if (task.getResult().getResult() == 0) {
                                            //提交成功
                                            LogUtil.d(TAG, "提交成功");
                                            TipsToast.makeTips(mContext, "提交成功", R.drawable.tips_success);
                                            setResult(RESULT_OK);
                                            PorpertyEvalueActivity.this.finish();
                                        } else {
                                            //任务失败，显示任务失败内容
                                            showMsg(task.getResult().getReason());
                                        }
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
                        break;
                }
            }
        });
        ratingBar.setOnRatingBarChangeListener(this);
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        // Null when the extra is absent; the submit check treats null and empty alike.
        billId = intent.getStringExtra(EXTRA_EVALUE_ID);
        selectType = intent.getIntExtra(EXTRA_EVALUE_SELECT, 0);
        LogUtil.d(TAG, "id=" + billId + "\n" + "select=" + selectType);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float arg1, boolean arg2) {
        LogUtil.d(TAG, "arg1=" + String.valueOf(arg1));
        // The star value maps to a reversed score: 4.0 falls in (3, 4] and gives score 2, a
        // half-star 3.5 also gives 2, and 0 goes to the last branch, giving score 0, which blocks
        // submission.
        if (arg1 > 0 && arg1 <= 1.0) {
            scoreText.setText("非常不满意");
            score = 5;
        } else if (arg1 > 1.0 && arg1 <= 2.0) {
            scoreText.setText("不满意");
            score = 4;
        } else if (arg1 > 2.0 && arg1 <= 3.0) {
            scoreText.setText("一般");
            score = 3;
        } else if (arg1 > 3.0 && arg1 <= 4.0) {
            scoreText.setText("满意");
            score = 2;
        } else if (arg1 > 4.0 && arg1 <= 5.0) {
            scoreText.setText("非常满意");
            score = 1;
        } else {
            scoreText.setText("--");
            score = 0;
        }

    }

    @Override
    public void onBackPressed() {
        // Sets cancel again, since the result may already be RESULT_OK only if finish ran from a
        // success.
        setResult(RESULT_CANCELED);
        finish();
    }
}
