/*
 * Shows one event from a list passed in the launching intent and lets the user look up a member by
 * the text in the mobile field, then record a donation for that event. A press of the register
 * button waits 300 ms, checks the network, and calls validateMember, whose GET reply fills the
 * name fields and memberId and reveals the donation form. The radio group or amount spinner sets
 * paymentMode, and the cash button sends amount, receipt, mode and date through submitDonation.
 * memberId, paymentMode, memberValidated and the events/position pair are shared by these steps.
 * The cancel button, and a successful donation or deregistration, return the form to its
 * pre-lookup state.
 */
package com.solratro.Activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen handles a single event (events.get(position)). The loading overlay progressLayout is
 * shown before each request and hidden in every callback path.
 */
public class DonationsEventInfo_Activity extends AppCompatActivity {
    TextView eventNameView;
    PrefsManager sessionManager;
    TextView eventDateView;
    TextView eventLocationView;
    TextView notesView;
    TextView closeButton;
    TextView notesTitleView;
    TextView registerButton;
    TextView unregisterButton;
    /**
     * Filled from the "eventinfo" parcelable extra. It stays null if the extra is absent.
     */
    ArrayList<Event> events;
    RelativeLayout progressLayout;
    EditText nameInput;
    EditText mobileNumberInput;
    EditText surnameInput;
    TextView cancelButton;
    LinearLayout donationLayout;
    RadioGroup donationGroup;
    TextView cashButton;
    EditText receiptNumberInput;
    EditText cashAmountInput;
    Spinner gotramSpinner;
    Spinner amountSpinner;
    LinearLayout adminLayout;
    /**
     * validateMember searches this list to select the gotram spinner row that matches the member's
     * Gotram value.
     */
    ArrayList<GotraInfo> gotrams =new ArrayList<>();
    ArrayAdapter<String> amountAdapter;
    /**
     * "-1" means no real gotram chosen. gotramSelectedListener sets it back to "-1" whenever row 0
     * is picked.
     */
    private String gotramId ="-1";
    /**
     * Chooses the branch taken by the register button: deregistration when true, member lookup
     * when false.
     */
    private boolean memberValidated = false;
    /**
     * Sent as "Member_id" with a donation and as "MEMBER_ID" with a deregistration. It starts as
     * "0", is set from the lookup reply, and becomes "" after any reset.
     */
    private String memberId = "0";
    /**
     * Index into events, read from the "pos" extra with a default of 0. Every events.get call uses
     * it.
     */
    int position;
    String fromScreen ="";
    private RadioButton cashRadio;
    private RadioButton paytmRadio;
    private RadioButton otherRadio;
    /**
     * "none" is the sentinel that makes submitDonation refuse to send. The radio group and the
     * amount spinner listener both write it.
     */
    String paymentMode= "none";
    ArrayList<String>paymentModes =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_info_donation);
        DebugLog.logWarning("devtag","DonationAct");
        sessionManager =new PrefsManager(DonationsEventInfo_Activity.this);
        progressLayout =findViewById(R.id.rl_progressbar);

        gotramSpinner =findViewById(R.id.spinner_gotram);

        bindViews();
    }
    /**
     * Looks up the views, reads the intent extras, fills in the event details and attaches all
     * listeners. The extras must be read before the event fields are set, since those use events
     * and position.
     */
    private void bindViews(){
        eventNameView =findViewById(R.id.textview_event_name);
        eventDateView =findViewById(R.id.textview_event_date);
        eventLocationView =findViewById(R.id.textview_event_location);
        notesTitleView =findViewById(R.id.textview_events_notes_title);
        notesView =findViewById(R.id.textview_notes);
        closeButton =findViewById(R.id.textview_closescreen);
        registerButton =findViewById(R.id.textview_eventreg);
        unregisterButton=findViewById(R.id.textview_eventunregister);
        nameInput =findViewById(R.id.edittext_name);
        mobileNumberInput =findViewById(R.id.edittext_mobilenum);
        surnameInput=findViewById(R.id.edittext_surname);
        cancelButton =findViewById(R.id.textview_eventcancel);
        donationGroup =findViewById(R.id.radiogroup_donation);
        cashRadio=findViewById(R.id.radiobtn_cash);
        paytmRadio=findViewById(R.id.radiobtn_paytm);
        otherRadio=findViewById(R.id.radiobtn_other);
        donationLayout=findViewById(R.id.layout_donation);
        cashAmountInput=findViewById(R.id.edittext_cash);
        cashButton=findViewById(R.id.textview_cashbtn);
        receiptNumberInput=findViewById(R.id.edittext_receiptnum);
        amountSpinner=findViewById(R.id.spinner_amount);
        adminLayout=findViewById(R.id.layout_admin);

        eventNameView.setFocusable(true);
        eventNameView.setFocusableInTouchMode(true);
        // The cancel button and donation form stay hidden until a member lookup succeeds.
        cancelButton.setVisibility(View.GONE);
        donationLayout.setVisibility(View.GONE);
        if (getIntent().hasExtra("eventinfo")) {
            events = getIntent().getParcelableArrayListExtra("eventinfo");
        }
        if(getIntent().hasExtra("from")){
            fromScreen = getIntent().getStringExtra("from");
        }
        if(getIntent().hasExtra("pos")){
            position  = getIntent().getIntExtra("pos",0);
        }
        // Only the null and empty cases are guarded. A "pos" value at or beyond the list size
        // makes events.get throw IndexOutOfBoundsException.
        if (events != null && events.size() > 0) {
                notesTitleView.setText(events.get(position).eventName);
                closeButton.setText(events.get(position).eventName);
                eventNameView.setText(events.get(position).eventName);
                eventDateView.setText(events.get(position).eventDate);
                eventLocationView.setText(events.get(position).eventLocation);
                // The notes title and text are shown only when eventNotes is non-null and
                // non-empty. Otherwise both are hidden.
                if(events.get(position).eventNotes !=null&& !TextUtils.isEmpty(events.get(position).eventNotes)){
                    notesView.setText("COMPULSORY");
                    notesTitleView.setVisibility(View.VISIBLE);
                    notesView.setVisibility(View.VISIBLE);
                    notesView.setText(events.get(position).eventNotes);
                    notesTitleView.setText("Notes");
                }else{
                    notesView.setText("COMPULSORY");
                    notesTitleView.setVisibility(View.GONE);
                    notesView.setVisibility(View.GONE);
                }

        }
        registerButton.setVisibility(View.VISIBLE);
        mobileNumberInput.setVisibility(View.VISIBLE);
        // Puts the back-arrow icon on the left of the close button, which simply finishes the
        // activity.
        closeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_backarrow,0,0,0);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is dismissed first. The network check and lookup then run 300 ms
                // later through a Handler on the current (main) thread's looper.
                hideKeyboard();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkUtils.isNetworkAvailable(DonationsEventInfo_Activity.this)) {
                            DebugLog.logWarning("devtag","devtag");
                            // With memberValidated true, the member is deregistered and the form
                            // stays open. With it false, the form is hidden and the field text
                            // goes to validateMember.
                            if (memberValidated) {
                                unregisterMember();
                                cancelButton.setVisibility(View.VISIBLE);
                                donationLayout.setVisibility(View.VISIBLE);
                            } else {
                                cancelButton.setVisibility(View.GONE);
                                donationLayout.setVisibility(View.GONE);
                                validateMember(mobileNumberInput.getText().toString());
                            }
                        } else {
                            ToastHelper.show(DonationsEventInfo_Activity.this, " No internet Available..", -1, 0, 0);
                        }
                    }
                }, 300);
            }
        });
        // Resets the form to the pre-lookup state. clearCheck fires the radio listener with id -1,
        // which sets paymentMode back to "none".
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumberInput.getText().clear();
                surnameInput.getText().clear();
                nameInput.getText().clear();
                memberId ="";
                mobileNumberInput.setEnabled(true);
                registerButton.setText("Validate User");
                cancelButton.setVisibility(View.GONE);
                donationLayout.setVisibility(View.GONE);
                memberValidated =false;
                adminLayout.setVisibility(View.GONE);
                registerButton.setVisibility(View.VISIBLE);
                donationGroup.clearCheck();
                amountSpinner.setAdapter(amountAdapter);
                amountSpinner.setOnItemSelectedListener(paymentModeSelectedListener);

            }
        });

        if (sessionManager.getUserType().equalsIgnoreCase("Admin")) {
            mobileNumberInput.setVisibility(View.VISIBLE);
            adminLayout.setVisibility(View.GONE);

        } else {
            mobileNumberInput.setVisibility(View.VISIBLE);
            adminLayout.setVisibility(View.GONE);
        }

        // Each mode choice first clears the amount and receipt fields, so switching modes always
        // starts a fresh entry.
        donationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // Reads the id from the group, which matches checkedId; -1 means no button is
                // checked.
                int checkedRadioButtonId = group.getCheckedRadioButtonId();

                if (checkedRadioButtonId == R.id.radiobtn_cash)
                {
                    cashAmountInput.getText().clear();
                    receiptNumberInput.getText().clear();
                    paymentMode = "Cash";
                    cashAmountInput.setVisibility(View.VISIBLE);
                    receiptNumberInput.setVisibility(View.VISIBLE);
                    cashButton.setVisibility(View.VISIBLE);
                }else if (checkedRadioButtonId == R.id.radiobtn_paytm)
                {
                    paymentMode = "Paytm";
                    cashAmountInput.getText().clear();
                    receiptNumberInput.getText().clear();
                    cashAmountInput.setVisibility(View.VISIBLE);
                    receiptNumberInput.setVisibility(View.VISIBLE);
                    cashButton.setVisibility(View.VISIBLE);
                }else
                {
                    // Reached for the "Other" button and also for checkedId -1 after clearCheck(),
                    // which leaves no mode chosen.
                    cashAmountInput.getText().clear();
                    receiptNumberInput.getText().clear();
                    paymentMode = checkedRadioButtonId == R.id.radiobtn_other ? "Other" : "none";
                    cashAmountInput.setVisibility(View.VISIBLE);
                    cashButton.setVisibility(View.VISIBLE);
                    cashButton.setVisibility(View.VISIBLE);
                }
            }

        });
        // The cash button is the only trigger for submitDonation.
        cashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDonation();
            }
        });
        // The amount spinner is hidden, so in this screen the payment mode comes from the radio
        // group.
        amountSpinner.setVisibility(View.GONE);

    }

    /**
     * Checks amount, then receipt number, then payment mode, and stops at the first failure with a
     * toast. Only when all three pass does it POST the donation.
     */
    private void submitDonation() {

         if(TextUtils.isEmpty(cashAmountInput.getText().toString())){
             ToastHelper.show(DonationsEventInfo_Activity.this,"Amount should not be empty",-1,0,0);
         }else if(TextUtils.isEmpty(receiptNumberInput.getText().toString())) {
             ToastHelper.show(DonationsEventInfo_Activity.this, "Receipt Number should not be empty", -1, 0, 0);
         }else if(paymentMode.equalsIgnoreCase("none")){
             ToastHelper.show(DonationsEventInfo_Activity.this,"Select your payment mode",-1,0,0);
         }else{
             Calendar c = Calendar.getInstance();
             int year = c.get(Calendar.YEAR);
             // Calendar.MONTH is zero-based, so index 2 becomes 3 and prints as "03". The format
             // yields year-month-day with month and day padded to two digits.
             int month = c.get(Calendar.MONTH) + 1;
             // Locale.US keeps the digits ASCII whatever the device language is.
             String dateString = String.format(Locale.US, "%d-%02d-%02d", year, month, c.get(Calendar.DAY_OF_MONTH));
             progressLayout.setVisibility(View.VISIBLE);
             String url = ApiUrls.donationUrl;
             HashMap<String, String> params = new HashMap<>();
             // This needs the event list from the intent; with no "eventinfo" extra, events is
             // null here.
             params.put("EVENT_ID", events.get(position).eventId);
             // memberId holds whatever the last lookup stored, or "0" or "" if none was kept.
             params.put("Member_id", memberId);
             params.put("Amount", cashAmountInput.getText().toString());
             params.put("Contribution_Type", paymentMode);
             params.put("Contribution_Date", dateString);
             params.put("Reference_Details", receiptNumberInput.getText().toString());
             new NetworkRequest(sessionManager.getToken(), url, Request.Method.POST, params,
                     new ResponseCallback() {
                         @Override
                         public void onSuccess(String response) {
                             DebugLog.logWarning("devtag", "response");
                             try {
                                 progressLayout.setVisibility(View.GONE);
                                 JSONObject jsonResponse = new JSONObject(response);

                                 // The reply is expected to carry a boolean "error" and a
                                 // "message". If "error" is missing, the overlay is hidden and
                                 // nothing else happens.
                                 if (jsonResponse.has("error")) {
                                     // On success the whole form is cleared and reset as the
                                     // cancel button does. clearCheck also returns paymentMode to
                                     // "none" through the radio listener.
                                     if (!jsonResponse.getBoolean("error")) {

                                         ToastHelper.show(DonationsEventInfo_Activity.this, jsonResponse.getString("message"), -1, 0, 0);
                                             cashAmountInput.getText().clear();
                                             receiptNumberInput.getText().clear();
                                             mobileNumberInput.getText().clear();
                                             surnameInput.getText().clear();
                                             nameInput.getText().clear();
                                             memberId ="";
                                             mobileNumberInput.setEnabled(true);
                                             registerButton.setText("Validate User");
                                             cancelButton.setVisibility(View.GONE);
                                             donationLayout.setVisibility(View.GONE);
                                             memberValidated =false;
                                             adminLayout.setVisibility(View.GONE);
                                             registerButton.setVisibility(View.VISIBLE);
                                             donationGroup.clearCheck();

                                     }else{
                                         ToastHelper.show(DonationsEventInfo_Activity.this,jsonResponse.getString("message"),-1,0,0);

                                     }
                                 }


                             } catch (JSONException e) {
                                 e.printStackTrace();
                                 progressLayout.setVisibility(View.GONE);
                                 ToastHelper.show(DonationsEventInfo_Activity.this, "Something went wrong, please try again later", -1, 0, 0);
                             }

                         }

                         @Override
                         public void onError(String error) {

                             progressLayout.setVisibility(View.GONE);
                             ToastHelper.show(DonationsEventInfo_Activity.this, "Something went wrong, please try again later", -1, 0, 0);
                             DebugLog.logWarning("devtag", "error");

                         }
                     });
         }

        }

        /**
         * searchId is the untrimmed field text. It is used only when writing the lookup result
         * back into the field.
         */
        private void validateMember(String searchId){
        // Emptiness is checked on the trimmed text, and the URL gets that text, encoded.
        if(TextUtils.isEmpty(mobileNumberInput.getText().toString().trim())){
            ToastHelper.show(this, "Member Id should not be empty", -1, 0, 0);
        }
        else{
            progressLayout.setVisibility(View.VISIBLE);
            String searchUrl = ApiUrls.memberSuggestionUrl+Uri.encode(mobileNumberInput.getText().toString().trim());


            new NetworkRequest(sessionManager.getToken(),searchUrl,Request.Method.GET,new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    DebugLog.logWarning("devtag","response");
                    try {
                        progressLayout.setVisibility(View.GONE);
                        JSONObject jsonResponse = new JSONObject(response);


                        if (jsonResponse.has("error")) {
                            if (!jsonResponse.getBoolean("error")) {
                                // A "memberDet" key marks a found member. The field is then
                                // locked, the register button hidden and the donation form shown.
                                // memberValidated stays false.
                                if(jsonResponse.has("memberDet")){
                                    registerButton.setText("Attendance");
                                    adminLayout.setVisibility(View.VISIBLE);
                                    memberValidated = false;
                                    registerButton.setVisibility(View.GONE);
                                    mobileNumberInput.setEnabled(false);
                                    cancelButton.setVisibility(View.VISIBLE);
                                    donationLayout.setVisibility(View.VISIBLE);
                                    DebugLog.logWarning("devtag","hiii");
                                    // Always reads the last element of memberDet. An empty array
                                    // gives index -1, so getJSONObject throws JSONException and
                                    // the catch below resets the form.
                                    JSONArray details = jsonResponse.optJSONArray("memberDet");
                                    surnameInput.setText(details.getJSONObject(details.length()-1).getString("Surname"));
                                    memberId  = details.getJSONObject(details.length()-1).getString("MEMBER_ID");
                                    nameInput.setText(details.getJSONObject(details.length()-1).getString("Name"));
                                    surnameInput.setText(details.getJSONObject(details.length()-1).getString("Surname"));
                                    // Compares trimmed ids without case. On the first match it
                                    // selects that spinner row and returns from onSuccess, so the
                                    // field rewrite below runs only when no gotram matches.
                                    for (int i=0;i<gotrams.size();i++){
                                        if(gotrams.get(i).gotraId.trim().equalsIgnoreCase(details.getJSONObject(details.length()-1).getString("Gotram").trim())){
                                            gotramSpinner.setSelection(i);
                                            return;
                                        }
                                    }
                                    // The field becomes searchId, a colon, then surname and name
                                    // with no separator. For example, "9876" with surname "Xy" and
                                    // name "Ab" gives "9876:XyAb".
                                    mobileNumberInput.setText(searchId+":"+details.getJSONObject(details.length()-1).getString("Surname")+details.getJSONObject(details.length()-1).getString("Name"));
                                }else{
                                    registerButton.setText("Validate User");
                                    cancelButton.setVisibility(View.GONE);
                                    donationLayout.setVisibility(View.GONE);
                                    memberValidated = false;
                                    mobileNumberInput.setEnabled(true);
                                    adminLayout.setVisibility(View.GONE);
                                    ToastHelper.show(DonationsEventInfo_Activity.this, jsonResponse.getString("message"), -1, 0, 0);
                                }
                            }else{
                                registerButton.setText("Validate User");
                                memberValidated = false;
                                adminLayout.setVisibility(View.GONE);
                                mobileNumberInput.setEnabled(true);
                                ToastHelper.show(DonationsEventInfo_Activity.this,jsonResponse.getString("message"),-1,0,0);

                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressLayout.setVisibility(View.GONE);
                        registerButton.setText("Validate User");
                        cancelButton.setVisibility(View.GONE);
                        donationLayout.setVisibility(View.GONE);
                        memberValidated = false;
                        mobileNumberInput.setEnabled(true);
                        adminLayout.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onError(String error) {
                    progressLayout.setVisibility(View.GONE);
                    registerButton.setText("Validate User");
                    cancelButton.setVisibility(View.GONE);
                    donationLayout.setVisibility(View.GONE);
                    memberValidated = false;
                    mobileNumberInput.setEnabled(true);
                    adminLayout.setVisibility(View.GONE);
                    ToastHelper.show(DonationsEventInfo_Activity.this, "Something went wrong, please try again later", -1, 0, 0);
                    DebugLog.logWarning("devtag", "error");
                }
            });



        }
    }
    /**
     * POSTs the event id and memberId to the deregistration URL. Its empty check uses the
     * untrimmed text, unlike validateMember.
     */
    private void unregisterMember() {
        if (TextUtils.isEmpty(mobileNumberInput.getText().toString())) {
            ToastHelper.show(DonationsEventInfo_Activity.this, "Member Id should not be empty", -1, 0, 0);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            String url = ApiUrls.eventDeregistrationUrl;
            HashMap<String, String> params = new HashMap<>();
            params.put("EVENT_ID", events.get(position).eventId);
            params.put("MEMBER_ID", memberId);

            new NetworkRequest(sessionManager.getToken(), url, Request.Method.POST, params,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            DebugLog.logWarning("devtag", "response");
                            try {
                                progressLayout.setVisibility(View.GONE);
                                JSONObject jsonResponse = new JSONObject(response);


                                if (jsonResponse.has("error")) {
                                    // Success and server error both clear the inputs and reset the
                                    // form. They differ only in whether the toast comes before or
                                    // after the reset.
                                    if (!jsonResponse.getBoolean("error")) {
                                        mobileNumberInput.getText().clear();
                                        surnameInput.getText().clear();
                                        nameInput.getText().clear();
                                        memberId ="";
                                        mobileNumberInput.setEnabled(true);
                                        registerButton.setText("Validate User");
                                        cancelButton.setVisibility(View.GONE);
                                        donationLayout.setVisibility(View.GONE);
                                        memberValidated =false;
                                        adminLayout.setVisibility(View.GONE);
                                        ToastHelper.show(DonationsEventInfo_Activity.this, jsonResponse.getString("message"), -1, 0, 0);

                                    }else{
                                        ToastHelper.show(DonationsEventInfo_Activity.this,jsonResponse.getString("message"),-1,0,0);
                                        mobileNumberInput.getText().clear();
                                        surnameInput.getText().clear();
                                        nameInput.getText().clear();
                                        memberId ="";
                                        mobileNumberInput.setEnabled(true);
                                        registerButton.setText("Validate User");
                                        cancelButton.setVisibility(View.GONE);
                                        donationLayout.setVisibility(View.GONE);
                                        memberValidated =false;
                                        adminLayout.setVisibility(View.GONE);

                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressLayout.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onError(String error) {

                            progressLayout.setVisibility(View.GONE);
                            ToastHelper.show(DonationsEventInfo_Activity.this, "Something went wrong, please try again later", -1, 0, 0);
                            DebugLog.logWarning("devtag", "error");

                        }
                    });
        }
    }
    /**
     * Row 0 is treated as a placeholder and maps to "-1". Any other row must hold a GotraInfo, or
     * the cast fails. The position parameter hides the event index field of the same name.
     */
    private AdapterView.OnItemSelectedListener gotramSelectedListener =new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            // The selected view is assumed to be a TextView. Real choices are drawn in the app
            // colour on white.
            TextView tv = (TextView) view;
            tv.setBackgroundColor(getResources().getColor(R.color.white));
            view.setBackgroundColor(getResources().getColor(R.color.white));
            if (position > 0) {
                GotraInfo selectedGotraInfo = (GotraInfo) gotramSpinner.getItemAtPosition(position);
                tv.setTextColor(getResources().getColor(R.color.appcolor));
                Log.d("G_LISTENER", "onItemSelected:  ID: " + selectedGotraInfo.gotraId);
                gotramId = selectedGotraInfo.gotraId;
            } else {
                gotramId = "-1";

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };
    /**
     * Row 0 maps to "none". Any other row's text becomes paymentMode, and the amount and receipt
     * fields are cleared and shown. As in the gotram listener, position here is the spinner row,
     * not the event index.
     */
    private AdapterView.OnItemSelectedListener paymentModeSelectedListener =new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            TextView tv = (TextView) view;
            tv.setBackgroundColor(getResources().getColor(R.color.white));
            view.setBackgroundColor(getResources().getColor(R.color.white));
            if (position > 0) {
                paymentMode = amountSpinner.getSelectedItem().toString();
                tv.setTextColor(getResources().getColor(R.color.appcolor));
            } else {
                paymentMode = "none";

            }
            if(!paymentMode.equalsIgnoreCase("none")) {
                cashAmountInput.getText().clear();
                receiptNumberInput.getText().clear();
                cashAmountInput.setVisibility(View.VISIBLE);
                cashButton.setVisibility(View.VISIBLE);
                cashButton.setVisibility(View.VISIBLE);
                receiptNumberInput.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };
    /**
     * Uses the focused view's window token. When nothing has focus it does nothing.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
