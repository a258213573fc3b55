/*
 * Receives either the server's "re" object or a numeric failure code.
 */
package wkw.zgjy.com.utils.network;

import org.json.JSONObject;

public interface TTNetworkListener {
    public void onSuccess(JSONObject result);

    public void onFail(int code);
}
