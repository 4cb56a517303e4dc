/*
 * Shows a point balance and lets the user redeem points through one of two payout methods picked
 * by radio buttons. On view creation it shows a blocking progress dialog and posts the device id
 * to fetch_points.php, whose reply overwrites the balance kept in UserPrefs and dismisses the
 * dialog. The send button checks the entered amount against that stored balance and a per-method
 * minimum, then calls redeemPaytm or redeemPaypal, which post user details to their own endpoint.
 * On success the amount is subtracted locally and the balance label is redrawn, so UserPrefs, the
 * dialog and the views are shared by the click handler and the Volley callbacks.
 */
package com.galdavo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network method reads sessionManager, progressDialog and the view fields, so none of them
 * may run before onCreateView has assigned those.
 */
public class WalletFragment extends Fragment {
    /**
     * Bundle keys under which onCreate looks up the two optional string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1Value;
    private String param2Value;

    private WalletCallbacks listener;

    /**
     * Holds the stored user info and point balance; created in onCreateView and read by the click
     * handler and every response callback.
     */
    private UserPrefs sessionManager;

    private TextView pointsText, infoText;
    private RadioButton paypalRadio, paytmRadio;
    private EditText pointsInput, paypalIdInput, paytmNumberInput;
    private Button sendButton;

    /**
     * One dialog instance is reused for the initial fetch and both redemptions; it is made
     * non-cancelable, so only the Volley callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Posts deviceId, name, email, the Paytm number as mobile, and the amount to paytm_entry.php.
     * The balance in UserPrefs is not touched until the server answers with success true, so a
     * failed or rejected request leaves the stored points unchanged.
     */
    private void redeemPaytm(final String paytmNo, final long amount) {
        progressDialog.show();
        JSONObject body = new JSONObject();
        try {
            body.put("deviceId", sessionManager.getUserInfo().get("device"));
            body.put("name", sessionManager.getUserInfo().get("name"));
            body.put("email", sessionManager.getUserInfo().get("email"));
            body.put("mobile", paytmNo);
            // When called from the send button, amount is at least 1000 and no more than the
            // stored balance.
            body.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread, which is why they can touch views and
        // dialogs directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl+"paytm_entry.php", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            if (response.getBoolean("success")) {
                                new AlertDialog.Builder(getContext()).setMessage("Submitted Successfully!!")
                                        .setTitle("Info")
                                        .create().show();
                                pointsInput.setText("");
                                paytmNumberInput.setText("");
                                // Deducts locally only after the server accepted; for example, a
                                // balance of 5000 and an amount of 1500 leaves 3500, which the
                                // branches below then format.
                                sessionManager.addPoints(-1 * amount);
                                // Picks a unit by size and keeps two decimals by scaling by 100,
                                // rounding and dividing back: 12,345,678 gives 1.2345678, then
                                // 123.45678, rounded to 123, then 1.23, shown as 1.23Cr Points.
                                // The float cast keeps only about seven significant digits before
                                // rounding.
                                if (sessionManager.getPoints() > 9999999) {
                                    pointsText.setText(String.valueOf(Math.round(((float)sessionManager.getPoints()/10000000.0)*100.0)/100.0) + "Cr Points");
                                }
                                else if (sessionManager.getPoints() > 99999) {
                                    // The lakh divisor is 100000, so 250,000 gives 2.5, shown as
                                    // 2.5L Points, because String.valueOf drops the trailing zero.
                                    pointsText.setText(String.valueOf(Math.round(((float)sessionManager.getPoints()/100000.0)*100.0)/100.0) + "L Points");
                                }
                                else if (sessionManager.getPoints() > 999) {
                                    // For example, 1,234 gives 1.234, then 123.4, rounded to 123,
                                    // shown as 1.23K Points.
                                    pointsText.setText(String.valueOf(Math.round(((float)sessionManager.getPoints()/1000.0)*100.0)/100.0) + "K Points");
                                }
                                else {
                                    // At 999 or below, the raw number is shown with no unit and no
                                    // Points suffix.
                                    pointsText.setText(String.valueOf(sessionManager.getPoints()));
                                }
                            }
                            else {
                                // A reply with success false is expected to carry an error string;
                                // it is only logged, and the user sees a generic toast.
                                Log.e("paytm_entry", "onResponse: " + response.getString("error"));
                                Toast.makeText(getContext(), "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Also reached when the success or error key is missing; the dialog
                            // has already been dismissed and nothing is shown to the user.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The null checks cover a reply that arrives after the fragment has left its host,
                // when getContext returns null and no toast can be built.
                if (progressDialog != null) progressDialog.dismiss();
                error.printStackTrace();
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Oops! Please try again later", Toast.LENGTH_SHORT)
                        .show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when sending the request; a new BasicAuth instance supplies
                // the Authorization value each time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", new BasicAuth().authorizationHeader());
                return params;
            }
        };
        // The request goes on the queue from ApiUrls and the method returns at once; the progress
        // dialog stays up until one of the listeners runs.
        ApiUrls.requestQueue(getContext()).add(request);
    }

