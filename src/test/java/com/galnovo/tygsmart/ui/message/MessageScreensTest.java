/*
 * Drives the message, contact, circle and chat screens under Robolectric with the main looper
 * paused, so each test must idle the looper itself before checking anything a screen posts. Before
 * every test, signIn resets the test store for one account and routes any bind to XMPPService to a
 * service built in process. open starts any screen from one shared intent, and storeNotice writes
 * a system-message row through the content provider and returns its id. Tests then pass that id on
 * as an extra or compare it with the intent a screen starts. Tests that need a server start a
 * BackendServer through backend, point the preferences at it, and poll with waitForRows until its
 * answers reach a list.
 */
package com.galnovo.tygsmart.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.db.TestStore;
import com.galnovo.tygsmart.model.bean.CommunitysModel;
import com.galnovo.tygsmart.model.bean.FriendSimpleBean;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.service.XMPPService;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.mycircle.AcceptFriendActivity_;
import com.galnovo.tygsmart.ui.mycircle.AddFriendActivity;
import com.galnovo.tygsmart.ui.mycircle.ChatActivity;
import com.galnovo.tygsmart.ui.mycircle.ChatRoomInfoActivity;
import com.galnovo.tygsmart.ui.mycircle.FriendInfoActivity;
import com.galnovo.tygsmart.ui.mycircle.ImageViewerActivity;
import com.galnovo.tygsmart.ui.mycircle.SelectFriendActivity;
import com.galnovo.tygsmart.ui.mycircle.SelectGroupActivity;
import com.galnovo.tygsmart.ui.myproperty.AnnounceInfoActivity_;
import com.galnovo.tygsmart.ui.myproperty.complaints.ComplaintsDetailActivity_;
import com.galnovo.tygsmart.util.PrefUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import stub.backend.BackendServer;
import stub.backend.MessageEndpoints;

import static org.robolectric.Shadows.shadowOf;

