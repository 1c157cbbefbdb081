/*
 * Turns a report-list reply into either the list or a failure for the listener. Success needs HTTP
 * 200, a body with non-null status and data, and status code 604; only then is the data passed to
 * onResult. Every other path calls onFailed with code 8, using the server message or the status
 * code as text. Transport errors are logged and mapped to a code from their message.
 */
package app.sdk.callbacks;

import android.app.Activity;
import android.util.Log;

import app.sdk.core.net.common.error.ErrorMessages;
import app.sdk.core.net.http.ApiResponse;
import app.sdk.core.net.http.ResponseListener;
import app.sdk.core.model.IpgReportListResponse;

import ir.lornelix.core.R;
import ir.lornelix.pay.sdk.LorneLixIpgReportListListener;

public final class IpgReportListHandler implements ResponseListener<IpgReportListResponse> {
    public final LorneLixIpgReportListListener listener;
    public final Activity activity;


    public IpgReportListHandler(LorneLixIpgReportListListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse<IpgReportListResponse> response) {
        if (null != response) {
            if (response.statusCode == 200) {
                IpgReportListResponse ipgReportListResponse = response.data;
                // Data is checked here as well, so onResult is only reached with a non-null list.
                if (null == ipgReportListResponse || null == ipgReportListResponse.status || null == ipgReportListResponse.data) {
                    listener.onFailed(response.message != null ? response.message : response.statusCode + "", 8);
                } else {
                    if (ipgReportListResponse.status.code == 604){
                        listener.onResult(ipgReportListResponse.data);
                    }else {
                        // A 200 reply that carries any status code other than 604 still counts as
                        // a failure.
                        listener.onFailed(response.message != null ? response.message : response.statusCode + "", 8);
                    }
                }
            } else {
                listener.onFailed(response.message != null ? response.message : response.statusCode + "", 8);
            }
        } else {
            // A null response falls back to a localized string because it has no message or
            // status.
            listener.onFailed(activity.getString(R.string.response_is_null), 8);
        }
    }

    @Override
    public void onError(Throwable throwable, String message) {
        Log.e("gatewaySdk", message);
        listener.onFailed(message, ErrorMessages.codeFor(message));
    }
}
