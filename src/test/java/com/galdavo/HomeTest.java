package com.galdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.galdavo.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
    }

    /**
     * Seeds the backend user with the given balance and returns the root view of the home fragment
     * once MainScreen has loaded.
     */
    private View home(long points) {
        return Screens.content(Screens.loggedIn(Screens.user(Screens.IMEI, "Asha Rao", "asha@example.com", points), R.id.m_home)).getView();
    }

    /**
     * Recovers a die's face from the drawable resource it shows by parsing the entry name after
     * the "dice" prefix, so "dice4" gives 4. Any other name makes parseInt throw.
     */
    private static int die(View home, int id) {
        int resource = shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
        String name = home.getResources().getResourceEntryName(resource);
        return Integer.parseInt(name.substring("dice".length()));
    }

    @Test
    public void eachBetIsSettledByTheDiceShown() {
        View home = home(120);
        assertEquals("120", Screens.text(home, R.id.points));
        assertEquals("10", Screens.text(home, R.id.bet_points));
        // One add raises the stake from 10 to 20, and all three bets below use that stake.
        home.findViewById(R.id.btn_add).performClick();
        assertEquals("20", Screens.text(home, R.id.bet_points));
        long balance = 120;
        int[] buttons = {R.id.btn_7l, R.id.btn_7u, R.id.btn_7d};
        for (int button : buttons) {
            View play = home.findViewById(button);
            play.performClick();
            assertTrue(!play.isEnabled());
            home.findViewById(R.id.btn_add).performClick(); // the stake stays while the bet runs
            // The wait ends only when the button is enabled again, which marks the bet as settled.
            Screens.waitFor(() -> play.isEnabled());
            int total = die(home, R.id.dice1) + die(home, R.id.dice2);
            // Button 7l wins only on exactly 7, 7u above 7, and 7d below 7. For example, 3 and 5
            // make 8, which wins only on btn_7u.
            boolean won = button == R.id.btn_7l ? total == 7 : button == R.id.btn_7u ? total > 7 : total < 7;
            // An exact seven pays 8x the stake and the other wins pay 2x; a loss costs the stake.
            // With a stake of 20: +160, +40 or -20.
            long change = won ? (button == R.id.btn_7l ? 8 : 2) * 20 : -20;
            balance += change;
            assertEquals(won ? "Congratulations!! You WON " + change + " points" : "Better Luck Next Time", Screens.dialogMessage());
            assertEquals(String.valueOf(balance), Screens.text(home, R.id.points));
            // The backend keeps the same User object, so its points field reflects the reply the
            // app just got.
            assertEquals(balance, backend.user(Screens.IMEI).points);
            assertEquals(balance, new UserPrefs(home.getContext()).getPoints());
        }
    }

    @Test
    public void betStaysWithinTenAndTheBalance() {
        View home = home(20);
        // At 20 points the stake starts at 10, so remove is refused and a single add reaches the
        // cap of 20.
        home.findViewById(R.id.btn_remove).performClick();
        assertEquals("Minimum bet points are 10", Screens.dialogMessage());
        home.findViewById(R.id.btn_add).performClick();
        assertEquals("20", Screens.text(home, R.id.bet_points));
        home.findViewById(R.id.btn_add).performClick();
        assertEquals("Bet points can not be more than total points", Screens.dialogMessage());
        assertEquals("20", Screens.text(home, R.id.bet_points));
        home.findViewById(R.id.btn_remove).performClick();
        assertEquals("10", Screens.text(home, R.id.bet_points));

        // Tapping the balance opens the rules dialog. Tapping a die only has to start an animation
        // on btn_7u.
        home.findViewById(R.id.points_count).performClick();
        assertTrue(Screens.dialogMessage().contains("On winning you get 8x Bet Points"));
        home.findViewById(R.id.dice1).performClick();
        assertNotNull(home.findViewById(R.id.btn_7u).getAnimation());
    }

    @Test
    public void underTenPointsNoBetIsPlaced() {
        View home = home(5);
        // Below 10 points the stake shows 0 and the warning appears as soon as the screen opens.
        assertEquals("0", Screens.text(home, R.id.bet_points));
        assertTrue(Screens.dialogMessage().startsWith("You have less than 10 Points."));
        // The warning is dismissed so that the check after the click can only pass on a newly
        // shown dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.btn_7u).performClick();
        assertTrue(Screens.dialogMessage().startsWith("You have less than 10 Points."));
        assertTrue(home.findViewById(R.id.btn_7u).isEnabled());
    }

    @Test
    public void balanceIsShownInThousandsLakhsAndCrores() {
        // Each value opens a fresh MainScreen, and saveLogin overwrites the stored login each
        // time.
        long[] points = {999, 1500, 150000, 15000000};
        String[] shown = {"999", "1.5K", "1.5L", "1.5Cr"};
        for (int i = 0; i < points.length; i++) {
            assertEquals(shown[i], Screens.text(home(points[i]), R.id.points));
        }
    }
}
