package com.galnovo.tygsmart.ui.myproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.me.service.ServiceTestBase;
import com.galnovo.tygsmart.util.UrlUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Built with the web pages' cycle (until then the pom's test exclusions hold it): the property hub, a notice,
 * the web page and the points screen open; a photo taken for the web page reaches it. */
public class PropertyWebScreensTest extends ServiceTestBase {

    @Test
    public void screensOpen() {
        Class<?>[] screens = {MyPropertyActivity_.class, AnnounceInfoActivity_.class,
                com.galnovo.tygsmart.ui.mall.WebActivity2_.class, com.galnovo.tygsmart.ui.memberpoints.TaskPointsActivity.class};
        for (Class<?> screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", "about:blank").putExtra("title", "页面");
            Activity a = open(screen.asSubclass(Activity.class), intent);
            assertNotNull(screen.getName(), a.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    /** The web page asks for a picture and the user takes a photo: the page is handed the photo's file. */
    @Test
    public void aPhotoTakenForTheWebPageReachesIt() throws Exception {
        com.galnovo.tygsmart.ui.mall.WebActivity2_ a = open(com.galnovo.tygsmart.ui.mall.WebActivity2_.class, new Intent(RuntimeEnvironment.getApplication(),
                com.galnovo.tygsmart.ui.mall.WebActivity2_.class).putExtra("url", "about:blank").putExtra("title", "页面"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        a.showSelectPicture(1);   // the page's selectPicture
        idle();
        tapRow(dialogWith(R.id.listview).getWindow().getDecorView(), R.id.listview, 0);   // 拍照
        Intent camera = started(a);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File taken = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        Files.write(taken.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("javascript:onPictureSelected('" + Uri.fromFile(taken) + "')", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void fullScreenPageOpensOutsideLinksOutsideItsView() {
        linksOutsideStayOutOfTheView(com.galnovo.tygsmart.ui.mall.FullScreenWebActivity_.class);
    }

    @Test
    public void mallPageOpensOutsideLinksOutsideItsView() {
        linksOutsideStayOutOfTheView(com.galnovo.tygsmart.ui.mall.WebActivity_.class);
    }

    /** Opened on the app's mall page: a link to its own search page loads in the view, one to an outside site does not. */
    private void linksOutsideStayOutOfTheView(Class<? extends Activity> screen) {
        Activity a = open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", "hori_mall.html"));
        WebView web = a.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String own = UrlUtil.getFullUrl("search.html");
        client.shouldOverrideUrlLoading(web, own);
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://www.example.com/news.html");
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
    }

    /** A signed-in user's web page opens a link marked for the shop's page: the token goes along to the app's own server, not to another site. */
    @Test
    public void markedLinkTakesTheTokenToTheAppsOwnServerAlone() {
        signIn("13900081401");
        Activity a = open(com.galnovo.tygsmart.ui.mall.WebActivity2_.class,
                new Intent(RuntimeEnvironment.getApplication(), com.galnovo.tygsmart.ui.mall.WebActivity2_.class).putExtra("url", "about:blank"));
        WebView web = a.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "https://www.example.com/shop.html?x5=1");
        assertEquals("https://www.example.com/shop.html", started(a).getStringExtra("url"));
        String own = UrlUtil.getFullUrl("shop.html");
        client.shouldOverrideUrlLoading(web, own + "?x5=1");
        assertEquals(own + "?token=" + Global.getToken, started(a).getStringExtra("url"));
    }

    /** A phone number on the mall page, tapped and confirmed while the phone permission is not granted: the
     * permission is asked for, no call is placed. */
    @Test
    public void mallPagePhoneLinkAsksForThePhonePermissionFirst() {
        Activity a = open(com.galnovo.tygsmart.ui.mall.WebActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), com.galnovo.tygsmart.ui.mall.WebActivity_.class).putExtra("url", "hori_mall.html"));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CALL_PHONE);
        WebView web = a.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:02000000000");
        confirm();
        for (Intent next; (next = started(a)) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, next.getAction());
        }
        assertNotNull(dialogWith(R.id.positiveButton));
    }
}
