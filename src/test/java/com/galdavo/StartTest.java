/*
 * Robolectric tests of where the app goes after its splash activity: each test runs SplashScreen,
 * advances the main looper two seconds so the splash finishes, and reads the intent it started
 * next. Without a saved login, that intent names LoginScreen. After UserPrefs.saveLogin, it names
 * MainScreen, and MainScreen is then built from that same intent to check its first fragment and
 * the name and email in the navigation header.
 */
package com.galdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Screens.backend();
    }

    private Intent afterSplash() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Two seconds of looper time must cover the splash's wait; with less, the isFinishing
        // check below fails before any next intent exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallReachesLoginScreen() {
        assertEquals(LoginScreen.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void savedLoginReachesMainScreenWithHomeAndUser() {
        // The login must be saved before the splash runs, because the splash chooses the next
        // screen from it.
        new UserPrefs(RuntimeEnvironment.getApplication()).saveLogin(Screens.IMEI, "Asha Rao", "asha@example.com", "x", 0);
        Intent next = afterSplash();
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        MainScreen main = Robolectric.buildActivity(MainScreen.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fill_content) instanceof HomeFragment);
        NavigationView nav = main.findViewById(R.id.navigation);
        assertEquals("Asha Rao", ((TextView) nav.getHeaderView(0).findViewById(R.id.name)).getText().toString());
        assertEquals("asha@example.com", ((TextView) nav.getHeaderView(0).findViewById(R.id.email)).getText().toString());
    }
}
