package ir.lornelix.pay.sdk;

/**
 * One payment of the user's in the gateway's report: the fields of its callback.
 */
public class HillaIpgLastReportModel extends IpgCallbackModel {
}
