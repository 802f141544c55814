/*
 * Shows a dialog listing a GroupBean's lock groups in a horizontal list; when TygOpenDoorAdapter
 * reports a click, the dialog closes. The constructor captures the groups, and onCreate inflates
 * the layout. initDialog then sizes the window and sets the item width, before initData builds the
 * adapter with that width, so this order must be kept. A tooltip area at the bottom appears only
 * when there are more than three groups.
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.DoorGuard.DoorGuardDAO;
import com.galnovo.tygsmart.network.bean.GroupBean;
import com.galnovo.tygsmart.ui.adapter.TygOpenDoorAdapter;

import java.util.List;


/**
 * 开门 对话框
 */
public class TygOpenDoorDialog extends Dialog {

    private int heightPixels = 0;
    private Context mcontext;
    private List<GroupBean.LockGroup> lockGroupBeans;
    private GroupBean groupBean = null;
    /**
     * 水平 ListView
     */

    private HorizontalListView listView;
    private BaseAdapter adapter;
    private TextView tv_sise;
    private RelativeLayout layout;
    private int mwidth = 0;

    private DoorGuardDAO mDoorGuardDAO = null;
    private String doorGroupId;


    public TygOpenDoorDialog(Context context, GroupBean data) {
        super(context, R.style.DoorGroundDialog);
        mDoorGuardDAO = DoorGuardDAO.getInstance(context);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        heightPixels = dm.heightPixels;
        mcontext = context;
        groupBean = data;
        // The data passed in must be non-null; a null lock-group list is allowed and ends in an
        // empty dialog.
        lockGroupBeans = groupBean.getLockGroup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_opendoor);
        listView = (HorizontalListView) findViewById(R.id.horizontallistview);
        tv_sise = (TextView) findViewById(R.id.tv_sise);
        layout = (RelativeLayout) findViewById(R.id.bottom);
        // initDialog sets mwidth, which initData passes to the adapter, so it must run first.
        initDialog();
        initData();
    }

    /**
     * 为对话框加载数据
     */
    private void initData() {
        // With a null or empty list no adapter is set, leaving the list empty and the tooltip in
        // its layout state.
        if (lockGroupBeans == null || lockGroupBeans.size() == 0) {
            return;
        }

        if (lockGroupBeans.size() == 0) {
            return;
        }
        final int mLength = lockGroupBeans.size();
        showToolTip(mLength);
        setHorizontalListViewWidth(mLength);

        // Each item is given mwidth as its width, and the callback closes this dialog whenever the
        // adapter reports a click.
        adapter = new TygOpenDoorAdapter(mcontext, groupBean,lockGroupBeans, mwidth, new TygOpenDoorAdapter.OpenDoorClickCallback() {
         @Override
         public void onClicked() {
         TygOpenDoorDialog.this.dismiss();
         }
         });
        listView.setAdapter(adapter);
    }

    /**
     * 水平ListView的宽度保持不变
     */
    private void setHorizontalListViewWidth(int length){
        mwidth = mwidth;
    }

    /**
     * 为对话框初始大小参数
     */
    private void initDialog() {
        setCanceledOnTouchOutside(true);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Two fifths of the display height, e.g. 1920 gives 768 pixels.
        p.height = d.getHeight() * 2 / 5;
        mwidth = dp2px(getContext(), 250);
        if(lockGroupBeans != null) {
            // Several groups get the full screen width; a single group gets a window exactly one
            // 250dp item wide, e.g. 750 pixels at density 3.0. With a null list the theme's width
            // is kept.
            if(lockGroupBeans.size() > 1) {
                p.width = d.getWidth();
            } else {
                p.width = mwidth;
            }
        }
        getWindow().setAttributes(p);
    }


    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating; dip2px below computes the
        // same value.
        return (int) (dpValue * scale + 0.5f);
    }


    public void showToolTip(int length) {
        // More than three items shows the bottom tooltip area; three or fewer hide it.
        if (length > 3) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
