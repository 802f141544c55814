/*
 * Shows the rooms returned by queryAllFamily and reloads them on every onResume, so changes made
 * on other screens appear when the user returns. On the UI thread, the fetched list replaces the
 * field and is handed to the adapter, and an empty result also shows a toast. The loading dialog
 * is hidden on both success and failure.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.os.Bundle;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.FamilyAdapter;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.QueryAllFamily;

import java.util.ArrayList;
import java.util.List;

public class ManageFamilyAuthorizationActivity extends SlideBaseActivity {
    private ListView listView;
    private List<QueryAllFamily.Room> roomList;
    private FamilyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_family_authorization_layout);

        initViews();
    }

    private void initViews(){
        setCustomTitle("住户管理");

        // The field starts null, so the adapter gets an empty list until the first load returns.
        if(roomList == null){
            roomList = new ArrayList<>();
        }
        adapter = new FamilyAdapter(this,roomList,R.layout.manage_family_item_layout);
        listView = (ListView) findViewById(R.id.manage_family_authorization_listview);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadFamilyList();
    }

    private void loadFamilyList() {
        DialogHelper.showLoading(this,"");
        MerchantApp.getInstance().getApi().queryAllFamily().onSuccess(new Continuation<QueryAllFamily, Void>() {
            @Override
            public Void then(Task<QueryAllFamily> task) throws Exception {
                DialogHelper.hideLoading();
                QueryAllFamily response = task.getResult();
                if(response.getCode().equals("0")){
                    // Unlike the other list screens, this one does not clear the old list first.
                    // The field is simply pointed at the response data, and the adapter receives
                    // it through setData.
                    roomList = response.getData();
                    LogUtil.log(TAG,"获取到的总数为：" + roomList.size());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter always receives the new list; an empty result also
                            // shows a toast.
                            adapter.setData(roomList);
                            adapter.notifyDataSetChanged();
                            if(roomList.size() == 0){
                                TipsToast.showSimpleShort(ManageFamilyAuthorizationActivity.this,"暂无数据",0);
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


}
