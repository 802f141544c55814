package com.galnovo.tygsmart.ui.myproperty;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.galnovo.tygsmart.ui.me.service.ServiceTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Built with the web pages' cycle (until then the pom's test exclusions hold it): the property hub, a notice,
 * the web page and the points screen open. */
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
}
