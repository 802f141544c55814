/*
 * Robolectric tests for the property screens: bills, the phone list, repairs, complaints, voice
 * playback and refunds. They run against the stub backend served by the base class's server. start
 * opens a screen from extras, rows counts a list's data rows and assertProgressDrawn checks the
 * drawn progress bar, while the waiting, tapping, reading and dialog helpers are inherited from
 * ServiceTestBase. Repairs and complaints are booked through the form screens and then read back
 * both from the server's "property" state and from the list and detail screens. The voice tests
 * control the download or the shadow MediaPlayer to reach each failure or early-exit path.
 */
package com.galnovo.tygsmart.ui.myproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Adapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ad.AdTestViews;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.model.bean.FileListUnit;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.me.service.ServiceTestBase;
import com.galnovo.tygsmart.ui.mycircle.ImageViewerActivity;
import com.galnovo.tygsmart.ui.myproperty.bill.BillDetailsActivity_;
import com.galnovo.tygsmart.ui.myproperty.bill.BillServiceActivity_;
import com.galnovo.tygsmart.ui.myproperty.complaints.AddComplaintsActivity_;
import com.galnovo.tygsmart.ui.myproperty.complaints.ComplaintsDetailActivity_;
import com.galnovo.tygsmart.ui.myproperty.complaints.ComplaintsMainActivity_;
import com.galnovo.tygsmart.ui.myproperty.repair.AddRepairActivity_;
import com.galnovo.tygsmart.ui.myproperty.repair.PropertyServicesActivity_;
import com.galnovo.tygsmart.ui.myproperty.repair.QueryRepairBillsActivity_;
import com.galnovo.tygsmart.ui.myproperty.repair.RepairDetailActivity_;
import com.galnovo.tygsmart.ui.widget.imagebrowser.ImageBrowerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.backend.PropertyEndpoints;

/** The property screens open; a year's bills are listed; a bill opened alone shows no step words, one of many shows both;
 * the phone list names the community's property phone;
 * a repair booked with a picture is listed, its detail shows its number and picture (a tap shows it across the viewer) and draws its progress, one for a past time is refused;
 * a free repair's detail reloaded once the repair awaits confirmation offers 确认;
 * a complaint made with pictures and a voice on a small phone (its 提交 drawn whole in the title bar) is listed, and its detail draws its progress;
 * a voice that cannot be downloaded, or whose file is gone, says so and closes its player; one left while it downloads is not played. */
public class PropertyJobsTest extends ServiceTestBase {

