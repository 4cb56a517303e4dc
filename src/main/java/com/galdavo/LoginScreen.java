/*
 * Drives sign-up for the app. It first gets the READ_PHONE_STATE permission so it can read a
 * device identifier. On a button tap it optionally checks a typed refer ID with the server, then
 * runs Google sign-in and posts the account plus device ID to the server to create the user. The
 * shared field deviceId is filled by onCreate, onRestart or onRequestPermissionsResult, and is
 * read later by the click handler and onActivityResult, so its value decides whether registration
 * proceeds. Request code 9001 ties the sign-in launch to onActivityResult, and request code 1 ties
 * permission requests to onRequestPermissionsResult. A successful registration saves the login
 * locally, subscribes to the messaging topic "all" and replaces this screen with MainScreen.
 */
package com.galdavo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener {

    private SignInButton signInButton;
    private TelephonyManager telephonyManager;
    private EditText referIdInput;
    /**
     * Auto-managed by this activity (see onCreate). It is used both to start sign-in and to sign
     * the account out whenever registration cannot finish, so a failed attempt does not leave the
     * Google account signed in for the next try.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created once in onCreate and shown in onActivityResult while registering; the callbacks in
     * addUser dismiss it on every outcome.
     */
    private ProgressDialog progressDialog;
    private UserPrefs userStore;
    /**
     * Starts empty, and onActivityResult reads empty as "never looked up", which means permission
     * was not granted. It becomes null only when the telephony lookup ran and returned null, which
     * onActivityResult treats as an unsupported device.
     */
    private String deviceId="";
    private Handler uiHandler;
    /**
     * Asks the system for one permission. The answer arrives asynchronously in
     * onRequestPermissionsResult under the same requestCode, which is always 1 in this class.
     */
    private void requestPhonePermission(final String permission, final int requestCode){
        ActivityCompat.requestPermissions(LoginScreen.this, new String[]{permission}, requestCode);
        Log.d("splash", "De di");
    }
    /**
     * Posts the refer ID and device ID as JSON to verify_referId.php. It launches Google sign-in
     * only when the server answers with success true; otherwise the user stays on this screen and
     * sees why.
     */
    private void verifyReferId(final String refid, final String deviceid) {
        //creating volley json request
        JSONObject object=new JSONObject();
        // If a put fails here, the field is left out but the request is still sent.
        try {
            object.put("referId", refid);
            object.put("deviceId", deviceid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl+"verify_referId.php", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Dismissed before any field is read, so the dialog is closed even
                            // when a missing field sends control to the catch below.
                            progressDialog.dismiss();
                            if (response.getBoolean("success")) {
                                //refer id accepted, continuing with google sign in
                                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                                // 9001 is the request code that onActivityResult matches to read
                                // the sign-in result.
                                startActivityForResult(signInIntent, 9001);
                            } else {
                                Log.e("verify_referId", "onResponse: " + response.getString("error"));
                                // The error text is matched as a substring, so only a server
                                // message containing this phrase gets the dialog; any other error
                                // gets the generic toast.
                                if (response.getString("error").contains("No such referId found")) {
                                    new AlertDialog.Builder(LoginScreen.this)
                                            .setMessage("Invalid Refer ID.\nEnter a valid Refer ID or Sign in without Refer ID")
                                            .setTitle("Info")
                                            .show();
                                } else {
                                    Toast.makeText(LoginScreen.this, "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LoginScreen.this, "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The field is set in onCreate before the button can be tapped; the null
                        // check only guards the dismiss.
                        if (progressDialog != null) progressDialog.dismiss();
                        volleyError.printStackTrace();
                        Toast.makeText(LoginScreen.this, "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Every request to the server carries an Authorization header from a new
                // BasicAuth, built each time the headers are asked for.
                headers.put("Authorization", new BasicAuth().authorizationHeader());
                return headers;
            }
        };

        //adding request to queue
        ApiUrls.requestQueue(LoginScreen.this).add(stringRequest);
    }

    /**
     * Non-cancelable dialog whose only button asks for the permission again, so the user cannot
     * close it without seeing the system prompt once more.
     */
    private void showRetryDialog(final String title, final String message, final String permission, final int requestCode){
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginScreen.this);
        builder.setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPhonePermission(permission,requestCode);
                    }
                });
        AlertDialog dia = builder.create();
        dia.show();
    }
    /**
     * Registers the signed-in Google account with the server. On success it saves the login and
     * moves on. On any failure (server error, malformed reply or network error) it signs the
     * Google account out so the next tap starts a new sign-in.
     */
    private void addUser(final String deviceid,final String name,final String email, final String referId,final String referedBy) {
        Log.i("login", "add_user: entered");
        //creating volley json request
        JSONObject object=new JSONObject();
        try {
            object.put("deviceId",deviceid);
            object.put("name",name);
            object.put("email",email);
            object.put("referId",referId);
            // The caller passes the raw EditText text, which is never null; it is trimmed here,
            // and an empty box sends an empty string.
            object.put("referedBy",referedBy.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.baseUrl+"add_user.php", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("login", "add_user: response");
                        try {
                            if (response.getBoolean("success")) {
                                //saving the user
                                userStore.saveLogin(deviceid, name, email, referId, response.getInt("points"));
                                // Navigation waits for the topic subscription to complete, and
                                // onComplete runs whether it succeeded or failed, so the user
                                // reaches MainScreen either way.
                                FirebaseMessaging.getInstance().subscribeToTopic("all")
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                progressDialog.dismiss();
                                                Intent intent = new Intent(LoginScreen.this, MainScreen.class);
                                                startActivity(intent);
                                                // finish removes the login screen, so Back from
                                                // MainScreen does not return here.
                                                finish();
                                            }
                                        });
                            } else {
                                Log.e("add_user", "onResponse: " + response.getString("error"));
                                // The progress dialog is closed only once sign-out finishes, so
                                // the user cannot start another sign-in before the account is
                                // released.
                                Auth.GoogleSignInApi.signOut(mGoogleApiClient)
                                        .setResultCallback(new ResultCallback<Status>() {
                                            @Override
                                            public void onResult(@NonNull Status status) {
                                                progressDialog.dismiss();
                                                try {
                                                    // Only the duplicate-email case gets a dialog; other
                                                    // server errors just close the progress dialog.
                                                    if(response.getString("error").contains("Email ID already used")){
                                                        new AlertDialog.Builder(LoginScreen.this)
                                                                .setMessage("Email ID already used")
                                                                .setTitle("Info")
                                                                .show();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply is handled like a server failure: the account is
                            // signed out and the dialog closed, with no message shown.
                            Auth.GoogleSignInApi.signOut(mGoogleApiClient)
                                    .setResultCallback(new ResultCallback<Status>() {
                                        @Override
                                        public void onResult(@NonNull Status status) {
                                            progressDialog.dismiss();
                                        }
                                    });
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (progressDialog != null) progressDialog.dismiss();
                        volleyError.printStackTrace();
                        Toast.makeText(LoginScreen.this, "Oops! Please try again later", Toast.LENGTH_SHORT).show();
                        // The sign-out result is ignored, because the toast above has already told
                        // the user.
                        Auth.GoogleSignInApi.signOut(mGoogleApiClient)
                                .setResultCallback(new ResultCallback<Status>() {
                                    @Override
                                    public void onResult(@NonNull Status status) {
                                    }
                                });
                    }
                }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", new BasicAuth().authorizationHeader());
                return headers;
            }
        };

        //adding request to queue
        ApiUrls.requestQueue(LoginScreen.this).add(stringRequest);
        Log.i("login", "add_user: enqued");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Connection failures of the Google client are only logged; nothing disables the sign-in
        // button.
        Log.e("login", "onConnectionFailed: "+connectionResult.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the sign-in launched with 9001 is handled here; other results go only to the
        // superclass.
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A failed or canceled sign-in only writes a log line; nothing is shown and deviceId
            // is not checked.
            if (result.isSuccess()) {
                // Three cases follow. Null means the lookup ran but found no identifier: the user
                // is signed out and told the device cannot be used. Non-empty proceeds to
                // registration. Empty means the ID was never read because permission is missing:
                // the user is signed out and asked to reopen the app.
                if(deviceId == null) {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status status) {
                                    new AlertDialog.Builder(LoginScreen.this)
                                            .setMessage("This device is unable to run this app.\n" +
                                                    " Use a different device")
                                            .setTitle("Info")
                                            .show();
                                }
                            }
                    );
                }
                else if (!deviceId.isEmpty()) {
                    // Non-cancelable, so the user cannot dismiss it and start another sign-in
                    // while addUser's request is in flight.
                    progressDialog.setMessage("Registering...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    GoogleSignInAccount acct = result.getSignInAccount();
                    // The user's own referId is derived from deviceId by IdEncoder, while whatever
                    // is currently in the refer box is sent as referedBy.
                    addUser(deviceId, acct.getDisplayName(), acct.getEmail(), new IdEncoder().encodeId(deviceId), referIdInput.getText().toString());
                } else {
                    //no device id, the phone permission was not granted
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status status) {
                                    new AlertDialog.Builder(LoginScreen.this)
                                            .setMessage("Required Permissions are not granted.\n" +
                                                    "Kindly reopen app")
                                            .setTitle("Info")
                                            .show();
                                }
                            }
                    );
                }
            }
            else Log.e("login","onActivityResult: "+"error occurred/user canceled operation");

        }
    }

    /**
     * Creates the helpers, reads the device ID or asks for permission first, then builds the
     * Google client and wires the button. The client must exist before any tap, because both the
     * click handler and onActivityResult use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);

        userStore=new UserPrefs(getApplicationContext());
        uiHandler=new Handler();
        progressDialog=new ProgressDialog(this);

        //initializing telephony manager and deviceId
        telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE, deviceId stays empty here; it is filled later by
        // onRequestPermissionsResult or onRestart once granted.
        if (ContextCompat.checkSelfPermission(LoginScreen.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            // The rationale check is true after an earlier plain denial, so the user sees an
            // explanation first. On a first request it is false and the system prompt appears
            // directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(LoginScreen.this, Manifest.permission.READ_PHONE_STATE)) {
                showRetryDialog("Permission Needed","This permission is necessary", Manifest.permission.READ_PHONE_STATE,1);
            } else {
                requestPhonePermission(Manifest.permission.READ_PHONE_STATE,1);
            }
        }
        else {
            // From Android O, getImei is tried first and getMeid is the fallback when it gives
            // null or empty; older versions use getDeviceId. Any of these can still leave deviceId
            // null.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = telephonyManager.getImei();
                if(deviceId == null || deviceId.isEmpty()) deviceId=telephonyManager.getMeid();
            } else deviceId = telephonyManager.getDeviceId();
            Log.i("login","device: "+deviceId);
        }


        signInButton=findViewById(R.id.email);
        referIdInput=findViewById(R.id.refer_id);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The trimmed refer ID picks the path. Non-empty goes through server verification, which
        // starts sign-in only on success. Empty starts sign-in directly. deviceId is sent as it is
        // at tap time, so it may still be empty.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!referIdInput.getText().toString().trim().isEmpty())
                    verifyReferId(referIdInput.getText().toString().trim(),deviceId);
                else {
                    //referid empty
                    //showing direct google login
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                    startActivityForResult(signInIntent, 9001);
                }

            }
        });

    }


    @Override
    protected void onPause() {
        uiHandler.removeCallbacksAndMessages(null); //removing pending callbacks
        super.onPause();
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("splash","Result aaya");
        switch (requestCode) {
            case 1:
                // An empty result means the request was cancelled; nothing changes, and onRestart
                // asks again when the user comes back.
                if (grantResults.length == 0) break;
                if (ActivityCompat.shouldShowRequestPermissionRationale(LoginScreen.this, permissions[0])) {
                    showRetryDialog("Permission Needed","This permission is necessary", Manifest.permission.READ_PHONE_STATE,1);
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same lookup order as onCreate; the grant just confirmed is what allows these
                    // calls.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        deviceId = telephonyManager.getImei();
                        if(deviceId == null || deviceId.isEmpty()) deviceId=telephonyManager.getMeid();
                    } else deviceId = telephonyManager.getDeviceId();
                } else {
                    // Reached when the permission was denied and no rationale would be shown, the
                    // state where the system no longer prompts. The button opens this app's
                    // settings page so the permission can be granted there.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginScreen.this);
                    builder.setTitle("Error")
                            .setCancelable(false)
                            .setMessage("You have denied the permission forever. To use the app Allow Phone permission from settings.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A package URI with this app's name tells the settings screen
                                    // which app to open.
                                    Uri packageUri = Uri.fromParts("package",
                                            getPackageName(), null);
                                    intent.setData(packageUri);
                                    startActivity(intent);
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (ContextCompat.checkSelfPermission(LoginScreen.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(LoginScreen.this, Manifest.permission.READ_PHONE_STATE)) {
                showRetryDialog("Permission Needed","This permission is necessary", Manifest.permission.READ_PHONE_STATE,1);
            } else {
                requestPhonePermission(Manifest.permission.READ_PHONE_STATE,1);
            }
        }
        else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                deviceId = telephonyManager.getImei();
                if(deviceId == null || deviceId.isEmpty()) deviceId=telephonyManager.getMeid();
            } else deviceId = telephonyManager.getDeviceId();
        }
    }
}
