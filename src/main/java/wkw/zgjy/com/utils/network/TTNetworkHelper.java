/*
 * Sends requests to one server endpoint with AsyncHttpClient and hands the decoded reply to a
 * TTNetworkListener. getToken creates a random session key, RSA-encrypts it with the configured
 * public key and posts it as plain form parameters. getDataFromServer then AES-encrypts a JSON
 * body with that key, shows a progress dialog and posts the body. Both calls go through
 * sendRequestByCommand, which reads the reply's "co" status and "re" result. The client, session
 * key and pending dialog are static and shared by every caller, so getToken must run before
 * getDataFromServer for the body to be encrypted with the generated key.
 */
package wkw.zgjy.com.utils.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import wkw.zgjy.com.utils.util.CharacterUtils;
import wkw.zgjy.com.utils.util.Debug;
import wkw.zgjy.com.utils.util.EncryptDecryptUtil;
import wkw.zgjy.com.web.KeyStore;

public class TTNetworkHelper {

    /**
     * Read from the wkw.baseUrl system property, falling back to a built-in address;
     * sendRequestByCommand posts every request to this exact URL.
     */
    private static final String BASE_URL = System.getProperty("wkw.baseUrl", "http://203.0.113.10/wkw/call");
    /**
     * Can be replaced through the wkw.publicKey system property; getToken encrypts the session key
     * with it.
     */
    private static final String PUBLIC_KEY = System.getProperty("wkw.publicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDEK5QYIiENNKBtQjYco8mDkMTCWzOrtPPKKgOt8iEHnbPjhPZ0iL6H7MSwXHEMFKicpwQUrONvRb7SbGT5leS7CMk9js+zEh+fHFiJD00pDoiCn4lqj0I2Vyc6V+D5ukdxwUzstnf30jwQRT85AtSl4CggboQWlDy6nchEEiAEYQIDAQAB");
    private static PersistentCookieStore myCookieStore;
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Replaced on every getToken call and read by getRequestParamsJsonString as the AES key, so a
     * later getToken changes the key for all following requests.
     */
    private static String secretKey = "";
    /**
     * Set by getDataFromServer just before sending, and taken over by sendRequestByCommand.
     */
    private static ProgressDialog progressDialog = null;

    public static void init(Context context) {
        // AsyncHttpClient takes milliseconds, so 100000 gives a 100-second timeout.
        client.setTimeout(100000);
    }

