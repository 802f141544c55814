/*
 * Runs the circle screens against BackendServer with two accounts, A and B, where each signIn
 * switches the logged-in user within one test. Posts are made either through the app's uums client
 * (post) or through the editor screen. They are then read back as SuperCoreAdapter items rather
 * than views, and row() builds a row view from the adapter when a label or a visibility must be
 * checked. circle() and topic() open a new activity on every call, so a second call shows what the
 * server holds at that moment. The tests cover writing, liking, collecting, deleting, members, an
 * unknown circle, write access and draft updates.
 */
package com.galnovo.tygsmart.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.model.bean.FriendHeanderBean;
import com.galnovo.tygsmart.model.bean.MBackTask;
import com.galnovo.tygsmart.service.XMPPService;
import com.galnovo.tygsmart.model.bean.MBlog;
import com.galnovo.tygsmart.model.bean.MBlogEmpty;
import com.galnovo.tygsmart.model.bean.MCircleDetail;
import com.galnovo.tygsmart.model.bean.MIndexTab;
import com.galnovo.tygsmart.model.bean.MSubject;
import com.galnovo.tygsmart.model.bean.MTag;
import com.galnovo.tygsmart.model.bean.MTopic;
import com.galnovo.tygsmart.model.bean.MTopicPanel;
import com.galnovo.tygsmart.ui.adapter.special.SuperCoreAdapter;
import com.galnovo.tygsmart.ui.me.service.ServiceTestBase;
import com.galnovo.tygsmart.ui.widget.imagebrowser.ImageBrowerActivity;
import com.galnovo.tygsmart.uums.post.UserInfo;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.util.task.DraftManager;

import bolts.Task;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle screens with two signed-in users, A and B, on the stand-in: A posts in 跑步圈 (C1) and under its
 * topic 新鲜事 (C1-T1); B reads, likes, opens A's page; A deletes; the members are those who joined; a closed topic page
 * no longer hears of A's drafts.
 */
public class CircleScreensTest extends ServiceTestBase {
    /**
     * Phone numbers used as accounts; where the tests compare jids and member accounts, these
     * appear as "u" followed by the number.
     */
    private static final String A = "13900001111", B = "13900002222";

    /** The circle page as MyCircleActivity opens it. */
    private MCircleDetailActivity circle() {
        // Circle id C1 with channel "3", the extras the circle page is opened with.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MCircleDetailActivity_.class).putExtra("id", "C1").putExtra("channel", "3");
        return open(MCircleDetailActivity_.class, i);
    }

    /** The topic page as the circle page's topic panel opens it (#新鲜事#). */
    private MTopicDetailActivity topic() {
        MCircleDetailActivity page = circle();
        // The topic panel arrives with the circle's answer, so the test waits for it before
        // building its row.
        waitFor(() -> items(page, R.id.listview).stream().anyMatch(o -> o instanceof MTopicPanel));
        // Tapping the first topic panel's action starts the topic page, which is then built from
        // that intent.
        row(page, R.id.listview, MTopicPanel.class, 0).findViewById(R.id.item_action).performClick();
        return open(MTopicDetailActivity_.class, started(page));
    }

    /** The signed-in user joins 跑步圈 and posts text there (under topicId when not null), as the editor does. */
    private void post(String content, String topicId) throws Exception {
        // Joins C1 first; waitForCompletion blocks until the call has finished.
        MerchantApp.getInstance().getUums().toggleInOutMCircle(0, List.of("C1")).waitForCompletion();
        // An empty picture list makes a text-only post; a null topicId posts to the circle itself.
        Task<ResponseJson> t = MerchantApp.getInstance().getUums().createNewMBlog("C1", content, topicId, new ArrayList<>());
        t.waitForCompletion();
        // Fails the test at once if the server did not accept the post.
        assertTrue(t.getResult().ok());
    }

    private static SuperCoreAdapter adapter(Activity a, int listId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        // A list with header views wraps its adapter, so the SuperCoreAdapter is unwrapped before
        // the cast.
        return (SuperCoreAdapter) (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad);
    }

    /** The items a list shows (none before its first answer). */
    private static List<Object> items(Activity a, int listId) {
        // Null items, before the first answer, become an empty list so stream checks and equals
        // work while waiting.
        return adapter(a, listId).getItems() == null ? List.of() : adapter(a, listId).getItems();
    }

    /** The posts a list shows, by their text. */
    private static List<String> posts(Activity a, int listId) {
        List<String> texts = new ArrayList<>();
        // Only MBlog items count; the headers, panels and tabs in the same list are skipped.
        for (Object o : items(a, listId)) if (o instanceof MBlog) texts.add(((MBlog) o).topicContent);
        return texts;
    }

