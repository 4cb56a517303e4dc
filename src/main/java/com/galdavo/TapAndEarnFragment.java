/*
 * Runs a tap-to-earn round: the user taps a button up to 60 times, an interstitial ad is then
 * loaded and shown, and closing it asks the server to grant 5 points. tapCount drives the flow. At
 * zero, a tap calls checkTapTime, which asks the server whether a round may start and moves
 * tapCount to 1; later taps count locally; at 60 the ad loads, and its close handler calls
 * rewardTapPoints, which resets tapCount to 0 on every outcome. fetchTapPoints fills the points
 * and remaining-chances views at start. progressDialog is shared: it is shown before each network
 * or ad step and dismissed in that step's callbacks, and the tap button stays disabled meanwhile.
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

public class TapAndEarnFragment extends Fragment {

    private String paramOne;
    private String paramTwo;

    private OnFragmentInteractionListener listener;
    private UserPrefs userPrefs;

    private ProgressDialog progressDialog;

    /**
     * An interstitial ad whose listener, set in onCreateView, shows it on load and triggers the
     * reward request on close.
     */
    private InterstitialAd rewardedAd;

    private TextView pointsView, chancesView;

    private Button tapButton;

    /**
     * Zero means no round is running; 1 to 60 counts taps in the current round.
     */
    private int tapCount = 0;

    // Raw point total; pointsView may hold an abbreviated value like "1.2K"
    private long tapPointsTotal = 0;

    /**
     * Sends the device value to the reward endpoint after the ad closes. On success it adds 5 to
     * both the stored points and tapPointsTotal, refreshes the chances text from the server's
     * count, and shows a congratulation dialog. Every outcome (success, failure flag, parse error,
     * network error) re-enables the button, shows 0 and resets tapCount, so the user can start a
     * new round.
     */
    private void rewardTapPoints() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", userPrefs.getUserInfo().get("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonData = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl + "give_tapPoints.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    if (response.getBoolean("success")) {
                        // The total stored in UserPrefs rises by 5 on its own, separately from the
                        // server total shown in this view.
                        userPrefs.addPoints(5);
                        // Computed locally rather than re-read from the server. For example, a
                        // total of 998 becomes 1003, and the view switches to "1.0K".
                        long tapPoints = tapPointsTotal + 5;
                        tapPointsTotal = tapPoints;
                        int count = response.getInt("count");
                        // The server reports taps used against an allowance of 20, so a count of 3
                        // shows "17 chance(s) remaining".
                        chancesView.setText(String.valueOf(20 - count) + " chance(s) remaining");
                        // Same abbreviation as the referral screen: crores from ten million, lakhs
                        // from one hundred thousand, thousands from one thousand, each to two
                        // decimals.
                        if(tapPoints > 9999999) {
                            pointsView.setText(String.valueOf(Math.round(((float)tapPoints / 10000000.0) * 100.0)/100.0) + "Cr");
                        }
                        else if(tapPoints > 99999) {
                            pointsView.setText(String.valueOf(Math.round(((float)tapPoints / 100000.0) * 100.0)/100.0) + "L");
                        }
                        else if(tapPoints > 999) {
                            pointsView.setText(String.valueOf(Math.round(((float)tapPoints / 1000.0) * 100.0)/100.0) + "K");
                        }
                        else {
                            pointsView.setText(String.valueOf(tapPoints));
                        }
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                        dialog.setTitle("Info");
                        dialog.setMessage("Congratulations!! You earned 5 Points");
                        dialog.show();
                        tapButton.setEnabled(true);
                        tapButton.setText(String.valueOf(0));
                        tapCount = 0;
                    } else {
                        Log.e("give_tapPoints", "onResponse: " + response.getString("error"));
                        // The server's error text is both logged and shown to the user, and the
                        // round is still reset.
                        Toast.makeText(getContext(), response.getString("error"), Toast.LENGTH_LONG).show();
                        tapButton.setEnabled(true);
                        tapButton.setText(String.valueOf(0));
                        tapCount = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tapButton.setEnabled(true);
                    tapButton.setText(String.valueOf(0));
                    tapCount = 0;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                tapButton.setEnabled(true);
                tapButton.setText(String.valueOf(0));
                tapCount = 0;
                error.printStackTrace();
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Oops! Please try again later", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                BasicAuth basicAuth = new BasicAuth();
                headers.put("Authorization", basicAuth.authorizationHeader());
                return headers;
            }
        };
        ApiUrls.requestQueue(getContext()).add(jsonData);
    }

    /**
     * Loads the current tap-points total and used count when the view opens, reading tapPoints and
     * count from a successful reply. tapPointsTotal is seeded here so that later rewards add to
     * the server's figure.
     */
    private void fetchTapPoints() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", userPrefs.getUserInfo().get("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonData = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl + "check_tapTime.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    long tapPoints;
                    if (response.getBoolean("success")) {
                        tapPoints = response.getLong("tapPoints");
                        tapPointsTotal = tapPoints;
                        int count = response.getInt("count");
                        chancesView.setText(String.valueOf(20 - count) + " chance(s) remaining");
                        if(tapPoints > 9999999) {
                            pointsView.setText(String.valueOf(Math.round(((float)tapPoints / 10000000.0) * 100.0)/100.0) + "Cr");
                        }
                        else if(tapPoints > 99999) {
                            pointsView.setText(String.valueOf(Math.round(((float)tapPoints / 100000.0) * 100.0)/100.0) + "L");
                        }
                        else if(tapPoints > 999) {
                            pointsView.setText(String.valueOf(Math.round(((float)tapPoints / 1000.0) * 100.0)/100.0) + "K");
                        }
                        else {
                            pointsView.setText(String.valueOf(tapPoints));
                        }
                    } else {
                        // On a failure flag, both views keep their layout text and tapPointsTotal
                        // keeps its previous value.
                        Log.e("fetch_tapPoints", "onResponse: " + response.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                error.printStackTrace();
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Oops! Please try again later", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                BasicAuth basicAuth = new BasicAuth();
                headers.put("Authorization", basicAuth.authorizationHeader());
                return headers;
            }
        };
        ApiUrls.requestQueue(getContext()).add(jsonData);
    }

    /**
     * Asks the server whether a new round may start. On success tapCount moves from 0 to 1, so the
     * first tap counts. On a failure flag tapCount stays 0, so the next tap checks again. The
     * button is re-enabled on every outcome.
     */
    private void checkTapTime() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", userPrefs.getUserInfo().get("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonData = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl + "check_tapTime.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    if (response.getBoolean("success")) {
                        tapCount++;
                        tapButton.setText(String.valueOf(tapCount));
                    } else {
                        Log.e("check_tapTime", "onResponse: " + response.getString("error"));
                        // Only an error containing this phrase shows the come-back-tomorrow
                        // dialog; other failures are just logged.
                        if(response.getString("error").contains("Tap count is 20")) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                            dialog.setTitle("Info");
                            dialog.setMessage("Come tomorrow and earn more points");
                            dialog.show();
                        }
                    }
                    tapButton.setEnabled(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    tapButton.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                tapButton.setEnabled(true);
                error.printStackTrace();
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Oops! Please try again later", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                BasicAuth basicAuth = new BasicAuth();
                headers.put("Authorization", basicAuth.authorizationHeader());
                return headers;
            }
        };
        ApiUrls.requestQueue(getContext()).add(jsonData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tap_and_earn, container, false);

        userPrefs = new UserPrefs(getContext());

        progressDialog = new ProgressDialog(getContext());

        // Initializes the ads SDK each time the view is created, before the interstitial is built.
        MobileAds.initialize(getContext(), "ca-app-pub-3940256099942544~3347511713");

        rewardedAd = new InterstitialAd(getContext());

        rewardedAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        rewardedAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, so the load started on the 60th tap leads
                // straight to display.
                progressDialog.dismiss();
                rewardedAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load ends the round without a reward: the button is re-enabled and the
                // count returns to 0, so 60 new taps are needed.
                progressDialog.dismiss();
                tapButton.setEnabled(true);
                tapButton.setText(String.valueOf(0));
                tapCount = 0;
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Check you internet connection", Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Closing the ad is the only path to rewardTapPoints; this dialog stays up until
                // that request's callbacks dismiss it.
                progressDialog.setMessage("Rewarding...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                rewardTapPoints();
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        tapButton = (Button) view.findViewById(R.id.tap);
        tapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At zero the tap is not counted locally; checkTapTime counts it only if the
                // server allows the round.
                if (tapCount == 0) {
                    progressDialog.setMessage("Checking...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    tapButton.setEnabled(false);
                    checkTapTime();
                } else {
                    // Taps 2 through 60 are counted on the device only, with no request.
                    tapCount++;
                    tapButton.setText(String.valueOf(tapCount));
                    // The button is disabled on the 60th tap, so further taps cannot push the
                    // count past 60 while the ad loads.
                    if (tapCount == 60) {
                        progressDialog.setMessage("Checking...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        tapButton.setEnabled(false);
                        rewardedAd.loadAd(new AdRequest.Builder().build());
                    }
                }
            }
        });

        pointsView = (TextView) view.findViewById(R.id.points);

        // Non-cancelable until fetchTapPoints' callbacks dismiss it.
        progressDialog.setMessage("Connecting...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        fetchTapPoints();

        // Assigned after fetchTapPoints is queued; the response callback arrives only after
        // onCreateView has returned.
        chancesView = (TextView) view.findViewById(R.id.chances);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference once the fragment is detached from its host.
        listener = null;
    }

    public interface OnFragmentInteractionListener {
    }
}
