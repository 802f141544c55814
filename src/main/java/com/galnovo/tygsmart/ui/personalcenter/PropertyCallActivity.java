/*
 * Shows a list of property-management phone contacts fetched from the API and lets the user open
 * the dialer for one of them after confirming. initView builds an adapter over an initially empty
 * list, shows a loading dialog and starts the request. The success continuation replaces the list
 * and refreshes the adapter, or shows a tip when the list comes back empty. The loading dialog is
 * dismissed in the success path and again in a final continuation, so it also closes when the
 * request fails.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.ListItemAdapter;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PermissionUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.network.response.MyPropertyPoneList;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.property_call_activity)
public class PropertyCallActivity extends BaseInjectActivity {

    /**
     * Bound by the subclass's view lookup just before initView runs, and null until then.
     */
    @ViewById(R.id.call_listview)
    ListView listView;

    /**
     * Starts as an empty list so the adapter gets a non-null list, and is replaced as a whole by
     * the response's area list on success.
     */
    private List<MyPropertyPoneList.Phoen> properties;
    private ListItemAdapter adapter;
    /**
     * Taken from the runtime class, so an instance of a subclass logs under the subclass's name.
     */
    private final String tag = getClass().getSimpleName();

    @AfterViews
    void initView(){

        setCustomTitle("联系物业");

        // If initView runs a second time, this keeps a list that has already loaded instead of
        // starting over with an empty one.
        if (properties == null) {
            properties = new ArrayList<>();
        }

        adapter = new ListItemAdapter(this, properties, R.layout.property_call_item_layout);
        listView.setAdapter(adapter);
        // Shown before the request starts so that it covers the whole network call; both
        // continuations in loadProperties close it.
        DialogHelper.showLoading(this, "数据加载中，请稍候！！！");
        loadProperties();

    }

    private void loadProperties() {

        // Returns a bolts Task, and the continuations chained below run once it completes.
        Task<MyPropertyPoneList> task =  MerchantApp.getInstance().getApi().myPropertyPoneList();

        // Runs on the UI thread executor and only when the task succeeded; a faulted or cancelled
        // task skips this block and passes its error on to the next continueWith.
        task.onSuccess(new Continuation<MyPropertyPoneList, Void>() {
                           @Override
                           public Void then(Task<MyPropertyPoneList> task) throws Exception {

                               DialogHelper.dismiss();

                               MyPropertyPoneList rsp = task.getResult();
                               // Only code "0" counts as success; any other code leaves the list
                               // as it was and shows nothing here.
                               if (rsp.getCode().equals("0")) {

                                   // The field now refers to the response's own list, which the
                                   // adapter then receives through setData.
                                   properties = rsp.getData().getAreaList();
                                   LogUtil.debug(tag, "获取到的物业数据总数为：" + properties.size());

                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           // An empty result, with size 0, keeps whatever the
                                           // adapter already shows and displays a short tip
                                           // instead.
                                           if (properties.size() > 0) {

                                               adapter.setData(properties);
                                               adapter.notifyDataSetChanged();
                                           } else {
                                               TipsToast.showTips(PropertyCallActivity.this, "暂无联系物业的数据", Toast.LENGTH_SHORT);
                                           }
                                       }
                                   });
                               }
                               return null;
                           }
                       }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // Dismisses a second time so the dialog also closes on failure paths,
                        // where the success continuation never ran.
                        DialogHelper.dismiss();
                        return null;
                    }
                });
    }

    /**
     * Asks for confirmation first, then opens the dialer with the number filled in; ACTION_DIAL
     * only fills in the number and does not place the call.
     */
    public void dialPhone(final String phone){

        DialogHelper.showConfirm(this, "", "确定拨打电话"+phone+"？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // The number is appended to the "tel:" scheme exactly as given.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // NEW_TASK starts the dialer in its own task rather than stacking it on this
                // activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(intent);
                } catch (SecurityException se){

                    LogUtil.warn(tag, "没有打电话的权限");

                    // The permission explanation appears only when checkPermission returns
                    // non-null for CALL_PHONE.
                    if(PermissionUtil.checkPermission(PropertyCallActivity.this, Manifest.permission.CALL_PHONE) != null){
                        MerchantApp.permissionTips.show(PropertyCallActivity.this, "使用电话权限说明", "用于拨打电话");
                    }

                }catch(ActivityNotFoundException e){
                    e.printStackTrace();
                    // Reached when no installed app handles the dial intent, and the user gets a
                    // short toast.
                    Toast.makeText(PropertyCallActivity.this, "没有找到对应的程序", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

}
