/*
 * Wraps Volley string requests so that constructing a NetworkRequest sends the request at once;
 * there is no separate send call. Each of the four constructors builds a StringRequest for the
 * given Volley method code and URL. It routes the response text to the listener's onSuccess and
 * the error message to onError, then adds the request to the app-wide queue obtained from BSPDApp.
 * The constructors differ only in whether they add form parameters through getParams, an
 * Authorization header through getHeaders, or both. The listener is stored in the callback field,
 * which the anonymous handlers read when the reply arrives.
 */
package com.solratro.network;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solratro.BSPDApp;
import com.solratro.UI.DebugLog;
import com.solratro.listeners.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends string requests to the server through the app's request queue.
 */

public class NetworkRequest {

    /**
     * Set in each constructor before the request is queued, so the response handlers, which read
     * this field, see it assigned.
     */
    ResponseCallback callback;
    /**
     * Set only by the two constructors that take params; it stays null otherwise.
     */
    Map<String, String> params;

    /**
     * Sends a request with no body parameters and no extra headers.
     */
    public NetworkRequest(String url, int reqType, ResponseCallback listener) {
        this.callback = listener;

        DebugLog.logWarning("NetworkRequest", "ReqType..:" + reqType);
        DebugLog.logWarning("NetworkRequest", "Url..:" + url);

        // reqType is passed straight through as the Volley method, such as Request.Method.GET or
        // Request.Method.POST.
        StringRequest strReq = new StringRequest(reqType, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.logWarning("NetworkRequest", "Response..:" + response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.logWarning("NetworkRequest", "Error..:" + error.getMessage());
                // Throwable.getMessage can return null, so onError may receive null rather than
                // text.
                callback.onError(error.getMessage());
            }
        }) {
        };
        // Adding request to request queue
        BSPDApp.getInstance().addToRequestQueue(strReq);

    }


    /**
     * Volley calls getParams only when it builds a request body, so with GET these params are not
     * sent, and a null or empty map yields no body.
     */
    public NetworkRequest(String url, int reqType, final Map<String, String> params, ResponseCallback listener) {
        this.callback = listener;
        this.params = params;

        DebugLog.logWarning("NetworkRequest", "ReqType..:" + reqType);
        DebugLog.logWarning("NetworkRequest", "Url..:" + url);

        StringRequest strReq = new StringRequest(reqType, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.logWarning("NetworkRequest", "Response..:" + response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.logWarning("NetworkRequest", "Error..:" + error.getMessage());
                callback.onError(error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                DebugLog.logWarning("NetworkRequest", "Params..:" + params);
                return params;
            }

        };
        // Adding request to request queue
        BSPDApp.getInstance().addToRequestQueue(strReq);

    }


    /**
     * Sends the header string as the Authorization value exactly as given; no scheme such as
     * Bearer is prepended here.
     */
    public NetworkRequest(final String header, String url, int reqType, ResponseCallback listener) {
        this.callback = listener;

        DebugLog.logWarning("NetworkRequest", "ReqType..:" + reqType);
        DebugLog.logWarning("NetworkRequest", "Url..:" + url);
        StringRequest strReq = new StringRequest(reqType, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.logWarning("NetworkRequest", "Response..:" + response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.logWarning("NetworkRequest", "Error..:" + error.getMessage());
                callback.onError(error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // A new map is built on each call, and it replaces Volley's default headers rather
                // than adding to them.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", header);
                // only the header names are logged, never the token
                DebugLog.logWarning("NetworkRequest", "Header Params..:" + headers.keySet());
                return headers;
            }
        };
        // Adding request to request queue
        BSPDApp.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Combines the other two variants: params are handled as in the map-only constructor, and a
     * single Authorization header is added as in the header-only one.
     */
    public NetworkRequest(final String header, String url, int reqType, final Map<String, String> params, ResponseCallback listener) {
        this.callback = listener;
        this.params = params;

        DebugLog.logWarning("NetworkRequest", "ReqType..:" + reqType);
        DebugLog.logWarning("NetworkRequest", "Url..:" + url);

        StringRequest strReq = new StringRequest(reqType, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.logWarning("NetworkRequest", "Response..:" + response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.logWarning("NetworkRequest", "Error..:" + error.getMessage());
                callback.onError(error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                DebugLog.logWarning("NetworkRequest", "Params..:" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", header);
                // only the header names are logged, never the token
                DebugLog.logWarning("NetworkRequest", "Header Params..:" + headers.keySet());
                return headers;
            }

        };
        // Adding request to request queue
        BSPDApp.getInstance().addToRequestQueue(strReq);

    }
}
