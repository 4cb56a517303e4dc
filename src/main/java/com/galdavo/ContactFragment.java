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

import com.a.a.a.o;
import com.a.a.p;
import com.a.a.u;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment {

    private ContactFragmentListener listener;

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

        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("name", sessionManager.getUserInfo().get("name"));
            jsonBody.put("email", sessionManager.getUserInfo().get("email"));
            jsonBody.put("msg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Method 1 is a POST request
        com.a.a.a.k request = new com.a.a.a.k(1, ApiUrls.baseUrl + "send_mail.php",
                jsonBody,
                new p.b<JSONObject>() {
                    @Override
                    public void a(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(k());
                                alertBuilder.setMessage("Submitted Successfully! " +
                                        "We will get back to you shortly").setTitle("Info");
                                AlertDialog alertDialog = alertBuilder.create();
                                alertDialog.show();

                                messageInput.setText("");
                            } else {
                                Log.e("send_mail", "onResponse: " + response.getString("error"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new p.a() {
            @Override
            public void a(u error) {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                error.printStackTrace();
                Toast toast = Toast.makeText(k(), "Oops! Please try again later",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }){
            @Override
            public Map<String, String> g() {
                Map<String,String> headers = new HashMap<>();
                BasicAuth basicAuth = new BasicAuth();
                headers.put("Authorization", basicAuth.authorizationHeader());
                return headers;
            }
        };

        o.a(k()).a(request);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewInflated = inflater.inflate(R.layout.fragment_contact, container, false);
        sessionManager = new UserPrefs(k());

        progressDialog = new ProgressDialog(k());

        messageInput = (EditText)viewInflated.findViewById(R.id.msg);

        sendButton = (Button)viewInflated.findViewById(R.id.send);
        sendButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(messageInput.getText().toString().trim().isEmpty()){
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(k());
                            alertBuilder.setMessage("Message can't be left empty").setTitle("Info");
                            AlertDialog alertDialog = alertBuilder.create();
                            alertDialog.show();
                        }
                        else{
                            progressDialog.setMessage("Sending...");
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            sendMessage(messageInput.getText().toString().trim());
                        }

                    }
                }
        );

        return viewInflated;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        if (i() != null) {
            paramOne = i().getString(ARG_PARAM1);
            paramTwo = i().getString(ARG_PARAM2);
        }
    }

    @Override
    public void d() {
        super.d();
        listener = null;
    }

}
