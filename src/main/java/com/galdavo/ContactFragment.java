/*
 * Lets the logged-in user send a free-text message to the backend's mail endpoint. onCreateView
 * creates the UserPrefs session and wires the send button. Empty or whitespace-only input opens an
 * info dialog; anything else shows the progress dialog and calls sendMessage. sendMessage POSTs
 * the trimmed text together with the name and email from UserPrefs. Both listeners dismiss the
 * dialog. Success shows a confirmation and clears the input, while a false success flag,
 * unparsable JSON or a network error ends in a toast.
 */
package com.galdavo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment {

    private ContactFragmentListener listener;

    /**
     * Created in onCreateView before the button listener is set; sendMessage reads name and email
     * from its getUserInfo map.
     */
    private UserPrefs sessionManager;
    private ProgressDialog progressDialog;

    private EditText messageInput;
    private Button sendButton;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String paramOne;
    private String paramTwo;


    public interface ContactFragmentListener {
    }

    private void sendMessage(final String message){

        // A JSONException while filling the body is only logged, and the request is still sent
        // with whatever fields went in before it.
        JSONObject jsonBody = new JSONObject();

        try {
            // The sender's name and email come from the stored session, not from anything typed on
            // this screen.
            jsonBody.put("name", sessionManager.getUserInfo().get("name"));
            jsonBody.put("email", sessionManager.getUserInfo().get("email"));
            jsonBody.put("msg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl + "send_mail.php",
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first so the dialog clears on every outcome, including the
                        // JSON catch below.
                        progressDialog.dismiss();
                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
                                alertBuilder.setMessage("Submitted Successfully! " +
                                        "We will get back to you shortly").setTitle("Info");
                                AlertDialog alertDialog = alertBuilder.create();
                                alertDialog.show();

                                // Cleared only on success, so a message that failed stays in the
                                // box for another attempt.
                                messageInput.setText("");
                            } else {
                                // A response with success false should carry an "error" string; if
                                // it is missing, getString throws and the catch shows the same
                                // toast.
                                Log.e("send_mail", "onResponse: " + response.getString("error"));
                                Toast.makeText(getContext(), "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed response gets the same toast as a failure the server
                            // reported.
                            Toast.makeText(getContext(), "Oops! Please try again later", Toast.LENGTH_SHORT).show();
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
                // The fragment may already be detached when the error arrives; then getContext is
                // null and no toast is shown.
                if (getContext() == null) return;
                Toast toast = Toast.makeText(getContext(), "Oops! Please try again later",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                // Built each time Volley sends the request, adding the Basic Authorization header
                // to the POST.
                Map<String,String> headers = new HashMap<>();
                BasicAuth basicAuth = new BasicAuth();
                headers.put("Authorization", basicAuth.authorizationHeader());
                return headers;
            }
        };

        ApiUrls.requestQueue(getContext()).add(request);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewInflated = inflater.inflate(R.layout.fragment_contact, container, false);
        sessionManager = new UserPrefs(getContext());

        progressDialog = new ProgressDialog(getContext());

        messageInput = (EditText)viewInflated.findViewById(R.id.msg);

        sendButton = (Button)viewInflated.findViewById(R.id.send);
        sendButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is trimmed before the check, so input of only spaces, such as "
                        // ", counts as empty and nothing is sent.
                        if(messageInput.getText().toString().trim().isEmpty()){
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
                            alertBuilder.setMessage("Message can't be left empty").setTitle("Info");
                            AlertDialog alertDialog = alertBuilder.create();
                            alertDialog.show();
                        }
                        else{
                            // Because the dialog can't be cancelled, it stays up until one of
                            // sendMessage's listeners dismisses it.
                            progressDialog.setMessage("Sending...");
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            // The trimmed text is what gets sent; for example "  hi  " goes out as
                            // "hi".
                            sendMessage(messageInput.getText().toString().trim());
                        }

                    }
                }
        );

        return viewInflated;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView; the values are kept but not read elsewhere in this class.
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
