/*
 * Lists the face records of the user's households and lets each one be enabled or disabled.
 * loadFaceList runs on every onResume: it points the household list at the server's data, pushes
 * that list to the adapter and shows a toast when the list is empty. setFaceEnabled is a public
 * entry point that nothing in this class calls. Depending on the reply, it either shows a toast
 * and reloads the list, or asks the user to pay and then hands off to the payment screen and
 * closes this one.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.FaceInfoAdapter;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.FaceInfoList;
import com.galnovo.tygsmart.uums.response.FamilyAuthorization;

import java.util.ArrayList;
import java.util.List;

public class ManageFaceActivity extends SlideBaseActivity {
    private ListView listView;
    private List<FaceInfoList.Household> householdList;
    private FaceInfoAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_face_layout);

        initViews();
    }

    private void initViews(){
        setCustomTitle("人脸管理");

        // The field starts null, so the adapter gets an empty list until the first load returns.
        if(householdList == null){
            householdList = new ArrayList<>();
        }
        adapter = new FaceInfoAdapter(this,householdList,R.layout.manage_face_item_layout);
        listView = (ListView) findViewById(R.id.manage_face_listview);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadFaceList();
    }

    private void loadFaceList() {
        DialogHelper.showLoading(this,"");
        MerchantApp.getInstance().getApi().faceInfoList().onSuccess(new Continuation<FaceInfoList, Void>() {
            @Override
            public Void then(Task<FaceInfoList> task) throws Exception {
                DialogHelper.hideLoading();
                FaceInfoList response = task.getResult();
                if(response.getCode().equals("0")){
                    // The old list is emptied before the field is pointed at the response list.
                    // The adapter only sees the new list through setData below.
                    householdList.clear();
                    householdList = response.getData().getHouseholdList();
                    LogUtil.log(TAG,"获取到的总数为：" + householdList.size());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(householdList.size() > 0){
                                adapter.setData(householdList);
                                adapter.notifyDataSetChanged();
                            }else{
                                adapter.setData(householdList);
                                adapter.notifyDataSetChanged();
                                TipsToast.showSimpleShort(ManageFaceActivity.this,"暂无数据",0);
                            }
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                DialogHelper.hideLoading();
                return null;
            }
        });
    }

    /**
     * 启用或禁用人脸
     * @param faceValidStatus 启用及禁用状态，0- 禁用 1- 启用
     */
    public void setFaceEnabled(final String householdSerial, String id, final String faceValidStatus,final String phone,final String personName,final String templateId){
        // The fully qualified DialogHelper used in this method is the same class as the imported
        // one.
        com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showLoading(this,"正在设置中，请稍候...");
        MerchantApp.getInstance().getApi().setFaceValidStatus(id, faceValidStatus).onSuccess(new Continuation<FamilyAuthorization, Void>() {
            @Override
            public Void then(Task<FamilyAuthorization> task) throws Exception {
                com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.hideLoading();
                final FamilyAuthorization response = task.getResult();
                if (response.getCode().equals("0")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Here data code "0" does not mean the status changed: it means
                            // payment is needed, so the payment dialog opens and the list is not
                            // reloaded. Code "1" is the plain success, which shows the disabled
                            // message for status "0", the enabled message otherwise, and reloads
                            // the list.
                            if(response.getData().getCode().equals("0")){
                                showPaymentDialog(householdSerial,phone,personName,templateId);
                            }else if(response.getData().getCode().equals("1")){
                                TipsToast.showSimpleShort(ManageFaceActivity.this,faceValidStatus.equals("0")?"已停用":"启用成功",0);
                                loadFaceList();
                            }
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.hideLoading();
                return null;
            }
        });
    }

    private void showPaymentDialog(final String householdSerial, final String phone, final String name, final String templateId){
        // Comparing the record's phone with the signed-in user's phone sets both the button text
        // and the second payment argument: "1" when the user pays for their own face, "2" when
        // paying for someone else. For example, a family member with a different phone gets the
        // pay-on-their-behalf button and "2". The activity finishes after handing off.
        com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showConfirm(this, "服务提示", "当前小区人脸开门服务需付费使用", phone.equals(UserSession.currentUser.getPhone())?"去缴费": "代他/她付费", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                RechargePaymentActivity.openPayment(mContext,
                        householdSerial,
                        phone.equals(UserSession.currentUser.getPhone())?"1": "2",
                        phone,
                        "3",
                        name,
                        "",
                        "",
                        "",
                        templateId);
                finish();
            }
        });
    }

}
