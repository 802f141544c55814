package com.galnovo.tygsmart.db;

import android.app.Application;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.manager.XmppManager;
import com.galnovo.tygsmart.network.bean.LoginUser;

/**
 * Each Robolectric test has a new Application and data folder, while the store's singletons (and the
 * EventBus) keep the last one's: this drops them, then logs the given account in as RxjavaRetrofitNetworkUtils.saveUserInfo does.
 */
public class TestStore {
    public static void fresh(Application app, String userAccount) throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("AppInitThread".equals(t.getName())) t.join(10000);   // MerchantApp's own start
        }
        Object[][] statics = {{XmppManager.class, "instance"}, {ChatDatabaseHelper.class, "DB"}, {ChatDAO.class, "chatDAO"},
                {DoorRecordDao.class, "mInstance"}, {ServerConfigDAO.class, "instance"}, {DatabaseHelper.class, "instance"}, {MessageDao.class, "instance"},
                {de.greenrobot.event.EventBus.class, "defaultInstance"}};   // its main-thread poster can be stuck on a dropped message
        for (Object[] s : statics) {
            java.lang.reflect.Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        ChatDatabaseHelper.init(app);
        Global.isLogin = true;
        Global.sLoginUser = new LoginUser();
        Global.sLoginUser.setAccount(userAccount);
        Global.sLoginUser.setUserAccount(userAccount);
        // the platform creates the providers on the main thread at start; Robolectric on first use
        app.getContentResolver().query(SystemMessageProvider.CONTENT_URI, null, null, null, null).close();
        app.getContentResolver().query(DoorRecordProvider.CONTENT_URI, null, null, null, null).close();
        app.getContentResolver().query(ChatProvider.CONTENT_URI, null, null, null, null).close();
        app.getContentResolver().query(ContactProvider.CONTENT_URI, null, null, null, null).close();
        app.getContentResolver().query(GroupProvider.CONTENT_URI, null, null, null, null).close();
    }
}
