/*
 * Runs a member registration form. When a connection is present, onCreate calls loadLookupData,
 * which fetches reference lists with a GET request, parses them with Gson and puts a placeholder
 * entry at index 0 of each list before bindViews connects the spinners, buttons and listeners. The
 * spinner listeners and the gender toggles write to shared fields (the gotram, doj, location and
 * created-by ids and genderCode), and validateForm reads those fields. The next button runs
 * validateForm and then submitRegistration, which posts the form with the session token and shows
 * a success overlay with the returned member id.
 */
package com.solratro.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.solratro.R;
import com.solratro.UI.DebugLog;
import com.solratro.listeners.ResponseCallback;
import com.solratro.models.DojInfo;
import com.solratro.models.GotraInfo;
import com.solratro.models.LocationInfo;
import com.solratro.models.MemberInfo;
import com.solratro.models.ReferenceData;
import com.solratro.network.ApiUrls;
import com.solratro.network.NetworkRequest;
import com.solratro.network.NetworkUtils;
import com.solratro.utils.PrefsManager;
import com.solratro.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {
    Context activityContext;

    RelativeLayout progressLayout;
    RelativeLayout successLayout;

    EditText surnameInput;
    EditText nameInput;
    EditText aliasInput;
    EditText dobInput;
    EditText emailInput;
    EditText mobileInput;

    Spinner gotramSpinner;
    Spinner dojSpinner;
    Spinner locationSpinner;
    Spinner citySpinner;
    Spinner stateSpinner;
    Spinner countrySpinner;
    Spinner bloodGroupSpinner;
    Spinner createdBySpinner;

    TextView maleLabel;
    TextView femaleLabel;
    TextView userIdText;

    /**
     * Each flag is true while that gender label is not selected; both start true, so genderCode
     * starts as "g". toggleMale and toggleFemale keep at most one of the two flags false.
     */
    boolean femaleDeselected = true;
    boolean maleDeselected = true;

    EditText referrerInput;
    EditText addressInput;
    EditText address2Input;

    TextView nextButton;

    TextView cancelText;

    ArrayList stateItems;
    ArrayList countryItems;
    ArrayList bloodGroupItems;
    ArrayList cityItems;

    ArrayList<GotraInfo> gotraList = new ArrayList<>();
    ArrayList<DojInfo> dojList = new ArrayList<>();
    ArrayList<LocationInfo> locationList = new ArrayList<>();
    ArrayList<MemberInfo> createdByList = new ArrayList<>();

    ArrayAdapter<DojInfo> dojAdapter;
    ArrayAdapter<LocationInfo> locationAdapter;
    ArrayAdapter<MemberInfo> createdByAdapter;
    ArrayAdapter<GotraInfo> gotramAdapter;
    /**
     * "g" means no gender has been picked: validateForm rejects it, and the toggles set "M" or "F"
     * only while their label is selected.
     */
    String genderCode = "g";

    /**
     * Each id stays "-1" until its spinner listener reports a real entry at a position above 0.
     * validateForm checks the gotram and location values for "-1".
     */
    String dojId = "-1";
    String locationId = "-1";
    String createdById = "-1";
    String gotramId = "-1";
    PrefsManager sessionManager;

    /**
     * Position 0 is the "Select Gotra" placeholder that loadLookupData inserts, so picking it
     * resets gotramId to "-1". For example, picking the third entry (pos 2) stores that
     * GotraInfo's gotraId.
     */
    private AdapterView.OnItemSelectedListener gotramSelectionListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (pos > 0) {
                GotraInfo gotraInfo = (GotraInfo) gotramSpinner.getItemAtPosition(pos);
                Log.d("G_LISTENER", "onItemSelected:  ID: " + gotraInfo.gotraId);
                gotramId = gotraInfo.gotraId;
            } else {
                gotramId = "-1";
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    };

    /**
     * Follows the same rule as the gotram listener: pos 0 is the "Select DOJ" placeholder and maps
     * to "-1", and any other position stores the entry's id.
     */
    private AdapterView.OnItemSelectedListener dojSelectionListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (pos > 0) {
                DojInfo dojInfo = (DojInfo) dojSpinner.getItemAtPosition(pos);
                Log.d("DOJ_LISTENER", "onItemSelected:  ID: " + dojInfo.id);
                dojId = dojInfo.id;
            } else {
                dojId = "-1";
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    };

    /**
     * Pos 0 is the "Select Created By" placeholder and maps to "-1". Other positions store the
     * member's memberId.
     */
    private AdapterView.OnItemSelectedListener createdBySelectionListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (pos > 0) {
                MemberInfo memberInfo = (MemberInfo) createdBySpinner.getItemAtPosition(pos);
                Log.d("CREATEDBY_LISTNER", "onItemSelected:  ID: " + memberInfo.memberId);
                createdById = memberInfo.memberId;
            } else {
                createdById = "-1";
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    };

    /**
     * Pos 0 is the "Select Location" placeholder and maps to "-1". Other positions store the
     * entry's locationId, which validateForm checks before submission.
     */
    private AdapterView.OnItemSelectedListener locationSelectionListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (pos > 0) {
                LocationInfo locationInfo = (LocationInfo) locationSpinner.getItemAtPosition(pos);
                Log.d("LOCATIONLISTNER", "onItemSelected: doj : " + locationInfo.locationId);
                locationId = locationInfo.locationId;
            } else {
                locationId = "-1";
            }
        }


        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        activityContext = this;

        // The token from this manager is attached to the registration POST in submitRegistration.
        sessionManager = new PrefsManager(this);

        // These string lists are created here, so loadLookupData can add to them and bindViews can
        // wrap them in adapters.
        cityItems = new ArrayList();
        stateItems = new ArrayList();
        countryItems = new ArrayList();
        bloodGroupItems = new ArrayList();

        TextView closeScreen = findViewById(R.id.textview_closescreen);
        closeScreen.setText("Registration");
        closeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        progressLayout = findViewById(R.id.rl_progressbar);
        // bindViews is only reached through loadLookupData, so with no connection the form's views
        // get no adapters or click listeners. Only the close label set up above works in that
        // case.
        if (NetworkUtils.isNetworkAvailable(this)) {
            DebugLog.logWarning("mira", "mira");
            loadLookupData();
        } else {
            ToastHelper.show(this, " No internet Available..", -1, 0, 0);

        }
    }


    /**
     * The progress overlay stays visible until either callback hides it. On success the four
     * server lists replace the empty field lists, each gets a placeholder at index 0, and then
     * bindViews builds the adapters on those lists.
     */
    public void loadLookupData() {
        progressLayout.setVisibility(View.VISIBLE);

        String url = ApiUrls.commonDataUrl;

        new NetworkRequest(url, Request.Method.GET, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                progressLayout.setVisibility(View.GONE);
                DebugLog.logWarning("mira", "response:" + response);

                Gson gson = new Gson();

                // referenceData and its lists are used without a null check, so the response has
                // to contain the doj, locations, referenceMembers and gotras arrays.
                ReferenceData referenceData = gson.fromJson(response, ReferenceData.class);

                dojList = referenceData.doj;
                locationList = referenceData.locations;
                createdByList = referenceData.referenceMembers;
                gotraList = referenceData.gotras;

                DebugLog.logWarning("mira", "dojList:" + dojList);
                DebugLog.logWarning("mira", "locationsList:" + locationList);
                DebugLog.logWarning("mira", "createdByList:" + createdByList);
                DebugLog.logWarning("mira", "gothramList:" + gotraList);

                // The placeholders go in at index 0 so that spinner position 0 never maps to a
                // real record. The selection listeners depend on this by treating pos 0 as "-1".
                GotraInfo gotraInfo = new GotraInfo();
                gotraInfo.gotraId = "0";
                gotraInfo.gotraName = "Select Gotra";
                gotraList.add(0, gotraInfo);

                DojInfo dojInfo = new DojInfo();
                dojInfo.id = "0";
                dojInfo.name = "Select DOJ";

                dojList.add(0, dojInfo);

                LocationInfo locationInfo = new LocationInfo();
                locationInfo.locationId = "0";
                locationInfo.locationCode = "0";
                locationInfo.ward = "Select Location";
                locationList.add(0, locationInfo);


                MemberInfo memberInfo = new MemberInfo();
                memberInfo.memberId = "0";
                memberInfo.name = "Select Created By";
                createdByList.add(0, memberInfo);


                // bindViews runs only after the lists hold their placeholders, because the
                // adapters it creates show these same list objects.
                bindViews();
            }


            @Override
            public void onError(String response) {
                // On error the views are still bound, but the activity then finishes, so the user
                // leaves the registration screen.
                bindViews();
                 progressLayout.setVisibility(View.GONE);
                finish();
                DebugLog.logWarning("mira", "error");
            }
        });

        // These fixed values feed the city, state, country and blood group spinners built in
        // bindViews. validateForm matches the first blood group entry's text to detect that no
        // group was chosen.
        cityItems.add("Hyderabad");
        stateItems.add("Telegana");
        countryItems.add("India");

        bloodGroupItems.add("Select Blood Group");
        bloodGroupItems.add("O+");
        bloodGroupItems.add("O-");
        bloodGroupItems.add("A+");
        bloodGroupItems.add("A-");
        bloodGroupItems.add("B+");
        bloodGroupItems.add("B-");
        bloodGroupItems.add("AB+");
        bloodGroupItems.add("AB-");
        bloodGroupItems.add("Unknown");


    }


    /**
     * Looks up every form view, attaches adapters and selection listeners, and sets the click
     * handlers. It needs the lists filled by loadLookupData first, and it is called from both the
     * success and the error callbacks of that request.
     */
    private void bindViews() {

        gotramSpinner = findViewById(R.id.spinner_gotram);
        dojSpinner = findViewById(R.id.spinner_doj);
        locationSpinner = findViewById(R.id.spinner_location);
        citySpinner = findViewById(R.id.spinner_city);
        stateSpinner = findViewById(R.id.spinner_state);
        countrySpinner = findViewById(R.id.spinner_country);
        bloodGroupSpinner = findViewById(R.id.spinner_bloodgroup);
        createdBySpinner = findViewById(R.id.spinner_createdby);
        cancelText = findViewById(R.id.textview_cancel);

        surnameInput = findViewById(R.id.edittext_surname);
        nameInput = findViewById(R.id.edittext_name);
        aliasInput = findViewById(R.id.edittext_alias);
        dobInput = findViewById(R.id.edittext_dob);
        emailInput = findViewById(R.id.edittext_emailid);
        mobileInput = findViewById(R.id.edittext_mobilenum);
        referrerInput = findViewById(R.id.edittext_referrerid);
        addressInput = findViewById(R.id.edittext_address);
        address2Input = findViewById(R.id.edittext_address2);
        nextButton = findViewById(R.id.tv_next);

        maleLabel = findViewById(R.id.tv_type_male);
        femaleLabel = findViewById(R.id.tv_type_female);
        successLayout = findViewById(R.id.layout_success);
        userIdText = findViewById(R.id.textviewuserid);

        // The address fields are hidden, and submitRegistration sends fixed values for Address1
        // and Address2 instead of reading these inputs.
        addressInput.setVisibility(View.GONE);
        address2Input.setVisibility(View.GONE);

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, R.layout.spinner_adapter, cityItems);
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, R.layout.spinner_adapter, stateItems);
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_adapter, countryItems);
        ArrayAdapter<String> bloodGroupAdapter = new ArrayAdapter<String>(this, R.layout.spinner_adapter, bloodGroupItems);

        citySpinner.setAdapter(cityAdapter);
        stateSpinner.setAdapter(stateAdapter);
        countrySpinner.setAdapter(countryAdapter);
        bloodGroupSpinner.setAdapter(bloodGroupAdapter);

        // The adapters wrap the field lists themselves, so the spinners show the entries in their
        // list order, placeholder first.
        dojAdapter = new ArrayAdapter<DojInfo>(this, R.layout.spinner_adapter, dojList);
        locationAdapter = new ArrayAdapter<LocationInfo>(this, R.layout.spinner_adapter, locationList);
        createdByAdapter = new ArrayAdapter<>(this, R.layout.spinner_adapter, createdByList);
        gotramAdapter = new ArrayAdapter<GotraInfo>(this, R.layout.spinner_adapter, gotraList);

        dojSpinner.setAdapter(dojAdapter);
        locationSpinner.setAdapter(locationAdapter);
        createdBySpinner.setAdapter(createdByAdapter);
        gotramSpinner.setAdapter(gotramAdapter);

        // The listeners are attached after the adapters are set. Each listener reads its spinner's
        // item at the selected position and stores that item's id.
        gotramSpinner.setOnItemSelectedListener(gotramSelectionListener);
        locationSpinner.setOnItemSelectedListener(locationSelectionListener);
        dojSpinner.setOnItemSelectedListener(dojSelectionListener);
        createdBySpinner.setOnItemSelectedListener(createdBySelectionListener);


        // The OK button belongs to the success overlay shown after a registration succeeds. It
        // hides the overlay and closes the screen.
        findViewById(R.id.textview_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successLayout.setVisibility(View.GONE);
                finish();
            }
        });

        // Validation comes first because validateForm shows its own toast for the first failing
        // field. The connection is checked only after the form passes, and submitRegistration runs
        // only when both checks pass.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean valid = validateForm();
                DebugLog.logWarning("mira", "mira");

                if (valid) {
                    DebugLog.logWarning("mira", "1111");
                    if (NetworkUtils.isNetworkAvailable(RegistrationActivity.this)) {
                        DebugLog.logWarning("mira", "2222222");
                        DebugLog.logWarning("mira", "mira");
                        submitRegistration();
                    } else {
                        ToastHelper.show(RegistrationActivity.this, " No internet Available..", -1, 0, 0);
                    }

                }
            }

        });


        femaleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFemale();
            }
        });

        maleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMale();
            }
        });


        //this is to disable click on next screen behnd the success layout
        successLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.logWarning("mira", "nothing selected");
            }
        });

        // Cancel closes the screen without sending anything.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegistrationActivity.this.finish();
            }
        });

    }

    /**
     * Works as a toggle with an exclusive choice. Selecting female marks male as deselected and
     * redraws it, so a tap on female after male gives "F". A second tap on female clears the
     * choice back to "g".
     */
    private void toggleFemale() {
        if (femaleDeselected) {
            femaleLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_white, 0, 0, 0);

            maleDeselected = true;

            maleLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_transparent, 0, 0, 0);
            femaleDeselected = false;
            genderCode = "F";
        } else {
            femaleDeselected = true;

            femaleLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_transparent, 0, 0, 0);
            genderCode = "g";
        }
    }

    /**
     * Mirrors toggleFemale. A tap while male is deselected sets "M", marks female deselected and
     * redraws both labels. A tap while male is selected resets genderCode to "g" and leaves female
     * unchanged.
     */
    private void toggleMale() {
        if (maleDeselected) {
            maleLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_white, 0, 0, 0);

            femaleLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_transparent, 0, 0, 0);
            genderCode = "M";
            maleDeselected = false;
            femaleDeselected = true;
        } else {
            maleDeselected = true;
            maleLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_transparent, 0, 0, 0);
            genderCode = "g";
        }
    }



    /**
     * Builds the POST body from the form fields. Spinner values are sent as the toString of the
     * selected item rather than the stored ids, and several keys get fixed strings. It is only
     * reached after validateForm has passed.
     */
    private void submitRegistration() {

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("Surname", surnameInput.getText().toString());
        paramsMap.put("Name", nameInput.getText().toString());
        paramsMap.put("Alias", "alias");
        paramsMap.put("Gender", genderCode);
        paramsMap.put("Year_Of_Birth", dobInput.getText().toString());
        // getSelectedItem is called on the gotram spinner without a null check. Validation has
        // already required a position above 0, so an item is selected here.
        paramsMap.put("Gotram", gotramSpinner.getSelectedItem().toString());

        paramsMap.put("Email_ID", emailInput.getText().toString());
        paramsMap.put("Phone_Num", mobileInput.getText().toString());
        paramsMap.put("Referrer_ID", referrerInput.getText().toString());
        paramsMap.put("Location", locationSpinner.getSelectedItem().toString());

        paramsMap.put("BloodGroup", bloodGroupSpinner.getSelectedItem().toString());
        // DOJ, the address fields, city, state and country are sent as fixed strings, and the
        // spouse, parent and zone ids as empty strings, whatever the spinners show.
        paramsMap.put("DOJ", "1234");

        paramsMap.put("Address1", "adress2");
        paramsMap.put("Address2", "adress2");
        paramsMap.put("City", "Hyderabad");
        paramsMap.put("State", "Telegana");
        paramsMap.put("Country", "India");

        paramsMap.put("Spouse_ID", "");
        paramsMap.put("Father_ID", "");
        paramsMap.put("Mother_ID", "");
        paramsMap.put("Zone", "");

        String url = ApiUrls.registerUrl;

        // The token from PrefsManager goes in with the params map, and the callback decides
        // success from the response JSON.
        new NetworkRequest(sessionManager.getToken(), url, Request.Method.POST, paramsMap, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {

                DebugLog.logWarning("mira", "response");

                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // A registration counts as successful only when the response has an "error"
                    // key whose value is false. A missing key or a true value shows the generic
                    // toast and keeps the overlay hidden.
                    if (jsonResponse.has("error")) {
                        if (!jsonResponse.getBoolean("error")) {
                            successLayout.setVisibility(View.VISIBLE);
                            // The overlay is shown even without MEMBER_ID. In that case userIdText
                            // is not updated, and only a response with MEMBER_ID fills in the
                            // surname, name and id lines.
                            if (jsonResponse.has("MEMBER_ID")) {
                                String surName = "SurName: " + surnameInput.getText().toString();
                                String name = "Name: " + nameInput.getText().toString();
                                userIdText.setText(surName + "\n" + name + "\nUser ID:" + jsonResponse.getString("MEMBER_ID"));
                            }

                        } else {
                            successLayout.setVisibility(View.GONE);
                            ToastHelper.show(RegistrationActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                        }
                    } else {
                        successLayout.setVisibility(View.GONE);
                        ToastHelper.show(RegistrationActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                    }
                } catch (
                        JSONException e
                        )

                {
                    // A response body that is not valid JSON, or an "error" value that is not
                    // boolean, lands here. Nothing is shown to the user in this case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response) {
                // Unlike a failed lookup load, a failed submission leaves the screen open so the
                // user can try again.
                ToastHelper.show(RegistrationActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                DebugLog.logWarning("mira", "error");
            }
        });

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast specific to
     * that field. It returns true only when every branch passes, and text fields are trimmed
     * before they are tested.
     */
    public boolean validateForm() {
        boolean isValid = false;

        DebugLog.logWarning("mira", "333333333333");
        if (TextUtils.isEmpty(surnameInput.getText().toString().trim())) {
            DebugLog.logWarning("mira", "1111");
            ToastHelper.show(this, "Surname should not be empty", -1, 0, 0);
        } else if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastHelper.show(this, "Name should not be empty", -1, 0, 0);


        } else if (genderCode.equalsIgnoreCase("g")) {
            ToastHelper.show(this, "Select gender", -1, 0, 0);

        }
        else if (TextUtils.isEmpty(dobInput.getText().toString().trim())) {
            ToastHelper.show(this, "DOB Year should not be empty", -1, 0, 0);


        }
        else if (gotramId == "-1") {
            ToastHelper.show(this, "Gotram should not be empty", -1, 0, 0);

        }

        else if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
            ToastHelper.show(this, "Email Id should not be empty", -1, 0, 0);

        }
        else  if (!emailInput.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
            ToastHelper.show(this, "Invalid Email Id", -1, 0, 0);

        }
        else if (TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
            ToastHelper.show(this, "Phone number should not be empty", -1, 0, 0);

        }
        else if(mobileInput.getText().toString().trim().length() < 10) {
            ToastHelper.show(this, "Please enter a valid phone number", -1, 0, 0);

        }
        else if(!mobileInput.getText().toString().trim().substring(0,1).matches("[5-9]")) {
            ToastHelper.show(this, "Invalid phone number", -1, 0, 0);
        }

        else if (TextUtils.isEmpty(referrerInput.getText().toString().trim())) {
            ToastHelper.show(this, "Referrer id should not be empty", -1, 0, 0);

        }
        else if (locationId == "-1") {
            ToastHelper.show(this, "Location should not be empty", -1, 0, 0);

        } else if (bloodGroupSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Select Blood Group")) {

            ToastHelper.show(this, "Select your Blood Group", -1, 0, 0);


        } else {
            isValid = true;
        }
        return isValid;
    }
}
