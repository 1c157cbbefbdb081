/*
 * After a 200 reply, removes one preference entry for each saved payment key and writes the edits
 * asynchronously. A null or non-200 response leaves preferences untouched, and errors are only
 * logged.
 */
package app.sdk.callbacks;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import app.sdk.core.net.http.ApiResponse;
import app.sdk.core.net.http.ResponseListener;
import app.sdk.core.model.RegisterResponse;
import app.sdk.core.model.SavedPaymentKey;

import java.util.List;

public final class PrefsCleanupHandler implements ResponseListener<RegisterResponse> {
    public final SharedPreferences preferences;
    public final List<SavedPaymentKey> entries;
    public final Activity activity;

    public PrefsCleanupHandler(SharedPreferences preferences, List<SavedPaymentKey> entries, Activity activity) {
        this.preferences = preferences;
        this.entries = entries;
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse<RegisterResponse> response) {
        if (null != response && response.statusCode == 200) {
            final SharedPreferences.Editor editor = preferences.edit();
            for (int i = 0; i < entries.size(); i++) {
                // Each key is built as name, then the literal "%_h_%", then suffix; name "a" with
                // suffix "b" removes "a%_h_%b". Only keys stored in exactly this form are
                // affected.
                editor.remove(entries.get(i).name + "%_h_%" + entries.get(i).suffix);
            }
            // apply makes the removals visible in memory at once but writes them to disk in the
            // background.
            editor.apply();
        }
    }

    @Override
    public void onError(Throwable throwable, String message) {
        Log.e("gatewaySdk", message);
    }
}