    /**
     * Same flow as redeemPaytm, but it posts paypalId instead of mobile to paypal_entry.php and
     * clears the PayPal id field on success, so a change to one usually needs the same change in
     * the other.
     */
    private void redeemPaypal(final String paypalId, final long amount) {
        progressDialog.show();
        JSONObject body = new JSONObject();
        try {
            body.put("deviceId", sessionManager.getUserInfo().get("device"));
            body.put("name", sessionManager.getUserInfo().get("name"));
            body.put("email", sessionManager.getUserInfo().get("email"));
            body.put("paypalId", paypalId);
            body.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl+"paypal_entry.php", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            if (response.getBoolean("success")) {
                                new AlertDialog.Builder(getContext()).setMessage("Submitted Successfully!!")
                                        .setTitle("Info")
                                        .create().show();
                                pointsInput.setText("");
                                paypalIdInput.setText("");
                                // Same local deduction as the Paytm path; the 10,000 minimum was
                                // checked in the click handler, not here.
                                sessionManager.addPoints(-1 * amount);
                                if (sessionManager.getPoints() > 9999999) {
                                    pointsText.setText(String.valueOf(Math.round(((float)sessionManager.getPoints()/10000000.0)*100.0)/100.0) + "Cr Points");
                                }
                                else if (sessionManager.getPoints() > 99999) {
                                    pointsText.setText(String.valueOf(Math.round(((float)sessionManager.getPoints()/100000.0)*100.0)/100.0) + "L Points");
                                }
                                else if (sessionManager.getPoints() > 999) {
                                    pointsText.setText(String.valueOf(Math.round(((float)sessionManager.getPoints()/1000.0)*100.0)/100.0) + "K Points");
                                }
                                else {
                                    pointsText.setText(String.valueOf(sessionManager.getPoints()));
                                }
                            }
                            else {
                                Log.e("paypal_entry", "onResponse: " + response.getString("error"));
                                Toast.makeText(getContext(), "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) progressDialog.dismiss();
                error.printStackTrace();
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Oops! Please try again later", Toast.LENGTH_SHORT)
                        .show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", new BasicAuth().authorizationHeader());
                return params;
            }
        };
        ApiUrls.requestQueue(getContext()).add(request);
    }

    /**
     * Asks fetch_points.php for this device's balance and makes the stored value match it. It
     * never shows the progress dialog itself but dismisses it in both callbacks, so it relies on
     * onCreateView having shown it first.
     */
    private void fetchPoints() {
        JSONObject body = new JSONObject();
        try {
            body.put("deviceId", sessionManager.getUserInfo().get("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl+"fetch_points.php", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            if (response.getBoolean("success")) {
                                // Replace the stored balance with the server's value
                                sessionManager.addPoints(-1 * sessionManager.getPoints());
                                // The subtraction above brings the stored value to zero, so this
                                // addition leaves exactly the server's figure: a local 500 and a
                                // server 1200 give 500 - 500 = 0, then 0 + 1200 = 1200.
                                sessionManager.addPoints(response.getLong("points"));
                                // Same formatting ladder as in the redeem callbacks; exactly
                                // 10,000,000 takes the first branch and shows 1.0Cr Points.
                                if (sessionManager.getPoints() > 9999999) {
                                    pointsText.setText(String.valueOf(Math.round(((float)sessionManager.getPoints()/10000000.0)*100.0)/100.0) + "Cr Points");
                                }
                                else if (sessionManager.getPoints() > 99999) {
                                    pointsText.setText(String.valueOf(Math.round(((float)sessionManager.getPoints()/100000.0)*100.0)/100.0) + "L Points");
                                }
                                else if (sessionManager.getPoints() > 999) {
                                    pointsText.setText(String.valueOf(Math.round(((float)sessionManager.getPoints()/1000.0)*100.0)/100.0) + "K Points");
                                }
                                else {
                                    pointsText.setText(String.valueOf(sessionManager.getPoints()));
                                }
                            }
                            else {
                                // On a server-side failure, the stored balance and the label keep
                                // their previous values and no toast is shown, unlike the redeem
                                // paths.
                                Log.e("fetch_points", "onResponse: " + response.getString("error"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) progressDialog.dismiss();
                error.printStackTrace();
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Oops! Please try again later", Toast.LENGTH_SHORT)
                        .show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", new BasicAuth().authorizationHeader());
                return params;
            }
        };
        ApiUrls.requestQueue(getContext()).add(request);
    }

    /**
     * Binds the views, wires the radio listeners and the send button, and starts the balance
     * fetch. This order is needed because fetchPoints and its callbacks use sessionManager,
     * progressDialog and pointsText, which must already be assigned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallet, container, false);
        sessionManager = new UserPrefs(getContext());
        progressDialog = new ProgressDialog(getContext());
        pointsText = (TextView) v.findViewById(R.id.points);
        infoText = (TextView) v.findViewById(R.id.info);
        paytmRadio = (RadioButton) v.findViewById(R.id.paytm);
        // The PayPal option is bound to the view with id bank.
        paypalRadio = (RadioButton) v.findViewById(R.id.bank);
        pointsInput = (EditText) v.findViewById(R.id.text_points);
        sendButton = (Button) v.findViewById(R.id.send);
        paytmNumberInput = (EditText) v.findViewById(R.id.paytm_no);
        paypalIdInput = (EditText) v.findViewById(R.id.paypal_id);
        // Runs on both check and uncheck: checking shows the Paytm number field, highlights the
        // label and sets the minimum note; unchecking hides the field and restores white text but
        // leaves infoText unchanged.
        paytmRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    paytmNumberInput.setVisibility(View.VISIBLE);
                    paytmRadio.setTextColor(Color.parseColor("#C62828"));
                    // The note gives 1K points as the minimum, which matches the 1000-point check
                    // made on send.
                    infoText.setText("Minimum Redeem is \u20B9 10 (1K Points)");
                }
                else {
                    paytmNumberInput.setVisibility(View.GONE);
                    paytmRadio.setTextColor(Color.WHITE);
                }
            }
        });
        paypalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    paypalIdInput.setVisibility(View.VISIBLE);
                    paypalRadio.setTextColor(Color.parseColor("#C62828"));
                    // The note gives 10K points as the minimum, which matches the 10000-point
                    // check made on send.
                    infoText.setText("Minimum Redeem is \u20B9 100 (10K Points)");
                }
                else {
                    paypalIdInput.setVisibility(View.GONE);
                    paypalRadio.setTextColor(Color.WHITE);
                }
            }
        });
        progressDialog.setMessage("Connecting...");
        progressDialog.setCancelable(false);
        // Shown before fetchPoints so the screen stays blocked until the first balance reply or
        // error dismisses it; because of setCancelable(false), the back key cannot close it.
        progressDialog.show();
        fetchPoints();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is the balance stored at click time, which fetchPoints and successful
                // redemptions keep updated.
                long points = sessionManager.getPoints();
                // Anything other than Paytm being checked, including neither radio being checked,
                // falls through to the PayPal branch.
                if (paytmRadio.isChecked()) {
                    if (pointsInput.getText().toString().trim().isEmpty() || paytmNumberInput.getText().toString().trim().isEmpty()) {
                        new AlertDialog.Builder(getContext()).setMessage("Fields can't not be left empty")
                                .setTitle("Info")
                                .create().show();
                    }
                    else {
                        // Parsed through BigInteger so digits beyond the long range are clamped to
                        // Long.MAX_VALUE instead of wrapping; 99999999999999999999 becomes
                        // 9223372036854775807 and then fails the balance check.
                        long usrPoints = new BigInteger(pointsInput.getText().toString().trim()).min(BigInteger.valueOf(Long.MAX_VALUE)).longValue();
                        // The balance is checked before the minimum, so with a balance of 200 an
                        // entry of 500 reports Insufficient Balance rather than the minimum
                        // message.
                        if (usrPoints <= points) {
                            if (usrPoints >= 1000) {
                                redeemPaytm(paytmNumberInput.getText().toString().trim(), usrPoints);
                            }
                            else {
                                new AlertDialog.Builder(getContext()).setMessage("Minimum 1000 points can be redeemed using Paytm")
                                        .setTitle("Info")
                                        .create().show();
                            }
                        }
                        else {
                            new AlertDialog.Builder(getContext()).setMessage("Insufficient Balance!!")
                                    .setTitle("Info")
                                    .create().show();
                        }
                    }
                }
                else {
                    // Same empty-field check as the Paytm branch, applied to the PayPal id field.
                    if (pointsInput.getText().toString().trim().isEmpty() || paypalIdInput.getText().toString().trim().isEmpty()) {
                        new AlertDialog.Builder(getContext()).setMessage("Fields can't not be left empty")
                                .setTitle("Info")
                                .create().show();
                    }
                    else {
                        long usrPoints = new BigInteger(pointsInput.getText().toString().trim()).min(BigInteger.valueOf(Long.MAX_VALUE)).longValue();
                        if (usrPoints <= points) {
                            // PayPal needs at least 10,000 points, ten times the Paytm minimum.
                            if (usrPoints >= 10000) {
                                redeemPaypal(paypalIdInput.getText().toString().trim(), usrPoints);
                            }
                            else {
                                new AlertDialog.Builder(getContext()).setMessage("Minimum 10,000 points can be redeemed using Paypal")
                                        .setTitle("Info")
                                        .create().show();
                            }
                        }
                        else {
                            new AlertDialog.Builder(getContext()).setMessage("Insufficient Balance!!")
                                    .setTitle("Info")
                                    .create().show();
                        }
                    }
                }
            }
        });
        return v;
    }

    /**
     * Reads the arguments only when a Bundle was supplied; otherwise both values stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host callbacks once the fragment is detached.
        listener = null;
    }

    public interface WalletCallbacks {

    }
}
