/*
 * Fetches the alert list from the backend when the fragment's view is created and shows it as
 * cards. onCreateView inflates the layout, sets up a vertical list, shows a non-cancelable
 * progress dialog and then calls fetchAlerts. fetchAlerts queues a GET request with a Basic
 * Authorization header on the shared Volley queue. The success listener dismisses the dialog,
 * parses the alerts array into title/details pairs and swaps the info text for a list backed by a
 * new AlertsAdapter. The error listener dismisses the dialog and shows a toast.
 */
package com.galdavo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertsFragment extends Fragment {

    private AlertsFragmentListener listener;
    /**
     * Created and shown in onCreateView; either response listener dismisses it.
     */
    private ProgressDialog progressDialog;
    private RecyclerView alertsList;
    private TextView infoText;

    private AlertsAdapter adapter;
    /**
     * Rebuilt from scratch on every non-empty response and handed to a new adapter, so earlier
     * results are never merged in.
     */
    private List<Pair<String,String>> alerts;

    /**
     * Argument keys read in onCreate; nothing else in this class reads the stored values.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String paramOne;
    private String paramTwo;

    public interface AlertsFragmentListener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewInflated = inflater.inflate(R.layout.fragment_alert, container, false);

        progressDialog = new ProgressDialog(getContext());

        alertsList = (RecyclerView)viewInflated.findViewById(R.id.rv_alerts);
        infoText = (TextView)viewInflated.findViewById(R.id.info);

        alertsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false ));
        // Tells the list that adapter changes don't alter its own size, so it can skip a full
        // relayout.
        alertsList.setHasFixedSize(true);

        progressDialog.setMessage("Fetching...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Runs after the dialog is shown and the views are looked up, because the listeners
        // dismiss the dialog and touch alertsList and infoText.
        fetchAlerts();


        return viewInflated;
    }

    private void fetchAlerts(){
        // An empty body; this GET sends no parameters of its own.
        JSONObject jsonBody = new JSONObject();



        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, ApiUrls.baseUrl + "get_alerts.php",
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing starts, so a malformed response still clears
                        // the dialog even though it lands in the catch below.
                        progressDialog.dismiss();
                        try {
                            // A missing "success" key throws JSONException, which skips to the
                            // catch and only prints the stack trace.
                            boolean success = response.getBoolean("success");
                            if (success) {

                                JSONArray alertsArray = response.getJSONArray("alerts");

                                Log.i("get_alerts", "onResponse: " + alertsArray);

                                // With an empty array nothing visible changes: the info text keeps
                                // its layout state and the list gets no adapter.
                                if(alertsArray.length()>0){
                                    alerts = new ArrayList<>();
                                    for(int i=0 ; i<alertsArray.length();i++) {
                                        JSONObject alertObj = (JSONObject) alertsArray.get(i);
                                        Log.i("get_alerts", "onResponse: in loop" + alertObj);
                                        // getString throws if either key is missing. That aborts
                                        // the whole loop into the catch, so a partial list is
                                        // never shown.
                                        Pair<String, String> alert = new Pair<>(alertObj.getString("title"), alertObj.getString("details"));
                                        alerts.add(alert);
                                    }

                                    adapter = new AlertsAdapter(alerts, getContext());


                                    // The info text is hidden and the list revealed only once at
                                    // least one alert has been parsed.
                                    infoText.setVisibility(View.GONE);
                                    alertsList.setVisibility(View.VISIBLE);

                                    alertsList.setAdapter(adapter);

                                }

                            } else {
                                Log.e("get_alerts", "onResponse: " + response.getString("error"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                error.printStackTrace();
                // Volley may deliver the error after the fragment has been detached. getContext
                // then returns null, and the toast is skipped.
                if (getContext() == null) return;
                Toast toast = Toast.makeText(getContext(), "Oops! Please try again later",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls getHeaders when it sends the request, so the Authorization header
                // is built fresh for each request.
                Map<String,String> headers = new HashMap<>();
                BasicAuth basicAuth = new BasicAuth();
                headers.put("Authorization", basicAuth.authorizationHeader());
                return headers;
            }
        };

        ApiUrls.requestQueue(getContext()).add(request);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so these arguments are read before any fetch starts.
        if (getArguments() != null) {
            paramOne = getArguments().getString(ARG_PARAM1);
            paramTwo = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference once the fragment leaves its activity.
        listener = null;
    }
}
