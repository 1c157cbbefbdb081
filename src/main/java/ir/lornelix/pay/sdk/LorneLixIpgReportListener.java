/*
 * Callback contract for one IPG report: either a report model or an error.
 */
package ir.lornelix.pay.sdk;

public interface LorneLixIpgReportListener {


    void onResult(HillaIpgReportModel hillaIpgReportModel);

    void onFailed(String error, int errorCode);


}
