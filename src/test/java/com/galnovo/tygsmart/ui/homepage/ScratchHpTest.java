package com.galnovo.tygsmart.ui.homepage;

import static org.junit.Assert.assertNotNull;
import android.app.Activity;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class ScratchHpTest {
    @Test
    @SuppressWarnings("unchecked")
    public void opens() throws Exception {
        LoginFlows.loggedIn("13800000081", "abc123");
        Global.currentCommunity = new QueryBindAddress.QueryBindAddressInfoListUnit();
        Global.myRoomList = new ArrayList<MyRoom>();
        Object[][] screens = {
                {com.galnovo.tygsmart.ui.homepage.visitor.VisitorRecordsActivity_.class, R.id.txt_drop_list},
                {com.galnovo.tygsmart.ui.registerdoorguard.NotOwnerIdentityVerifyActivity_.class, R.id.rb_renter}};
        for (Object[] screen : screens) {
            Class<? extends Activity> cls = (Class<? extends Activity>) screen[0];
            Activity a = Robolectric.buildActivity(cls).setup().get();
            StartApp.settle(100);
            assertNotNull(cls.getSimpleName(), a.findViewById((Integer) screen[1]));
            System.out.println("OPENED " + cls.getSimpleName());
        }
    }
}
