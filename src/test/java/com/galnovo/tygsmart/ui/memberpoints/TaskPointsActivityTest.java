/*
 * Checks the points centre against a nickname change. The user reaches TaskPointsActivity through
 * the web page's bridge call, sees the total and the task states, follows the nickname task to the
 * profile and nickname screens, saves a nickname, and on returning sees the total and the task
 * updated. The tall-screen qualifier matters because task() searches only the RecyclerView's
 * laid-out children.
 */
package com.galnovo.tygsmart.ui.memberpoints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.mall.WebActivity2_;
import com.galnovo.tygsmart.ui.me.service.ServiceTestBase;
import com.galnovo.tygsmart.ui.me.set_up.ChangeUsernameActivity;
import com.galnovo.tygsmart.ui.me.set_up.PersonalDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;

@Config(qualifiers = "h1600dp")   // a tall phone: the task list shows all its rows
public class TaskPointsActivityTest extends ServiceTestBase {

    /** The state button ("去完成" or "已完成") of the newcomer's task row named name, once shown. */
    private static TextView task(TaskPointsActivity a, String name) {
        // The activity's second fragment is taken as the task list; only its laid-out child views
        // are searched, so a row not yet shown gives null.
        RecyclerView list = ((AbstractTaskInfoFragment<?>) a.getSupportFragmentManager().getFragments().get(1)).recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tv_task_name))) return list.getChildAt(i).findViewById(R.id.tv_task_done);
        }
        return null;
    }

    @Test
    public void aNicknameSetRaisesThePointsAndMarksItsTaskDone() throws Exception {
        signIn("13800000311");
        waitFor(() -> Global.userInfo != null);
        // about:blank loads no page; the test calls the JavaScript interface registered as
        // "contact" itself.
        WebActivity2_ web = open(WebActivity2_.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity2_.class).putExtra("url", "about:blank"));
        Object page = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("contact");
        Method call = page.getClass().getMethod("webJsMethod", String.class, String.class);
        // setAccessible allows the reflective call even when the interface's class is not public.
        call.setAccessible(true);
        call.invoke(page, "goIntegralcentre", "");   // the page's own call
        idle();
        // laid out before its answers come, as on a phone, where the network takes longer than a frame
        ActivityController<TaskPointsActivity> points = Robolectric.buildActivity(TaskPointsActivity.class, started(web)).create().start().visible().resume();
        // The controller is kept so the test can pause and resume the points screen later.
        TaskPointsActivity a = points.get();
        waitFor(() -> task(a, "修改昵称") != null);
        waitFor(() -> "10".equals(text(root(a), R.id.tv_member_points_total)));   // its own request; the room the user holds: 绑定房屋
        assertEquals("已完成", task(a, "绑定房屋").getText().toString());
        assertEquals("去完成", task(a, "修改昵称").getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the rows' double-tap guard
        task(a, "修改昵称").performClick();
        // follow checks that the tap started the profile screen and builds it from that intent.
        PersonalDataActivity profile = follow(a, PersonalDataActivity.class);
        click(root(profile), R.id.userNameField);
        ChangeUsernameActivity nickname = follow(profile, ChangeUsernameActivity.class);
        type(root(nickname), R.id.editor, "");
        click(root(nickname), R.id.btn_save);
        // An empty nickname is refused with a toast, and the screen stays open.
        assertEquals("昵称不能为空", toast());
        type(root(nickname), R.id.editor, "小明");
        click(root(nickname), R.id.btn_save);
        waitFor(nickname::isFinishing);

        points.pause().resume();   // back on the points centre
        // The total must rise from the 10 shown earlier to 15 after the nickname task.
        waitFor(() -> "15".equals(text(root(a), R.id.tv_member_points_total)));
        waitFor(() -> "已完成".equals(task(a, "修改昵称").getText().toString()));
    }
}
