/*
 * Checks the commodity search reached from a mall web page, using the helpers of ServiceTestBase
 * to sign in, open screens, follow started activities and wait. The first test calls the web
 * page's contact bridge to open a mall page, taps its title-bar search button, and checks the
 * three hot words and a hot-word search. It also checks a search with no matches, showing the
 * empty view, and an empty search, showing a toast. The second test checks that a word searched
 * twice stands once, first, in the history. The search helper types and submits a word; names
 * reads commodity names from the result list's wrapped adapter.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.mall.WebActivity2_;
import com.galnovo.tygsmart.ui.me.service.ServiceTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** A mall page's search button opens the search: the hot words show, a word finds the commodities whose name holds it. */
public class CommoditySearchTest extends ServiceTestBase {

    @Test
    public void searchFindsTheCommoditiesWhoseNameHoldsTheWord() throws Exception {
        signIn("13900004444");
        // The web screen is opened on a blank page. Only its bridge is used; no page content is
        // needed.
        Activity web = open(WebActivity2_.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity2_.class).putExtra("url", "about:blank"));
        // the page opens a page with the search button (its own bridge call), the user taps that button
        Object page = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("contact");
        // The bridge method is found by its exact parameter types and made accessible, because its
        // declaring class may not be reachable from this package.
        Method special = page.getClass().getMethod("showActivitySpecial", String.class, String.class, int.class, String.class);
        special.setAccessible(true);
        special.invoke(page, "about:blank", "商城", 4, "");
        idle();
        // follow picks up the WebActivity2_ that the bridge call started from the web screen.
        Activity mall = follow(web, WebActivity2_.class);
        ((ViewGroup) mall.findViewById(R.id.title_custom)).getChildAt(0).performClick();
        SearchActivity_ search = follow(mall, SearchActivity_.class);

        ViewGroup words = (ViewGroup) search.findViewById(R.id.ll_history_keyword);
        // The hot words load asynchronously, so the test waits for all three before reading the
        // third.
        waitFor(() -> words.getChildCount() == 3);
        assertEquals("电影票", ((TextView) words.getChildAt(2)).getText().toString());
        words.getChildAt(0).performClick();   // 水果
        ListView results = (ListView) search.findViewById(R.id.lv_result);
        // Tapping a hot word runs a search for it. Two names, in this order, are expected back.
        waitFor(() -> names(results).size() == 2);
        assertEquals(List.of("时令水果礼盒", "进口水果拼盘"), names(results));

        search("电影票", search);
        // A word with no matching name leaves no rows, and the list's empty view shows the
        // no-goods message.
        assertEquals(List.of(), names(results));
        assertEquals(View.VISIBLE, results.getEmptyView().getVisibility());
        assertEquals("暂无商品", ((TextView) results.getEmptyView().findViewById(R.id.message)).getText().toString());

        search("", search);
        assertEquals("请输入搜索内容", toast());
    }

    @Test
    public void aWordSearchedTwiceStandsOnceInTheHistory() throws Exception {
        signIn("13710040002");
        SearchActivity_ search = open(SearchActivity_.class);
        ViewGroup words = (ViewGroup) search.findViewById(R.id.ll_history_keyword);
        waitFor(() -> words.getChildCount() == 3);
        search("西瓜", search);
        search("西瓜", search);
        ((EditText) search.findViewById(R.id.edtTxt_input)).setText("");   // the box emptied: the history shows again
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < words.getChildCount(); i++) shown.add(((TextView) words.getChildAt(i)).getText().toString());
        assertEquals(List.of("西瓜", "水果", "外卖", "电影票"), shown);
    }

    /** Types the word and presses the keyboard's search key; waits for the answer. */
    private static void search(String word, SearchActivity_ search) {
        EditText input = (EditText) search.findViewById(R.id.edtTxt_input);
        assertTrue(input.isShown() && input.getWidth() > 0 && input.getHeight() > 0);   // in the title bar's row, with room to type
        input.setText(word);
        // onEditorAction with IME_ACTION_SEARCH stands for pressing the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) search.findViewById(R.id.lv_result);
        // An empty view being set on the list is taken as the sign that the search has answered.
        waitFor(() -> results.getEmptyView() != null);
    }

    /**
     * The list's adapter is a HeaderViewListAdapter, so rows are taken from its wrapped adapter to
     * skip header and footer views. Each row is built fresh with a null convert view. A null
     * adapter gives an empty list.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; rows != null && i < rows.getWrappedAdapter().getCount(); i++) {
            names.add(((TextView) rows.getWrappedAdapter().getView(i, null, list).findViewById(R.id.tv_commodity_name)).getText().toString());
        }
        return names;
    }
}
