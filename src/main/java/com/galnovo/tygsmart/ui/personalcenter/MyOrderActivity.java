/*
 * Shows the user's order hub: badge counts for unpaid, undelivered, unreceived and after-sale
 * orders, a rotating ad banner, and rows that open order or cart pages in WebActivity2_. Once the
 * views are bound, initViews sets up the pager adapter, fills the banner from the cached ad list,
 * and then requests a fresh list. An ok ad response replaces the pager items and overwrites the
 * cache under key_ads_my_order, so the next start shows those ads before the network answers. Each
 * resume restarts the banner and reloads the badge counts, and stop halts the banner.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.special.AdsAdapter;
import com.galnovo.tygsmart.ui.mall.WebActivity2_;
import com.galnovo.tygsmart.ui.widget.AutoViewPager;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.AdsPosition;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.CycleAdvertisementPageIndicator;
import com.galnovo.tygsmart.util.CacheStore;
import com.galnovo.tygsmart.util.ErrorContinuation;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.UrlUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.OrdersCount;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.widget.brick.QUIViewPagerAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_order_layout)
public class MyOrderActivity extends BaseInjectActivity {

    @ViewById(R.id.tv_nopay_hint)
    TextView notPayHint;
    @ViewById(R.id.tv_nosend_hint)
    TextView notDeliverHint;
    @ViewById(R.id.tv_noget_hint)
    TextView notReceiptHint;
    @ViewById(R.id.tv_aftersale_hint)
    TextView aftersaleHint;
    @ViewById(R.id.rl_adv)
    View adLayout;
    @ViewById(R.id.auto_pager)
    AutoViewPager autoPager;
    @ViewById
    CycleAdvertisementPageIndicator indicator;

    private QUIViewPagerAdapter pagerAdapter;

    /**
     * Read once when the activity object is constructed, so MerchantApp's instance must already
     * exist by then.
     */
    private UUMS uums = MerchantApp.getInstance().getUums();

    @AfterViews
    public void initViews() {
        setCustomTitle("我的订单");
        // The type registry maps banner items to AdsAdapter for the MY_ORDER_BANNER position; the
        // adapter must exist before restoreCachedAds and loadAds fill its data source.
        pagerAdapter = new QUIViewPagerAdapter(this, true);
        pagerAdapter.getTypeRegistry().register(new AdsAdapter(AdsPosition.MY_ORDER_BANNER, this));
        autoPager.setAdapter(pagerAdapter);
        autoPager.setOffscreenPageLimit(1);

        // Cache first, network second: the cached list shows at once, and an ok response later
        // replaces it.
        restoreCachedAds();
        loadAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoPlay();
        // Counts reload on every resume, so returning from an order page opened here shows current
        // numbers.
        loadOrderCount();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseAutoPlay();
    }

    @Click({R.id.LinearLayout_orders, R.id.LinearLayout_shopping, R.id.ll_aftersale, R.id.ll_noget, R.id
            .ll_nopay, R.id.ll_nosend})
    public void clickListener(View view) {
        // The orderStatus values 0, 1, 2 and 4 pick the unpaid, undelivered, unreceived and
        // after-sale lists, and the full list sends no status.
        switch (view.getId()) {
            case R.id.LinearLayout_orders:
                // 全部
                openWebPage("全部订单", "html5/personal/my_order.htm");
                break;
            case R.id.LinearLayout_shopping:
                // 购物车
                openWebPageWithType("购物车", "html5/supermarket/shoppingcart.htm?type=0");
                break;
            case R.id.ll_aftersale:
                // 售后/退货
                openWebPage("售后/退货", "html5/personal/my_order.htm?orderStatus=4");
                break;
            case R.id.ll_noget:
                // 待收货订单
                openWebPage("待收货订单", "html5/personal/my_order.htm?orderStatus=2");
                break;
            case R.id.ll_nopay:
                // 待付款订单
                openWebPage("待付款订单", "html5/personal/my_order.htm?orderStatus=0");
                break;
            case R.id.ll_nosend:
                // 待发货订单
                openWebPage("待发货订单", "html5/personal/my_order.htm?orderStatus=1");
                break;
            default:
                break;
        }
    }

    private void openWebPage(String title, String url) {
        Intent intent = new Intent(mContext, WebActivity2_.class);
        intent.putExtra("title", title);
        String sect3Url = "";
        // An empty path skips UrlUtil.buildUrl and passes an empty url extra, but every caller
        // here passes a non-empty path.
        if (!"".equals(url)) {
            sect3Url = UrlUtil.buildUrl(mContext, url);
        }
        intent.putExtra("url", sect3Url);
        startActivity(intent);
    }

    private void openWebPageWithType(String title, String url) {
        Intent intent = new Intent(mContext, WebActivity2_.class);
        intent.putExtra("title", title);
        String sect3Url = "";
        if (!"".equals(url)) {
            sect3Url = UrlUtil.buildUrl(mContext, url);
        }
        intent.putExtra("url", sect3Url);
        // Same as openWebPage plus a type extra of 1; only the shopping cart row uses it.
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    private void loadOrderCount() {
        // UI_THREAD_EXECUTOR makes the badge updates below run on the main thread.
        uums.getCommodityOrderCount().onSuccess(new Continuation<OrdersCount, Void>() {
            @Override
            public Void then(Task<OrdersCount> task) throws Exception {
                OrdersCount res = task.getResult();
                // A non-ok response throws, which faults the task returned by onSuccess without
                // touching any badge, so the badges keep their last values.
                if (res.ok()) {
                    int notPayCount = res.getNotPayCount();
                    int notDeliverCount = res.getNotDeliverCount(); // 未发货
                    int notReceiptCount = res.getNotReceiptCount();
                    int aftersaleCount = res.getAftersaleCount();

                    // Each badge shows only when its count is above zero: a count of 3 shows "3",
                    // while 0 or a negative count hides it with GONE so it takes no space.
                    if (notPayCount > 0) {
                        notPayHint.setText(notPayCount + "");
                        notPayHint.setVisibility(View.VISIBLE);
                    } else {
                        notPayHint.setVisibility(View.GONE);
                    }

                    if (notDeliverCount > 0) {
                        notDeliverHint.setText(notDeliverCount + "");
                        notDeliverHint.setVisibility(View.VISIBLE);
                    } else {
                        notDeliverHint.setVisibility(View.GONE);
                    }

                    if (notReceiptCount > 0) {
                        notReceiptHint.setText(notReceiptCount + "");
                        notReceiptHint.setVisibility(View.VISIBLE);
                    } else {
                        notReceiptHint.setVisibility(View.GONE);
                    }

                    if (aftersaleCount > 0) {
                        aftersaleHint.setText(aftersaleCount + "");
                        aftersaleHint.setVisibility(View.VISIBLE);
                    } else {
                        aftersaleHint.setVisibility(View.GONE);
                    }
                } else {
                    throw new ResponseException(res.getReason());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void loadAds() {
        MerchantApp.getInstance().getUums().getAppPalyList("008", UserSession.getUserId())
                .onSuccess(new Continuation<SourceList, Void>() {
                    @Override
                    public Void then(Task<SourceList> task) throws Exception {
                        InputValidator.validate(task);
                        SourceList response = task.getResult();
                        if (response.ok()) {
                            // The whole response is stored as JSON under the same key that
                            // restoreCachedAds reads on the next start.
                            String sourceStr = JsonUtil.toJson(response);
                            CacheStore.getInstance().put("key_ads_my_order", sourceStr);
                            pagerAdapter.getDataSource().setItems(response.getSourceList());
                            // One ad or none turns swiping and auto paging off.
                            autoPager.configAutoAndScroll(pagerAdapter.getDataCount());
                            indicator.setViewPager(autoPager);
                            // Only with two or more ads does the pager jump to item 1024; with one
                            // ad it stays on item 0.
                            if (pagerAdapter.getDataCount() > 1) {
                                autoPager.setCurrentItem(1024);
                            }
                            if (pagerAdapter.getDataCount() > 0) {
                                showAdLayout();
                            } else {
                                // Unlike restoreCachedAds, an ok response with no ads hides the
                                // banner, so a banner shown from the cache disappears once the
                                // server returns an empty list.
                                adLayout.setVisibility(View.GONE);
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {
                return task;
            }
        }).continueWith(new ErrorContinuation() {
            @Override
            protected void onContinue(Task<Object> task) {

            }
        });
    }

    private void showAdLayout() {
        adLayout.setVisibility(View.VISIBLE);
    }

    private void pauseAutoPlay() {
        // Skips the call when the pager view is not bound.
        if (autoPager != null) {
            autoPager.stop();
        }
    }

    private void startAutoPlay() {
        if (autoPager != null) {
            autoPager.start();
        }
    }

    private void restoreCachedAds() {
        String sourceStr = CacheStore.getInstance().get("key_ads_my_order");
        // With no cache entry, or when fromJson returns null, the pager stays empty and the
        // banner's visibility is not changed.
        if (sourceStr != null) {
            SourceList response = JsonUtil.fromJson(sourceStr, SourceList.class);
            if (response != null) {
                pagerAdapter.getDataSource().setItems(response.getSourceList());
                autoPager.configAutoAndScroll(pagerAdapter.getDataCount());
                indicator.setViewPager(autoPager);
                if (pagerAdapter.getDataCount() > 1) {
                    autoPager.setCurrentItem(1024);
                }
                // With zero cached ads the banner visibility is left as it was rather than hidden.
                if (pagerAdapter.getDataCount() > 0) {
                    showAdLayout();
                }
            }
        }
    }
}
