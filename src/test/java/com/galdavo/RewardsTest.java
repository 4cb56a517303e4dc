package com.galdavo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import com.galdavo.backend.Backend;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    private Backend backend;
    private Backend.User asha;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        asha = Screens.user(Screens.IMEI, "Asha Rao", "asha@example.com", 100);
    }

    /**
     * Taps claim and waits until the button is enabled again and a dialog is showing, then returns
     * that dialog's message.
     */
    private String claim(View daily) {
        View button = daily.findViewById(R.id.click);
        button.performClick();
        Screens.waitFor(() -> button.isEnabled() && Screens.dialogMessage() != null);
        return Screens.dialogMessage();
    }

    @Test
    public void dailyRewardOnceADay() {
        View daily = Screens.content(Screens.loggedIn(asha, R.id.m_daily)).getView();
        // On this screen, points shows the total earned from daily rewards, not the balance: 0
        // then 50, while the balance goes from 100 to 150.
        assertEquals("0", Screens.text(daily, R.id.points));
        assertEquals("Congratulations!! You earned 50 Points", claim(daily));
        assertEquals("50", Screens.text(daily, R.id.points));
        assertEquals(150, asha.points);
        assertEquals(150, new UserPrefs(daily.getContext()).getPoints());
        // Without this dismissal, the second claim's wait would end at once on the old dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Come tomorrow and earn more points", claim(daily));
        assertEquals(150, asha.points);
        // The refused second claim leaves the daily total at 50.
        assertEquals(50, asha.dailyPoints);
    }

    @Test
    public void dailyRewardPastAThousandIsShownAbbreviated() {
        // 1000 is shown as "1.0K" and 1050 as "1.05K", so one decimal is always kept and a second
        // appears only when it is needed.
        asha.dailyPoints = 1000;
        View daily = Screens.content(Screens.loggedIn(asha, R.id.m_daily)).getView();
        assertEquals("1.0K", Screens.text(daily, R.id.points));
        assertEquals("Congratulations!! You earned 50 Points", claim(daily));
        assertEquals("1.05K", Screens.text(daily, R.id.points));
        assertEquals(1050, asha.dailyPoints);
    }

    @Test
    public void sixtyTapsEarnFivePoints() {
        View tap = Screens.content(Screens.loggedIn(asha, R.id.m_tap)).getView();
        Button button = tap.findViewById(R.id.tap);
        assertEquals("20 chance(s) remaining", Screens.text(tap, R.id.chances));
        button.performClick();
        // The first tap waits for the button to be enabled again before the counter reads 1.
        Screens.waitFor(() -> button.isEnabled());
        assertEquals("1", button.getText().toString());
        // Taps 2 to 60 bring the count to 60. That earns 5 points, resets the counter to 0 and
        // uses up one of the 20 daily chances.
        for (int i = 2; i <= 60; i++) button.performClick();
        Screens.waitFor(() -> Screens.dialogMessage() != null);
        assertEquals("Congratulations!! You earned 5 Points", Screens.dialogMessage());
        assertEquals("5", Screens.text(tap, R.id.points));
        assertEquals("19 chance(s) remaining", Screens.text(tap, R.id.chances));
        assertEquals("0", button.getText().toString());
        assertEquals(105, asha.points);
        assertEquals(1, asha.tapCount);
    }

    @Test
    public void theTwentyFirstRewardOfADayIsRefused() {
        // A tap day of today with a count of 20 means all chances are used, so the first tap is
        // refused and the counter stays at 0.
        asha.tapDay = LocalDate.now();
        asha.tapCount = 20;
        View tap = Screens.content(Screens.loggedIn(asha, R.id.m_tap)).getView();
        tap.findViewById(R.id.tap).performClick();
        Screens.waitFor(() -> Screens.dialogMessage() != null);
        assertEquals("Come tomorrow and earn more points", Screens.dialogMessage());
        assertEquals("0", ((Button) tap.findViewById(R.id.tap)).getText().toString());
        assertEquals(100, asha.points);
    }
}
