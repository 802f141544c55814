/*
 * Signs in a new user and walks from the web page to the payment page to the orders screen. Each
 * hop calls the current page's script bridge by reflection, and follow from ServiceTestBase picks
 * up the next screen. The test then checks that all four order-count hints are hidden.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.mall.AliPayActivity_;
import com.galnovo.tygsmart.ui.mall.WebActivity2_;
import com.galnovo.tygsmart.ui.me.service.ServiceTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** The payment page's return button opens the user's orders: a new user has none in any state, so no count shows. */
public class MyOrderCountTest extends ServiceTestBase {

    @Test
    public void aNewUsersOrderCountsAreZeros() throws Exception {
        signIn("13900005555");
        Activity web = open(WebActivity2_.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity2_.class).putExtra("url", "about:blank"));
        bridge(web, "contact", "showAliPayActivity", "about:blank");
        Activity pay = follow(web, AliPayActivity_.class);
        bridge(pay, "returnBut", "clickOnAndroid");
        MyOrderActivity_ orders = follow(pay, MyOrderActivity_.class);

        int[] counts = {R.id.tv_nopay_hint, R.id.tv_nosend_hint, R.id.tv_noget_hint, R.id.tv_aftersale_hint};
        // The test waits on one hint only. All four are then asserted once, without waiting.
        waitFor(() -> orders.findViewById(R.id.tv_nopay_hint).getVisibility() == View.GONE);
        for (int id : counts) {
            assertEquals(View.GONE, orders.findViewById(id).getVisibility());
        }
    }

    /** The page calls the app through its bridge, as the page's script does. */
    private static void bridge(Activity a, String name, String method, String... args) throws Exception {
        Object page = shadowOf((WebView) a.findViewById(R.id.webView)).getJavascriptInterface(name);
        // Every parameter is typed String, so the bridge method must take exactly as many strings
        // as args holds, or getMethod throws.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = page.getClass().getMethod(method, types);
        m.setAccessible(true);
        // The cast passes the strings as the argument list itself, one per parameter.
        m.invoke(page, (Object[]) args);
        idle();
    }
}
