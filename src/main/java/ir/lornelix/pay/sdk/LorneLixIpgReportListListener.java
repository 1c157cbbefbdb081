/*
 * Callback contract for a request returning a list of IPG report entries.
 */
package ir.lornelix.pay.sdk;

import java.util.List;

public interface LorneLixIpgReportListListener {

    void onResult(List<HillaIpgLastReportModel> reportList);

    void onFailed(String error, int errorCode);


}
