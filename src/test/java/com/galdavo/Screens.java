package com.galdavo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.galdavo.backend.Backend;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the backend stand-in behind the app's setting, waiting for replies, reading dialogs. */
final class Screens {

    static final String IMEI = "490154203237518";

    /**
     * The field is static so one server and its URL last across tests in the same JVM.
     */
    private static Backend backend;

    /** The backend stand-in, emptied, with the app's setting pointed at it (before ApiUrls first loads). */
    static Backend backend() throws IOException {
        if (backend == null) {
            backend = new Backend(new BasicAuth().authorizationHeader());
            System.setProperty("galdavo.baseUrl", backend.url());
        }
        // The maps are cleared instead of replacing the backend, so the URL the app has already
        // read stays valid.
        backend.users.clear();
        backend.redeems.clear();
        backend.messages.clear();
        backend.alerts.clear();
        return backend;
    }

    static Backend.User user(String deviceId, String name, String email, long points) {
        Backend.User user = new Backend.User();
        user.deviceId = deviceId;
        user.name = name;
        user.email = email;
        // The refer id is made with IdEncoder, the same encoding the login tests expect from the
        // app.
        user.referId = new IdEncoder().encodeId(deviceId);
        user.points = points;
        // Users are keyed by device id, so seeding the same id twice replaces the first record.
        backend.users.put(deviceId, user);
        return user;
    }

    /** A logged-in MainScreen for the backend user, its fragment picked from the drawer by menu id. */
    static MainScreen loggedIn(Backend.User user, int menuId) {
        // saveLogin takes the balance as an int, so the long is cast.
        new UserPrefs(RuntimeEnvironment.getApplication()).saveLogin(user.deviceId, user.name, user.email, user.referId, (int) user.points);
        MainScreen main = Robolectric.setupActivity(MainScreen.class);
        // This waits until no progress dialog is showing, meaning the screen's first request has
        // been answered.
        waitFor(() -> !shown(ProgressDialog.class));
        // Home is the screen shown at start, so only other items need selecting.
        if (menuId != R.id.m_home) {
            main.selectDrawerItem(((android.support.design.widget.NavigationView) main.findViewById(R.id.navigation)).getMenu().findItem(menuId));
            waitFor(() -> !shown(ProgressDialog.class));
        }
        return main;
    }

    static Fragment content(MainScreen main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fill_content);
    }

    static void waitFor(BooleanSupplier done) {
        // The timeout is ten seconds of real time, not virtual looper time.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs any posted replies before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * getShownDialogs also keeps dismissed dialogs, so only those still showing count.
     */
    static boolean shown(Class<? extends Dialog> kind) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs) {
            if (kind.isInstance(dialog) && dialog.isShowing()) return true;
        }
        return false;
    }

    /** The message of the newest dialog still showing that is not a progress dialog, or null. */
    static String dialogMessage() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search goes from the newest dialog back.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (!(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                // The dialog is expected to have a TextView with id android.R.id.message.
                return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            }
        }
        return null;
    }

    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
