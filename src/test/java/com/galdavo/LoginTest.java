package com.galdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.galdavo.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
    }

    /** A phone with the given IMEI and the phone permission granted, on LoginScreen. */
    private LoginScreen phone(String imei) {
        // The permission and the IMEI are set before setupActivity because the screen asks for the
        // permission while it starts, as the last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei(imei);
        return Robolectric.setupActivity(LoginScreen.class);
    }

    /** Types the refer id, taps sign in, and answers the sign-in intent as the user would. */
    private ShadowActivity signIn(LoginScreen login, String referId, String name, String email) {
        ((EditText) login.findViewById(R.id.refer_id)).setText(referId);
        login.findViewById(R.id.email).performClick();
        ShadowActivity shadow = shadowOf(login);
        // The screen either asks for a result or refuses first with a dialog, such as for an
        // unknown refer id. Waiting for either case lets refusal tests use this helper too.
        Screens.waitFor(() -> shadow.peekNextStartedActivityForResult() != null || Screens.dialogMessage() != null);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        if (asked != null) {
            // This drops the sign-in intent from the plain started-activity queue, so the next
            // entry reachesMainScreen reads is whatever follows sign-in.
            shadow.getNextStartedActivity();
            // The reply carries the user's details under the "name" and "email" extras.
            shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("name", name).putExtra("email", email));
        }
        return shadow;
    }

    private void reachesMainScreen(ShadowActivity shadow) {
        // The wait covers the backend round trip that comes before MainScreen starts.
        Screens.waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainScreen.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInWithoutReferIdRegistersAndOpensMainScreen() {
        reachesMainScreen(signIn(phone(Screens.IMEI), "", "Asha Rao", "asha@example.com"));
        Backend.User user = backend.user(Screens.IMEI);
        assertEquals("asha@example.com", user.email);
        // A user who signs in without a refer id starts with 0 points.
        assertEquals(0, user.points);
        assertEquals(new IdEncoder().encodeId(Screens.IMEI), user.referId);
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isLoggedIn());
        assertEquals("Asha Rao", prefs.getUserInfo().get("name"));
    }

    @Test
    public void deviceIdOfOneHexDigitGetsAReferId() {
        // An all-zero IMEI is the shortest case, and it must still produce a non-empty refer id.
        reachesMainScreen(signIn(phone("000000000000000"), "", "Asha Rao", "asha@example.com"));
        assertEquals("0", backend.user("000000000000000").referId);
    }

    @Test
    public void signInWithKnownReferIdStoresTheReferrer() {
        Backend.User asha = Screens.user(Screens.IMEI, "Asha Rao", "asha@example.com", 0);
        // Ravi signs in with Asha's code, so his record must store her code in referedBy.
        reachesMainScreen(signIn(phone("358240051111110"), asha.referId, "Ravi Kumar", "ravi@example.com"));
        assertEquals(asha.referId, backend.user("358240051111110").referedBy);
    }

    @Test
    public void unknownReferIdIsRefused() {
        ShadowActivity shadow = signIn(phone("358240051111110"), "zzz", "Ravi Kumar", "ravi@example.com");
        assertTrue(Screens.dialogMessage().startsWith("Invalid Refer ID."));
        assertNull(shadow.getNextStartedActivity());
        // The refusal comes before any record is written, so no user exists and no screen opens.
        assertTrue(backend.users.isEmpty());
    }

    @Test
    public void emailUsedOnAnotherDeviceIsRefused() {
        Screens.user(Screens.IMEI, "Asha Rao", "asha@example.com", 0);
        ShadowActivity shadow = signIn(phone("358240051111110"), "", "Asha Rao", "asha@example.com");
        // The refusal for a used email comes only after the backend replies, so the test waits
        // instead of reading the dialog at once.
        Screens.waitFor(() -> "Email ID already used".equals(Screens.dialogMessage()));
        assertNull(shadow.getNextStartedActivity());
        assertNull(backend.user("358240051111110"));
    }

    @Test
    public void permissionDeniedForGoodOffersTheAppSettings() {
        // Without a grant, the setup itself requests READ_PHONE_STATE.
        LoginScreen login = Robolectric.setupActivity(LoginScreen.class);
        ShadowActivity shadow = shadowOf(login);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // This clears whatever was started during setup, so the later read returns only what the
        // dialog's button starts.
        shadow.getNextStartedActivity();
        // Empty arrays stand for a cancelled request, and no dialog may follow.
        login.onRequestPermissionsResult(1, new String[0], new int[0]); // the request was cancelled
        assertNull(Screens.dialogMessage());
        login.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.dialogMessage().startsWith("You have denied the permission forever."));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the start that the button click posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own package through a package: URI.
        assertEquals("package:com.galdavo", settings.getDataString());
    }
}