    /** The row of the nth item of that type, as the list shows it. */
    private static View row(Activity a, int listId, Class<?> type, int nth) {
        SuperCoreAdapter ad = adapter(a, listId);
        // nth counts down over matching items only, so nth 1 is the second post rather than the
        // second row; the row is built from the adapter with the list as its parent.
        for (int i = 0; i < ad.getCount(); i++) if (type.isInstance(ad.getItem(i)) && nth-- == 0) return ad.getView(i, null, a.findViewById(listId));
        // An AssertionError makes a missing item fail the test the way an assert would.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String action(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a row of the list dialog on screen. */
    private static void pick(int row) {
        // Waits for a showing dialog that holds a listview, then taps the row by position as
        // tapRow does.
        AdapterView<?> list = dialogWith(R.id.listview).findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    @Test
    public void aPostWithAPictureIsWrittenFromTheCirclePage() throws Exception {
        signIn(A);
        post("第一条", null);
        MCircleDetailActivity page = circle();
        // Waits until the write button is visible before tapping it.
        waitFor(() -> page.findViewById(R.id.m_circle_detail_want_write).getVisibility() == View.VISIBLE);
        click(root(page), R.id.m_circle_detail_want_write);
        MBlogCreateActivity editor = open(MBlogCreateActivity_.class, started(page));
        click(root(editor), R.id.iv_nearby_more);
        // Sending with no content is refused with this toast, and the editor stays open.
        assertEquals("帖子内容不能为空", toast());

        // Storage and camera permissions are granted so the picture menu can go on to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = editor.findViewById(R.id.mblog_publish_vgird);
        // The grid's first cell is tapped to open the picture source dialog.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_action).performClick();
        pick(1);   // 从手机相册获取
        Intent gallery = started(editor);
        assertEquals(ImageBrowerActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(List.of(photo("run.jpg").getAbsolutePath()));
        // The gallery's answer is delivered by hand, with one picked file path under
        // ImageBrowerActivity.RESULT_KEY.
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageBrowerActivity.RESULT_KEY, picked));
        // One picked picture brings the grid to two cells.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        type(root(editor), R.id.mblog_publish_vinput, "晨跑五公里");
        click(root(editor), R.id.iv_nearby_more);
        // The editor finishes as soon as it sends; the post then reaches the page asynchronously.
        assertTrue(editor.isFinishing());

        waitFor(() -> posts(page, R.id.listview).equals(List.of("晨跑五公里", "第一条")));   // newest first
        MBlog mine = (MBlog) items(page, R.id.listview).stream().filter(o -> o instanceof MBlog).findFirst().get();
        assertEquals(1, mine.topicPictureList.size());
        // The picture was uploaded: its path points at this server under /oss/file/.
        assertTrue(mine.topicPictureList.get(0).picturePath.startsWith(server.url() + "/oss/file/"));
        assertEquals("删除", action(row(page, R.id.listview, MBlog.class, 0), R.id.item_action2));   // one's own
    }

    @Test
    public void anotherUserSeesThePostsInTheCircleAndLikesOne() throws Exception {
        signIn(A);
        // One post goes to the circle and one goes under topic C1-T1; both appear on the circle
        // page, newest first.
        post("晨跑五公里", null);
        post("周末约跑", "C1-T1");
        signIn(B);
        MCircleDetailActivity page = circle();
        waitFor(() -> posts(page, R.id.listview).equals(List.of("周末约跑", "晨跑五公里")));
        // The circle header row shows the circle name as its title.
        assertEquals("跑步圈", action(row(page, R.id.listview, MCircleDetail.class, 0), R.id.item_title));
        View run = row(page, R.id.listview, MBlog.class, 1);
        // Likes start at zero on another user's post.
        assertEquals("赞 0", action(run, R.id.item_action));
        assertEquals(View.GONE, run.findViewById(R.id.item_action2).getVisibility());   // not B's: no 删除
        run.findViewById(R.id.item_action).performClick();
        waitFor(() -> "已点赞".equals(toast()));
        // The row is built again from the adapter to read the updated count.
        assertEquals("已赞 1", action(row(page, R.id.listview, MBlog.class, 1), R.id.item_action));

        MCircleDetailActivity again = circle();   // the count is the server's
        waitFor(() -> posts(again, R.id.listview).size() == 2);
        assertEquals("已赞 1", action(row(again, R.id.listview, MBlog.class, 1), R.id.item_action));
    }

    /** The circle's special article as the user sees it on the page's 专题 tab. */
    private View special() {
        // Each call opens a new circle page, so the collected state is read from the server each
        // time.
        MCircleDetailActivity page = circle();
        waitFor(() -> items(page, R.id.listview).stream().anyMatch(o -> o instanceof MIndexTab));
        row(page, R.id.listview, MIndexTab.class, 0).findViewById(R.id.item_action).performClick();   // 专题
        waitFor(() -> items(page, R.id.listview).stream().anyMatch(o -> o instanceof MSubject));
        return row(page, R.id.listview, MSubject.class, 0);
    }

    @Test
    public void aSpecialArticleIsCollectedPerUser() {
        signIn(B);
        View article = special();
        assertEquals("收藏", action(article, R.id.item_action2));
        article.findViewById(R.id.item_action2).performClick();
        waitFor(() -> "已收藏".equals(toast()));
        // B's collection holds on a newly opened page, but A, signed in next, sees the article as
        // not collected.
        assertEquals("已收藏", action(special(), R.id.item_action2));
        signIn(A);
        assertEquals("收藏", action(special(), R.id.item_action2));
    }

    @Test
    public void aPostWrittenOnTheTopicPageIsListedThereAndItsAuthorDeletesIt() throws Exception {
        signIn(A);
        post("晨跑五公里", null);
        MTopicDetailActivity written = topic();
        waitFor(() -> written.findViewById(R.id.m_circle_detail_want_write).getVisibility() == View.VISIBLE);
        click(root(written), R.id.m_circle_detail_want_write);
        MBlogCreateActivity editor = open(MBlogCreateActivity_.class, started(written));
        type(root(editor), R.id.mblog_publish_vinput, "周末约跑");
        click(root(editor), R.id.iv_nearby_more);
        // The topic page lists only the post written there, not A's earlier post to the circle.
        waitFor(() -> posts(written, R.id.listview).equals(List.of("周末约跑")));

        signIn(B);
        MTopicDetailActivity topic = topic();
        waitFor(() -> posts(topic, R.id.listview).equals(List.of("周末约跑")));
        // The topic header row shows the topic name between # signs.
        assertEquals("#新鲜事#", action(row(topic, R.id.listview, MTopic.class, 0), R.id.item_title));

        signIn(A);
        MTopicDetailActivity mine = topic();
        waitFor(() -> posts(mine, R.id.listview).size() == 1);
        row(mine, R.id.listview, MBlog.class, 0).findViewById(R.id.item_action2).performClick();   // 删除
        // The first entry of the row's action dialog, then the confirm dialog that follows it.
        pick(0);
        confirm();
        waitFor(() -> "删除帖子成功".equals(toast()));
        // With its only post gone, the topic list shows an empty-state item.
        assertTrue(items(mine, R.id.listview).stream().anyMatch(o -> o instanceof MBlogEmpty));
        MCircleDetailActivity after = circle();
        // The circle page still holds A's other post, the one not written on the topic.
        waitFor(() -> posts(after, R.id.listview).equals(List.of("晨跑五公里")));
    }

    @Test
    public void aPersonsPageShowsTheirNicknameAndPosts() throws Exception {
        signIn(A);
        // Sets A's nickname through the same client the app uses, so B later sees it on A's page.
        MerchantApp.getInstance().getUums().updateUserInfo(new UserInfo(A, "跑友小李", "", "1", "", "", "一起跑")).waitForCompletion();
        post("晨跑五公里", null);
        signIn(B);
        XMPPService chat = Robolectric.setupService(XMPPService.class);   // the page binds the older chat
        // Makes bindService for XMPPService connect to the service set up above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XMPPService.class), chat.onBind(new Intent()));
        // as the friend list opens it: the friend's account
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FriendPerInfoActivity_.class).putExtra("jid", "u" + A);
        // The jid is "u" plus A's phone number, the account form the member list also shows.
        FriendPerInfoActivity person = open(FriendPerInfoActivity_.class, i);
        waitFor(() -> posts(person, R.id.list_other_friend).equals(List.of("晨跑五公里")));
        // Item 0 of this list is the person header bean, which holds the nickname.
        waitFor(() -> "跑友小李".equals(((FriendHeanderBean) adapter(person, R.id.list_other_friend).getItem(0)).nickName));
        // The title of A's post row is the nickname, a colon and the post text.
        assertEquals("跑友小李: 晨跑五公里", action(row(person, R.id.list_other_friend, MBlog.class, 0), R.id.item_title));
    }

