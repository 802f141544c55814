package com.galnovo.tygsmart.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.LoginEndpoints;

/** Started with an account and its password, the main service signs in and keeps the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class MainServiceTest {

    @Test
    public void signsInWithThePassword() throws Exception {
        LoginEndpoints.addUser(StartApp.backend, "13800000071", "pw71");
        Intent start = new Intent().putExtra("account", "13800000071").putExtra("password", "pw71");
        Robolectric.buildService(MainService.class, start).create().startCommand(0, 1);
        LoginFlows.until(MainService::isAuthenticated);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("13800000071", PreferenceUtil.getString(app, "ACCOUNT", ""));
        assertEquals("u13800000071", PreferenceUtil.getString(app, "USER_ACCOUNT", ""));
    }
}
