/*
 * Hosts the app's navigation drawer and swaps fragments into the fill_content container. onCreate
 * fills the drawer header from UserPrefs, makes the toolbar button toggle the drawer, shows
 * HomeFragment with the first menu item checked, and only then installs the item listener.
 * selectDrawerItem handles the share and rate items by launching another activity and returning.
 * Any other item has its fragment created by reflection to replace the current one, and the
 * checked state and toolbar title move to that item. onBackPressed closes an open drawer first;
 * otherwise it takes two presses within two seconds to exit.
 */
package com.galdavo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class MainScreen extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private TextView titleText;
    private NavigationView navigationView;
    private ImageButton openDrawerButton;
    private UserPrefs sessionManager;
    private TextView nameText;
    private TextView emailText;


    /**
     * Set by a first back press and reset by a delayed runnable 2000 ms later; while it is true,
     * the next back press exits.
     */
    private boolean backPressedOnce = false;

    public void setupNavigationListener(NavigationView navigationView){
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        selectDrawerItem(item);
                        // Returning false stops NavigationView from marking the item as selected
                        // itself; selectDrawerItem manages the checked states instead.
                        return false;
                    }
                }
        );
    }

    public void selectDrawerItem(MenuItem menuItem) {

        Fragment fragment = null;

        // Only chosen in the switch; it is instantiated after the switch so all fragment items
        // share one creation path.
        Class fragmentClass;

        switch (menuItem.getItemId()) {

            case R.id.m_wallet:
                fragmentClass = WalletFragment.class;
                break;

            case R.id.m_share:
                // Share and rate close the drawer and return early, leaving the current fragment,
                // checked item and title unchanged.
                drawerLayout.closeDrawers();

                String message = "I am using this awesome app 7 Up 7 Down, to earn easy cash. You should also try it.\n\n"+ "https://play.google.com/store/apps/details?id=com.galdavo";

                // ACTION_SEND with plain text lets the user pick any installed app that accepts
                // shared text.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share 7Up7Down");
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(shareIntent);

                return;
            case R.id.m_rate:
                drawerLayout.closeDrawers();

                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store page in its own task that isn't kept in history, so
                // leaving it returns to this app.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Reached when no app handles the market scheme and startActivity throws
                    // ActivityNotFoundException; a web page for the same package id opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + this.getPackageName())));
                }

                return;
            case R.id.m_contact:
                fragmentClass = ContactFragment.class;
                break;
            case R.id.m_rules:
                fragmentClass = GameRulesFragment.class;
                break;
            case R.id.m_refrer:
                fragmentClass = ReferAndEarnFragment.class;
                break;
            case R.id.m_daily:
                fragmentClass = DailyRewardFragment.class;
                break;
            case R.id.m_tap:
                fragmentClass = TapAndEarnFragment.class;
                break;
            case R.id.m_alert:
                fragmentClass = AlertsFragment.class;
                break;
            default:
                // Any other id, including the home item, falls back to HomeFragment.
                fragmentClass = HomeFragment.class;
        }

        try {
            // Class.newInstance needs a public no-argument constructor; if creation fails, the
            // exception is only printed.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace removes whatever fragment currently fills the container. The transaction is not
        // added to the back stack, so Back never returns to the previous fragment.
        fragmentManager.beginTransaction().replace(R.id.fill_content, fragment).commit();


        int childCount = navigationView.getMenu().size();

        // Every item is unchecked first so that only the chosen one is left checked, since the
        // listener's false return leaves selection to this method.
        for (int i=0; i<childCount; i++){
            navigationView.getMenu().getItem(i).setChecked(false);
        }

        menuItem.setChecked(true);

        titleText.setText(menuItem.getTitle());

        drawerLayout.closeDrawers();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes this press for itself, and the exit flag is left as it was.
        if(drawerLayout.isDrawerOpen(navigationView)){
            drawerLayout.closeDrawer(navigationView);
            return;
        }
        if (backPressedOnce) {
            // finishAffinity finishes this activity and every activity below it in the same task.
            finishAffinity();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Press Back again to exit", Toast.LENGTH_LONG).show();
            // For example, a press at 0 ms shows the toast; a second press before 2000 ms exits,
            // but once this runnable has reset the flag the next press only shows the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);

        sessionManager = new UserPrefs(getApplicationContext());

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        toolbar = (Toolbar)findViewById(R.id.tool);
        titleText = (TextView)findViewById(R.id.frag_title);


        navigationView = (NavigationView)findViewById(R.id.navigation);
        openDrawerButton = (ImageButton)findViewById(R.id.open_drawer);

        // Header view 0 is the drawer header; the name and email values from the getUserInfo map
        // are cast to String for display.
        nameText = (TextView)navigationView.getHeaderView(0).findViewById(R.id.name);
        emailText = (TextView)navigationView.getHeaderView(0).findViewById(R.id.email);
        nameText.setText((String) sessionManager.getUserInfo().get("name"));
        emailText.setText((String) sessionManager.getUserInfo().get("email"));

        setSupportActionBar(toolbar);

        // Allows a custom view in the action bar; the screen title is shown in frag_title rather
        // than the default title.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        openDrawerButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the drawer: it closes if open and opens otherwise.
                        if(drawerLayout.isDrawerOpen(navigationView)){
                            drawerLayout.closeDrawer(navigationView);
                        }
                        else if(!drawerLayout.isDrawerOpen(navigationView)){
                            drawerLayout.openDrawer(navigationView);
                        }
                    }
                }
        );

        // Created by reflection like the drawer fragments; every onCreate starts on the home
        // screen.
        HomeFragment homeFragment = null;

        try {
            homeFragment = HomeFragment.class.newInstance();
        }   catch (Exception e){
            e.printStackTrace();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fill_content, homeFragment);
        transaction.commit();

        // Item 0 is checked and its title shown so that they match the HomeFragment placed above,
        // as selectDrawerItem does for later choices.
        navigationView.getMenu().getItem(0).setChecked(true);
        titleText.setText(navigationView.getMenu().getItem(0).getTitle());

        // Installed last, after the home fragment and initial selection are in place.
        setupNavigationListener(navigationView);
    }
}
