/*
 * Maps a registration-style server reply to an active-user result for the listener. A 200 response
 * whose body has status code 237, 236 or 235 becomes onResult 0, 2 or 1. Anything else, including
 * a missing body or status, becomes onFailed with code 8. Transport errors are logged and
 * forwarded with a code looked up from the message.
 */
package app.sdk.callbacks;

import android.app.Activity;
import android.util.Log;

import app.sdk.core.net.common.error.ErrorMessages;
import app.sdk.core.net.http.ApiResponse;
import app.sdk.core.net.http.ResponseListener;
import app.sdk.core.model.RegisterResponse;

import ir.lornelix.core.R;
import ir.lornelix.core.sdk.CoreLorneLixActiveUserListener;

public final class ActiveUserHandler implements ResponseListener<RegisterResponse> {
    public final CoreLorneLixActiveUserListener listener;
    public final Activity activity;

    public ActiveUserHandler(CoreLorneLixActiveUserListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse<RegisterResponse> response) {
        if (null != response) {
            if (response.statusCode == 200) {
                RegisterResponse registerResponse = response.data;
                if (null != registerResponse && null != registerResponse.status) {
                    int code = registerResponse.status.code;
                    if (code == 237){
                        listener.onResult(0);
                    }else if (code == 236){
                        listener.onResult(2);
                    }else if (code == 235){
                        listener.onResult(1);
                    }else {
                        // The failure text prefers the server message and otherwise uses the HTTP
                        // status as text; for example, a 200 reply with an unknown status code and
                        // no message yields "200".
                        listener.onFailed(response.message != null ? response.message : response.statusCode + "", 8);
                    }
                }else {
                    listener.onFailed(response.message != null ? response.message : response.statusCode + "", 8);
                }
            } else {
                listener.onFailed(response.message != null ? response.message : response.statusCode + "", 8);
            }
        } else {
            // A null response has no message or status to show, so a localized string from the
            // activity is used instead.
            listener.onFailed(activity.getString(R.string.response_is_null), 8);
        }
    }

    @Override
    public void onError(Throwable throwable, String message) {
        Log.e("gatewaySdk", message);
        // The failure code comes from the message text through ErrorMessages, not the fixed 8 used
        // for bad responses.
        listener.onFailed(message, ErrorMessages.codeFor(message));
    }
}