    private static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    private static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // Plain concatenation with no separator, so relativeUrl must start with any slash it
        // needs.
        return BASE_URL + relativeUrl;
    }

    /**
     * Only the encrypt branch fills the params; with encrypt false the result is empty and does
     * not even hold the JSON.
     */
    private static RequestParams getRequestParamsJsonString(Boolean compressed, Boolean encrypt, String paramsJsonString) {
        RequestParams httpParams = new RequestParams();
        if (encrypt) {
            // UTF-8 bytes are compressed, AES-128 encrypted with the session key's bytes, Base64
            // encoded and then URL-encoded. "e" is set to 1, which the uncompressed path omits.
            if (compressed) {
                String httpPostString = "";
                try {
                    byte[] uncompressedData = paramsJsonString.getBytes("utf-8");
                    byte[] compressedData = EncryptDecryptUtil.compressBytes(uncompressedData);
                    byte[] encryptData = EncryptDecryptUtil.encryptAES128(compressedData, secretKey.getBytes());
                    String base64String = EncryptDecryptUtil.encodeBase64(encryptData);
                    httpPostString = EncryptDecryptUtil.toURLEncoded(base64String);
                } catch (Exception e) {

                }
                httpParams.put("s", httpPostString);
                httpParams.put("e", 1);
            } else {
                // getDataFromServer takes this path: the string overload encrypts the JSON
                // directly, and no "e" is sent.
                String encryptString = EncryptDecryptUtil.encryptAES128(paramsJsonString, secretKey);
                httpParams.put("s", encryptString);
            }
        }
        return httpParams;
    }

    // Builds params from "cmd" followed by alternating name/value pairs
    private static RequestParams getRequestParamsObj(String cmd, String... params) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("cmd", cmd);
        // Even positions are names and odd positions are values. ("str","a","ver","b") puts str=a
        // and ver=b, and an unpaired last name is ignored.
        int count = 0;
        String paramName = "";
        for (String param : params) {
            if (count % 2 == 0) {
                paramName = param;
            } else {
                httpParams.put(paramName, param);
            }
            count++;
        }
        return httpParams;
    }

    private static void sendRequestByCommand(RequestParams httpParams, final TTNetworkListener listener) {
        // Each reply dismisses the dialog shown for its own request, also when requests overlap
        final ProgressDialog dialog = progressDialog;
        // Clearing the field means a later request without a dialog, such as getToken, leaves this
        // dialog alone; each handler closes over its own local copy.
        progressDialog = null;
        try {
            client.post(BASE_URL,
                httpParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Debug.print("http on success");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            // Decoded with the platform default charset.
                            String result = new String(responseBody);
                            Debug.print("result:" + result);
                            JSONTokener jsonParser = new JSONTokener(result);
                            JSONObject jsonObj = new JSONObject(jsonParser);
                            // A co of 0 means success, and the "re" object reaches onSuccess. Any
                            // other co is passed on as the failure code, so a co of 5 gives
                            // onFail(5).
                            int co = jsonObj.getInt("co");
                            if (co == 0) {
                                if (jsonObj.get("re").toString() == "null") {
                                    String res = "{\"re\":3}";
                                    JSONObject jsonObject = new JSONObject(res);
                                    if (listener != null) {
                                        listener.onSuccess(jsonObject);
                                    }
                                } else {
                                    JSONObject reObj = jsonObj.getJSONObject("re");
                                    if (listener != null) {
                                        listener.onSuccess(reObj);
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFail(co);
                                }
                            }
                        } catch (JSONException e) {
                         // A missing co, or a re that is not an object, lands here, and onFail
                         // then gets the HTTP status, such as 200, instead of a server code.
                         Debug.print(e.toString());
                            if (listener != null) {
                                listener.onFail(statusCode);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Debug.print("http on failure");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (listener != null) {
                            // statusCode here is the HTTP status from the client, not a server co
                            // value.
                            listener.onFail(statusCode);
                        }
                    }
                });
        } catch (Exception e) {
         Debug.print(e.toString());
        }
    }

    /**
     * Generates a new 16-character session key, wraps it with RSA, and posts it under cmd token
     * with the version and os 2 as unencrypted parameters. No dialog is shown, since only
     * getDataFromServer sets progressDialog.
     */
    public static void getToken(TTNetworkListener listener) {
        try {
            KeyStore keyStore = new KeyStore();
            keyStore.setPublicKey(PUBLIC_KEY);
            secretKey = CharacterUtils.getRandomString(16);
            String raw = EncryptDecryptUtil.encryptRSA(secretKey, KeyStore.getPublicKey());
            String verString = "0.0.1";
            int os = 2;
            sendRequestByCommand(getRequestParamsObj("token", "str", raw, "ver", verString, "os", String.valueOf(os)), listener);
        } catch (Exception e) {
         Debug.print(e.toString());
        }
    }

    /**
     * Shows an indeterminate progress dialog on the given context, then sends jsonStr encrypted
     * but uncompressed as "s". The reply dismisses the dialog whether the request succeeds or
     * fails.
     */
    public static void getDataFromServer(String jsonStr, TTNetworkListener listener, Context context) {
      progressDialog = ProgressDialog.show(context, "请稍等...", "获取数据中...", true);
      sendRequestByCommand(getRequestParamsJsonString(false, true, jsonStr), listener);
    }
}
