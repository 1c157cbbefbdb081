/*
 * Turns a value-added-service report reply into either its data or a failure for the listener.
 * Success needs HTTP 200, a body with non-null status and data, and status code 603. Every other
 * path calls onFailed with code 8 and the server message, or the status code as text when there is
 * no message. Transport errors are logged and given a code looked up from their message.
 */
package app.sdk.callbacks;

import android.app.Activity;
import android.util.Log;

import app.sdk.core.net.common.error.ErrorMessages;
import app.sdk.core.net.http.ApiResponse;
import app.sdk.core.net.http.ResponseListener;
import app.sdk.core.model.VasReportResponse;

import ir.lornelix.core.R;
import ir.lornelix.core.sdk.CoreLorneLixVasReportListener;

public final class VasReportHandler implements ResponseListener<VasReportResponse> {
    public final CoreLorneLixVasReportListener listener;
    public final Activity activity;

    public VasReportHandler(CoreLorneLixVasReportListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse<VasReportResponse> response) {
        if (null != response) {
            if (response.statusCode == 200) {
                VasReportResponse vasReportResponse = response.data;
                if (null == vasReportResponse || null == vasReportResponse.status || null == vasReportResponse.data) {
                    listener.onFailed(response.message != null ? response.message : response.statusCode + "", 8);
                } else {
                    // 603 is the only accepted code; a 200 reply with any other code still reports
                    // a failure.
                    if (vasReportResponse.status.code == 603){
                        listener.onResult(vasReportResponse.data);
                    }else {
                        listener.onFailed(response.message != null ? response.message : response.statusCode + "", 8);
                    }
                }
            } else {
                listener.onFailed(response.message != null ? response.message : response.statusCode + "", 8);
            }
        } else {
            // A null response has nothing to show, so a localized string from the activity is
            // used.
            listener.onFailed(activity.getString(R.string.response_is_null), 8);
        }
    }


    @Override
    public void onError(Throwable throwable, String message) {
        Log.e("gatewaySdk", message);
        listener.onFailed(message, ErrorMessages.codeFor(message));
    }
}
