/*
 * Sends the SDK's HTTP requests to the gateway. open resolves an endpoint against the base url and
 * applies the timeouts and shared headers; RequestDispatcher POSTs a JSON body and reads the
 * reply, while FallbackDispatcher sends a request without a body and keeps only the status. Both
 * dispatchers catch failures, store the exception in their error field and return null, so a null
 * result means the caller must look at error. retry then either passes the failed request to a
 * RetryClient or reports it to the listener as a Network error.
 */
package app.sdk.core.net.http;

import app.net.task.NetworkTask;
import app.sdk.core.json.JsonSerializer;
import app.sdk.core.net.http.request.NameValue;
import app.sdk.core.net.http.request.RequestHeader;
import app.sdk.request.HeaderProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Where and how requests go: the gateway's base url, its timeouts, the headers sent with every
 * request and the default body.
 */
public class HttpConfig {
    public final HeaderProvider headerProvider;
    public final URL url;
    public final HttpURLConnection connection;
    public final int connectTimeout;
    public final int readTimeout;
    public final String body;
    /**
     * May be null; retry then reports the failure straight to the listener instead of retrying.
     */
    public final RetryClient retryClient;

    public HttpConfig(Builder builder, RetryClient retryClient) {
        this.headerProvider = builder.headerProvider;
        this.url = builder.url;
        this.connection = builder.connection;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.body = builder.body;
        this.retryClient = retryClient;
    }

    /**
     * Hands a request that failed on the network to the retry client; without one, the failure
     * goes to the request's listener as a "Network" error.
     */
    public void retry(NetworkRetry retry) {
        if (retryClient != null) {
            retryClient.retry(retry);
        } else {
            retry.dispatcher.listener.onError(retry.dispatcher.error, "Network");
        }
    }

    HttpURLConnection open(String endpoint) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url, endpoint).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        for (RequestHeader header : headerProvider.buildHeaders()) {
            connection.setRequestProperty(header.name, header.value);
        }
        return connection;
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8; the try block closes the stream
     * even when reading fails.
     */
    static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static class Builder {
        public HeaderProvider headerProvider;
        public URL url;
        public HttpURLConnection connection;
        public int connectTimeout;
        public int readTimeout;
        public String body;
    }

    /**
     * Decides how a failed request is retried; the dispatcher, its listener and its recorded error
     * are all reachable through NetworkRetry.
     */
    public interface RetryClient {
        void retry(NetworkRetry retry);
    }

    /**
     * POSTs a request and reads a 2xx reply into the result type. On an exception it records the
     * error and returns null.
     */
    public static class RequestDispatcher<T, Result> implements NetworkTask.RequestCallback<T, Result> {
        public final HttpConfig config;
        public final ResponseListener<Result> listener;
        /**
         * Set only when dispatch fails; a later successful dispatch doesn't clear it.
         */
        public Throwable error;

        public RequestDispatcher(HttpConfig config, ResponseListener<Result> listener) {
            this.config = config;
            this.listener = listener;
        }

        public ApiResponse<Result> dispatch(String endpoint, Class<Result> resultType, T body, List<NameValue> headers, String authKey) {
            try {
                HttpURLConnection connection = config.open(endpoint);
                // Per-call headers are set after the shared ones, so a header with the same name
                // replaces the shared value; Authorization goes last and wins over both.
                if (headers != null) {
                    for (NameValue header : headers) {
                        connection.setRequestProperty(header.name, header.value);
                    }
                }
                if (authKey != null) {
                    connection.setRequestProperty("Authorization", authKey);
                }
                // Turning output on makes HttpURLConnection send this request as a POST.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    // A null body falls back to the configured default body text.
                    out.write((body != null ? JsonSerializer.serialize(body) : config.body).getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // Integer division accepts the whole 2xx range: 200 and 204 give 2, while 302
                // gives 3 and goes to the error branch.
                if (status / 100 == 2) {
                    return new ApiResponse<>(status, JsonSerializer.deserialize(read(connection.getInputStream()), resultType), null);
                }
                // getErrorStream can be null when the server sent no body, and message is then
                // null too.
                InputStream errorBody = connection.getErrorStream();
                return new ApiResponse<>(status, null, errorBody != null ? read(errorBody) : null);
            } catch (Exception e) {
                error = e;
                return null;
            }
        }
    }

    /**
     * Sends a GET whose reply is ignored. On an exception it records the error and returns null.
     */
    public static class FallbackDispatcher<Result> implements NetworkTask.FallbackCallback<Result> {
        public final HttpConfig config;
        public final ResponseListener<Result> listener;
        public Throwable error;

        public FallbackDispatcher(HttpConfig config, ResponseListener<Result> listener) {
            this.config = config;
            this.listener = listener;
        }

        public ApiResponse<Result> dispatch(String endpoint) {
            try {
                // Uses the connection's default GET, sends no body and never reads the reply; only
                // the status code is kept.
                return new ApiResponse<>(config.open(endpoint).getResponseCode(), null, null);
            } catch (IOException e) {
                error = e;
                return null;
            }
        }
    }
}
