/*
 * Robolectric tests of the wallet screen's redeem form, opened through the Screens helpers for a
 * logged-in user holding 15000 points. send fills a destination field and the points field, clicks
 * send and waits until a dialog message appears, then returns that message. It also records
 * whether a ProgressDialog was up right after the click. Successful cases check that the form is
 * cleared, that the label and the backend's points fall by the amount, and that one redeem is
 * recorded with its type and destination. Refused cases check each message and that neither points
 * nor redeems change.
 */
package com.galdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.galdavo.backend.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private Backend backend;
    private View wallet;
    /**
     * Set by send just after the click, before the answer dialog is awaited.
     */
    private boolean sentWhileConnecting;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        wallet = Screens.content(Screens.loggedIn(Screens.user(Screens.IMEI, "Asha Rao", "asha@example.com", 15000), R.id.m_wallet)).getView();
    }

    private String send(int field, String value, String amount) {
        ((EditText) wallet.findViewById(field)).setText(value);
        ((EditText) wallet.findViewById(R.id.text_points)).setText(amount);
        // Each send ends on an answer dialog, so the previous one is dismissed before the next
        // click.
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        wallet.findViewById(R.id.send).performClick();
        sentWhileConnecting = Screens.shown(ProgressDialog.class);
        Screens.waitFor(() -> Screens.dialogMessage() != null);
        return Screens.dialogMessage();
    }

    @Test
    public void paytmRedeemTakesThePointsOff() throws Exception {
        assertEquals("15.0K Points", Screens.text(wallet, R.id.points));
        assertEquals("Submitted Successfully!!", send(R.id.paytm_no, "9876543210", "1200"));
        assertTrue(sentWhileConnecting);
        assertEquals("", Screens.text(wallet, R.id.text_points));
        assertEquals("", Screens.text(wallet, R.id.paytm_no));
        // 15000 − 1200 = 13800, which the label shows as 13.8K and the backend also holds.
        assertEquals("13.8K Points", Screens.text(wallet, R.id.points));
        assertEquals(13800, backend.user(Screens.IMEI).points);
        JSONObject redeem = backend.redeems.get(0);
        assertEquals("paytm", redeem.getString("type"));
        assertEquals("9876543210", redeem.getString("mobile"));
        assertEquals(1200, redeem.getLong("amount"));
    }

    @Test
    public void paypalRedeemTakesThePointsOff() throws Exception {
        wallet.findViewById(R.id.bank).performClick();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.paypal_id).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.paytm_no).getVisibility());
        assertEquals("Minimum Redeem is \u20B9 100 (10K Points)", Screens.text(wallet, R.id.info));
        // 10000 is exactly the PayPal minimum shown in info, so it passes, and 15000 − 10000
        // leaves 5.0K.
        assertEquals("Submitted Successfully!!", send(R.id.paypal_id, "asha@example.com", "10000"));
        assertEquals("5.0K Points", Screens.text(wallet, R.id.points));
        assertEquals(5000, backend.user(Screens.IMEI).points);
        assertEquals("asha@example.com", backend.redeems.get(0).getString("paypalId"));
    }

    @Test
    public void redeemChecksItsFieldsTheBalanceAndTheMinimum() {
        assertEquals("Fields can't not be left empty", send(R.id.paytm_no, "9876543210", ""));
        assertEquals("Insufficient Balance!!", send(R.id.paytm_no, "9876543210", "15001"));
        // 999 is within the balance but one point under the 1000-point Paytm minimum.
        assertEquals("Minimum 1000 points can be redeemed using Paytm", send(R.id.paytm_no, "9876543210", "999"));
        // This 20-digit amount is beyond a long's range, yet the form must still answer
        // Insufficient Balance.
        assertEquals("Insufficient Balance!!", send(R.id.paytm_no, "9876543210", "99999999999999999999"));
        wallet.findViewById(R.id.bank).performClick();
        assertEquals("Fields can't not be left empty", send(R.id.paypal_id, "", "10000"));
        assertEquals("Minimum 10,000 points can be redeemed using Paypal", send(R.id.paypal_id, "asha@example.com", "5000"));
        assertEquals("Insufficient Balance!!", send(R.id.paypal_id, "asha@example.com", "99999999999999999999"));
        // No refused send may change the balance or record a redeem.
        assertEquals(15000, backend.user(Screens.IMEI).points);
        assertTrue(backend.redeems.isEmpty());
    }
}
