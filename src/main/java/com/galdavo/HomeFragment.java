/*
 * Runs a two-dice betting round against a points balance held in UserPrefs and mirrored on a
 * server, and shows the balance in compact form. At startup onCreateView wires the views and calls
 * fetchPoints, which replaces the local balance with the server's value. A bet button checks the
 * stake, locks the controls, records the choice in betChoice and loads an interstitial ad. The
 * ad's onAdClosed rolls the dice and calls updatePoints with the signed win or loss. That call
 * applies the amount locally only after the server confirms it, then unlocks the controls and
 * clears betChoice. Ad-load and network failures also unlock the controls and reset betChoice, so
 * a round never stays locked after those errors.
 */
package com.galdavo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the fragment arguments in onCreate, under the keys ARG_PARAM1 and ARG_PARAM2.
     */
    private String paramOne;
    private String param2;

    /**
     * Set to null in onDetach.
     */
    private OnFragmentInteractionListener callback;

    private TextView pointsView;
    private TextView pointsCountView;
    /**
     * Local copy of the user's balance and user info; both network callbacks read and rewrite it,
     * so it is the single source for the displayed points and for bet limits.
     */
    private UserPrefs pointsStore;
    private Button lowButton;
    private Button upButton;
    private Button downButton;
    private Animation rotateAnimation;
    private TextView betPointsView;
    private ImageView addButton;
    private ImageView removeButton;
    private ProgressDialog progressDialog;

    /**
     * Seeded from the clock once per fragment instance and used only to roll the two dice in
     * onAdClosed.
     */
    private Random random=new Random(System.currentTimeMillis());

    private AdView bannerAd;
    private ImageView dice1View;
    private ImageView dice2View;
    private InterstitialAd interstitialAd;

    // 1 = lucky 7, 2 = 7 up, 3 = 7 down, -1 = no bet running
     private int betChoice=-1;

    public HomeFragment() {
        // Required empty public constructor
    }


    // SUBMITTING POINTS TO SERVER
    private void updatePoints(final Integer points){
        // Sends the new total to the server and applies the signed amount `points` to the local
        // balance only once the reply contains "success", so local and server values change
        // together. Both listeners end the round: they stop the dice animations, re-enable the
        // three bet buttons and reset betChoice to -1.
        Log.i("home","update_points: entered");
        // The request is a form POST, so the body comes from getParams below and the Authorization
        // header from getHeaders.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ApiUrls.baseUrl + "update_points.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("home","update_points: response");

                // Success is detected by a substring match on the raw response text, not by
                // parsing it.
                if(response.contains("success")){
                    dice1View.setAnimation(null);
                    dice2View.setAnimation(null);
                    // A loss arrives as a negative amount, e.g. a 20-point stake lost gives
                    // addPoints(-20).
                    pointsStore.addPoints(points);
                    if(points>0){
                        new AlertDialog.Builder(getContext())
                                .setMessage("Congratulations!! You WON " + String.valueOf(points) + " points")
                                .setTitle("Info").create().show();
                    }else{
                        new AlertDialog.Builder(getContext())
                                .setMessage("Better Luck Next Time")
                                .setTitle("Info").create().show();
                    }

                    lowButton.setEnabled(true);
                    upButton.setEnabled(true);
                    downButton.setEnabled(true);

                    // Resetting to -1 marks that no round is running, which lets the add and
                    // remove buttons change the stake again.
                    betChoice=-1;

                    // Keeps the stake within the new balance by rounding the balance down to a
                    // multiple of 10, e.g. a balance of 57 sets the stake to "50".
                    if (pointsStore.getPoints() < Integer.parseInt(betPointsView.getText().toString())) {
                        betPointsView.setText(String.valueOf((pointsStore.getPoints() / 10) * 10));
                    }

                    // Compact display with two decimals: 12,345,678 becomes 1.2345678,
                    // round(123.45678) = 123, giving "1.23Cr"; 150,000 gives "1.5L"; 2,500 gives
                    // "2.5K"; 999 and below show as is.
                    if(pointsStore.getPoints()>9999999){
                        // The float cast forces floating-point division, so the fraction is kept
                        // before rounding.
                        double p=(float) pointsStore.getPoints()/(10000000.0);
                        pointsView.setText(String.valueOf(Math.round(p*100)/100.0)+"Cr");
                    }else if(pointsStore.getPoints()>99999){
                        double p=(float) pointsStore.getPoints()/(100000.0);
                        pointsView.setText(String.valueOf(Math.round(p*100)/100.0)+"L");
                    }else if(pointsStore.getPoints()>999){
                        double p=(float) pointsStore.getPoints()/(1000.0);
                        pointsView.setText(String.valueOf(Math.round(p*100)/100.0)+"K");
                    }else{
                        pointsView.setText(String.valueOf(pointsStore.getPoints()));
                    }

                }else{
                    // Any other reply is only logged here; the balance is not changed.
                    Log.e("update_points", "onResponse: "+response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error the round is unlocked without changing the balance, so the
                // bet is neither paid nor charged.
                dice1View.setAnimation(null);
                dice2View.setAnimation(null);
                lowButton.setEnabled(true);
                upButton.setEnabled(true);
                downButton.setEnabled(true);
                betChoice=-1;
                error.printStackTrace();
                // The callback can arrive after the fragment has left its activity, and there is
                // then no root view to attach the Snackbar to.
                if (getActivity() == null) return;
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Check you internet connection",Snackbar.LENGTH_LONG).show();


            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String ,String> headers=new HashMap<>();
                headers.put("Authorization",new BasicAuth().authorizationHeader());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The device id is sent only when user info has one; the new total is always sent.
                if(pointsStore.getUserInfo().get("device")!=null){
                    params.put("device", (String) pointsStore.getUserInfo().get("device"));
                }
                // The server receives an absolute total, the points value stored in user info plus
                // the signed amount, not the amount itself.
                params.put("points", String.valueOf((Long) pointsStore.getUserInfo().get("points") + points));
                return params;
            }
        };
        // Queued on the shared queue from ApiUrls; the listeners run later, after updatePoints has
        // returned.
        ApiUrls.requestQueue(getContext()).add(stringRequest);
        Log.i("home", "update_points: enqued");

    }

    // FETCHING TOTAL POINTS
    private void fetchPoints(){
        // Builds a JSON body {"deviceId": ...} identifying this device to the server.
        JSONObject json=new JSONObject();
        try {
            json.put("deviceId",pointsStore.getUserInfo().get("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request=new JsonObjectRequest(
                Request.Method.POST,
                ApiUrls.baseUrl + "fetch_points.php",
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismisses the "Connecting..." dialog shown by onCreateView before any
                        // parsing, so it closes even if the JSON is malformed.
                        progressDialog.dismiss();
                        try {
                            if(response.getBoolean("success")){
                                // Zeroes the local balance by adding its negation, then adds the
                                // server value, so the server total replaces the local one.
                                pointsStore.addPoints(pointsStore.getPoints()*-1);
                                pointsStore.addPoints(response.getLong("points"));
                                if(pointsStore.getPoints()>9999999){
                                    pointsView.setText(String.valueOf(Math.round((float) pointsStore.getPoints() /(10000000.0) * 100) / 100.0) + "Cr");
                                }else if(pointsStore.getPoints()>99999){
                                    pointsView.setText(String.valueOf(Math.round((float) pointsStore.getPoints() /(100000.0) * 100) / 100.0) + "L");
                                }else if(pointsStore.getPoints()>999){
                                    pointsView.setText(String.valueOf(Math.round((float) pointsStore.getPoints() /(1000.0) * 100) / 100.0) + "K");
                                }else{
                                    pointsView.setText(String.valueOf(pointsStore.getPoints()));
                                }
                                // Sets the default stake to the 10-point minimum, or "0" when the
                                // balance cannot cover it; the bet buttons treat a stake under 10
                                // as no bet.
                                if(pointsStore.getPoints()>=10) {
                                    betPointsView.setText("10");
                                }else{
                                    betPointsView.setText("0");
                                }
                                // With under 10 points no round can start, so the dialog offering
                                // points in exchange for payment is shown at once.
                                if(pointsStore.getPoints()<10){
                                    new AlertDialog.Builder(getContext())
                                            .setMessage("You have less than 10 Points.\n" +
                                                    "100 Points  -  ₹ 10\n" +
                                                    "200 Points  -  ₹ 15\n" +
                                                    "500 Points  -  ₹ 40\n" +
                                                    "1000 Points  -  ₹ 80\n" +
                                                    "10000 Points  -  ₹ 500\n" +
                                                    "Paytm the required amount and send a WhatsApp message to 5550100001")
                                            .setTitle("Info").create().show();
                                }


                            }else{
                                // A reply with success false is expected to carry an "error"
                                // field; a missing field throws JSONException and ends in the
                                // catch below.
                                Log.e("fetch_points","onResponse: "+response.getString("error"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }


                        // If the banner ad is still loading, the dialog is shown again; the banner
                        // listener dismisses it on load or on failure.
                        if(bannerAd.isLoading()){
                            progressDialog.setMessage("Connecting...");
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismisses the startup dialog on failure too, so the screen does not stay
                        // blocked.
                        if(progressDialog!=null) {

                            progressDialog.dismiss();
                        }
                        error.printStackTrace();
                       if (getActivity() == null) return;
                       Snackbar.make(getActivity().findViewById(android.R.id.content), "Check you internet connection",Snackbar.LENGTH_LONG).show();


                    }
                }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String ,String> headers=new HashMap<>();
                headers.put("Authorization",new BasicAuth().authorizationHeader());
                return headers;
            }
        };

        // The request runs asynchronously; onCreateView goes on while the balance is still being
        // fetched.
        ApiUrls.requestQueue(getContext()).add(request);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Created before any request is built, because fetchPoints and updatePoints read user info
        // from it.
        pointsStore = new UserPrefs(getContext());


        // Blocks the screen until the first ad or balance callback dismisses it.
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Connecting...");
        progressDialog.setCancelable(false);
        progressDialog.show();



        // ADMOB
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
        // banner
        bannerAd = (AdView) view.findViewById(R.id.bottom_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is attached after loadAd; its callbacks are what close the startup dialog.
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                // A loaded banner ends the startup wait.
                progressDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed banner also ends the wait, and a network hint is shown.
                progressDialog.dismiss();
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Check you internet connection",Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });

        // One interstitial serves as the dice roll: each bet loads it, and the roll happens only
        // when it is closed.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                // Shown at once on load, so the user watches it while the dice spin.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Without an ad there is no roll, so the round is cancelled and the stake stays in
                // the balance.
                dice1View.setAnimation(null);
                dice2View.setAnimation(null);
                lowButton.setEnabled(true);
                upButton.setEnabled(true);
                downButton.setEnabled(true);
                betChoice=-1;
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Check you internet connection",Snackbar.LENGTH_LONG).show();


            }

            @Override
            public void onAdClosed() {
                // Each die is uniform over 1..6.
                int d1=random.nextInt(6)+1;
                int d2=random.nextInt(6)+1;

                // Resolves the image by name at run time, e.g. a roll of 4 looks up the mipmap
                // resource named "dice4".
                int resourceId1 = getResources().getIdentifier("dice" + d1, "mipmap", "com.galdavo");
                int resourceId2 = getResources().getIdentifier("dice" + d2, "mipmap", "com.galdavo");

                dice1View.setImageResource(resourceId1);
                dice2View.setImageResource(resourceId2);

                // Totals range from 2 to 12; 7 comes up in 6 of the 36 combinations, above 7 in 15
                // and below 7 in 15.
                int total=d1+d2;

                Log.i("home", "onAdClosed: "+String.valueOf(betChoice));

                // betChoice was set by the bet button before the ad loaded; -1 here means no round
                // was started.
                switch(betChoice){
                    case 1:
                        if(total==7){
                            // Lucky 7 pays 8 times the stake, e.g. a 10-point stake adds 80; a
                            // miss subtracts the stake.
                            updatePoints(8*Integer.parseInt(betPointsView.getText().toString()));
                        }else{
                            Log.i("home","onAdClosed: function notified before");
                            updatePoints(-1*Integer.parseInt(betPointsView.getText().toString()));
                            Log.i("home", "onAdClosed: function notified after");

                        }
                        break;
                    case 2:
                        // 7 up wins only on 8 to 12; a total of exactly 7 loses.
                        if(total>7){
                            updatePoints(2*Integer.parseInt(betPointsView.getText().toString()));
                        }else{
                            updatePoints(-1*Integer.parseInt(betPointsView.getText().toString()));
                        }
                        break;
                    case 3:
                        // 7 down wins only on 2 to 6; a total of exactly 7 loses.
                        if(total<7){
                            updatePoints(2*Integer.parseInt(betPointsView.getText().toString()));
                        }else{
                            updatePoints(-1*Integer.parseInt(betPointsView.getText().toString()));
                        }
                        break;
                    // Reached if the ad closes with no round running; nothing is settled.
                    default:
                        Log.i("adMob", "onAdClosed: ERROR  ERROR ERROR");

                }


            }

            @Override
            public void onAdLeftApplication() {

            }
        });


        // CORE IMPLEMENTATION

        dice1View=(ImageView)view.findViewById(R.id.dice1);
        dice2View=(ImageView)view.findViewById(R.id.dice2);

        // The three bet buttons share the same checks and differ only in the betChoice they set:
        // 1, 2 or 3.
        lowButton=(Button)view.findViewById(R.id.btn_7l);
        upButton=(Button)view.findViewById(R.id.btn_7u);;
        downButton=(Button)view.findViewById(R.id.btn_7d);

        betChoice=-1;



        // One animation instance is started on both dice and is stopped in updatePoints or on
        // failure by clearing it from the views.
        rotateAnimation= AnimationUtils.loadAnimation(getContext(),R.anim.rotate);


        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

             }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        lowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stake is parsed from the text of the bet label, which the code only ever
                // sets to a multiple of 10 or "0".
                int price=Integer.parseInt(betPointsView.getText().toString());
                // A stake under 10 is only "0", which fetchPoints sets when the balance is below
                // 10; no round starts.
                if(price<10){
                    if (pointsStore.getPoints() < 10) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("You have less than 10 Points.\n" +
                                        "100 Points  -  ₹ 10\n" +
                                        "200 Points  -  ₹ 15\n" +
                                        "500 Points  -  ₹ 40\n" +
                                        "1000 Points  -  ₹ 80\n" +
                                        "10000 Points  -  ₹ 500\n" +
                                        "Paytm the required amount and send a WhatsApp message to 5550100001")
                                .setTitle("Info").create().show();
                    }
                }else if((pointsStore.getPoints()-price)>=0) {
                    // Locks all three buttons so a second bet cannot start before this round is
                    // settled.
                    lowButton.setEnabled(false);
                    upButton.setEnabled(false);
                    downButton.setEnabled(false);
                    // Must be set before the ad is loaded, since onAdClosed reads it to choose the
                    // payout.
                    betChoice = 1;
                    dice1View.startAnimation(rotateAnimation);
                    dice2View.startAnimation(rotateAnimation);


                    // Loading the ad is what drives the round forward; nothing else happens until
                    // its listener fires.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }else{
                    if (pointsStore.getPoints() < 10) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("You have less than 10 Points.\n" +
                                        "100 Points  -  ₹ 10\n" +
                                        "200 Points  -  ₹ 15\n" +
                                        "500 Points  -  ₹ 40\n" +
                                        "1000 Points  -  ₹ 80\n" +
                                        "10000 Points  -  ₹ 500\n" +
                                        "Paytm the required amount and send a WhatsApp message to 5550100002")
                                .setTitle("Info").create().show();
                    }

                }
            }
        });

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int price=Integer.parseInt(betPointsView.getText().toString());
                if(price<10){
                    if (pointsStore.getPoints() < 10) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("You have less than 10 Points.\n" +
                                        "100 Points  -  ₹ 10\n" +
                                        "200 Points  -  ₹ 15\n" +
                                        "500 Points  -  ₹ 40\n" +
                                        "1000 Points  -  ₹ 80\n" +
                                        "10000 Points  -  ₹ 500\n" +
                                        "Paytm the required amount and send a WhatsApp message to 5550100002")
                                .setTitle("Info").create().show();
                    }
                }else if((pointsStore.getPoints()-price)>=0) {
                    // Same checks as the 7-lucky button, with betChoice 2 for 7 up.
                    lowButton.setEnabled(false);
                    upButton.setEnabled(false);
                    downButton.setEnabled(false);
                    betChoice = 2;
                    dice1View.startAnimation(rotateAnimation);
                    dice2View.startAnimation(rotateAnimation);


                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }else{
                    if (pointsStore.getPoints() < 10) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("You have less than 10 Points.\n" +
                                        "100 Points  -  ₹ 10\n" +
                                        "200 Points  -  ₹ 15\n" +
                                        "500 Points  -  ₹ 40\n" +
                                        "1000 Points  -  ₹ 80\n" +
                                        "10000 Points  -  ₹ 500\n" +
                                        "Paytm the required amount and send a WhatsApp message to 5550100002")
                                .setTitle("Info").create().show();
                    }

                }
            }
        });

        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int price=Integer.parseInt(betPointsView.getText().toString());

                if(price<10){
                    if (pointsStore.getPoints() < 10) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("You have less than 10 Points.\n" +
                                        "100 Points  -  ₹ 10\n" +
                                        "200 Points  -  ₹ 15\n" +
                                        "500 Points  -  ₹ 40\n" +
                                        "1000 Points  -  ₹ 80\n" +
                                        "10000 Points  -  ₹ 500\n" +
                                        "Paytm the required amount and send a WhatsApp message to 5550100002")
                                .setTitle("Info").create().show();
                    }
                }else if((pointsStore.getPoints()-price)>=0) {
                    // Same checks again, with betChoice 3 for 7 down.
                    lowButton.setEnabled(false);
                    upButton.setEnabled(false);
                    downButton.setEnabled(false);
                    betChoice = 3;
                    dice1View.startAnimation(rotateAnimation);
                    dice2View.startAnimation(rotateAnimation);


                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }else{
                    if (pointsStore.getPoints() < 10) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("You have less than 10 Points.\n" +
                                        "100 Points  -  ₹ 10\n" +
                                        "200 Points  -  ₹ 15\n" +
                                        "500 Points  -  ₹ 40\n" +
                                        "1000 Points  -  ₹ 80\n" +
                                        "10000 Points  -  ₹ 500\n" +
                                        "Paytm the required amount and send a WhatsApp message to 5550100002")
                                .setTitle("Info").create().show();
                    }

                }

            }
        });

   //FETCHING POINTS FROM SERVER
        pointsView=(TextView)view.findViewById(R.id.points);
        // Both labels must be found before fetchPoints, since its callback writes to them.
        betPointsView =(TextView)view.findViewById(R.id.bet_points);
         fetchPoints();

        // Shows the dialog again in case a listener already dismissed it; the next callback to
        // fire closes it.
        progressDialog.setMessage("Connecting...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        //SETTING UP ITEM SELECTION FUNCTIONALITY
        addButton = (ImageView)view.findViewById(R.id.btn_add);
        removeButton =(ImageView)view.findViewById(R.id.btn_remove);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stake changes are ignored while a round is running, so the amount settled is the
                // amount bet.
                if(betChoice!=-1) return;
                int price=Integer.parseInt(betPointsView.getText().toString());
                // The floor is 10: a stake of 10 stays 10, while 30 drops to 20.
                if(price<=10){
                    new AlertDialog.Builder(getContext())
                            .setMessage("Minimum bet points are 10")
                            .setTitle("Info").create().show();
                }else{
                    price=price-10;
                    betPointsView.setText(String.valueOf(price));

                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(betChoice!=-1) return;
                int price=Integer.parseInt(betPointsView.getText().toString());
                // Steps by 10 and refuses to go above the balance, e.g. a stake of 40 with 45
                // points would become 50, so it is refused.
                price+=10;
                if(price>pointsStore.getPoints()){
                    new AlertDialog.Builder(getContext())
                            .setMessage("Bet points can not be more than total points")
                            .setTitle("Info").create().show();
                }else{
                    betPointsView.setText(String.valueOf(price));
                }
            }
        });

        dice1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a die only shakes the bet buttons, pointing the user at them; it never
                // starts a roll.
                Animation shake= AnimationUtils.loadAnimation(getContext(),R.anim.shake);
                lowButton.startAnimation(shake);
                upButton.startAnimation(shake);
                downButton.startAnimation(shake);

            }
        });
        dice2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation shake= AnimationUtils.loadAnimation(getContext(),R.anim.shake);
                lowButton.startAnimation(shake);
                upButton.startAnimation(shake);
                downButton.startAnimation(shake);

            }
        });



        // Tapping the points counter shows the payout table that onAdClosed applies.
        pointsCountView =(TextView)view.findViewById(R.id.points_count);

        pointsCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext())
                        .setMessage("• If you choose 7Up/7Down:\n" +
                                "  - On winning you get 2x Bet Points\n" +
                                "• If you choose Lucky 7:\n" +
                                "  - On winning you get 8x Bet Points\n" +
                                "• On loosing, you loose the amount of bet points")
                        .setTitle("Points Table").create().show();

            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both parameter fields stay null.
        if (getArguments() != null) {
            paramOne = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }


    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the listener after it is detached.
        callback = null;
    }



    /**
     * Declares no methods.
     */
    public interface OnFragmentInteractionListener {

    }
}
