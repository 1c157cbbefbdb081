/*
 * Wraps the failed dispatcher so that a retry can reach its recorded error and its listener.
 */
package app.sdk.core.net.http;

/**
 * A request that failed on the network, handed to the config for a retry.
 */
public class NetworkRetry {
    public final HttpConfig.RequestDispatcher dispatcher;

    public NetworkRetry(HttpConfig.RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
