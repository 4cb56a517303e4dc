/*
 * Tests the navigation drawer and back handling of MainScreen for a logged-in user with 120
 * points. Robolectric draws no frames, so every opening or closing of the drawer is followed by
 * settle(), which steps the looper and the drawer's scroll together. pick() depends on this to
 * check that the drawer is open before choosing an item and closed afterwards.
 */
package com.galdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainScreen main;
    private DrawerLayout drawer;
    private NavigationView navigation;

    @Before
    public void setUp() throws Exception {
        Screens.backend();
        main = Screens.loggedIn(Screens.user(Screens.IMEI, "Asha Rao", "asha@example.com", 120), R.id.m_home);
        drawer = main.findViewById(R.id.drawer_layout);
        navigation = main.findViewById(R.id.navigation);
    }

    /** Lets the drawer's slide run to its end (Robolectric draws no frames, so the scroll is driven here). */
    private void settle() {
        // Fifty steps of 20 ms give one second of virtual time, taken to be enough for a full
        // slide. Each computeScroll advances the slide as a drawn frame would.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private void toggleDrawer() {
        main.findViewById(R.id.open_drawer).performClick();
        settle();
    }

    private void pick(int id) {
        toggleDrawer();
        assertTrue(drawer.isDrawerOpen(navigation));
        // The item is selected through the menu's own action path, as a tap on it would be.
        navigation.getMenu().performIdentifierAction(id, 0);
        settle();
        assertFalse(drawer.isDrawerOpen(navigation));
    }

    @Test
    public void eachMenuItemOpensItsScreenWithItsTitle() {
        // The order starts away from home and ends back on m_home, so every pick replaces the
        // fragment that was shown.
        int[] ids = {R.id.m_wallet, R.id.m_contact, R.id.m_rules, R.id.m_refrer, R.id.m_daily, R.id.m_tap, R.id.m_alert, R.id.m_home};
        Class<?>[] screens = {WalletFragment.class, ContactFragment.class, GameRulesFragment.class, ReferAndEarnFragment.class,
                DailyRewardFragment.class, TapAndEarnFragment.class, AlertsFragment.class, HomeFragment.class};
        Menu menu = navigation.getMenu();
        for (int i = 0; i < ids.length; i++) {
            pick(ids[i]);
            assertEquals(screens[i], Screens.content(main).getClass());
            // The title shown in frag_title must be the menu item's title.
            assertEquals(menu.findItem(ids[i]).getTitle().toString(), Screens.text(main.getWindow().getDecorView(), R.id.frag_title));
            // Exactly one item, the one just picked, may be checked.
            for (int j = 0; j < menu.size(); j++) assertEquals(menu.getItem(j).getItemId() == ids[i], menu.getItem(j).isChecked());
        }
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        pick(R.id.m_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the app's store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.galdavo"));

        pick(R.id.m_rate);
        assertEquals(Uri.parse("market://details?id=com.galdavo"), shadowOf(main).getNextStartedActivity().getData());

        // no market app: the web page opens instead
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.galdavo");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pick(R.id.m_rate);
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressWithinTwoSeconds() {
        toggleDrawer();
        assertTrue(drawer.isDrawerOpen(navigation));
        // The first back press with the drawer open only closes the drawer.
        main.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(navigation));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the two-second window pass, so the next press again shows the toast
        // instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The reset ensures that the toast read next is a new one.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press inside the window finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
