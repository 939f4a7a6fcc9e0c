/*
 * Receives either the raw response body or an error message from a request.
 */
package com.solratro.listeners;

public interface ResponseCallback {
    void onSuccess(String response);
    void onError(String message);
}
