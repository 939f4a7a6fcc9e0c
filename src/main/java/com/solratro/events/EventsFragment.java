/*
 * Shows the not-completed events from the events endpoint in a vertical RecyclerView. onCreateView
 * binds the views and a PrefsManager, then calls loadEvents only when the network is available.
 * loadEvents sends an authenticated GET and, on a valid reply, installs a new EventsAdapter over
 * the parsed list. A progress layout is shown while the request runs and hidden on every outcome.
 */
package com.solratro.events;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.solratro.R;
import com.solratro.UI.DebugLog;
import com.solratro.utils.PrefsManager;
import com.solratro.utils.ToastHelper;
import com.solratro.network.ApiUrls;
import com.solratro.network.NetworkRequest;
import com.solratro.network.NetworkUtils;
import com.solratro.listeners.ResponseCallback;
import com.solratro.models.Event;
import com.solratro.models.EventsResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsFragment extends Fragment {
    EventsAdapter adapter;
    RecyclerView recyclerView;
    RelativeLayout progressLayout;
    /**
     * Set in onCreateView to the fragment whose view was created most recently.
     */
    public static EventsFragment instance;

    PrefsManager sessionManager;
    ArrayList<Event> events;
    TextView errorText;

    /**
     * Relies on progressLayout, sessionManager and recyclerView from onCreateView, so it must run
     * after that method. It can be called again to reload, and each successful reply builds a
     * fresh adapter rather than updating the old one.
     */
    public void loadEvents() {
        progressLayout.setVisibility(View.VISIBLE);
        String url = ApiUrls.eventsUrl;

        // The request carries the saved token from PrefsManager, and its outcome comes back
        // through the ResponseCallback below.
        new NetworkRequest(sessionManager.getToken(), url,
                Request.Method.GET, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.logDebug("sree", "response");
                try {
                    progressLayout.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    // The list is replaced only when an "error" key exists and is false, and the
                    // fragment is still attached. If the key is missing or true, the previous list
                    // stays and no message is shown.
                    if (jsonObject.has("error") && !jsonObject.getBoolean("error") && getActivity() != null) {
                        EventsResponse eventsResponse = new Gson().fromJson(response, EventsResponse.class);
                        // Only the notcompleted_events array is taken; completed_events in the
                        // same reply is ignored here.
                        events = eventsResponse.notCompletedEvents;
                        adapter = new EventsAdapter(getActivity(), events);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or whose error value is not a boolean, ends up
                    // here: the progress view is hidden and the old list stays.
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                progressLayout.setVisibility(View.GONE);
                ToastHelper.show(getActivity(), "Something went wrong, please try again later", -1, 0, 0);
                // Closes the host activity after the toast has been queued, so the user leaves
                // this screen on any request failure; a detached fragment has no host to close.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                DebugLog.logDebug("sree", "error");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_up_coming_events_fragments, container, false);
        instance = this;
        sessionManager = new PrefsManager(getActivity());
        recyclerView = view.findViewById(R.id.recyclerview);
        progressLayout = view.findViewById(R.id.rl_progressbar);
        errorText = view.findViewById(R.id.textview_errormessage);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // When offline, no request is made and the list stays empty until loadEvents is called.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            DebugLog.logDebug("sree", "sree");
            loadEvents();
        } else {
            ToastHelper.show(getActivity(), " No internet Available..", -1, 0, 0);
        }
        return view;
    }
}
