/*
 * Records a successful registration by setting a boolean flag to true in a private preferences
 * file when the reply is 200. A null or non-200 response changes nothing, and errors are only
 * logged.
 */
package app.sdk.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.sdk.core.net.http.ApiResponse;
import app.sdk.core.net.http.ResponseListener;
import app.sdk.core.model.RegisterResponse;

public final class RegisterHandler implements ResponseListener<RegisterResponse> {
    public final Context context;

    public RegisterHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(ApiResponse<RegisterResponse> response) {
        if (null != response && response.statusCode == 200) {
            // MODE_PRIVATE limits the file to this app; nothing in this class ever sets the flag
            // back to false.
            final SharedPreferences pref = context.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE);
            pref.edit().putBoolean("HILLA_PAY_REGISTERED", true).apply();
        }
    }

    @Override
    public void onError(Throwable throwable, String message) {
        Log.e("gatewaySdk", message);
    }
}
