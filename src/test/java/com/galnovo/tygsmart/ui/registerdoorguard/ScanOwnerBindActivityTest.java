/*
 * Robolectric tests for binding a room by scanning the owner's code: A signs in first and so owns
 * H101, then a roomless account signs in and feeds a code to the personal QR screen as a scanner
 * result. The bindForm helper carries that result through the already-bound notice and returns the
 * binding form it leads to. The decode helper reads a QR image from the screen with ZXing, so the
 * owner's displayed codes can be scanned back in. Sign-in order matters: the owner's screens are
 * read while A is signed in, and binding happens after the second account signs in.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static com.galnovo.tygsmart.ui.registerdoorguard.SubAccountApplicationTest.ADDRESS;
import static com.galnovo.tygsmart.ui.registerdoorguard.SubAccountApplicationTest.A;
import static com.galnovo.tygsmart.ui.registerdoorguard.SubAccountApplicationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.common.ScanerActivity;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.personalcenter.PersonalQRCodeActivity_;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A user without rooms scans the owner's room code and binds the room with the SMS code sent to the owner's phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class ScanOwnerBindActivityTest {

    @Test
    public void aUserWithoutRoomsBindsTheRoomByTheOwnersQrCode() throws Exception {
        SubAccountApplicationTest.ownerSignsIn();
        SubAccountApplicationTest.signIn("13900032004", true);
        // The household serial itself is passed as the scanned text; the form must still show A's
        // address.
        Activity bind = bindForm("H101");
        assertEquals(ADDRESS, text(bind.findViewById(R.id.tv_address)));

        View form = bind.getWindow().getDecorView();
        LoginFlows.type(form, R.id.et_phone, A);
        LoginFlows.type(form, R.id.et_name, "业主甲");
        String code = LoginFlows.requestSmsCode(bind.findViewById(R.id.btn_get_verify_code_num), A);
        // Picks a code sure to differ from the real one (111111 if the real code is 000000, else
        // 000000), so this first submit must fail.
        LoginFlows.type(form, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn_ok).performClick();
        // The answer arrives asynchronously, so the hint is polled rather than read once.
        until(() -> text(bind.findViewById(R.id.tv_hint)).equals("关联失败（2）"));
        // The same form is retried with the real code, so a failed attempt must leave it usable.
        LoginFlows.type(form, R.id.et_verify_code, code);
        bind.findViewById(R.id.btn_ok).performClick();
        until(() -> text(bind.findViewById(R.id.tv_hint)).equals("关联成功"));
        // After success the room list is read again; waiting for exactly one room shows the
        // binding took.
        until(() -> Global.myRoomList != null && Global.myRoomList.size() == 1); // the rooms read again
        assertEquals(ADDRESS, Global.myRoomList.get(0).getHouseholdAddress());
    }

    @Test
    public void bothPersonalCodesOfTheOwnerLeadToTheBindingFormOfItsRoom() throws Exception {
        SubAccountApplicationTest.ownerSignsIn();
        Activity mine = LoginFlows.start(PersonalQRCodeActivity_.class);
        // Read before the tab switch, while this image is the one shown.
        String myCode = decode(mine.findViewById(R.id.imgView_my_qrcode));   // the tab that opens first
        mine.findViewById(R.id.LinearLayout_qrCode).performClick();
        // Lets the tab switch lay out, since decode asserts the image is shown with a height.
        StartApp.settle(100);
        // The second tab's code comes first, then the first tab's.
        String[] codes = {decode(mine.findViewById(R.id.imgView_qrcode)), myCode};
        assertEquals("lxju://" + A, codes[0]);
        // A second roomless account; both codes were read while A was signed in.
        SubAccountApplicationTest.signIn("13900032005", true);
        for (String code : codes) {
            Activity bind = bindForm(code);
            assertEquals(ADDRESS, text(bind.findViewById(R.id.tv_address)));
            assertEquals(A, text(bind.findViewById(R.id.et_phone)));
        }
    }

    /** The signed-in user scans code from the personal QR screen: the room is bound already, its notice first, then the binding form. */
    static Activity bindForm(String code) throws Exception {
        Activity host = LoginFlows.start(PersonalQRCodeActivity_.class);
        host.findViewById(R.id.qrcode_btn).performClick();
        // Takes the scanner's for-result intent so the reply can be matched to it.
        Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent(scan).putExtra(ScanerActivity.SCAN_RESULT_KEY, code));
        // Peeks in the poll so waiting does not consume the notice intent taken next.
        until(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent bound = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity notice = Robolectric.buildActivity(ScanOwnerResultHaveBindActivity_.class, bound).setup().get();
        notice.findViewById(R.id.btn_relation).performClick();
        // Returns the notice's own result to the host, which then starts the form without a
        // result.
        shadowOf(host).receiveResult(bound, Activity.RESULT_OK, shadowOf(notice).getResultIntent());
        return Robolectric.buildActivity(ScanOwnerBindActivity_.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The QR code an image shows on the screen, read as a scanner reads it. */
    static String decode(ImageView image) throws Exception {
        // Fails early on a hidden or unlaid image, so a stale tab is not decoded.
        assertTrue(image.isShown() && image.getHeight() > 0);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the whole bitmap into ARGB ints with a row stride equal to its width.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // A bitmap without a readable code throws, failing the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
