package com.galdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdavo.backend.Backend;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Backend backend;
    private Backend.User asha;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        asha = Screens.user(Screens.IMEI, "Asha Rao", "asha@example.com", 100);
    }

    /** A user referred by Asha, with 150 points, claims the daily reward and so reaches 200. */
    private void referredUserReaches200(String deviceId, long joined) {
        // An email derived from the device id keeps each referred user's email distinct.
        Backend.User referred = Screens.user(deviceId, "Ravi Kumar", deviceId + "@example.com", 150);
        referred.referedBy = asha.referId;
        // The joined time decides whether the backend counts this referral.
        referred.joined = joined;
        View daily = Screens.content(Screens.loggedIn(referred, R.id.m_daily)).getView();
        daily.findViewById(R.id.click).performClick();
        // The test waits on the backend record rather than the screen, because the refer count
        // depends on the stored balance.
        Screens.waitFor(() -> referred.points == 200);
    }

    @Test
    public void referScreenShowsCopiesAndSharesTheCode() {
        referredUserReaches200("358240051111110", System.currentTimeMillis());
        referredUserReaches200("358240051111111", System.currentTimeMillis() - 2 * Backend.DAY_MILLIS);
        MainScreen main = Screens.loggedIn(asha, R.id.m_refrer);
        View refer = Screens.content(main).getView();
        String code = new IdEncoder().encodeId(Screens.IMEI);
        // only the referral that reached 200 points within a day of joining counts
        assertEquals(String.valueOf(Backend.REFER_POINTS_PER_REFERRAL), Screens.text(refer, R.id.points));
        assertTrue(Screens.text(refer, R.id.refer_id).endsWith(code));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Both the code text and the tap button copy the code. Clearing the clipboard first keeps
        // an earlier copy from passing the check.
        for (int id : new int[]{R.id.refer_id, R.id.tap}) {
            clipboard.setText("");
            refer.findViewById(id).performClick();
            assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Referral Code has been copied", ShadowToast.getTextOfLatestToast());
        }
        refer.findViewById(R.id.share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Referral Code: " + code));
    }

    @Test
    public void referScreenGoneBeforeItsRequestFailsKeepsTheAppRunning() throws Exception {
        // The login is saved by hand so MainScreen can be built through an ActivityController,
        // which is needed for recreate.
        new UserPrefs(RuntimeEnvironment.getApplication()).saveLogin(asha.deviceId, asha.name, asha.email, asha.referId, 100);
        ActivityController<MainScreen> main = Robolectric.buildActivity(MainScreen.class).setup();
        Screens.waitFor(() -> !Screens.shown(ProgressDialog.class));
        // a server that answers nothing until it closes
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            ApiUrls.baseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            main.get().selectDrawerItem(((NavigationView) main.get().findViewById(R.id.navigation)).getMenu().findItem(R.id.m_refrer));
            // Running the pending transaction attaches the refer fragment and starts its request
            // before the recreate.
            main.get().getSupportFragmentManager().executePendingTransactions();
            main.recreate(); // the phone is turned while the refer points load
        } finally {
            ApiUrls.baseUrl = backend.url();
        }
        // The test passes if the failed request of the old fragment throws nothing and no progress
        // dialog is left showing.
        Screens.waitFor(() -> !Screens.shown(ProgressDialog.class));
    }

    @Test
    public void contactSendsTheMessageOnlyWhenThereIsOne() throws Exception {
        View contact = Screens.content(Screens.loggedIn(asha, R.id.m_contact)).getView();
        contact.findViewById(R.id.send).performClick();
        assertEquals("Message can't be left empty", Screens.dialogMessage());
        assertTrue(backend.messages.isEmpty());

        // The dismissal makes the wait below depend on a newly shown dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        ((EditText) contact.findViewById(R.id.msg)).setText("Please add UPI");
        contact.findViewById(R.id.send).performClick();
        Screens.waitFor(() -> Screens.dialogMessage() != null);
        assertEquals("Submitted Successfully! We will get back to you shortly", Screens.dialogMessage());
        // After a successful send, the message field is emptied.
        assertEquals("", Screens.text(contact, R.id.msg));
        JSONObject message = backend.messages.get(0);
        assertEquals("Please add UPI", message.getString("msg"));
        // The name and email come from the saved login, not from the form.
        assertEquals("Asha Rao", message.getString("name"));
        assertEquals("asha@example.com", message.getString("email"));
    }

    @Test
    public void rulesShowAndScroll() {
        TextView rules = Screens.content(Screens.loggedIn(asha, R.id.m_rules)).getView().findViewById(R.id.desc);
        assertTrue(rules.getText().toString().startsWith("1. Your referral will be counted only when"));
        assertTrue(rules.getMovementMethod() instanceof ScrollingMovementMethod);
    }

    @Test
    public void alertsShowAsCardsInOrder() throws Exception {
        // Alerts are expected on screen in the order they are added here.
        backend.alerts.add(new JSONObject().put("title", "Bonus").put("details", "Double points today"));
        backend.alerts.add(new JSONObject().put("title", "Payments").put("details", "Paid at night"));
        View alerts = Screens.content(Screens.loggedIn(asha, R.id.m_alert)).getView();
        RecyclerView list = alerts.findViewById(R.id.rv_alerts);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, alerts.findViewById(R.id.info).getVisibility());
        // Measuring and laying out at a fixed size makes the RecyclerView create child views,
        // which it lacks before any layout. 480x800 leaves room for both cards.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("Bonus", Screens.text(list.getChildAt(0), R.id.title));
        assertEquals("Double points today", Screens.text(list.getChildAt(0), R.id.details));
        assertEquals("Payments", Screens.text(list.getChildAt(1), R.id.title));
    }

    @Test
    public void noAlertsLeaveTheInfoText() {
        // With no alerts, the info text stays visible and the list stays gone.
        View alerts = Screens.content(Screens.loggedIn(asha, R.id.m_alert)).getView();
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.info).getVisibility());
        assertEquals(View.GONE, alerts.findViewById(R.id.rv_alerts).getVisibility());
    }
}
