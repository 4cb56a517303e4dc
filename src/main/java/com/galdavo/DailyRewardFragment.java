/*
 * Shows a device's daily reward points and runs a claim flow against three POST endpoints. Each
 * request sends the stored device id as JSON with a Basic Authorization header. When the view is
 * created the current total is fetched. A button press checks eligibility; on success an
 * interstitial ad is loaded, and closing that ad triggers the claim that adds 50 points. One
 * shared progress dialog is shown before each request and dismissed in every callback, and the
 * button stays disabled from the press until a terminal callback re-enables it.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple fragment subclass that shows the daily reward points and
 * lets the user claim them after watching an interstitial ad.
 */
public class DailyRewardFragment extends Fragment {
    // keys of the fragment arguments
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private DailyRewardListener listener;
    private Button button;
    private TextView pointsText;
    private ProgressDialog progressDialog;
    /**
     * Local store that supplies the device id sent in every request body and is credited after a
     * successful claim; it is created in onCreateView, so none of the request methods may run
     * before the view exists.
     */
    private UserPrefs pointsStore;

    // Raw point total; pointsText may hold an abbreviated value like "1.05K"
    private long dailyPointsTotal = 0;

    // ads
    private InterstitialAd interstitialAd;

    /**
     * Called only from onAdClosed, with the "Rewarding..." dialog already showing. On success it
     * credits 50 points in the local store and adds them to dailyPointsTotal rather than
     * re-fetching, so the shown value relies on the earlier fetch having set the total.
     */
    private void claimDailyPoints() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If the put throws, the exception is only printed and the request still goes out with
            // a body lacking deviceId.
            jsonObject.put("deviceId", pointsStore.getUserInfo().get("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl + "give_dailyPoints.php",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            // A missing "success" or "error" key throws JSONException, which lands
                            // in the catch that only re-enables the button.
                            if (response.getBoolean("success")) {
                                pointsStore.addPoints(50L);
                                long currentPoints = dailyPointsTotal + 50;
                                dailyPointsTotal = currentPoints;
                                // Thresholds pick a suffix with at most two decimals: above
                                // 9,999,999 divides by 10,000,000 ("Cr"), above 99,999 by 100,000
                                // ("L"), above 999 by 1,000 ("K"). E.g. 1,000 + 50 = 1050 →
                                // 1050/1000 = 1.05 → ×100 = 105, rounded, /100 = 1.05, shown as
                                // "1.05K"; 150,000 shows "1.5L" because the double drops trailing
                                // zeros.
                                if (currentPoints > 9999999) {
                                    pointsText.setText(String.valueOf(Math.round(
                                            ((float) currentPoints / 10000000.0) * 100.0) / 100.0) + "Cr");
                                } else if (currentPoints > 99999) {
                                    pointsText.setText(String.valueOf(Math.round(
                                            ((float) currentPoints / 100000.0) * 100.0) / 100.0) + "L");
                                } else if (currentPoints > 999) {
                                    pointsText.setText(String.valueOf(Math.round(
                                            ((float) currentPoints / 1000.0) * 100.0) / 100.0) + "K");
                                } else {
                                    pointsText.setText(String.valueOf(currentPoints));
                                }
                                new AlertDialog.Builder(getContext())
                                        .setMessage("Congratulations!! You earned 50 Points")
                                        .setTitle("Info")
                                        .create()
                                        .show();
                            } else {
                                Log.e("give_dailyPoints", "onResponse: " + response.getString("error"));
                            }
                            // Reached whether or not the server reported success, so every
                            // completed claim response ends the press flow.
                            button.setEnabled(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            button.setEnabled(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getContext() is checked because the response can arrive after the
                        // fragment is detached, and the Toast needs a context.
                        if (progressDialog != null) progressDialog.dismiss();
                        button.setEnabled(true);
                        error.printStackTrace();
                        if (getContext() == null) return;
                        Toast.makeText(getContext(),
                                "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }) {

            // Volley asks for headers when it sends the request; a fresh BasicAuth yields the same
            // header every time.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", new BasicAuth().authorizationHeader());
                return params;
            }

        };
        // Only queues the request on the shared queue and returns at once; the listeners run later
        // when Volley delivers the response.
        ApiUrls.requestQueue(getContext()).add(jsonObjectRequest);
    }

    /**
     * Runs once from onCreateView under the "Connecting..." dialog and stores the server's
     * "dailyPoints" value in dailyPointsTotal, so later claims can add to it. Unlike the other two
     * requests, it never touches the button.
     */
    private void fetchDailyPoints() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", pointsStore.getUserInfo().get("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl + "fetch_dailyPoints.php",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            if (response.getBoolean("success")) {
                                long dailyPoints = response.getLong("dailyPoints");
                                dailyPointsTotal = dailyPoints;
                                // Same formatting as in claimDailyPoints, e.g. 12,345,678 →
                                // 1.2345678 ×100 = 123.45…, rounded to 123, /100 → "1.23Cr"; 999
                                // and below print the plain number.
                                if (dailyPoints > 9999999) {
                                    pointsText.setText(String.valueOf(Math.round(
                                            ((float) dailyPoints / 10000000.0) * 100.0) / 100.0) + "Cr");
                                } else if (dailyPoints > 99999) {
                                    pointsText.setText(String.valueOf(Math.round(
                                            ((float) dailyPoints / 100000.0) * 100.0) / 100.0) + "L");
                                } else if (dailyPoints > 999) {
                                    pointsText.setText(String.valueOf(Math.round(
                                            ((float) dailyPoints / 1000.0) * 100.0) / 100.0) + "K");
                                } else {
                                    pointsText.setText(String.valueOf(dailyPoints));
                                }
                            } else {
                                // On a failed fetch neither the text nor dailyPointsTotal changes,
                                // so the total stays at its prior value, 0 on first load.
                                Log.e("fetch_dailyPoints", "onResponse: " + response.getString("error"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null) progressDialog.dismiss();
                        error.printStackTrace();
                        if (getContext() == null) return;
                        Toast.makeText(getContext(),
                                "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", new BasicAuth().authorizationHeader());
                return params;
            }

        };
        ApiUrls.requestQueue(getContext()).add(jsonObjectRequest);
    }

    /**
     * Called from the button click. Success means the device may claim now: the dialog is reopened
     * and an ad load starts, and the button stays disabled until the ad listener finishes the
     * flow.
     */
    private void checkDailyLogin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", pointsStore.getUserInfo().get("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl + "check_dailyLogin.php",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first for every outcome and re-shown only on the success path,
                        // where it covers the ad load.
                        progressDialog.dismiss();
                        try {
                            if (response.getBoolean("success")) {
                                progressDialog.setMessage("Checking...");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                // Loading only starts here, after a successful check, so
                                // onAdLoaded can show the ad right away.
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                            } else {
                                Log.e("check_dailyLogin", "onResponse: " + response.getString("error"));
                                // Only this server error text gets the come-back-tomorrow dialog;
                                // any other error is just logged before the button is re-enabled.
                                if (response.getString("error").contains("Timestamp difference is less than 1 day")) {
                                    new AlertDialog.Builder(getContext())
                                            .setMessage("Come tomorrow and earn more points")
                                            .setTitle("Info")
                                            .create()
                                            .show();
                                }
                                button.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            button.setEnabled(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null) progressDialog.dismiss();
                        button.setEnabled(true);
                        error.printStackTrace();
                        if (getContext() == null) return;
                        Toast.makeText(getContext(),
                                "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", new BasicAuth().authorizationHeader());
                return params;
            }

        };
        ApiUrls.requestQueue(getContext()).add(jsonObjectRequest);
    }

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public DailyRewardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_daily_reward, container, false);

        // The store and dialog are created before the listeners and the fetch below, which all use
        // them.
        pointsStore = new UserPrefs(getContext());

        // initialize progress dialog
        progressDialog = new ProgressDialog(getContext());

        // setup ads
        MobileAds.initialize(getContext(), "YOUR_ADMOB_APP_ID");
        // One ad object per created view; every successful check reloads it.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as it loads, replacing the "Checking..." dialog.
                progressDialog.dismiss();
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {

                // Ends the press flow without claiming anything: the button is re-enabled so the
                // user can retry.
                progressDialog.dismiss();
                button.setEnabled(true);
                Snackbar.make(getActivity().findViewById(android.R.id.content),
                        "Check you internet connection", Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Claiming happens only after the user closes the ad, not when it opens.
                progressDialog.setMessage("Rewarding...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                claimDailyPoints();
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        // claim button
        button = (Button) v.findViewById(R.id.click);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.setMessage("Checking...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Disabling before the request keeps a second press from starting a parallel check
                // while one is in flight.
                button.setEnabled(false);
                checkDailyLogin();
            }
        });
        // Assigned before fetchDailyPoints is queued; that request's response writes here.
        pointsText = (TextView) v.findViewById(R.id.points);

        // set up progress dialog
        progressDialog.setMessage("Connecting...");
        // Not cancelable, so the user waits until a fetch callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // fetch points
        fetchDailyPoints();

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface DailyRewardListener {
    }
}
