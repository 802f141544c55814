/*
 * Opens author pages through the web page's bridge call and checks following against the followed
 * columns screen. Each author page shows the author header as its first row, and tapping that
 * row's action toggles following; tapFollow waits until the label changes. followed() opens
 * FollowListActivity fresh on every call and binds each item by hand, so names are read whether or
 * not the rows have been laid out.
 */
package com.galnovo.tygsmart.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.followlist.FollowListActivity;
import com.galnovo.tygsmart.ui.mall.WebActivity2_;
import com.galnovo.tygsmart.ui.me.service.ServiceTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The page bridge opens an author; following two lists both in the followed columns, unfollowing one drops it. */
public class AuthorFollowTest extends ServiceTestBase {

    @Test
    public void followedAuthorsAreTheFollowedColumns() throws Exception {
        signIn("13900003333");
        Activity web = open(WebActivity2_.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity2_.class).putExtra("url", "about:blank"));

        // Opening A1 must show its header with name, article count and follow label.
        MZakerAuthorDetailActivity_ first = author(web, "A1");
        assertEquals("邻里生活家 文章 2 关注", header(first));
        // Following A1, then A2, must list them in that order on the followed screen.
        tapFollow(first, "取消关注");
        MZakerAuthorDetailActivity_ second = author(web, "A2");
        tapFollow(second, "取消关注");
        assertEquals(List.of("邻里生活家", "健康小站"), followed(web));

        // A second tap on the first author's page unfollows A1, which leaves only the second
        // author.
        tapFollow(first, "关注");
        assertEquals(List.of("健康小站"), followed(web));
    }

    /** The page asks the app to show an author (its own bridge call). */
    private MZakerAuthorDetailActivity_ author(Activity web, String id) throws Exception {
        // The bridge object the WebView registered under the name "contact".
        Object page = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("contact");
        java.lang.reflect.Method call = page.getClass().getMethod("webJsMethod", String.class, String.class);
        call.setAccessible(true);
        // The argument is a JSON object naming the author id.
        call.invoke(page, "goAuthorPage", "{\"id\":\"" + id + "\"}");
        idle();
        MZakerAuthorDetailActivity_ a = follow(web, MZakerAuthorDetailActivity_.class);
        // Ready once the header action has its label and more rows than the header alone have
        // arrived.
        waitFor(() -> header(a).endsWith("关注") && rows(a).size() > 1);
        return a;
    }

    /** The author row: name, article count, its follow action; "" while row 0 is still the placeholder. */
    private static String header(Activity a) {
        List<View> rows = rows(a);
        // A row 0 without item_title is still the placeholder and gives "", so waits keep polling;
        // otherwise title, detail and action are joined by single spaces.
        return rows.isEmpty() || rows.get(0).findViewById(R.id.item_title) == null ? "" : text(rows.get(0), R.id.item_title) + " " + text(rows.get(0), R.id.item_detail) + " " + text(rows.get(0), R.id.item_action);
    }

    private static void tapFollow(Activity a, String after) {
        // Row 0 is built fresh by the adapter, so each rows() call reflects the data as it is now.
        rows(a).get(0).findViewById(R.id.item_action).performClick();
        waitFor(() -> text(rows(a).get(0), R.id.item_action).equals(after));
    }

    private static List<View> rows(Activity a) {
        ListView list = a.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // The ListView's header and footer views are skipped, so the first entry is the first
        // adapter item; a missing adapter gives an empty list.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The names the followed columns screen shows. */
    private List<String> followed(Activity from) {
        // start(from) starts the list screen from the web page; follow then builds it from that
        // intent.
        FollowListActivity.start(from);
        FollowListActivity list = follow(from, FollowListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_follow_list);
        waitFor(() -> rv.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each item gets a holder of its own view type and is bound by hand, so no layout pass
            // is needed; the item view is expected to be a TextView.
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
            rv.getAdapter().bindViewHolder(h, i);
            names.add(((TextView) h.itemView).getText().toString());
        }
        return names;
    }
}
