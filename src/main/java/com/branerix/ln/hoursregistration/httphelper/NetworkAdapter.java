/*
 * Runs authenticated HTTP work off the main thread and reports the results back through listener
 * callbacks. API requests, video downloads and image downloads each run as an AsyncTask on the
 * shared thread pool. Each of the three request methods first checks connectivity and, when
 * offline, shows a toast and reports failure without starting a task. Background work fills a
 * ResponseData, and onPostExecute on the main thread turns it into a callback. Failed API
 * responses go through showErrorAlert, which picks a dialog by status code, may send a local
 * broadcast that carries an enable flag for buttons, and then notifies the caller.
 */
package com.branerix.ln.hoursregistration.httphelper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

public class NetworkAdapter {
    private static final String TAG = "NetworkAdapter";
    /**
     * Used for connectivity checks, string lookups, the files directory, toasts, dialogs and local
     * broadcasts. showAlert needs a context that can host a dialog, and
     * handleSSlHandShakeException casts it to Activity, so in practice it must be an Activity.
     */
    private Context context;

    public NetworkAdapter(Context context) {
        this.context = context;
    }

    /**
     * Fetches the asset identified by pId and stores it under a name derived from url; url itself
     * is never requested. Like the other request methods, it must be called on the main thread,
     * because AsyncTask execution and the toast both require it.
     */
    public void downloadVideo(String url, String pId, String fileName, OnNetworkResponse onNetworkResponse) {
        if (Utils.isNetworkAvailable(context)) {
            // THREAD_POOL_EXECUTOR lets this task run in parallel with other requests instead of
            // queuing behind them on AsyncTask's default serial executor.
            new DownloadVideoTask(url, pId, fileName, onNetworkResponse)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (onNetworkResponse != null) {
                onNetworkResponse.onErrorCallback(null, null);
            }
            Toast.makeText(context, context.getString(R.string.networkConnectionError), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The result arrives on the main thread through onNetworkResponse. The listener may be null,
     * in which case the request still runs but nothing is reported.
     */
    public void apiRequest(BDERequest bdeRequest, OnNetworkResponse onNetworkResponse) {
        if (Utils.isNetworkAvailable(context)) {
            new ApiRequest(bdeRequest, onNetworkResponse).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (onNetworkResponse != null) {
                // Offline failures pass the request but a null ResponseData, so implementations
                // must not assume a response object.
                onNetworkResponse.onErrorCallback(bdeRequest, null);
            }
            Toast.makeText(context, context.getString(R.string.networkConnectionError), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the other request methods, onImageLoadedResponse must be non-null here, because the
     * offline branch calls it without a check. In this class onImageLoadFailure is reached only
     * from that branch; download failures arrive as onImageLoaded with a null bitmap.
     */
    public void loadImage(String urlString, String pID, OnImageLoadedResponse onImageLoadedResponse) {
        if (Utils.isNetworkAvailable(context)) {
            new LoadImageTask(urlString, pID, onImageLoadedResponse).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(context, context.getString(R.string.networkConnectionError), Toast.LENGTH_SHORT).show();
            onImageLoadedResponse.onImageLoadFailure();
        }
    }

    /**
     * Shows an error alert matching the response code of a failed request.
     */

    private void showErrorAlert(BDERequest bdeRequest, ResponseData responseData,
                                OnNetworkResponse onNetworkResponse) {
        String response;

        // Called only from ApiRequest.onPostExecute after its null check, so responseData and
        // onNetworkResponse are non-null here. Every branch except the empty-message default ends
        // in onErrorCallback below. That default branch reports onNullResponse and returns early.
        // For example, a 400 sent with a stored token has no case of its own and lands in default.
        switch (responseData.getResponseCode()) {
            case HttpURLConnection.HTTP_FORBIDDEN:
                // An empty title makes showAlert leave the title out, so this dialog shows only
                // the message and OK.
                showAlert(context, "", context.getString(R.string.forbiddenAccess), context.getString(R.string.ok), null, null);
                break;

            case HttpURLConnection.HTTP_NOT_FOUND:
                showAlert(context, context.getString(R.string.app_name), context.getString(R.string.serviceNotFound), context.getString(R.string.ok), null, null);
                break;

            case HttpURLConnection.HTTP_UNAVAILABLE:
                showAlert(context, "", context.getString(R.string.serverUnavailable), context.getString(R.string.ok), null, null);
                break;

            // 504 is the gateway-timeout status and gets exactly the handling of 408 below. It
            // shows a timeout alert, then sends a broadcast with ENABLE_UI false during the
            // initial request and true otherwise.
            case 504:

                showAlert(context, context.getString(R.string.app_name), context.getString(R.string.errorTimeout), context.getString(R.string.ok), null, null);
                if (ApplicationProperties.getInstance(context).IsInitialRequest()) {
                    sendLocalBroadCastToMain(false);
                } else {
                    sendLocalBroadCastToMain(true);
                }
                break;
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                showAlert(context, context.getString(R.string.app_name), context.getString(R.string.errorTimeout), context.getString(R.string.ok), null, null);
                if (ApplicationProperties.getInstance(context).IsInitialRequest()) {
                    sendLocalBroadCastToMain(false);
                } else {
                    sendLocalBroadCastToMain(true);
                }
                break;

            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                // The error body is parsed for a server message; an empty result falls back to the
                // generic internal-server text.
                response = XMLParser.getInstance(context).getErrorMessage(responseData.getResponseData());
                if (TextUtils.isEmpty(response)) {
                    String msg = context.getString(R.string.internalServer);
                    showAlert(context, "", msg, context.getString(R.string.ok), null, null);
                } else {
                    // This one server message, compared ignoring case, opens
                    // CreateManagedFailedLogActivity instead of showing an alert. The Intent
                    // carries no new-task flag, so context must be an Activity for startActivity
                    // to succeed.
                    if (response.equalsIgnoreCase("createManagedConnection failed")) {
                        context.startActivity(new Intent(context, CreateManagedFailedLogActivity.class));
                    } else
                        showAlert(context, "", response, context.getString(R.string.ok), null, null);
                }
                // The button broadcast is sent only when MainActivity marked the pending request
                // as "show_request". Clearing the marker afterwards means a later 500 does not
                // broadcast unless the marker is set again.
                if (MainActivity.NETWORK_REQUEST_TYPE.equals("show_request")) {
                    if (ApplicationProperties.getInstance(context).IsInitialRequest()) {
                        sendLocalBroadCastToMain(false);
                    } else {
                        sendLocalBroadCastToMain(true);
                    }
                    MainActivity.NETWORK_REQUEST_TYPE = "";
                }
                break;
            default:
                response = XMLParser.getInstance(context).getErrorMessage(responseData.getResponseData());
                if (TextUtils.isEmpty(response)) {
                    // Without a readable message no alert is shown, and the return skips
                    // onErrorCallback, so the caller sees only onNullResponse.
                    onNetworkResponse.onNullResponse(bdeRequest, responseData);
                    return;
                } else {
                    showAlert(context, "", response, context.getString(R.string.ok), null, null);
                }
                break;
        }

        // Reached after every alert branch, and also after the 500 branch that starts an activity,
        // so the caller is notified once the dialog or activity has been requested.
        onNetworkResponse.onErrorCallback(bdeRequest, responseData);
    }

    /**
     * Shows a non-cancelable alert dialog; the negative button is only added when a label is given.
     */
    private void showAlert(final Context mContext, String title, String message, String positive, String negative,
                           final BaseActivity.AlertDialogClickListener alertDialogListener) {
        // The message is logged before the dialog is built. Callers pass null for the negative
        // label and the listener when only an OK button is needed; with a null listener both
        // buttons just dismiss.
        Utils.trackLogThread(message);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        if (!TextUtils.isEmpty(title)) {
            alert.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            alert.setMessage(message);
        }

        // Back presses and outside touches do not close the dialog, so it closes only through its
        // buttons.
        alert.setCancelable(false);
        alert.setPositiveButton(positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertDialogListener != null) {
                            // true marks the positive button. The negative button reports false
                            // through this same method, not through onDialogButtonNegativeClick.
                            alertDialogListener.onDialogButtonClick(true);
                        }
                        dialog.dismiss();
                    }

                });
        if (!TextUtils.isEmpty(negative)) {
            alert.setNegativeButton(negative,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (alertDialogListener != null) {
                                alertDialogListener.onDialogButtonClick(false);
                            }
                            dialog.dismiss();
                        }

                    });
        }

        alert.show();
    }

    /**
     * LocalBroadcastManager delivers the ENABLE_DISABLE_BUTTONS action only to receivers
     * registered in this process; the ENABLE_UI extra carries the flag.
     */
    private void sendLocalBroadCastToMain(boolean flag) {
        Intent intent = new Intent("ENABLE_DISABLE_BUTTONS");
        intent.putExtra("ENABLE_UI", flag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The empty negative label suppresses the second button, leaving only OK. Pressing OK calls
     * finishAffinity, which finishes this activity and those below it in its task. The context
     * must be an Activity, or the cast throws.
     */
    public void handleSSlHandShakeException() {
        showAlert(context, context.getString(R.string.warning)
                , context.getString(R.string.certificateIssue)
                , context.getString(R.string.ok)
                , ""
                , new BaseActivity.AlertDialogClickListener() {
                    // showAlert only ever calls onDialogButtonClick, so the other two methods are
                    // left empty.
                    @Override
                    public void OnDialogClick(int itemPosition) {
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean status) {
                    }

                    @Override
                    public void onDialogButtonClick(boolean status) {
                        if (status) {
                            ((Activity) context).finishAffinity();
                        }
                    }
                });

    }


    /**
     * Downloads a video asset into the app's files directory.
     */
    private class DownloadVideoTask extends AsyncTask<Void, Void, Void> {

        /**
         * url only feeds the local file name; the bytes come from the asset URL built from pId.
         */
        private String url;
        private String pId;
        private String fileName;

        private OnNetworkResponse onNetworkResponse;

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible to the main-thread callback.
         */
        ResponseData responseData;

        private DownloadVideoTask(String url, String pId, String fileName, OnNetworkResponse onNetworkResponse) {
            this.url = url;
            this.pId = pId;
            this.fileName = fileName;
            this.onNetworkResponse = onNetworkResponse;
            responseData = new ResponseData();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                Utils.sslSocketFactory();
                URL urlNew = new URL(ApplicationProperties.getInstance(context).LoadAssertURL(pId));
                // The file is created under getFilesDir with this name, and FileOutputStream
                // truncates and overwrites any existing file of the same name.
                String videoeUrl = Utils.generateUUIDFromString(url) + ".mp4";

                httpURLConnection = (HttpURLConnection) urlNew.openConnection();
                httpURLConnection.addRequestProperty("Authorization", "Bearer " + SharedValues.getInstance(context).getAccessToken());
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.addRequestProperty("Content-Type", "application/octet-stream;charset=utf-8");
                // Both timeouts are 60000 ms, which gives one minute to connect and one minute
                // between reads.
                httpURLConnection.setConnectTimeout(60000);
                httpURLConnection.setReadTimeout(60000);

                // Requesting the stream sends the request. For error statuses HttpURLConnection
                // throws here, so control jumps to the catch and success is never set true.
                inputStream = httpURLConnection.getInputStream();

                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    File path = context.getFilesDir();
                    File file = new File(path, videoeUrl);
                    // Copies in chunks of 5 * 1024 = 5120 bytes. read returns -1 at end of stream,
                    // and each write uses only the count actually read, since the last chunk is
                    // usually shorter.
                    BufferedInputStream isw = new BufferedInputStream(inputStream, 5 * 1024);
                    fileOutputStream = new FileOutputStream(file);
                    int current = 0;
                    byte[] data = new byte[5 * 1024];
                    while ((current = isw.read(data)) != -1) {
                        fileOutputStream.write(data, 0,
                                current);
                    }
                    fileOutputStream.flush();
                    // The finally block closes the stream again; a second close of a
                    // FileOutputStream has no effect. The finally call also covers paths where an
                    // exception skips this line.
                    fileOutputStream.close();
                    responseData.setSuccess(true);

                } else {
                    responseData.setSuccess(false);
                }

            } catch (Exception ex) {
                // Failures are only printed. success is set true only as the last step of the
                // copy, so a failure earlier in the download leaves it unset.
                ex.printStackTrace();
            } finally {
                Utils.closeQuietly(fileOutputStream);
                Utils.closeQuietly(inputStream);
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Neither callback gets request or response data; the caller learns only success or
            // failure.
            if (onNetworkResponse != null) {
                if (responseData.isSuccess()) {
                    onNetworkResponse.onSuccessResponse(null, null);
                } else {
                    Utils.trackLogThread("Failed to load");
                    onNetworkResponse.onErrorCallback(null, null);
                }
            }
        }
    }


    /**
     * This class is used to fetch data from server
     */
    private class ApiRequest extends AsyncTask<Void, Void, Void> {

        private BDERequest bdeRequest;
        private OnNetworkResponse onNetworkResponse;
        private ResponseData responseData;
        /**
         * Set only by the SSLHandshakeException catch. onPostExecute checks it first, so a
         * handshake failure shows the certificate dialog instead of an error alert.
         */
        private boolean isSSLHandShakeException = false;

        private ApiRequest(BDERequest bdeRequest, OnNetworkResponse onNetworkResponse) {
            this.bdeRequest = bdeRequest;
            this.onNetworkResponse = onNetworkResponse;
            this.responseData = new ResponseData();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection conn = null;
            try {

                Utils.sslSocketFactory();
                // reqURL must use https, because both branches cast to HttpsURLConnection. An http
                // URL makes the cast throw, and the general catch turns that into a failed
                // request.
                URL url = new URL(bdeRequest.reqURL);

                // The "getuserinfor" type, compared ignoring case, adds JSON headers and does not
                // enable output. Every other type enables output so that a request body can be
                // written.
                if (bdeRequest.requestType.equalsIgnoreCase("getuserinfor")) {
                    conn = (HttpsURLConnection) url.openConnection();
                    conn.addRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("Accept", "application/json");
                } else {
                    url = new URL(bdeRequest.reqURL);
                    conn = (HttpsURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                }

                // The method and all headers must be set before getOutputStream or
                // getResponseCode, since either call opens the connection and later changes throw
                // IllegalStateException.
                conn.setRequestMethod(bdeRequest.requestMethod);
                conn.addRequestProperty("Authorization", "Bearer " + SharedValues.getInstance(context).getAccessToken());
                // Sends the device locale as language-country, for example en-US.
                conn.addRequestProperty("inforCurrentLanguage", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
                conn.addRequestProperty("Content-Type", bdeRequest.requestContentType);
                conn.addRequestProperty("Accept", bdeRequest.acceptContentType);

                Utils.trackLogThread("Request properties : language- " + conn.getRequestProperty("inforCurrentLanguage"));
                Utils.trackLogThread("Request properties: contentType - " + conn.getRequestProperty("Content-Type"));
                Utils.trackLogThread("Request properties: Accept type - " + conn.getRequestProperty("Accept"));
                Utils.trackLogThread("Request properties:Request method - " + bdeRequest.requestMethod);
                Utils.trackLogThread("Requested Url - " + url);

                // The body is written only when present. getBytes uses the platform default
                // charset, which is UTF-8 on Android.
                if (bdeRequest.requestBody != null) {
                    Utils.trackLogThread("Request Body - " + bdeRequest.requestBody);
                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    try {
                        wr.write(bdeRequest.requestBody.getBytes());
                        wr.flush();
                    } finally {
                        wr.close();
                    }
                }

                // Any 2xx status, 200 through 299, counts as success. HttpURLConnection caches the
                // response code after the first call, so the repeated calls do not resend the
                // request.
                if (conn.getResponseCode() >= HttpURLConnection.HTTP_OK
                        && conn.getResponseCode() < HttpURLConnection.HTTP_MULT_CHOICE) {
                    responseData.setResponseCode(conn.getResponseCode());
                    String response = Utils.getStringFromStream(conn.getInputStream());
                    responseData.setResponseData(response);
                    responseData.setSuccess(true);
                    conn.disconnect();
                } else {
                    responseData.setResponseCode(conn.getResponseCode());
                    // For failure statuses the body comes from the error stream; that text is what
                    // showErrorAlert later parses for a server message.
                    String errorString = Utils.getStringFromStream(conn.getErrorStream());
                    responseData.setSuccess(false);
                    responseData.setResponseData(errorString);
                    conn.disconnect();
                }


            } catch (SSLHandshakeException exception) {
                isSSLHandShakeException = true;
                exception.printStackTrace();
            } catch (Exception ex) {
                // Other failures are only printed, and responseData keeps only what was set before
                // the exception.
                ex.printStackTrace();
            } finally {
                // Disconnecting again after the explicit calls above has no further effect on
                // those paths and covers the exception paths.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Runs on the main thread. The checks run in a fixed order: handshake failure, empty
            // response body, 401, 400, then everything else. Because the empty-body check comes
            // first, a 401 with no error body reaches onNullResponse, not
            // onAuthorizationFailedCallback.
            if (onNetworkResponse != null) {
                if (responseData.isSuccess()) {
                    Utils.trackLogThread("success response with code : " + responseData.getResponseCode());
                    onNetworkResponse.onSuccessResponse(bdeRequest, responseData);
                } else {
                    Utils.trackLogThread("Error : Code&Resp " + responseData.getResponseCode() + " " + responseData.getResponseData());

                    if (isSSLHandShakeException) {
                        // The caller is notified before the certificate dialog is shown.
                        onNetworkResponse.onErrorCallback(bdeRequest, responseData);
                        Utils.trackLogThread("ssl Error   " + responseData.getResponseCode());
                        handleSSlHandShakeException();
                    } else if (TextUtils.isEmpty(responseData.getResponseData())) {
                        onNetworkResponse.onNullResponse(bdeRequest, responseData);

                    } else if (responseData.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        onNetworkResponse.onAuthorizationFailedCallback(bdeRequest);
                    } else if (responseData.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                        // A 400 with no stored access token is treated like a 401; with a token
                        // present, the server's message is shown instead.
                        String accessToken = SharedValues.getInstance(context).getAccessToken();
                        if (TextUtils.isEmpty(accessToken)) {
                            onNetworkResponse.onAuthorizationFailedCallback(bdeRequest);
                        } else {
                            showErrorAlert(bdeRequest, responseData, onNetworkResponse);
                        }
                    } else {
                        showErrorAlert(bdeRequest, responseData, onNetworkResponse);
                    }
                }
            }
        }
    }

    /**
     * Downloads the asset for pID, saves it as a JPEG file named from urlString, and decodes that
     * file into a Bitmap for the caller.
     */
    private class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * pID selects the asset URL; urlString is used only for the local file name and for
         * logging.
         */
        private String urlString, pID;
        private OnImageLoadedResponse onImageLoadedResponse;

        /**
         * Holds only a status code, and only for 200 and 202. The bitmap is null in both the 202
         * case and the failure cases, so this code is how a caller tells them apart.
         */
        private ResponseData responseData;


        private LoadImageTask(String urlString, String pID, OnImageLoadedResponse onImageLoadedResponse) {
            this.urlString = urlString;
            this.pID = pID;
            this.onImageLoadedResponse = onImageLoadedResponse;
            this.responseData = new ResponseData();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            BufferedInputStream in = null;
            FileOutputStream fileOut = null;
            try {
                Utils.sslSocketFactory();
                URL urlNew = new URL(ApplicationProperties.getInstance(context).LoadAssertURL(pID));
                Utils.trackLogThread("requesting image url is " + urlString);

                connection = (HttpURLConnection) urlNew.openConnection();
                connection.addRequestProperty("Authorization", "Bearer " + SharedValues.getInstance(context).getAccessToken());
                connection.setRequestMethod("GET");
                connection.addRequestProperty("Content-Type", "application/octet-stream;charset=utf-8");

                // 202 Accepted records the code and downloads nothing, so the caller receives a
                // null bitmap with code 202.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED) {
                    responseData.setResponseCode(connection.getResponseCode());
                    connection.disconnect();
                } else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseData.setResponseCode(connection.getResponseCode());
                    File path = context.getFilesDir();
                    // The image is saved under getFilesDir with the generated name plus ".jpeg",
                    // overwriting any earlier file with that name.
                    String psth = Utils.generateUUIDFromString(urlString) + ".jpeg";
                    File file = new File(path, psth);

                    in = new BufferedInputStream(connection.getInputStream(), 5 * 1024);
                    fileOut = new FileOutputStream(file);

                    int current = 0;
                    byte[] data = new byte[5 * 1024];
                    while ((current = in.read(data)) != -1) {
                        fileOut.write(data, 0, current);
                    }
                    fileOut.flush();
                    fileOut.close();

                    // decodeFile returns null when the bytes are not a decodable image, so a 200
                    // can still give a null bitmap.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                    connection.disconnect();

                    return bitmap;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                Utils.closeQuietly(fileOut);
                Utils.closeQuietly(in);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached for any other status and after any exception, which gives the caller a null
            // bitmap.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // onImageLoaded is called for success and failure alike, and a null bitmap signals
            // failure. With no listener the result is only logged.
            if (onImageLoadedResponse != null) {
                Utils.trackLogThread("response is " + responseData.toString());
                Utils.trackLogThread("bitmap is " + bitmap);
                onImageLoadedResponse.onImageLoaded(bitmap, responseData);
            } else {
                Utils.trackLogThread("Failed to load");
            }
        }
    }
}