    @Test
    public void theMembersAreTheUsersWhoJoined() throws Exception {
        // Each user in turn signs in and joins C1 on the circle page, so both end up as members.
        for (String user : new String[]{A, B}) {
            signIn(user);
            MCircleDetailActivity page = circle();
            waitFor(() -> page.findViewById(R.id.m_circle_detail_want_in).getVisibility() == View.VISIBLE);
            click(root(page), R.id.m_circle_detail_want_in);
            waitFor(() -> "加入圈子成功".equals(toast()));
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MCircleUserListActivity_.class).putExtra("id", "C1");
        MCircleUserListActivity members = open(MCircleUserListActivity_.class, i);
        // Three items: one tag heading and one per member.
        waitFor(() -> adapter(members, R.id.listview).getCount() == 3);
        assertEquals("成员(2)", ((MTag) adapter(members, R.id.listview).getItem(0)).getName());
        // The assertions expect A before B, the order in which they joined.
        assertEquals("u" + A, ((MCircleDetail.MUser) adapter(members, R.id.listview).getItem(1)).userAccount);
        assertEquals("u" + B, ((MCircleDetail.MUser) adapter(members, R.id.listview).getItem(2)).userAccount);
    }

    @Test
    public void anUnknownCircleShowsTheServersReason() {
        signIn(A);
        // C9 is a circle id the server has no record of.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MCircleDetailActivity_.class).putExtra("id", "C9").putExtra("channel", "3");
        MCircleDetailActivity page = open(MCircleDetailActivity_.class, i);
        waitFor(() -> "圈子不存在".equals(toast()));
        // The list shows no post items after the failure.
        assertFalse(posts(page, R.id.listview).iterator().hasNext());
    }

