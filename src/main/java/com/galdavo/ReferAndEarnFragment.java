/*
 * Shows the user's referral code and referral points, and lets the user copy or share the code.
 * onCreateView derives the code from the stored device value through IdEncoder and wires the copy
 * and share handlers. It then shows a blocking progress dialog and calls fetchReferPoints, whose
 * Volley callbacks dismiss that dialog and fill pointsView with an abbreviated count. referralCode
 * is shared by every handler and stays empty when no device value is stored, so copy and share
 * then send an empty code.
 */
package com.galdavo;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferAndEarnFragment extends Fragment {

    private String paramOne;
    private String paramTwo;

    private ProgressDialog progressDialog;
    private OnFragmentInteractionListener listener;
    private UserPrefs userPrefs;

    /**
     * Starts as an empty string so the copy and share handlers always have a non-null value, even
     * when no device value is stored.
     */
    private String referralCode = "";

    private TextView referIdView, tapView, pointsView;

    private Button shareButton;

    /**
     * Posts the stored device value to the refer-points endpoint with an Authorization header and
     * renders the reply into pointsView. The caller must show progressDialog first, since both
     * callbacks dismiss it. The request is only queued here, so the view is filled later.
     */
    private void fetchReferPoints() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", userPrefs.getUserInfo().get("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonData = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl + "fetch_referPoints.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so the dialog closes even when the body reports
                // failure or cannot be parsed.
                progressDialog.dismiss();
                try {
                    long referPoints;
                    if (response.getBoolean("success")) {
                        referPoints = response.getLong("referPoints");
                        // Values of ten million and up are shown in crores, one hundred thousand
                        // and up in lakhs, and one thousand and up in thousands, each rounded to
                        // two decimals. For example, 1234567 / 100000 is 12.34567; times 100
                        // rounds to 1235, and divided by 100 gives "12.35L". 2000 shows as "2.0K"
                        // because the double keeps one decimal.
                        if(referPoints > 9999999) {
                            pointsView.setText(String.valueOf(Math.round(((float)referPoints / 10000000.0) * 100.0)/100.0) + "Cr");
                        }
                        else if(referPoints > 99999) {
                            pointsView.setText(String.valueOf(Math.round(((float)referPoints / 100000.0) * 100.0)/100.0) + "L");
                         }
                        else if(referPoints > 999) {
                            pointsView.setText(String.valueOf(Math.round(((float)referPoints / 1000.0) * 100.0)/100.0) + "K");
                        }
                        else {
                            pointsView.setText(String.valueOf(referPoints));
                        }
                    } else {
                        // On a failure flag, the points view keeps its layout text and only the
                        // server's error string is logged.
                        Log.e("fetch_referPoints", "onResponse: " + response.getString("error"));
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
                // The fragment may be detached by the time the request fails, and without a
                // context the toast cannot be built, so it is skipped.
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Oops! Please try again later", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Built fresh for every request, so the header always carries what BasicAuth
                // produces at send time.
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
        View view = inflater.inflate(R.layout.fragment_refer_and_earn, container, false);

        userPrefs = new UserPrefs(getContext());

        progressDialog = new ProgressDialog(getContext());

        referIdView = (TextView) view.findViewById(R.id.refer_id);

        // The code is only derived when a device value is stored; otherwise referralCode stays
        // empty.
        if(userPrefs.getUserInfo().get("device") != null){
            IdEncoder idEncoder = new IdEncoder();
            referralCode = idEncoder.encodeId((String)userPrefs.getUserInfo().get("device"));
        }

        // Appends the code to the label's layout text rather than replacing it.
        referIdView.setText(referIdView.getText().toString() + referralCode);
        // Both this label and the tap label copy the same referralCode to the clipboard and
        // confirm with a toast.
        referIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Referral Code", referralCode);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Referral Code has been copied", Toast.LENGTH_SHORT).show();
            }
        });

        tapView = (TextView) view.findViewById(R.id.tap);

        tapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Referral Code", referralCode);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Referral Code has been copied", Toast.LENGTH_SHORT).show();
            }
        });

        shareButton = (Button) view.findViewById(R.id.share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared text joins a promo line, a store link and the referral code. It is
                // sent as plain text with ACTION_SEND to whatever app handles it.
                String shareBody = "I am using this awesome app 7 Up 7 Down, to earn easy cash. You should also try it.\n\n";
                shareBody += "https://play.google.com/store/apps/details?id=com.galdavo\n\n";
                shareBody += "Referral Code: " + referralCode;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share and Earn");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(sharingIntent);
            }
        });

        pointsView = (TextView) view.findViewById(R.id.points);

        // Shown as non-cancelable before the request is queued; only fetchReferPoints' callbacks
        // dismiss it.
        progressDialog.setMessage("Connecting...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        fetchReferPoints();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both fields stay null.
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
