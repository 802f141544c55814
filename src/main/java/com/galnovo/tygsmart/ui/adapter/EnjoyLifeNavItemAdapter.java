/*
 * Backs a grid of navigation tiles built from configured child models and routes each tile click
 * to a destination. getView binds each tile's title, logo and optional tip image, then attaches a
 * debounced click listener. The listener records the click and picks a target from the item's
 * Android parameters: one fixed-name item goes to a mini program, and otherwise the link type
 * selects an in-app web page, a URL opener, the page router, an activity, an X5 web view, or only
 * a log line. A single externally set OnCallSecurityListener receives clicks on items whose class
 * is CallSecurity.class.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.AdvertJumpController;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.model.bean.EnjoyLifeAndroidModel;
import com.galnovo.tygsmart.model.bean.EnjoyLifeNavigationChildModel;
import com.galnovo.tygsmart.pay.MiniProgramLauncher;
import com.galnovo.tygsmart.ui.mall.NfX5WebviewActivity;
import com.galnovo.tygsmart.ui.mall.WebActivity2;
import com.galnovo.tygsmart.ui.widget.SquareLayout;
import com.galnovo.tygsmart.util.DebouncedClickListener;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.NfysUrlOpener;
import com.galnovo.tygsmart.util.router.PageRouter;

import java.util.ArrayList;
import java.util.List;

public class EnjoyLifeNavItemAdapter extends BaseAdapter {

    private final String TAG = EnjoyLifeNavItemAdapter.class.getSimpleName();
    /**
     * This list is protected, and together with the overridable getLayoutResId it lets a subclass
     * reuse the binding with another layout. The adapter owns the list and setItems refills it.
     */
    protected List<EnjoyLifeNavigationChildModel> items = new ArrayList<EnjoyLifeNavigationChildModel>();
    private Context context;

    public EnjoyLifeNavItemAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen; null leaves the adapter empty.
     */
    public void setItems(List<EnjoyLifeNavigationChildModel> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getNavItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public EnjoyLifeNavigationChildModel getNavItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EnjoyLifeNavigationChildModel navItem = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    getLayoutResId(), null);
            holder.logo = (ImageView) convertView
                    .findViewById(R.id.iv_enjoy_life_logo);
            holder.title = (TextView) convertView
                    .findViewById(R.id.iv_enjoy_life_title);
            holder.itemLayout = (SquareLayout) convertView.findViewById(R.id.item_layout);
            holder.tip = (ImageView) convertView
                    .findViewById(R.id.iv_enjoy_life_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getAndroidParams must return a value here, because its getters are called for the logo
        // during binding and again when the tile is clicked.
        final EnjoyLifeAndroidModel androidParams = navItem.getAndroidParams();
        holder.title.setText(navItem.getName());
        ImageLoader.loadImage(holder.logo,
                androidParams.getAndroidLogoUrl(), R.drawable.pictures_no_big, context);
        // The tip image's address comes from the logo message field. An empty value hides the tip
        // so a recycled tile does not keep an earlier one.
        if (!TextUtils.isEmpty(androidParams.getAndroidLogoMesg())) {
            holder.tip.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.tip,
                    androidParams.getAndroidLogoMesg(), R.drawable.pictures_no_big, context);
        } else {
            holder.tip.setVisibility(View.GONE);
        }
        // Each bind replaces any earlier listener, so a recycled tile always acts on the navItem
        // and androidParams captured for its current position.
        holder.itemLayout.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onSingleClick(View v) {
                // The click is recorded before any branch, so it counts even when nothing can be
                // opened.
                AdvertJumpController.getInstance().recordClick(navItem.id);
                // The exact name match takes precedence over the link type. If
                // MiniProgramLauncher.launch returns false, a long toast is shown, and any
                // exception from showing it is swallowed so the click handler does not throw.
                if (navItem.getName().equals("我的订单")) {
                    if (!MiniProgramLauncher.launch(context, "YOUR_MINI_PROGRAM_ID", "/pages/order/list/list")) {
                        try {
                            Toast.makeText(context, "请先安装微信", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {

                        }
                    }
                } else {
                    switch (androidParams.getAndroidLinkType()) {
                        case 0: // 内链
                            if (TextUtils.isEmpty(androidParams.getAndroidJumpUrl())) {
                                LogUtil.d(TAG, "内链 Jump URL 缺省无法跳转");
                            } else {
                                LogUtil.d(TAG, "内联 - 跳转到 WebActivity2_.class");
                                LogUtil.d(TAG, "  name:" + navItem.getName());
                                LogUtil.d(TAG, "  targetPageTitle:" + navItem.getTargetPageTitle());
                                LogUtil.d(TAG, "  jumpUrl:" + androidParams.getAndroidJumpUrl());
                                // The marker checks run in order, so a URL containing both
                                // findico=1 and the second marker opens through openWebWithFlag.
                                if (androidParams.getAndroidJumpUrl().contains("findico=1")) {
                                    DialogHelper.openWebWithFlag(context, navItem.getTargetPageTitle(), androidParams.getAndroidJumpUrl(), 4);
                                } else if (androidParams.getAndroidJumpUrl().contains("kuaidi100")) {
                                    // The injected script hides the .saveto element, the element
                                    // after it and .footer-docs on the loaded page.
                                    DialogHelper.openWebWithScript(context, navItem.getTargetPageTitle(), androidParams.getAndroidJumpUrl(), "$('.saveto').hide();$('.saveto').next().hide();$('.footer-docs').hide();");
                                } else {
                                    DialogHelper.openWeb((Context) context, navItem.getTargetPageTitle(), androidParams.getAndroidJumpUrl());
                                }
                            }
                            break;
                        case 1: // 外联
                            // External links try the URL opener first, then PageRouter.route,
                            // which returns true when it has handled the URL. Only after both does
                            // the code fall back to WebActivity2 with EXTERNAL_CHAIN.
                            if (NfysUrlOpener.canOpen(androidParams.getAndroidJumpUrl())) {
                                NfysUrlOpener.open(context, androidParams.getAndroidJumpUrl());
                            } else {
                                if (PageRouter.route(androidParams.getAndroidJumpUrl())) {
                                    LogUtil.d(TAG, "外联 - 跳转到webview");
                                } else {
                                    LogUtil.d(TAG, "外联 - 跳转到webview");
                                    WebActivity2.skipToWebActivity2(context, navItem.getTargetPageTitle(), androidParams.getAndroidJumpUrl(), WebActivity2.EXTERNAL_CHAIN, null, 2);
                                }

                            }

                            break;
                        case 2: // 跳转 Activity
                            // The exact string CallSecurity.class is handled in-app through the
                            // listener and does nothing if no listener is set. Any other class is
                            // opened by its trimmed package and class name, with the download
                            // value passed along.
                            if (androidParams.getAndroidClass().equals("CallSecurity.class")) {
                                if (listener != null) {
                                    listener.onCallSecurityClick();
                                }
                            } else {
                                LogUtil.d(TAG, "跳转Activity");
                                LogUtil.d(TAG, "  targetPageTitle:" + navItem.getTargetPageTitle());
                                LogUtil.d(TAG, "  class:" + androidParams.getAndroidClass());
                                LogUtil.d(TAG, "  package:" + androidParams.getAndroidPackage());
                                LogUtil.d(TAG, "  download:" + androidParams.getAndroidDownLoad());
                                DialogHelper.openActivity(context, androidParams.getAndroidPackage().trim(), androidParams.getAndroidClass().trim(), navItem.getTargetPageTitle(),
                                        androidParams.getAndroidDownLoad());
                            }
                            break;
                        // Like type 1 but without the router step: URLs the opener cannot handle
                        // go straight to the X5 activity, wrapped by PageRouter.wrapUrl.
                        case 4: // 外联，X5 webview 打开
                            if (NfysUrlOpener.canOpen(androidParams.getAndroidJumpUrl())) {
                                NfysUrlOpener.open(context, androidParams.getAndroidJumpUrl());
                            } else {
                                LogUtil.d(TAG, "外联 - 跳转到webview  " + androidParams.getAndroidJumpUrl());
                                NfX5WebviewActivity.start(context,
                                        PageRouter.wrapUrl(androidParams.getAndroidJumpUrl(), true), 1, null);
                            }
                            break;
                        // Type 5 skips the opener check and always opens the X5 activity.
                        case 5: // X5 webview 打开
                            NfX5WebviewActivity.start(context,
                                    PageRouter.wrapUrl(androidParams.getAndroidJumpUrl(), true), 1, null);
                            break;
                        // Any other type, including 3, only logs the item's fields and opens
                        // nothing.
                        default:
                            LogUtil.d(TAG, "什么都跳不了 \n " +
                                    " name:" + navItem.getName() +
                                    "\n  targetPageTitle:" + navItem.getTargetPageTitle() +
                                    "\n  jumpUrl:" + androidParams.getAndroidJumpUrl() +
                                    "\n  class:" + androidParams.getAndroidClass() +
                                    "\n  package:" + androidParams.getAndroidPackage() +
                                    "\n  AndroidLinkType:" + androidParams.getAndroidLinkType());
                            break;
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * A subclass may return another layout here, but that layout must still contain every id that
     * getView looks up.
     */
    protected int getLayoutResId() {
        return R.layout.item_enjoy_life_nav;
    }

    class ViewHolder {
        RelativeLayout container;
        ImageView logo;
        TextView title;
        TextView subtitle;
        TextView badge;
        ImageView tip;
        SquareLayout itemLayout;
    }

    /**
     * Only one listener is held; a later setCallSecurityListener call replaces the earlier one.
     */
    private OnCallSecurityListener listener;

    public void setCallSecurityListener(OnCallSecurityListener listener) {
        this.listener = listener;
    }

    public interface OnCallSecurityListener {
        public void onCallSecurityClick();
    }

}
