/*
 * Gson fills the fields from the gateway's JSON by field name, since there are no setters. The
 * class is Serializable so PaymentActivity can put it in its result Intent.
 */
package ir.lornelix.pay.sdk;

import java.io.Serializable;

/**
 * The gateway's answer to a payment. A returnRrn is there only when the payment was paid.
 */
public class IpgCallbackModel implements Serializable {
    private String orderId;
    private String transactionId;
    private String returnRrn;

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getReturnRrn() {
        return returnRrn;
    }
}
