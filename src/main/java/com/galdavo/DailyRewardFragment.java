package com.galdavo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.o;
import com.a.a.p;
import com.a.a.u;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple fragment subclass that shows the daily reward points and
 * lets the user claim them after watching an interstitial ad.
 */
public class DailyRewardFragment extends android.support.v4.app.g {
    // keys of the fragment arguments
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private DailyRewardListener listener;
    private Button button;
    private TextView pointsText;
    private ProgressDialog progressDialog;
    private UserPrefs pointsStore;

    // ads
    private com.google.android.gms.ads.g interstitialAd;

    private void claimDailyPoints() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", pointsStore.getUserInfo().get("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.a.a.a.k jsonObjectRequest = new com.a.a.a.k(1, ApiUrls.baseUrl + "give_dailyPoints.php",
                jsonObject,
                new p.b<JSONObject>() {
                    @Override
                    public void a(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            if (response.getBoolean("success")) {
                                pointsStore.addPoints(50L);
                                long currentPoints = Long.parseLong(pointsText.getText().toString()) + 50;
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
                                new android.support.v7.app.b.a(k())
                                        .b("Congratulations!! You earned 50 Points")
                                        .a("Info")
                                        .b()
                                        .show();
                            } else {
                                Log.e("give_dailyPoints", "onResponse: " + response.getString("error"));
                            }
                            button.setEnabled(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            button.setEnabled(true);
                        }
                    }
                },
                new p.a() {
                    @Override
                    public void a(u error) {
                        if (progressDialog != null) progressDialog.dismiss();
                        button.setEnabled(true);
                        error.printStackTrace();
                        Toast.makeText(k(),
                                "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            public Map<String, String> g() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", new BasicAuth().authorizationHeader());
                return params;
            }

        };
        o.a(k()).a(jsonObjectRequest);
    }

    private void fetchDailyPoints() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", pointsStore.getUserInfo().get("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.a.a.a.k jsonObjectRequest = new com.a.a.a.k(1, ApiUrls.baseUrl + "fetch_dailyPoints.php",
                jsonObject,
                new p.b<JSONObject>() {
                    @Override
                    public void a(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            if (response.getBoolean("success")) {
                                long dailyPoints = response.getLong("dailyPoints");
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
                                Log.e("fetch_dailyPoints", "onResponse: " + response.getString("error"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new p.a() {
                    @Override
                    public void a(u error) {
                        if (progressDialog != null) progressDialog.dismiss();
                        error.printStackTrace();
                        Toast.makeText(k(),
                                "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            public Map<String, String> g() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", new BasicAuth().authorizationHeader());
                return params;
            }

        };
        o.a(k()).a(jsonObjectRequest);
    }

    private void checkDailyLogin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", pointsStore.getUserInfo().get("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.a.a.a.k jsonObjectRequest = new com.a.a.a.k(1, ApiUrls.baseUrl + "check_dailyLogin.php",
                jsonObject,
                new p.b<JSONObject>() {
                    @Override
                    public void a(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            if (response.getBoolean("success")) {
                                progressDialog.setMessage("Checking...");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                interstitialAd.a(new c_2.a().a());
                            } else {
                                Log.e("check_dailyLogin", "onResponse: " + response.getString("error"));
                                if (response.getString("error").contains("Timestamp difference is less than 1 day")) {
                                    new android.support.v7.app.b.a(k())
                                            .b("Come tomorrow and earn more points")
                                            .a("Info")
                                            .b()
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
                new p.a() {
                    @Override
                    public void a(u error) {
                        if (progressDialog != null) progressDialog.dismiss();
                        button.setEnabled(true);
                        error.printStackTrace();
                        Toast.makeText(k(),
                                "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            public Map<String, String> g() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", new BasicAuth().authorizationHeader());
                return params;
            }

        };
        o.a(k()).a(jsonObjectRequest);
    }

    public DailyRewardFragment() {
        // Required empty public constructor
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        if (i() != null) {
            param1 = i().getString(ARG_PARAM1);
            param2 = i().getString(ARG_PARAM2);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_daily_reward, container, false);

        pointsStore = new UserPrefs(k());

        // initialize progress dialog
        progressDialog = new ProgressDialog(k());

        // setup ads
        com.google.android.gms.ads.h.a(k(), "YOUR_ADMOB_APP_ID");
        interstitialAd = new com.google.android.gms.ads.g(k());
        interstitialAd.a("YOUR_INTERSTITIAL_AD_UNIT_ID");

        interstitialAd.a(new a_2() {
            @Override
            public void a() {
                progressDialog.dismiss();
                interstitialAd.a();
            }

            @Override
            public void a(int i) {

                progressDialog.dismiss();
                button.setEnabled(true);
                Snackbar.a(m().findViewById(android.R.id.content),
                        "Check you internet connection", 0).d();
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {
                progressDialog.setMessage("Rewarding...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                claimDailyPoints();
            }

            @Override
            public void d() {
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
                button.setEnabled(false);
                checkDailyLogin();
            }
        });
        pointsText = (TextView) v.findViewById(R.id.points);

        // set up progress dialog
        progressDialog.setMessage("Connecting...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // fetch points
        fetchDailyPoints();

        return v;
    }

    @Override
    public void d() {
        super.d();
        listener = null;
    }

    public interface DailyRewardListener {
    }
}
