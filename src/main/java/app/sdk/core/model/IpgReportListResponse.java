/*
 * Body of the ipg-report-list reply: a status and the user's payment records, filled in by Gson.
 */
package app.sdk.core.model;

import ir.lornelix.pay.sdk.HillaIpgLastReportModel;

import java.util.List;

public class IpgReportListResponse {
    public Status status;
    public List<HillaIpgLastReportModel> data;
}