/** The chat, contact, circle and notice screens open signed in; a title bar's word leaves the title whole; the contacts' rows, a stored notice and the friend list show; a complaint notice shows its title, and its 详情 opens the complaint; 一键阅读 reads on its button and marks the notices read. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        // Each test starts from TestStore.fresh for one account, the signed-in state the screens
        // expect.
        TestStore.fresh(app, "13800000000");
        // the chat screens bind the in-process XMPPService
        XMPPService service = Robolectric.setupService(XMPPService.class);
        // Without this, a screen's bindService would find no service; the shadow hands the binder
        // from onBind to any bind of that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPPService.class),
                service.onBind(new Intent(app, XMPPService.class)));
    }

    /**
     * Every screen gets the same intent whatever extras it reads: a chat partner's jid and alias,
     * an id under both id and _id, a title and a url. That lets one helper start screens that each
     * read a different subset. setup() runs the lifecycle from create through resume and makes the
     * window visible.
     */
    private Activity open(Class<? extends Activity> screen, String id) {
        Intent intent = new Intent(app, screen)
                .putExtra("jid", "13900001111@127.0.0.1").putExtra("alias", "邻居").putExtra("nickName", "邻居")
                .putExtra("id", id).putExtra("_id", id).putExtra("title", "话题").putExtra("url", "file:///none.jpg");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A system message as the platform's pushes leave it in the store; its row id. */
    private String storeNotice(int type, String title, int groupType, String json) {
        ContentValues v = new ContentValues();
        v.put("type", type);
        v.put("message", title);
        // Stored as 0; after 一键阅读 the test below expects 1 in this column.
        v.put("delivery_status", 0);
        v.put("date", System.currentTimeMillis());
        v.put("title", title);
        v.put("group_type", groupType);
        v.put("json_content", json);
        // insert returns the new row's URI; parseId takes its trailing number, returned as a
        // String because the screens read ids from string extras.
        return String.valueOf(ContentUris.parseId(app.getContentResolver().insert(SystemMessageProvider.CONTENT_URI, v)));
    }

    @Test
    public void screensOpen() {
        // AcceptFriendActivity_ gets this row's id; every other screen is opened with "1".
        String request = storeNotice(8888881, "好友请求", 1, "{\"jid\":\"13900001111@127.0.0.1\",\"alias\":\"邻居\",\"info\":\"你好\",\"status\":-1}");
        Class<?>[] screens = {ApplyFriendActivity_.class, FindMessageActivity_.class, FindNeighbourActivity_.class,
                FriendListActivity.class, FriendPerInfoActivity_.class, LogisticsMsgDetailActivity.class,
                MBlogCreateActivity_.class, MCircleDetailActivity_.class, MCircleUserListActivity_.class,
                MTopAllActivity_.class, MTopicDetailActivity_.class, MZakerAuthorDetailActivity_.class,
                MallCommodityDetailActivity.class, MallOrderDetailActivity.class, MessageCommunityActivity_.class,
                MyCircleActivity_.class, NearbyActivity_.class, NeighbourHomeActivity_.class, SayHelloActivity_.class,
                SearchNewsActivity.class, SystemNotifyActivity_.class,
                AcceptFriendActivity_.class, AddFriendActivity.class, ChatActivity.class, ChatRoomInfoActivity.class,
                FriendInfoActivity.class, ImageViewerActivity.class, SelectFriendActivity.class, SelectGroupActivity.class};
        for (Class<?> screen : screens) {
            // The array holds Class<?>, so the cast to an Activity class is unchecked; each
            // element listed is a screen.
            @SuppressWarnings("unchecked")
            Activity a = open((Class<? extends Activity>) screen, screen == AcceptFriendActivity_.class ? request : "1");
            // The simple name is the failure message, so a failure names its screen; reaching this
            // line at all means the screen's setup did not throw.
            assertNotNull(screen.getSimpleName(), a.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    @Test
    public void searchNewsTakesFocusAndKeyboardOnTheMainThread() {
        Activity a = open(SearchNewsActivity.class, "1");
        // The keyboard is still hidden right after setup. Only after the paused main looper is
        // advanced 200 ms does the screen's posted request give the input focus and show the
        // keyboard.
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(a.findViewById(R.id.edtTxt_input).hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void searchShowsItsClearWordOnlyWhileThereIsTextToClear() {
        Activity a = open(FindMessageActivity_.class, "1");
        EditText input = a.findViewById(R.id.edtTxt_input);
        View clear = a.findViewById(R.id.imgView_clear);
        View word = ((ViewGroup) clear.getParent()).getChildAt(1);   // 清除, laid over the button
        // The word follows the text: hidden while the field is empty, shown once text is set,
        // hidden again after the clear button empties the field.
        assertFalse(word.isShown());
        input.setText("跑步");
        assertTrue(word.isShown());
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertFalse(word.isShown());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the fonts' own widths
    public void inviteWordInTheTitleBarLeavesTheTitleWhole() {
        // The jid names a group room and alias its name, which goes into the title on the narrow
        // 320 dp screen.
        Activity a = Robolectric.buildActivity(SelectFriendActivity.class, new Intent(app, SelectFriendActivity.class)
                .putExtra("jid", "g1@conference.127.0.0.1").putExtra("alias", "楼友群")).setup().get();
        View title = a.findViewById(R.id.title);   // 添加至群聊  楼友群, centred, beside 添加
        int[] titleAt = new int[2], wordAt = new int[2];
        title.getLocationInWindow(titleAt);
        a.findViewById(R.id.btn_one).getLocationInWindow(wordAt);
        // Both positions are window coordinates, so they compare directly: the title's right edge,
        // its x plus its width, must not pass the left edge of btn_one.
        assertTrue(titleAt[0] + title.getWidth() <= wordAt[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactsShowTheirFourRowsAndSystemNoticesOpenTheNoticeList() {
        Global.myRoomList = new ArrayList<>(Collections.singletonList(new MyRoom()));   // a property user: 物业通知 shows
        // try/finally clears the list even when an assertion fails, so the list set here does not
        // outlive the test.
        try {
            for (String size : new String[] {"w320dp-h470dp", "w360dp-h760dp"}) {
                // Each size rebuilds the screen under new qualifiers, so the four rows are checked
                // on the short 470 dp screen as well as the taller one.
                RuntimeEnvironment.setQualifiers(size);
                Activity a = Robolectric.buildActivity(NeighbourHomeActivity_.class, new Intent(app, NeighbourHomeActivity_.class)).setup().visible().get();
                for (int row : new int[] {R.id.rl_item_nbout_new_friend, R.id.rl_item_nbout_notify, R.id.rl_item_nbout_my_life, R.id.rl_item_nbout_my_property}) {
                    Rect seen = new Rect();
                    // getGlobalVisibleRect returns false for a row wholly off screen, and a
                    // clipped row gives a smaller visible height, so both checks are needed to
                    // prove a row shows in full.
                    assertTrue(size, a.findViewById(row).getGlobalVisibleRect(seen) && seen.height() == a.findViewById(row).getHeight());
                }
                View notices = a.findViewById(R.id.rl_item_nbout_notify);   // tapped at its middle, as a finger would
                int[] at = new int[2];
                notices.getLocationInWindow(at);
                float x = at[0] + notices.getWidth() / 2f, y = at[1] + notices.getHeight() / 2f;
                // A real down and up at the row's centre, rather than performClick, so the touch
                // goes to whatever view lies at that point; the up comes 10 ms after the down, so
                // the gesture stays a tap.
                a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                // The click is posted on the up event, so the paused looper must run before the
                // started activity is recorded.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(size, SystemNotifyActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            Global.myRoomList = null;
        }
    }

    @Test
    public void logisticsNoticeShowsItsStoredContent() {
        // yyContent has spaces at both ends; the screen shows it trimmed, as the first assertion
        // expects.
        String id = storeNotice(1030005, "交易物流", 3,
                "{\"yyType\":\"1\",\"yyContent\":\" 您的快递已签收 \",\"yyTime\":\"2026-12-16 09:00\",\"chooseType\":1}");

        Activity a = open(LogisticsMsgDetailActivity.class, id);
        assertEquals("您的快递已签收", ((TextView) a.findViewById(R.id.content)).getText().toString());
        assertEquals("2026-12-16 09:00", ((TextView) a.findViewById(R.id.date)).getText().toString());
        assertEquals("查看详情", ((TextView) a.findViewById(R.id.more)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void complaintNoticeShowsItsTitleAndItsDetailWordOpensTheComplaint() {
        // The json carries the complaint id that 详情 later forwards.
        String id = storeNotice(1020003, "投诉处理", 1, "{\"id\":\"C1\",\"msgRemark\":\"已处理\"}");
        Activity a = open(AnnounceInfoActivity_.class, id);   // as the property notices' list opens it
        assertEquals("消息详情", ((TextView) a.findViewById(R.id.title)).getText().toString());   // given before the content
        TextView more = a.findViewById(R.id.more);
        // The label must be shown, read 详情, and be wider than the text's own width as measured by
        // its paint, so the word is not cut on the 320 dp screen.
        assertTrue(more.isShown() && "详情".equals(more.getText().toString()) && more.getWidth() > more.getPaint().measureText("详情"));
        more.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ComplaintsDetailActivity_.class.getName(), next.getComponent().getClassName());
        // define_detail_id carries the id from the stored json, not the row id.
        assertEquals("C1", next.getStringExtra("define_detail_id"));
    }

    @Test
    public void logisticsNoticeOpensFromTheNoticeList() {
        String id = storeNotice(1030005, "交易物流", 3, "{\"yyType\":\"1\",\"yyContent\":\"已发货\",\"yyTime\":\"2026-12-16 10:00\"}");
        Activity list = Robolectric.buildActivity(SystemNotifyActivity_.class,
                new Intent(app, SystemNotifyActivity_.class).putExtra("group_type", 3)).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter positions count header views first, so the first stored row sits at
        // getHeaderViewsCount(); with one header, it is position 1.
        int first = rows.getHeaderViewsCount();
        View row = rows.getAdapter().getView(first, null, rows);
        // The same index is passed as both position and id.
        rows.performItemClick(row, first, first);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LogisticsMsgDetailActivity.class.getName(), next.getComponent().getClassName());
        // _id must equal the row id that storeNotice returned.
        assertEquals(id, next.getStringExtra("_id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // drawn as the screen shows it
    public void oneKeyReadStandsOutOnItsButtonAndMarksTheNoticesRead() {
        String id = storeNotice(1010002, "绑定通知", 1, "{}");
        Activity list = Robolectric.buildActivity(SystemNotifyActivity_.class,
                new Intent(app, SystemNotifyActivity_.class).putExtra("group_type", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Button read = list.findViewById(R.id.btn_one);   // 一键阅读, on the grey button's face
        int[] at = new int[2];
        read.getLocationInWindow(at);
        // LoginFlows.drawn renders the decor view, and the pixel is sampled 6 px in from the
        // button's left edge at its vertical middle.
        int face = LoginFlows.drawn(list.getWindow().getDecorView()).getPixel(at[0] + 6, at[1] + read.getHeight() / 2);
        // calculateContrast gives a ratio from 1 to 21 between the text colour and the sampled
        // face colour; at least 3 is required.
        assertTrue(ColorUtils.calculateContrast(read.getCurrentTextColor(), face) >= 3);
        read.performClick();
        // Read straight from the provider by row id: after the click, the row's delivery_status
        // must have gone from 0, as stored, to 1. The cursor is closed by the try block.
        try (Cursor c = app.getContentResolver().query(SystemMessageProvider.CONTENT_URI, new String[]{"delivery_status"}, "_id = ?", new String[]{id}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void aBillReminderWithoutItsBillOpensTheMessage() {
        // The json is empty, so the reminder has no bill; the tap must open MessageInfoActivity
        // with the row id.
        String id = storeNotice(1020004, "水费提醒", 1, "");
        Activity list = Robolectric.buildActivity(SystemNotifyActivity_.class,
                new Intent(app, SystemNotifyActivity_.class).putExtra("group_type", 1)).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        shadowOf(Looper.getMainLooper()).idle();
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(com.galnovo.tygsmart.ui.me.service.MessageInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("_id"));
    }

    @Test
    public void theSecondFacePagesFirstCellTypesNothing() {
        Activity chat = open(ChatActivity.class, "1");
        chat.findViewById(R.id.chat_face_btn).performClick();
        // The face panel builds its pages only once the paused looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.view.ViewPager pager = chat.findViewById(R.id.face_pager);
        pager.setCurrentItem(1);   // the 20 faces fill the first page
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView cells = (android.widget.GridView) pager.getChildAt(0);
        // Item 0 is clicked with no view; the text input must stay empty afterwards.
        cells.performItemClick(null, 0, 0);
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_text_input)).getText().toString());
    }

    private BackendServer backend() throws Exception {
        // The server is built with port 0, and its actual port is read back with port() and stored
        // with the host, so the app's requests reach it. Every caller stops it in a finally block.
        BackendServer server = new BackendServer(0);
        PrefUtils.putString(app, "pref_server_address", "http://127.0.0.1");
        PrefUtils.putInt(app, "pref_server_port", server.port());
        return server;
    }

    /** Lets the requests answer and the main thread run until the list holds at least count rows (headers and footers aside). */
    private ListView waitForRows(ListView list, int count) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s, sleeping so the server's answers can arrive, then
        // idling the paused looper so posted results reach the adapter. It returns the list even
        // if count was never reached, leaving the caller's assertion to fail.
        for (int i = 0; i < 100 && rows(list) < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // A HeaderViewListAdapter is unwrapped so header and footer views are not counted; a list
        // with no adapter yet counts as 0.
        a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        return a == null ? 0 : a.getCount();
    }

    @Test
    public void circleJoinedOnTheFindPageShowsInMyCircles() throws Exception {
        BackendServer server = backend();
        try {
            Global.currentCommunity = new QueryBindAddress.QueryBindAddressInfoListUnit();   // the older screens' area
            Global.currentCommunity.setAreaSerial("4403010001");
            Activity find = open(FindNeighbourActivity_.class, "1");
            find.findViewById(R.id.rl_neigh_circle_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView circles = find.findViewById(R.id.lv_find_circle_listview);
            int first = circles.getHeaderViewsCount();
            // Waits for at least three circles; the second one, at first + 1, must be 宠物圈.
            waitForRows(circles, 3);
            ViewGroup row = (ViewGroup) circles.getAdapter().getView(first + 1, null, circles);
            assertEquals("宠物圈", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getText().toString());
            row.getChildAt(1).performClick();   // 加入

            ListView mine = open(MyCircleActivity_.class, "1").findViewById(R.id.listview);
            // Up to 20 fresh MyCircle screens are opened, each waited on for about 5 s, until one
            // lists a circle.
            for (int i = 0; i < 20 && rows(waitForRows(mine, 1)) == 0; i++) {
                mine = open(MyCircleActivity_.class, "1").findViewById(R.id.listview);   // the join's answer may come later
            }
            // getItem is offset by the header count, so this is the first listed circle.
            assertEquals("宠物圈", ((CommunitysModel) mine.getAdapter().getItem(mine.getHeaderViewsCount())).getName());
        } finally {
            Global.currentCommunity = null;   // the live screens of later tests read it
            // The server is stopped even when an assertion has failed.
            server.stop();
        }
    }

    @Test
    public void friendListShowsTheFriendsTheServerHolds() throws Exception {
        BackendServer server = backend();
        try {
            // The friendship is added on the server before the screen opens, so the first load
            // already holds it.
            MessageEndpoints.addFriend(server, "13800000000", "13900001111", "邻居小王");
            Intent intent = new Intent(app, FriendListActivity.class).putExtra(FriendListActivity.EXTRA_USER_ACCOUNT, "13800000000");
            ListView list = waitForRows(Robolectric.buildActivity(FriendListActivity.class, intent).setup().get().findViewById(R.id.rv_friend_list), 1);
            // Position 0 is read directly from the adapter, with no header offset.
            assertEquals("邻居小王", ((FriendSimpleBean) list.getAdapter().getItem(0)).nickName);
        } finally {
            server.stop();
        }
    }
}