    @Test
    public void theTopicPageOffersWritingOnlyToAMember() {
        signIn(B);
        MTopicDetailActivity outside = topic();
        waitFor(() -> items(outside, R.id.listview).stream().anyMatch(o -> o instanceof MTopic));
        // For a non-member the write button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, outside.findViewById(R.id.m_circle_detail_want_write).getVisibility());
        MCircleDetailActivity page = circle();
        waitFor(() -> page.findViewById(R.id.m_circle_detail_want_in).getVisibility() == View.VISIBLE);
        click(root(page), R.id.m_circle_detail_want_in);
        waitFor(() -> "加入圈子成功".equals(toast()));
        MTopicDetailActivity member = topic();
        waitFor(() -> member.findViewById(R.id.m_circle_detail_want_write).getVisibility() == View.VISIBLE);
        click(root(member), R.id.m_circle_detail_want_write);
        // follow asserts that the write button started the editor.
        follow(member, MBlogCreateActivity_.class);
    }

    @Test
    public void aClosedTopicPageNoLongerFollowsTheDrafts() {
        signIn(A);
        MCircleDetailActivity page = circle();
        waitFor(() -> items(page, R.id.listview).stream().anyMatch(o -> o instanceof MTopicPanel));
        row(page, R.id.listview, MTopicPanel.class, 0).findViewById(R.id.item_action).performClick();
        // The controller keeps the activity reachable after destroy, so its list can still be
        // inspected.
        ActivityController<MTopicDetailActivity_> topic = Robolectric.buildActivity(MTopicDetailActivity_.class, started(page)).setup();
        waitFor(() -> items(topic.get(), R.id.listview).stream().anyMatch(o -> o instanceof MTopic));
        // The page is closed before the draft is saved.
        topic.pause().stop().destroy();
        DraftManager.saveDraft(DraftManager.createDraftId("C1", Global.sLoginUser.getUserId()), "C1", "跑步圈", "C1-T1", "晨跑", List.of());   // as A's editor saves a post
        idle();
        // The closed page's list must gain no task item for the new draft.
        assertFalse(items(topic.get(), R.id.listview).stream().anyMatch(o -> o instanceof MBackTask));
    }

    @Test
    public void anotherUserSeesTheFirstPictureOfAPicturePostOnly() throws Exception {
        signIn(A);
        post("晨跑五公里", null);
        // The draft is saved with one picture file and sent through DraftManager.
        String draft = DraftManager.createDraftId("C1", A);   // as the editor sends a post with a picture
        DraftManager.saveDraft(draft, "C1", "跑步圈", null, "晨跑照片", List.of(photo("run.jpg")));
        DraftManager.sendDraft(draft);
        // Waits until getTaskCount(0) reports no tasks left before B signs in.
        waitFor(() -> DraftManager.getTaskCount(0) == 0);
        signIn(B);
        MCircleDetailActivity page = circle();
        waitFor(() -> posts(page, R.id.listview).equals(List.of("晨跑照片", "晨跑五公里")));
        ImageView picture = row(page, R.id.listview, MBlog.class, 0).findViewById(R.id.item_image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);   // the uploaded file, served back
        // The text-only post keeps its image view hidden.
        assertEquals(View.GONE, row(page, R.id.listview, MBlog.class, 1).findViewById(R.id.item_image).getVisibility());
    }
}
