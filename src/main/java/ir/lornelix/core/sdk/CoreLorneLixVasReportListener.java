/*
 * Gets the user's VAS payment records, or an error text with its code.
 */
package ir.lornelix.core.sdk;

import ir.lornelix.pay.sdk.HillaIpgLastReportModel;

import java.util.List;

public interface CoreLorneLixVasReportListener {

    void onResult(List<HillaIpgLastReportModel> reportList);

    void onFailed(String error, int errorCode);
}
