/*
 * Drives a sub-account refusal through the app. An owner signs in, a second number signs in and
 * sends an application with the owner's code, the owner refuses it from the message list, and the
 * applicant then reads the refusal. All steps go through the static helpers of
 * SubAccountApplicationTest and the stub backend in StartApp.backend. The application must exist
 * before the owner opens message type 8888891, and the refusal must be answered before type
 * 8888892 is read.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static com.galnovo.tygsmart.ui.registerdoorguard.SubAccountApplicationTest.ADDRESS;
import static com.galnovo.tygsmart.ui.registerdoorguard.SubAccountApplicationTest.A;
import static com.galnovo.tygsmart.ui.registerdoorguard.SubAccountApplicationTest.openFromList;
import static com.galnovo.tygsmart.ui.registerdoorguard.SubAccountApplicationTest.signIn;
import static com.galnovo.tygsmart.ui.registerdoorguard.SubAccountApplicationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ui.login.LoginFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.backend.OpenDoorEndpoints;

/** The owner refuses an application from the message list; the applicant is told so and holds no room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class SubAccountRefusalTest {

    @Test
    public void aRefusedApplicationIsToldToTheApplicant() throws Exception {
        SubAccountApplicationTest.ownerSignsIn();
        // The applicant's number; it reappears in the owner's toast and keys the room check at the
        // end.
        String d = "13900032003";
        signIn(d, true);
        String code = SubAccountApplicationTest.ownersCode();
        SubAccountApplicationTest.send(SubAccountApplicationTest.applicationForm(), code); // as a relative, the form's choice

        signIn(A, false);
        // The pending application's user type shows the relative choice the form made.
        Activity deal = openFromList(8888891);
        assertEquals("家属", text(deal.findViewById(R.id.tv_user_type)));
        deal.findViewById(R.id.btn_negative).performClick(); // 拒绝
        // The refusal is answered asynchronously, so the test polls for the result text instead of
        // checking at once.
        until(() -> text(deal.findViewById(R.id.tv_result)).equals("已拒绝"));
        assertFalse(deal.findViewById(R.id.btn_negative).isShown()); // answered: the buttons go, the result shows
        // The toast puts the refused word, the applicant's number and the address on separate
        // lines.
        assertEquals("已拒绝\n" + d + "成为\n" + ADDRESS + "\n的分号", LoginFlows.toast());

        signIn(d, false);
        assertEquals("您申请成为" + ADDRESS + "的分号被拒绝", text(openFromList(8888892).findViewById(R.id.textView)));
        // A refusal must leave the applicant with no rooms on the backend.
        assertTrue(OpenDoorEndpoints.rooms(StartApp.backend, d).isEmpty());
    }
}
