/*
 * Runs one HTTP dispatch on a background thread and delivers its outcome on the UI thread. There
 * are two construction modes: a full request (body, headers and auth key) paired with a
 * RequestCallback, or a bare endpoint paired with a FallbackCallback. Each constructor sets one of
 * callback or fallback and leaves the other null. doInBackground casts whichever is set to its
 * dispatcher class and calls dispatch. onPostExecute then reads that dispatcher's listener, error
 * and config to deliver the response, ask for a retry, or report the error.
 */
package app.net.task;

import android.os.AsyncTask;

import app.sdk.core.net.http.ApiResponse;
import app.sdk.core.net.http.HttpConfig.FallbackDispatcher;
import app.sdk.core.net.http.HttpConfig.RequestDispatcher;
import app.sdk.core.net.http.request.NameValue;
import app.sdk.core.net.common.error.ErrorMessages;
import app.sdk.core.net.http.NetworkRetry;

import java.util.List;

public class NetworkTask<T, Result> extends AsyncTask<Void, Void, ApiResponse<Result>> {

    public final String endpoint;
    public final T body;
    public final List<NameValue> headers;
    public final RequestCallback<T, Result> callback;
    public final String authKey;
    public final Class<Result> resultType;
    public final FallbackCallback<Result> fallback;

    /**
     * Fallback mode keeps every request field null, so only the endpoint reaches the dispatcher.
     */
    public NetworkTask(String endpoint, FallbackCallback<Result> fallback) {
        this.endpoint = endpoint;
        this.body = null;
        this.headers = null;
        this.callback = null;
        this.authKey = null;
        this.resultType = null;
        this.fallback = fallback;
    }

    /**
     * Full request mode: callback must be a RequestDispatcher, because both the background step
     * and the post-execute step cast it to that class.
     */
    public NetworkTask(String endpoint, Class<Result> resultType, T body, List<NameValue> headers, String authKey, RequestCallback<T, Result> callback) {
        this.endpoint = endpoint;
        this.body = body;
        this.headers = headers;
        this.callback = callback;
        this.authKey = authKey;
        this.resultType = resultType;
        this.fallback = null;
    }

    // Runs in UI before background thread is called
    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    // This is run in a background thread
    @Override
    public ApiResponse<Result> doInBackground(Void... params) {
        // The callback branch is checked first, and returns null when neither callback nor
        // fallback is set.
        if (callback != null) {
            return ((RequestDispatcher) callback).dispatch(endpoint, resultType, body, headers, authKey);
        }

        if (fallback != null) {
            return ((FallbackDispatcher) fallback).dispatch(endpoint);
        }
        return null;
    }

    // This runs in UI when background thread finishes
    @Override
    public void onPostExecute(ApiResponse<Result> response) {
        super.onPostExecute(response);
        if (callback != null) {
            RequestDispatcher dispatcher = (RequestDispatcher) callback;
            if (response != null) {
                dispatcher.listener.onResponse(response);
            } else {
                // A null response means dispatch produced nothing; the cause is read from the
                // dispatcher's error field, and if that is null nothing is reported at all.
                Throwable error = dispatcher.error;
                if (error != null) {
                    String type = ErrorMessages.typeOf(error);
                    // Network failures are handed back to the client for a retry
                    if (type.equals("Network")) {
                        dispatcher.config.retry(new NetworkRetry(dispatcher));
                    } else {
                        dispatcher.listener.onError(dispatcher.error, type);
                    }
                }
            }
        } else {
            // In fallback mode only errors classed as "Network" reach the listener; any other
            // result is dropped here.
            if (fallback != null) {
                FallbackDispatcher dispatcher = (FallbackDispatcher) fallback;
                if (ErrorMessages.typeOf(dispatcher.error).equals("Network")) {
                    dispatcher.listener.onError(dispatcher.error, "Network");
                }
            }
        }
    }

    /**
     * These interfaces have no members; a passed instance must also be the matching dispatcher
     * class, or the casts above throw.
     */
    public interface RequestCallback<T, Result> {

    }

    public interface FallbackCallback<Result> {

    }
}
