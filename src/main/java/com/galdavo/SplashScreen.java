/*
 * Shows a full-screen splash for two seconds, then opens LoginScreen or MainScreen depending on
 * UserPrefs.isLoggedIn. It finishes itself so Back does not return to it.
 */
package com.galdavo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class SplashScreen extends AppCompatActivity {

    private UserPrefs userPrefs;
    /**
     * Posts the delayed navigation and is kept as a field so onDestroy can cancel it.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        userPrefs = new UserPrefs(this);

        handler = new Handler();

        // Login state is read once at creation, so the target screen is fixed before the delay
        // starts.
        if(!userPrefs.isLoggedIn()){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashScreen.this, LoginScreen.class);
                    startActivity(intent);
                    SplashScreen.this.finish();
                }
            }, 2000);

        }
        else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashScreen.this, MainScreen.class);
                    startActivity(intent);
                    SplashScreen.this.finish();
                }
            }, 2000);

        }

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable, so leaving the splash early stops the next
        // screen from being started afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