    /**
     * The given extras are copied into a new Intent aimed at the class, so one extras intent can
     * be reused for several screens.
     */
    private Activity start(Class<? extends Activity> cls, Intent extras) {
        return open(cls, new Intent(extras).setClass(RuntimeEnvironment.getApplication(), cls));
    }
    /**
     * Header and footer views are excluded by unwrapping a HeaderViewListAdapter. For example, a
     * list with one header and one bill reports 2, but rows returns 1. A list with no adapter yet
     * counts as 0.
     */
    private static int rows(Activity a, int listId) {
        Adapter adapter = ((AdapterView<?>) a.findViewById(listId)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The detail scrolled to its progress bar and drawn: the step reached and the next carry their icons, and no word runs to a second line. */
    private static void assertProgressDrawn(Activity detail) {
        View bar = detail.findViewById(R.id.progress_step);
        ((View) bar.getParent().getParent()).scrollTo(0, bar.getTop());
        Bitmap window = LoginFlows.drawn(root(detail));
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float dp = bar.getResources().getDisplayMetrics().density;
        int iconY = at[1] + (int) (23 * dp), bottom = at[1] + bar.getHeight() - 1;   // the icons' centre: 66 dp / 2 - 10 dp
        // A quarter of the bar's width is an eighth times two, so the points at 1/8 and 3/8 of the
        // width are the centres of its first and second quarters.
        assertEquals(0xFFFC9153, window.getPixel(at[0] + bar.getWidth() / 8, iconY));   // 待分配, reached
        assertEquals(0xFFBBBBBB, window.getPixel(at[0] + bar.getWidth() * 3 / 8, iconY));   // the next, not yet
        // Every pixel in the bottom 6 dp, short of the last 10 pixels, must match the bottom-left
        // pixel. Any text wrapping onto a second line would mark this band.
        for (int y = bottom - (int) (6 * dp); y <= bottom; y++) {
            for (int x = at[0]; x < at[0] + bar.getWidth() - 10; x++) {
                assertEquals(window.getPixel(at[0], bottom), window.getPixel(x, y));
            }
        }
    }

    @Test
    public void screensOpen() {
        // One shared extras intent carries every key these screens read, so each screen opens with
        // what it needs.
        Class<?>[] screens = {BillServiceActivity_.class, PropertyServicesActivity_.class,
                QueryRepairBillsActivity_.class, ComplaintsMainActivity_.class, AddComplaintsActivity_.class,
                com.galnovo.tygsmart.pay.PayCenterActivity.class, com.galnovo.tygsmart.ui.cash.GameActivity.class};
        Intent extras = new Intent().putExtra("url", "about:blank").putExtra("title", "页面")
                .putExtra("intent_Key_id", "O1").putExtra("orderNo", "NO1").putExtra("allPrice", "0.01");
        for (Class<?> screen : screens) {
            Activity a = start(screen.asSubclass(Activity.class), extras);
            assertNotNull(screen.getName(), a.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    @Test
    public void theYearsBillsAreListedMonthByMonth() {
        Activity bills = start(BillServiceActivity_.class, new Intent());
        // Calendar.MONTH counts from 0, so in March it is 2 and three monthly rows are expected.
        int months = Calendar.getInstance().get(Calendar.MONTH) + 1;
        waitFor(() -> rows(bills, R.id.lv_property_data) == months);
        assertEquals(months, rows(bills, R.id.lv_property_data));
    }

    @Test
    public void aBillOpenedAloneShowsNoStepWords() {
        // The same bill is opened twice, first with key_single and then without it, and only the
        // step words' visibility is compared.
        Intent bill = new Intent().putExtra("key_name", "管理费").putExtra("key_id", "propertyManageFee-1");
        Activity one = start(BillDetailsActivity_.class, new Intent(bill).putExtra("key_single", true));
        // A price of ￥21.0 shows that the bill's data has loaded before the step words are
        // checked.
        waitFor(() -> text(root(one), R.id.tv_price).equals("￥21.0"));
        assertFalse(AdTestViews.withText(root(one), "‹ 上一笔").isShown() || AdTestViews.withText(root(one), "下一笔 ›").isShown());
        Activity many = start(BillDetailsActivity_.class, bill);
        waitFor(() -> text(root(many), R.id.tv_price).equals("￥21.0"));
        assertTrue(AdTestViews.withText(root(many), "‹ 上一笔").isShown() && AdTestViews.withText(root(many), "下一笔 ›").isShown());
    }

    @Test
    public void thePhoneListNamesTheCommunitysPropertyPhone() {
        // The bound rooms must be loaded before the phone list can name the community.
        RxjavaRetrofitNetworkUtils.queryBindAddress();   // the bound rooms, read after the login
        waitFor(() -> Global.myRoomList != null);
        Activity bills = start(BillServiceActivity_.class, new Intent());
        click(root(bills), R.id.imageButton);
        android.widget.ListView phones = dialogWith(R.id.listView).findViewById(R.id.listView);
        assertEquals(1, phones.getAdapter().getCount());
        View row = phones.getAdapter().getView(0, null, phones);
        assertEquals("阳光小区", text(row, R.id.tv_title));
        assertEquals("02000000000", text(row, R.id.tv_phone));
    }

    /**
     * The appointment is at 10:00 on a day offset from today, so -1 gives yesterday and 1 gives
     * tomorrow. Both prices are 0.00, so the repair is free.
     */
    private static Intent booking(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new Intent().putExtra("intent_key_title", "水电维修").putExtra("intent_Key_id", "S1")
                .putExtra("intent_key_addr", "阳光小区一期1栋1单元101").putExtra("intent_key_people_name", "业主")
                .putExtra("intent_key_phone", "13800000000").putExtra("intent_key_household_serial", "H101")
                .putExtra("intent_key_image_list", new ArrayList<>()).putExtra("intent_key_voice_list", new ArrayList<>())
                .putExtra("intent_key_current_price", "0.00").putExtra("intent_key_all_price", "0.00")
                .putExtra("intent_key_time", new SimpleDateFormat("yyyy-MM-dd 10:00").format(day.getTime()));
    }

    @Test
    public void aVoiceThatCannotBeDownloadedSaysSoAndCloses() {
        // The address points at the stub server, and the download there fails.
        Activity player = start(PlayAudioAcitity.class, new Intent().putExtra(PlayAudioAcitity.EXTRA_PATH,
                "http://127.0.0.1:" + server.port() + "/files/gone.amr"));
        waitFor(player::isFinishing);
        assertEquals("播放失败", toast());
    }

    @Test
    public void aVoiceFileThatIsGoneSaysSoAndCloses() {
        String gone = RuntimeEnvironment.getApplication().getCacheDir() + "/voice/gone.amr";
        // The shadow player throws FileNotFoundException when given this path as its data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new FileNotFoundException(gone));   // as the player finds no file
        Activity player = start(PlayAudioAcitity.class, new Intent().putExtra(PlayAudioAcitity.EXTRA_PATH, gone));
        // No wait is needed, because the failure already closes the screen during setup.
        assertTrue(player.isFinishing());
        assertEquals("播放失败", toast());
    }

    @Test
    public void aVoiceLeftWhileItDownloadsIsNotPlayed() {
        // The latch holds the server's reply until the screen has been left. The flag is set only
        // after the four bytes have been written.
        CountDownLatch left = new CountDownLatch(1);
        AtomicBoolean served = new AtomicBoolean();
        server.raw("/files/voice.amr", exchange -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[4]);
            exchange.close();
            served.set(true);
        });
        // A 2000 ms length means a player given the file could prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is recorded, so the test can check that none of them started.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
        ActivityController<PlayAudioAcitity> player = Robolectric.buildActivity(PlayAudioAcitity.class, new Intent(RuntimeEnvironment.getApplication(),
                PlayAudioAcitity.class).putExtra(PlayAudioAcitity.EXTRA_PATH, server.url() + "/files/voice.amr")).setup();
        player.get().onBackPressed();   // the user leaves while the voice downloads
        player.pause().stop().destroy();
        left.countDown();
        // When AsyncTask's shared pool has no active threads, the download task has run to its
        // end.
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> served.get() && downloads.getActiveCount() == 0);
        // Idling the main looper runs anything the download posted back before the players' states
        // are checked.
        idle();
        assertTrue(players.stream().noneMatch(created -> shadowOf(created).getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void aRepairForAPastTimeIsNotBooked() {
        Activity add = start(AddRepairActivity_.class, booking(-1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the double-tap guard
        add.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("订单已过期，请重新下单", ShadowToast.getTextOfLatestToast());
        // An empty repairs list in the server's state shows that nothing was posted.
        assertTrue(((PropertyEndpoints.State) server.state("property", () -> null)).repairs.isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // drawn as the screen shows it
    public void aRepairBookedIsListed() throws Exception {
        ArrayList<FileListUnit> pictures = new ArrayList<>(List.of(new FileListUnit(1, photo("leak.jpg").getPath(), 2, 0)));
        Activity add = start(AddRepairActivity_.class, booking(1).putExtra("intent_key_image_list", pictures));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the double-tap guard
        add.findViewById(R.id.btn_submit).performClick();
        // The screen either starts another activity or finishes. The following assert requires
        // that this free repair finishes.
        waitFor(() -> shadowOf(add).getNextStartedActivity() != null || add.isFinishing());
        assertTrue(add.isFinishing());

        Activity list = start(QueryRepairBillsActivity_.class, new Intent());
        waitFor(() -> rows(list, R.id.pl_detail_list) == 1);
        assertEquals(1, rows(list, R.id.pl_detail_list));
        // its detail: the progress the office recorded, shown by a tap on the progress title
        tapRow(root(list), R.id.pl_detail_list, ((ListView) list.findViewById(R.id.pl_detail_list)).getHeaderViewsCount());
        Activity detail = follow(list, RepairDetailActivity_.class);
        waitFor(() -> rows(detail, R.id.mslv_progress) == 1);
        View title = detail.findViewById(R.id.ll_progress_title);
        // The progress list stays hidden until its title is tapped, and the title must already
        // have height.
        assertTrue(title.isShown() && title.getHeight() > 0 && !detail.findViewById(R.id.mslv_progress).isShown());
        click(root(detail), R.id.ll_progress_title);
        assertTrue(detail.findViewById(R.id.mslv_progress).isShown() && ((CheckBox) detail.findViewById(R.id.cb)).isChecked());
        assertEquals("报修已提交，待分配", text(root(detail), R.id.tv_describe));
        assertProgressDrawn(detail);
        // its number and its picture, uploaded and served back
        assertEquals("NO" + ((PropertyEndpoints.State) server.state("property", () -> null)).repairs.get(0).get("id"), text(root(detail), R.id.tv_order_id));
        GridView shown = detail.findViewById(R.id.gv_picture);
        // The picture loads asynchronously, so the test waits until its cell holds a
        // BitmapDrawable.
        waitFor(() -> shown.getChildCount() == 1 && ((ImageView) shown.getChildAt(0).findViewById(R.id.iv_file)).getDrawable() instanceof BitmapDrawable);
        // a tap on it shows it across the viewer's width
        tapRow(root(detail), R.id.gv_picture, 0);
        Activity viewer = follow(detail, ImageViewerActivity.class);
        assertEquals(viewer.getResources().getDisplayMetrics().widthPixels, viewer.findViewById(R.id.iv_photo).getWidth());
    }

    @Test
    public void aRepairReloadedOnceItAwaitsConfirmationOffersTheConfirmButton() {
        Activity add = start(AddRepairActivity_.class, booking(1));   // free, so nothing to pay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the double-tap guard
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(add::isFinishing);
        Map<String, Object> repair = ((PropertyEndpoints.State) server.state("property", () -> null)).repairs.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairDetailActivity_.class).putExtra("intent_Key_id", (String) repair.get("id"));
        ActivityController<RepairDetailActivity_> detail = Robolectric.buildActivity(RepairDetailActivity_.class, intent).setup();
        // The detail has loaded once the order number matches the stored repair.
        waitFor(() -> text(root(detail.get()), R.id.tv_order_id).equals("NO" + repair.get("id")));
        assertFalse(detail.get().findViewById(R.id.btn_pay).isShown());
        // The server's stored map is changed in place, and the new intent makes the screen load
        // the repair again.
        repair.put("currentState", 4);   // the office has done the work
        detail.newIntent(intent);
        waitFor(() -> detail.get().findViewById(R.id.btn_pay).isShown());
        assertEquals(detail.get().getString(R.string.sure), text(root(detail.get()), R.id.btn_pay));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")   // a small phone: below two pictures the form still lays out the + for a second voice
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the fonts' own line heights
    public void aComplaintMadeIsListed() throws Exception {
        Activity add = start(AddComplaintsActivity_.class, new Intent());
        TextView submit = add.findViewById(R.id.btn_one);   // 提交, whole in the 48 dp title bar
        assertEquals(48, add.findViewById(R.id.title_container).getHeight());
        // The text's layout height must fit within the view's height minus its padding, so 提交 is
        // not clipped.
        assertTrue(submit.getLayout().getHeight() <= submit.getHeight() - submit.getTotalPaddingTop() - submit.getTotalPaddingBottom());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        tapRow(root(add), R.id.gv_picture, 0);
        // The dialog's item at index 1 opens the gallery. The intent it started is answered with
        // two picture paths.
        shadowOf((AlertDialog) dialog()).clickOnItem(1);   // 从相册选择: two pictures
        shadowOf(add).receiveResult(started(add), Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageBrowerActivity.RESULT_KEY,
                new ArrayList<>(List.of(photo("lamp.jpg").getPath(), photo("stairs.jpg").getPath()))));
        tapRow(root(add), R.id.gv_voice, 0);   // a voice recorded
        Intent recorder = started(add);
        // The recorder's path is written with 64 bytes so a file exists there. The result then
        // reports that path with a length of 3.
        String voice = recorder.getStringExtra("key_path");
        Files.write(Paths.get(voice), new byte[64]);
        shadowOf(add).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("key_path", voice).putExtra("key_len", 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // laid out, and past the double-tap guard
        GridView voices = add.findViewById(R.id.gv_voice);
        assertEquals(2, voices.getChildCount());   // the + for a second voice is laid out, whole, in the scrolling form
        // The second cell's bottom must lie within the grid's height, so the + is not cut off.
        assertTrue(voices.getChildAt(1).getBottom() <= voices.getHeight());
        ((android.widget.TextView) add.findViewById(R.id.ed_description)).setText("楼道灯不亮");
        add.findViewById(R.id.btn_one).performClick();
        waitFor(add::isFinishing);
        // The first stored complaint must have three entries in its images array.
        assertEquals(3, ((com.google.gson.JsonArray) ((PropertyEndpoints.State) server.state("property", () -> null)).complaints.get(0).get("images")).size());

        Activity list = start(ComplaintsMainActivity_.class, new Intent());
        waitFor(() -> rows(list, R.id.pl_detail_list) == 1);
        assertEquals(1, rows(list, R.id.pl_detail_list));
        tapRow(root(list), R.id.pl_detail_list, ((ListView) list.findViewById(R.id.pl_detail_list)).getHeaderViewsCount());
        Activity detail = follow(list, ComplaintsDetailActivity_.class);
        // The complaint time is filled in once the detail has loaded.
        waitFor(() -> text(root(detail), R.id.tv_complaint_time).length() > 0);
        assertProgressDrawn(detail);
    }

    @Test
    public void aRefundCarriesItsPicture() throws Exception {
        // A copy-on-write list is used because the server thread adds to it while the test thread
        // polls it.
        List<com.google.gson.JsonObject> posted = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The stub answers with a failure because only the posted request body is checked.
        server.post("/tsms/servlet/applyRefundment", (b, h) -> {
            posted.add(b);
            return stub.backend.BackendServer.fail("1", "订单未支付，无法退款");
        });
        Activity refund = start(com.galnovo.tygsmart.ui.myproperty.RefundActivity_.class, new Intent()
                .putExtra("intent_key_current_price", "50").putExtra("intent_Key_id", "O1").putExtra("intent_key_return_type", "1"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tapRow(root(refund), R.id.gv_picture, 0);
        shadowOf((AlertDialog) dialog()).clickOnItem(1);   // 从相册选择
        shadowOf(refund).receiveResult(started(refund), Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageBrowerActivity.RESULT_KEY,
                new ArrayList<>(List.of(photo("broken.jpg").getPath()))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the double-tap guard
        type(root(refund), R.id.et_refund_price, "20");
        type(root(refund), R.id.neet_description, "没有修好");
        refund.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !posted.isEmpty());
        // The request must carry exactly one image, posted as an object whose fileUrl begins with
        // http.
        com.google.gson.JsonElement images = posted.get(0).get("images");   // the picture uploaded, by its address
        assertTrue(images.toString(), images.isJsonArray() && images.getAsJsonArray().size() == 1);
        assertTrue(images.getAsJsonArray().get(0).getAsJsonObject().get("fileUrl").getAsString().startsWith("http"));
    }
}
