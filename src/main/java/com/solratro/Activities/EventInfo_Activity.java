/*
 * Shows one event from a parcelable list passed in the intent and lets the user register or
 * unregister for it through POST requests to the registration and deregistration URLs. What the
 * register button does depends on session state read at click time. Non-admins, and admins with
 * the event-clicks flag, register the session user. Other admins go through two steps:
 * loadMemberDetails looks up a member by the typed id, fills the form and sets memberFound and
 * memberId, and the next click sends validateMember("A") with that memberId. The lookup, validate
 * and admin register handlers reset memberFound, memberId, the button label and the input's
 * enabled state together, and each request shows progressLayout and hides it in its callbacks.
 */
package com.solratro.Activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.solratro.R;
import com.solratro.UI.DebugLog;
import com.solratro.listeners.ResponseCallback;
import com.solratro.models.Event;
import com.solratro.models.GotraInfo;
import com.solratro.network.ApiUrls;
import com.solratro.network.NetworkRequest;
import com.solratro.network.NetworkUtils;
import com.solratro.utils.PrefsManager;
import com.solratro.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInfo_Activity extends AppCompatActivity {

    TextView eventNameView;
    TextView eventDateView;
    TextView eventLocationView;
    TextView notesTitleView;
    TextView notesView;
    TextView closeButton;
    /**
     * Set only when the intent carries "eventinfo". The request methods read
     * eventList.get(eventPosition) directly, so they need the list to have been supplied.
     */
    ArrayList<Event> eventList;
    /**
     * Taken from the "pos" extra. Without that extra it stays at the int default of 0, the first
     * event.
     */
    int eventPosition;
    TextView registerButton;
    TextView unregisterButton;
    RelativeLayout progressLayout;
    PrefsManager session;
    EditText nameInput;
    EditText mobileNumberInput;
    EditText surnameInput;
    Spinner gotramSpinner;
    TextView cancelButton;
    /**
     * loadMemberDetails searches this list to choose the spinner entry whose gotraId matches the
     * member's Gotram.
     */
    ArrayList<GotraInfo> gotramList=new ArrayList<>();
    /**
     * "-1" stands for the spinner's first entry, position 0. gotramSelectedListener replaces it
     * with the chosen item's gotraId for later positions.
     */
    private String selectedGotram="-1";
    LinearLayout adminLayout;
    /**
     * Becomes true only after loadMemberDetails finds a "memberDet" array. While it is true, the
     * next admin click calls validateMember instead of repeating the lookup.
     */
    private boolean memberFound = false;
    /**
     * Starts as "0" and is sent as MEMBER_ID by validateMember. registerEvent and unregisterEvent
     * send the session user id instead.
     */
    private String memberId = "0";
    /**
     * Comes from the "from" extra and falls back to "events" when that extra is absent.
     */
    String fromScreen="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_info_);
        // The session must exist before initViews runs, because initViews reads the user type and
        // the event-clicks flag from it.
        session=new PrefsManager(this);
        progressLayout=findViewById(R.id.rl_progressbar);
        gotramSpinner=findViewById(R.id.spinner_gotram);
        initViews();
    }

    private void initViews() {
        eventNameView= findViewById(R.id.textview_event_name);
        eventDateView= findViewById(R.id.textview_event_date);
        eventLocationView = findViewById(R.id.textview_event_location);
        notesTitleView=findViewById(R.id.textview_events_notes_title);
        notesView= findViewById(R.id.textview_notes);
        closeButton= findViewById(R.id.textview_closescreen);
        registerButton= findViewById(R.id.textview_eventreg);
        unregisterButton = findViewById(R.id.textview_eventunregister);
        nameInput=findViewById(R.id.edittext_name);
        mobileNumberInput=findViewById(R.id.edittext_mobilenum);
        surnameInput=findViewById(R.id.edittext_surname);
        cancelButton=findViewById(R.id.textview_eventcancel);
        adminLayout = findViewById(R.id.layout_admin);

        eventNameView.setFocusable(true);
        eventNameView.setFocusableInTouchMode(true);
        cancelButton.setVisibility(View.GONE);
        // Without this extra, eventList stays null and the event views keep their layout text.
        if(getIntent().hasExtra("eventinfo")){
            eventList=getIntent().getParcelableArrayListExtra("eventinfo");
        }

        if (getIntent().hasExtra("from")) {
            fromScreen = getIntent().getStringExtra("from");
        } else {
            fromScreen = "events";
        }

        if(getIntent().hasExtra("pos")){
            eventPosition=getIntent().getIntExtra("pos",0);
        }



        // Only emptiness is checked, so "pos" must be a valid index into the list.
        if(eventList!=null&&eventList.size()>0){

            notesTitleView.setText(eventList.get(eventPosition).eventName);
            closeButton.setText(eventList.get(eventPosition).eventName);
            eventNameView.setText(eventList.get(eventPosition).eventName);
            eventDateView.setText(eventList.get(eventPosition).eventDate);
            eventLocationView.setText(eventList.get(eventPosition).eventLocation);

            // The title was set to the event name just above and becomes "Notes" here. The
            // "COMPULSORY" text is replaced by the notes straight away. When there are no notes,
            // both views are hidden.
            if(eventList.get(eventPosition).eventNotes!=null&&!TextUtils.isEmpty(eventList.get(eventPosition).eventNotes)) {
                notesView.setText("COMPULSORY");
                notesTitleView.setVisibility(View.VISIBLE);
                notesView.setVisibility(View.VISIBLE);
                notesView.setText(eventList.get(eventPosition).eventNotes);
                notesTitleView.setText("Notes");
            }else{
                notesView.setText("COMPULSORY");
                notesTitleView.setVisibility(View.GONE);
                notesView.setVisibility(View.GONE);
            }


        }




        // These views are made visible first. The role block further down may hide the mobile
        // input again, so it has to run after this.
        registerButton.setVisibility(View.VISIBLE);
        mobileNumberInput.setVisibility(View.VISIBLE);

        closeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_backarrow, 0, 0, 0);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden at once, but the network check and the action run 300 ms
                // later through a Handler on the calling thread's looper.
                hideKeyboard();

                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(NetworkUtils.isNetworkAvailable(EventInfo_Activity.this)){
                            DebugLog.logWarning("jordan","jordan");

                            // Role and flag are read on each click, not cached. For an admin
                            // without the flag, the first click with memberFound false runs the
                            // lookup, and a click after a successful lookup sends
                            // validateMember("A").
                            if (session.getUserType().equalsIgnoreCase("Admin")) {

                                if (session.isEventClicksToAdmin()) {

                                    registerEvent("R");
                                } else {
                                    if (memberFound) {
                                        validateMember("A");
                                        // This runs right after the validate request starts. When
                                        // the response arrives, its handler hides the cancel
                                        // button again.
                                        cancelButton.setVisibility(View.VISIBLE);
                                    } else {
                                        cancelButton.setVisibility(View.GONE);
                                        loadMemberDetails();
                                    }
                                }
                            }else{
                                registerEvent("R");
                            }

                        }else{
                            // When no network is found, no request is made and the form state is
                            // left unchanged.
                            ToastHelper.show(EventInfo_Activity.this," No internet Available..",-1,0,0);
                        }

                    }
                },300);




            }
        });

        // Returns the admin form to the lookup step. The same reset appears in the response
        // handlers of validateMember and, with the register label, registerEvent, so any change to
        // the form state has to be made in every copy.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumberInput.getText().clear();
                surnameInput.getText().clear();
                nameInput.getText().clear();
                memberId = "";
                mobileNumberInput.setEnabled(true);
                registerButton.setText("Validate User");
                cancelButton.setVisibility(View.GONE);
                memberFound = false;
                adminLayout.setVisibility(View.GONE);
            }
        });

        // This sets the initial mode. Admins with the flag and all non-admins get the
        // self-register label and a visible unregister button. Other admins get the mobile input
        // and the "Validate User" label, with adminLayout hidden until a lookup succeeds.
        if (session.getUserType().equalsIgnoreCase("Admin")) {

            if(session.isEventClicksToAdmin()){

                mobileNumberInput.setVisibility(View.GONE);
                adminLayout.setVisibility(View.GONE);
                registerButton.setText("Event Register");
                unregisterButton.setVisibility(View.VISIBLE);
            }else {
                mobileNumberInput.setVisibility(View.VISIBLE);
                adminLayout.setVisibility(View.GONE);
                registerButton.setText("Validate User");
                unregisterButton.setVisibility(View.GONE);
            }
        } else {
            mobileNumberInput.setVisibility(View.GONE);
            adminLayout.setVisibility(View.GONE);
            registerButton.setText("Event Register");
            unregisterButton.setVisibility(View.VISIBLE);
        }


        // Unregistering always uses the session user, so the button is shown only in the
        // self-register modes.
        unregisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unregisterEvent();

            }
        });
    }


    /**
     * Sends the session user id as MEMBER_ID for this event, as registerEvent does.
     */
    private void unregisterEvent() {
        // bringToFront keeps the progress overlay above the form while the request runs.
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.bringToFront();
        String url = ApiUrls.eventDeregistrationUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("EVENT_ID", eventList.get(eventPosition).eventId);
        params.put("MEMBER_ID", session.getUserId());

        new NetworkRequest(session.getToken(), url, Request.Method.POST, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {

                DebugLog.logWarning("jordan","response");
                                try {
                    progressLayout.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    // The server message is shown for either value of "error". A response without
                    // that key hides the progress overlay and shows nothing.
                    if (jsonObject.has("error")) {
                        if (jsonObject.getBoolean("error") == false) {

                            ToastHelper.show(EventInfo_Activity.this, jsonObject.getString("message"), -1, 0, 0);
                        } else {
                            ToastHelper.show(EventInfo_Activity.this, jsonObject.getString("message"), -1, 0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                    ToastHelper.show(EventInfo_Activity.this, "Something went wrong, please try again later", -1, 0, 0);
                }
            }

            @Override
            public void onError(String error) {
                progressLayout.setVisibility(View.GONE);
                ToastHelper.show(EventInfo_Activity.this, "Something went wrong, please try again later", -1, 0, 0);
                DebugLog.logWarning( "jordan","error");
            }
        });

    }

    /**
     * Nothing happens when no view has focus. Otherwise the keyboard is closed using the focused
     * view's window token.
     */
    public void hideKeyboard() {
        if(getCurrentFocus()!=null)
            ((InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Submits memberId for the current event with eventKey as Event_key. Only empty input is rejected
     * here, whereas loadMemberDetails also rejects input that is only whitespace.
     */
    private void validateMember(String eventKey) {

        // The text field stays disabled after a successful lookup, so it still holds the looked-up
        // id that memberId came from.
        if (TextUtils.isEmpty(mobileNumberInput.getText().toString())) {
            ToastHelper.show(EventInfo_Activity.this, "Member Id should not be empty", -1, 0, 0);
        } else {

            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.bringToFront();
            String url = ApiUrls.eventRegistrationUrl;
            HashMap<String, String> params = new HashMap<>();
            params.put("EVENT_ID", eventList.get(eventPosition).eventId);
            // loadMemberDetails sets memberId, and the cancel reset sets it to "". It stays "0"
            // only if no lookup has run.
            params.put("MEMBER_ID", memberId);
            params.put("Event_key", eventKey);

            new NetworkRequest(session.getToken(), url, Request.Method.POST, params, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {

                    DebugLog.logWarning("jordan","response");
                                        try {
                        progressLayout.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("error")) {
                            // Both outcomes return the form to the lookup step with the "Validate
                            // User" label. They differ only in whether the message toast comes
                            // before or after the reset.
                            if (jsonObject.getBoolean("error") == false) {
                                mobileNumberInput.getText().clear();
                                surnameInput.getText().clear();
                                nameInput.getText().clear();
                                memberId = "";
                                mobileNumberInput.setEnabled(true);
                                registerButton.setText("Validate User");
                                cancelButton.setVisibility(View.GONE);
                                memberFound = false;
                                adminLayout.setVisibility(View.GONE);

                                ToastHelper.show(EventInfo_Activity.this, jsonObject.getString("message"), -1, 0, 0);
                            } else {
                                ToastHelper.show(EventInfo_Activity.this, jsonObject.getString("message"), -1, 0, 0);
                                mobileNumberInput.getText().clear();
                                surnameInput.getText().clear();
                                nameInput.getText().clear();
                                memberId = "";
                                mobileNumberInput.setEnabled(true);
                                registerButton.setText("Validate User");
                                cancelButton.setVisibility(View.GONE);
                                cancelButton.setVisibility(View.GONE);
                                memberFound = false;
                                adminLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressLayout.setVisibility(View.GONE);
                        ToastHelper.show(EventInfo_Activity.this, "Something went wrong, please try again later", -1, 0, 0);
                    }
                }

                @Override
                public void onError(String error) {
                    progressLayout.setVisibility(View.GONE);
                    ToastHelper.show(EventInfo_Activity.this, "Something went wrong, please try again later", -1, 0, 0);
                    DebugLog.logWarning("jordan","error");
                }
            });
        }
    }



    /**
     * Registers the signed-in user (the session user id) for the current event with eventKey as
     * Event_key. After a response with an "error" key, admins, who reach this only with the
     * event-clicks flag, get the form cleared and keep the register label, while others only see
     * the message.
     */
    private void registerEvent(String eventKey) {
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.bringToFront();
        String url = ApiUrls.eventRegistrationUrl;
        HashMap<String, String> params = new HashMap<>();
        // The shared registration URL is used, and only Event_key separates this call from
        // validateMember's "A" call.
        params.put("EVENT_ID", eventList.get(eventPosition).eventId);
        params.put("MEMBER_ID", session.getUserId());
        params.put("Event_key", eventKey);

        new NetworkRequest(session.getToken(), url, Request.Method.POST, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {

                DebugLog.logWarning("jordan","response");
                                try {
                    progressLayout.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    // As in unregisterEvent, a response without "error" only hides the overlay.
                    if (jsonObject.has("error")) {
                        if (jsonObject.getBoolean("error") == false) {

                            // The role is read again when the response arrives, not when the
                            // request was sent.
                            if(session.getUserType().equalsIgnoreCase("Admin")){


                                mobileNumberInput.getText().clear();
                                surnameInput.getText().clear();
                                nameInput.getText().clear();
                                memberId = "";
                                mobileNumberInput.setEnabled(true);
                                registerButton.setText("Event Register");
                                cancelButton.setVisibility(View.GONE);
                                memberFound = false;
                                adminLayout.setVisibility(View.GONE);

                                ToastHelper.show(EventInfo_Activity.this, jsonObject.getString("message"), -1, 0, 0);
                            }else{

                                ToastHelper.show(EventInfo_Activity.this, jsonObject.getString("message"), -1, 0, 0);
                            }

                        } else {

                            if(session.getUserType().equalsIgnoreCase("Admin")){

                                mobileNumberInput.getText().clear();
                                surnameInput.getText().clear();
                                nameInput.getText().clear();
                                memberId = "";
                                mobileNumberInput.setEnabled(true);
                                registerButton.setText("Event Register");
                                cancelButton.setVisibility(View.GONE);
                                cancelButton.setVisibility(View.GONE);
                                memberFound = false;
                                adminLayout.setVisibility(View.GONE);
                            }

                            ToastHelper.show(EventInfo_Activity.this, jsonObject.getString("message"), -1, 0, 0);
                        }


                    }
                } catch (JSONException e) {
                    // On a parse failure the form is left as it was and only a generic message is
                    // shown.
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                    ToastHelper.show(EventInfo_Activity.this, "Something went wrong, please try again later", -1, 0, 0);
                }
            }

            @Override
            public void onError(String error) {
                progressLayout.setVisibility(View.GONE);
                ToastHelper.show(EventInfo_Activity.this, "Something went wrong, please try again later", -1, 0, 0);
                DebugLog.logWarning("jordan","error");
            }
        });


    }

    private void loadMemberDetails() {

        // The text is trimmed before the check, so input such as "   " is rejected here.
        if (TextUtils.isEmpty(mobileNumberInput.getText().toString().trim())) {
            ToastHelper.show(EventInfo_Activity.this, "Member Id should not be empty", -1, 0, 0);
        } else {


            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.bringToFront();
            // The trimmed text is URL-encoded and appended to the base URL. For example, the input
            // " 42 " appends "42".
            String url = ApiUrls.memberSuggestionUrl + Uri.encode(mobileNumberInput.getText().toString().trim());

            new NetworkRequest(session.getToken(), url, Request.Method.GET, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {

                    DebugLog.logWarning("jordan","response");
                                        try {
                        progressLayout.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("error")) {
                            if (jsonObject.getBoolean("error") == false) {
                                // Success with "memberDet" moves the form to the attendance step.
                                // Success without it keeps the lookup step and shows the server
                                // message.
                                if (jsonObject.has("memberDet")) {
                                    registerButton.setText("Attendance");
                                    adminLayout.setVisibility(View.VISIBLE);
                                    // memberFound is set before the array is parsed. If parsing
                                    // throws, the catch block below sets it back to false.
                                    memberFound = true;
                                    mobileNumberInput.setEnabled(false);
                                    cancelButton.setVisibility(View.VISIBLE);

                                    // The last entry of the array is used. For an array of 3
                                    // entries that is index 2. For an empty array, index -1 makes
                                    // getJSONObject throw JSONException, which lands in the catch.
                                    JSONArray jsonMemberDetails = jsonObject.optJSONArray("memberDet");
                                    surnameInput.setText(jsonMemberDetails.getJSONObject(jsonMemberDetails.length() - 1).getString("Surname"));
                                    memberId=jsonMemberDetails.getJSONObject(jsonMemberDetails.length() - 1).getString("MEMBER_ID");

                                    nameInput.setText(jsonMemberDetails.getJSONObject(jsonMemberDetails.length() - 1).getString("Name"));
                                    surnameInput.setText(jsonMemberDetails.getJSONObject(jsonMemberDetails.length() - 1).getString("Surname"));
                                    // Both ids are trimmed and compared ignoring case, and the
                                    // first match wins. With no match, the spinner keeps its
                                    // current selection.
                                    for(int i=0;i<gotramList.size();i++){

                                        if(gotramList.get(i).gotraId.trim().equalsIgnoreCase(jsonMemberDetails.getJSONObject(jsonMemberDetails.length() - 1).getString("Gotram").trim())){

                                            gotramSpinner.setSelection(i);
                                            break;
                                        }

                                    }


                                } else {

                                    registerButton.setText("Validate User");
                                    cancelButton.setVisibility(View.GONE);
                                    memberFound = false;
                                    mobileNumberInput.setEnabled(true);
                                    adminLayout.setVisibility(View.GONE);

                                    ToastHelper.show(EventInfo_Activity.this, jsonObject.getString("message"), -1, 0, 0);
                                }

                            } else {

                                // A server error returns the form to the lookup step and shows the
                                // server message.
                                registerButton.setText("Validate User");
                                memberFound = false;
                                adminLayout.setVisibility(View.GONE);
                                mobileNumberInput.setEnabled(true);
                                ToastHelper.show(EventInfo_Activity.this, jsonObject.getString("message"), -1, 0, 0);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure resets the form to the lookup step without showing any
                        // message.
                        e.printStackTrace();
                        progressLayout.setVisibility(View.GONE);
                        progressLayout.bringToFront();
                        registerButton.setText("Validate User");
                        cancelButton.setVisibility(View.GONE);
                        memberFound = false;
                        mobileNumberInput.setEnabled(true);
                        adminLayout.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onError(String error) {
                    // A network error resets the form to the lookup step the same way as a parse
                    // failure, but also shows a generic message.
                    progressLayout.setVisibility(View.GONE);
                    registerButton.setText("Validate User");
                    cancelButton.setVisibility(View.GONE);
                    memberFound = false;
                    mobileNumberInput.setEnabled(true);
                    adminLayout.setVisibility(View.GONE);
                    ToastHelper.show(EventInfo_Activity.this, "Something went wrong, please try again later", -1, 0, 0);
                    DebugLog.logWarning("jordan","error");
                }
            });
        }
    }


    /**
     * The selected row's view is cast to TextView, so the spinner's item layout must be a plain
     * TextView.
     */
    private AdapterView.OnItemSelectedListener gotramSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TextView tv = (TextView) view;
            tv.setBackgroundColor(getResources().getColor(R.color.white));
            view.setBackgroundColor(getResources().getColor(R.color.white));

            // Position 0 counts as no choice. For example, position 3 stores the gotraId of the
            // fourth item, while position 0 stores "-1".
            if (position > 0) {
                GotraInfo gotraInfo = (GotraInfo) gotramSpinner.getItemAtPosition(position);
                tv.setTextColor(getResources().getColor(R.color.appcolor));
                Log.d("G_LISTENER", "onItemSelected:  ID: " + gotraInfo.gotraId);
                selectedGotram = gotraInfo.gotraId;
            } else {
                selectedGotram = "-1";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {


        }
    };


}
