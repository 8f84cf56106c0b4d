/*
 * Checks the invite screen. After login it shows the user's code and, once loaded, a QR image.
 * Submit is enabled only at six digits. A known code is accepted once and hides the input area,
 * while an unknown one leaves it showing with the server's message.
 */
package com.syrirel.gz.hhg.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.mine.activity.ShareAppActivity;
import org.junit.Test;

/** J20: my QR code and invite code; redeeming someone's 6-digit code. */
public class ShareAppActivityTest extends MineTestBase {

    private static void type(ShareAppActivity a, String code) {
        ((EditText) ((ViewGroup) a.findViewById(R.id.phoneCodeView)).getChildAt(1)).setText(code);
    }

    @Test
    public void showsMyCodeAndQr_andRedeemsACode() throws Exception {
        login();
        ShareAppActivity a = open(ShareAppActivity.class);
        assertEquals("我的推荐码：123456", ((TextView) a.findViewById(R.id.myCodeTv)).getText().toString());
        // The QR image is only checked once it turns VISIBLE, since it appears after loading.
        waitFor(() -> a.findViewById(R.id.appDownQrCodeIv).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) a.findViewById(R.id.appDownQrCodeIv)).getDrawable());

        type(a, "654321");
        a.findViewById(R.id.submitBtn).performClick();
        waitForToast("邀请成功，奖励已到账！");
        assertEquals(View.GONE, a.findViewById(R.id.shareInputView).getVisibility());
        // Redeeming the same code again by a direct request must be refused, so the server
        // recorded the first redemption.
        assertTrue(call("POST", "authority/invite/integral", "{\"code\":\"654321\"}").contains("您已填写过推荐码"));
    }

    @Test
    public void submitWaitsForSixDigits_andAnUnknownCodeShowsTheServerMessage() throws Exception {
        login();
        ShareAppActivity a = open(ShareAppActivity.class);
        View submit = a.findViewById(R.id.submitBtn);
        type(a, "65432");
        // Five digits keep submit disabled; with six it becomes enabled.
        assertFalse(submit.isEnabled());
        type(a, "111111");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitForToast("推荐码不存在");
        assertEquals(View.VISIBLE, a.findViewById(R.id.shareInputView).getVisibility());
    }
}
