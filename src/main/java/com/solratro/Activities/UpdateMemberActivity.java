/*
 * Shows an edit form for an existing member: it fetches the shared reference lists, binds them to
 * spinners, then fetches one member by the "id" intent extra and fills the form from that record.
 * The call order matters. onCreate calls loadLists, whose response callback calls setupViews, and
 * setupViews calls loadMember last, so the spinners already hold the fetched lists when loadMember
 * picks entries by name. The Next button runs validateForm and a network check, then submitUpdate
 * posts the edited fields to the edit URL for the same id. The spinner listeners and the gender
 * toggles write to shared fields that validation and submission read.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMemberActivity extends AppCompatActivity {
    Spinner gotramSpinner;
    Spinner dojSpinner;
    Spinner locationSpinner;
    Spinner citySpinner;
    Spinner stateSpinner;
    Spinner countrySpinner;
    Spinner bloodGroupSpinner;
    Spinner createdBySpinner;
    EditText surnameInput;
    EditText nameInput;
    EditText aliasInput;
    EditText dobInput;
    EditText emailInput;
    EditText mobileInput;
    EditText referrerInput;
    EditText address1Input;
    EditText address2Input;
    TextView nextButton;
    TextView maleButton;
    TextView femaleButton;
    /**
     * Raw string lists built in loadLists. Cities, states and countries get one fixed entry each,
     * and bloodGroups gets a placeholder at index 0 followed by the groups.
     */
    ArrayList cities;
    ArrayList states;
    ArrayList countries;
    ArrayList bloodGroups;
    /**
     * Toggle flags for the two gender buttons, where true means that button is not selected.
     * selectFemale and selectMale keep these flags, the button drawables and gender consistent.
     */
    boolean femaleOff = true;
    boolean maleOff = true;
    /**
     * loadLists replaces these lists with the ones parsed from the response, so the adapters below
     * must be built after that, which setupViews does.
     */
    ArrayList<GotraInfo> gotrams = new ArrayList<>();
    ArrayList<DojInfo> dojs = new ArrayList<>();
    ArrayList<LocationInfo> locations = new ArrayList<>();
    ArrayList<MemberInfo> createdByList = new ArrayList<>();
    ArrayAdapter<GotraInfo> gotramAdapter;
    ArrayAdapter<DojInfo> dojAdapter;
    ArrayAdapter<LocationInfo> locationAdapter;
    ArrayAdapter<MemberInfo> createdByAdapter;
    // "g" means no gender has been selected yet
    String gender = "g";
    /**
     * "-1" means nothing is chosen in that spinner. Each listener resets its field to this literal
     * when the placeholder at position 0 is selected.
     */
    String dojId = "-1";
    String locationId = "-1";
    String createdById = "-1";
    String gotramId = "-1";
    RelativeLayout successLayout;
    RelativeLayout progressLayout;
    PrefsManager sessionManager;
    TextView userIdView;
    /**
     * Values kept from the loaded member record and sent back unchanged by submitUpdate, since the
     * form has no field that edits them here.
     */
    private String alias;
    private String doj;
    EditText spouseIdInput;
    EditText fatherIdInput;
    EditText motherIdInput;
    EditText zoneInput;
    Context context;

    /**
     * Records the chosen gotra's id in gotramId, which validateForm checks before submission.
     */
    private AdapterView.OnItemSelectedListener gotramListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            // Position 0 is the "Select Gotra" placeholder inserted by loadLists, so only real
            // entries set an id.
            if (position > 0) {

                GotraInfo gotraInfo = (GotraInfo) gotramSpinner.getItemAtPosition(position);
                Log.d("G_LISTENER", "onItemSelected:  ID: " + gotraInfo.gotraId);
                gotramId = gotraInfo.gotraId;
            } else {
                gotramId = "-1";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }

    };

    /**
     * Records the chosen DOJ entry's id in dojId, with the placeholder at position 0 mapping back
     * to "-1".
     */
    private AdapterView.OnItemSelectedListener dojListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            if (position > 0) {

                DojInfo dojInfo = (DojInfo) dojSpinner.getItemAtPosition(position);
                Log.d("DOJ_LISTENER", "onItemSelected:  ID: " + dojInfo.id);
                dojId = dojInfo.id;
            } else {
                dojId = "-1";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }

    };
    /**
     * Records the chosen member's id in createdById, with the placeholder at position 0 mapping
     * back to "-1".
     */
    private AdapterView.OnItemSelectedListener createdByListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            if (position > 0) {
                MemberInfo memberInfo = (MemberInfo) createdBySpinner.getItemAtPosition(position);
                Log.d("CREATEDBY_LISTNER", "onItemSelected:  ID: " + memberInfo.memberId);
                createdById = memberInfo.memberId;
            } else {
                createdById = "-1";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }

    };
    /**
     * Records the chosen location's id in locationId, which validateForm requires before
     * submission.
     */
    private AdapterView.OnItemSelectedListener locationListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            if (position > 0) {
                LocationInfo locationInfo = (LocationInfo) locationSpinner.getItemAtPosition(position);
                Log.d("LOCATIONLISTNER", "onItemSelected: doj : " + locationInfo.locationId);
                locationId = locationInfo.locationId;
            } else {
                locationId = "-1";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }

    };

    /**
     * Fetches one member with the session token and copies the first object of its "memberDet"
     * array into the inputs. It then selects the matching gender, location, gotra and blood group.
     * It relies on setupViews having bound the views and adapters first.
     */
    private void loadMember(String id) {
        DebugLog.logWarning("tester", "url..*********");
        progressLayout.setVisibility(View.VISIBLE);
        String url = ApiUrls.memberByIdUrl + id;
        new NetworkRequest(sessionManager.getToken(), url, Request.Method.GET, new ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                DebugLog.logWarning("tester", "response");
                try {
                    // The progress overlay is hidden before parsing, so it also goes away when
                    // parsing throws.
                    progressLayout.setVisibility(View.GONE);
                    JSONObject data = new JSONObject(response);
                    if (data.has("error")) {
                        if (!data.getBoolean("error")) {
                            // If "memberDet" is missing, optJSONArray returns null, and the length
                            // call below throws. The catch-all then turns that into the error
                            // toast.
                            JSONArray detailsArray = data.optJSONArray("memberDet");
                            // An empty array leaves the form as it is, with no toast.
                            if (detailsArray.length() > 0) {
                                nameInput.setText(detailsArray.getJSONObject(0).getString("Name"));
                                surnameInput.setText(detailsArray.getJSONObject(0).getString("Surname"));
                                dobInput.setText(detailsArray.getJSONObject(0).getString("Year_Of_Birth"));
                                address1Input.setText(detailsArray.getJSONObject(0).getString("Address1"));
                                address2Input.setText(detailsArray.getJSONObject(0).getString("Address2"));
                                emailInput.setText(detailsArray.getJSONObject(0).getString("Email_ID"));
                                mobileInput.setText(detailsArray.getJSONObject(0).getString("Phone_Num"));
                                referrerInput.setText(detailsArray.getJSONObject(0).getString("Referrer_ID"));
                                spouseIdInput.setText(detailsArray.getJSONObject(0).getString("Spouse_ID"));
                                fatherIdInput.setText(detailsArray.getJSONObject(0).getString("Father_ID"));
                                motherIdInput.setText(detailsArray.getJSONObject(0).getString("Mother_ID"));
                                zoneInput.setText(detailsArray.getJSONObject(0).getString("Zone"));
                                // getString throws JSONException for any missing key, which ends
                                // the filling part way through and shows the error toast.
                                alias = detailsArray.getJSONObject(0).getString("Alias");
                                // optString is used for DOJ, so a record without that key still
                                // loads, and doj ends up an empty string.
                                doj = detailsArray.getJSONObject(0).optString("DOJ");
                                String bloodGroupString = detailsArray.getJSONObject(0).getString("BloodGroup");
                                String locationString = detailsArray.getJSONObject(0).getString("Location");
                                String gotramString = detailsArray.getJSONObject(0).getString("Gotram");
                                // Any value other than "f" or "F" selects male. Both toggle flags
                                // start true, so this first call always selects rather than
                                // deselects.
                                if (detailsArray.getJSONObject(0).getString("Gender").equalsIgnoreCase("f")) {
                                    selectFemale();
                                } else
                                    selectMale();

                                // The record holds the location's display name, so it is matched
                                // against each entry's ward, ignoring case. setSelection leads the
                                // spinner to call locationListener, which sets locationId.
                                for (int i = 0; i < locations.size(); i++) {
                                    DebugLog.logWarning("tester", "location.." + locations.get(i).toString());
                                    DebugLog.logWarning("tester", "location**.." + locationString);
                                    if (locations.get(i).ward.equalsIgnoreCase(locationString)) {
                                        locationSpinner.setSelection(i);
                                        break;
                                    }
                                }
                                // The gotra is matched by name, not id, and selecting it sets
                                // gotramId through gotramListener.
                                for (int i = 0; i < gotrams.size(); i++) {
                                    DebugLog.logWarning("tester", "gotrams.." + gotrams.get(i).gotraName);
                                    DebugLog.logWarning("tester", "gotrams**.." + gotramString);
                                    if (gotrams.get(i).gotraName.equalsIgnoreCase(gotramString)) {
                                        gotramSpinner.setSelection(i);
                                        break;
                                    }
                                }
                                // Uses contains, so the first entry whose text contains the stored
                                // value wins. For example, "A+" matches "A+" at index 3 before
                                // "AB+" at index 7 is reached, and "B+" matches at index 5 before
                                // "AB+".
                                for (int i = 0; i < bloodGroups.size(); i++) {
                                    DebugLog.logWarning("tester", "b_group.." + bloodGroups.get(i));
                                    DebugLog.logWarning("tester", "b_group**.." + bloodGroupString);
                                    if (bloodGroups.get(i).toString().contains(bloodGroupString)) {
                                        bloodGroupSpinner.setSelection(i);
                                        break;
                                    }
                                }

                            }
                        } else {
                            ToastHelper.show(UpdateMemberActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                        }
                    } else {
                        ToastHelper.show(UpdateMemberActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                    }
                } catch (Exception e) {
                    // Any failure in parsing or filling, including a missing key, ends here with
                    // the form partly filled.
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                    ToastHelper.show(UpdateMemberActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                }
            }

            // On a network error the form stays as it was before the request.
            @Override
            public void onError(final String error) {
                progressLayout.setVisibility(View.GONE);
                ToastHelper.show(UpdateMemberActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                DebugLog.logWarning("tester", "error");
            }
        });
    }

    /**
     * Binds all views, wraps the current lists in adapters, attaches listeners and click handlers,
     * and finally starts loadMember.
     */
    private void setupViews() {
        gotramSpinner = findViewById(R.id.spinner_gotram);
        dojSpinner = findViewById(R.id.spinner_doj);
        locationSpinner = findViewById(R.id.spinner_location);
        citySpinner = findViewById(R.id.spinner_city);
        stateSpinner = findViewById(R.id.spinner_state);
        countrySpinner = findViewById(R.id.spinner_country);
        bloodGroupSpinner = findViewById(R.id.spinner_bloodgroup);
        createdBySpinner = findViewById(R.id.spinner_createdby);
        surnameInput = findViewById(R.id.edittext_surname);
        nameInput = findViewById(R.id.edittext_name);
        aliasInput = findViewById(R.id.edittext_alias);
        dobInput = findViewById(R.id.edittext_dob);
        emailInput = findViewById(R.id.edittext_emailid);
        mobileInput = findViewById(R.id.edittext_mobilenum);
        referrerInput = findViewById(R.id.edittext_referrerid);
        // The referrer field is forced visible because validateForm requires it to be non-empty.
        referrerInput.setVisibility(View.VISIBLE);
        address1Input = findViewById(R.id.edittext_address);
        address2Input = findViewById(R.id.edittext_address2);
        nextButton = findViewById(R.id.tv_next);
        maleButton = findViewById(R.id.tv_type_male);
        femaleButton = findViewById(R.id.tv_type_female);
        successLayout = findViewById(R.id.layout_success);
        userIdView = findViewById(R.id.textviewuserid);
        spouseIdInput = findViewById(R.id.edittext_spouseid);
        fatherIdInput = findViewById(R.id.edittext_fatherid);
        motherIdInput = findViewById(R.id.edittext_motherid);
        zoneInput = findViewById(R.id.edittext_Zone);
        // The fixed lists were filled in loadLists before this runs, so these spinners show those
        // entries.
        ArrayAdapter<String> citiesAdapter = new ArrayAdapter<String>(UpdateMemberActivity.this, R.layout.spinner_adapter, cities);
        ArrayAdapter<String> statesAdapter = new ArrayAdapter<String>(UpdateMemberActivity.this, R.layout.spinner_adapter, states);
        ArrayAdapter<String> countriesAdapter = new ArrayAdapter<String>(UpdateMemberActivity.this, R.layout.spinner_adapter, countries);
        ArrayAdapter<String> bloodgroupsAdapter = new ArrayAdapter<String>(UpdateMemberActivity.this, R.layout.spinner_adapter, bloodGroups);
        citySpinner.setAdapter(citiesAdapter);
        stateSpinner.setAdapter(statesAdapter);
        countrySpinner.setAdapter(countriesAdapter);
        bloodGroupSpinner.setAdapter(bloodgroupsAdapter);


        // These adapters wrap the list objects that loadLists just assigned. A later reassignment
        // of those fields would not reach the spinners.
        dojAdapter = new ArrayAdapter<DojInfo>(UpdateMemberActivity.this, R.layout.spinner_adapter, dojs);
        locationAdapter = new ArrayAdapter<LocationInfo>(UpdateMemberActivity.this, R.layout.spinner_adapter, locations);
        createdByAdapter = new ArrayAdapter<MemberInfo>(UpdateMemberActivity.this, R.layout.spinner_adapter, createdByList);
        gotramAdapter = new ArrayAdapter<GotraInfo>(UpdateMemberActivity.this, R.layout.spinner_adapter, gotrams);
        dojSpinner.setAdapter(dojAdapter);
        locationSpinner.setAdapter(locationAdapter);
        createdBySpinner.setAdapter(createdByAdapter);
        gotramSpinner.setAdapter(gotramAdapter);
        // Only these four spinners report selections. The blood group is read directly from its
        // spinner when needed.
        gotramSpinner.setOnItemSelectedListener(gotramListener);
        locationSpinner.setOnItemSelectedListener(locationListener);
        dojSpinner.setOnItemSelectedListener(dojListener);
        createdBySpinner.setOnItemSelectedListener(createdByListener);
        // The OK button on the success overlay closes the overlay and the screen.
        findViewById(R.id.textview_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                successLayout.setVisibility(View.GONE);
                finish();
            }
        });

        // Validation runs first and shows at most one toast. The network check runs only when the
        // form is valid.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isValid = validateForm();
                DebugLog.logWarning("tester", "tester");
                if (isValid) {
                    DebugLog.logWarning("tester", "1111");
                    if (NetworkUtils.isNetworkAvailable(UpdateMemberActivity.this)) {
                        DebugLog.logWarning("tester", "2222222");

                        DebugLog.logWarning("tester", "tester");
                        submitUpdate();
                    } else {
                        ToastHelper.show(UpdateMemberActivity.this, " No internet Available..", -1, 0, 0);
                    }


                }
            }
        });
        // Each button toggles: tapping a selected gender again clears it back to "g", which
        // validateForm rejects.
        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFemale();
            }
        });
        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMale();
            }
        });
        // With a click listener the overlay is clickable, so taps on it are handled here and only
        // logged.
        successLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.logWarning("tester", "nothing selected");
            }
        });
        // The member id comes from the launching intent. This is called last so that the spinners
        // already have adapters when loadMember selects entries.
        loadMember(getIntent().getStringExtra("id"));
    }

    /**
     * Trace: both flags true, so tapping female gives gender "F" with femaleOff false and maleOff
     * true. Tapping male then gives "M" and resets femaleOff to true.
     */
    private void selectFemale() {
        if (femaleOff) {
            femaleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_white, 0, 0, 0);
            maleOff = true;
            maleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_transparent, 0, 0, 0);
            femaleOff = false;
            gender = "F";

        } else {
            // The deselect branch clears only the female button, because male is already off
            // whenever female is on.
            femaleOff = true;
            femaleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_transparent, 0, 0, 0);
            gender = "g";
        }
    }

    /**
     * Mirror of selectFemale: selecting male clears female, and tapping male again resets gender
     * to "g".
     */
    private void selectMale() {
        if (maleOff) {
            maleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_white, 0, 0, 0);
            femaleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_transparent, 0, 0, 0);
            gender = "M";
            maleOff = false;
            femaleOff = true;
        } else {
            maleOff = true;
            maleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_transparent, 0, 0, 0);
            gender = "g";
        }
    }

    /**
     * Builds the form map and posts it with the session token to the edit URL. On success it shows
     * the server message and closes the screen.
     */
    private void submitUpdate() {
        HashMap<String, String> map = new HashMap<>();

        map.put("Surname", surnameInput.getText().toString());
        map.put("Name", nameInput.getText().toString());
        // Alias is taken from the loaded record, not from aliasInput.
        map.put("Alias", alias);
        map.put("Gender", gender);
        map.put("Year_Of_Birth", dobInput.getText().toString());
        // Gotram, Location and BloodGroup are sent as the spinner's display text, not as the ids
        // kept by the listeners.
        map.put("Gotram", gotramSpinner.getSelectedItem().toString());
        map.put("Email_ID", emailInput.getText().toString());
        map.put("Phone_Num", mobileInput.getText().toString());
        map.put("Referrer_ID", referrerInput.getText().toString());
        map.put("Location", locationSpinner.getSelectedItem().toString());
        map.put("BloodGroup", bloodGroupSpinner.getSelectedItem().toString());
        // DOJ comes from the loaded member record, like Alias. City, State and Country are fixed
        // values here, so the spinners for these fields have no effect on the request.
        map.put("DOJ", doj);
        map.put("Address1", address1Input.getText().toString());
        map.put("Address2", address2Input.getText().toString());
        map.put("City", "Hyderabad");
        map.put("State", "Telegana");
        map.put("Country", "India");
        map.put("Spouse_ID", spouseIdInput.getText().toString());
        map.put("Father_ID", fatherIdInput.getText().toString());
        map.put("Mother_ID", motherIdInput.getText().toString());
        map.put("Zone", zoneInput.getText().toString());
        // Uses the same intent id that loadMember fetched, so the edit applies to the record
        // shown.
        String url = ApiUrls.memberEditUrl + getIntent().getStringExtra("id");
        new NetworkRequest(sessionManager.getToken(), url, Request.Method.POST, map, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.logWarning("tester", "response:" + response);
                try {
                    JSONObject data = new JSONObject(response);
                    if (data.has("error")) {
                        // A response with "error" false closes the screen. In every other case the
                        // user stays on the form with the entered values.
                        if (!data.getBoolean("error")) {
                            ToastHelper.show(UpdateMemberActivity.this, "" + data.getString("message"), -1, 0, 0);
                            finish();
                        } else {
                            successLayout.setVisibility(View.GONE);
                            ToastHelper.show(UpdateMemberActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                        }
                    } else {
                        successLayout.setVisibility(View.GONE);
                        ToastHelper.show(UpdateMemberActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                    }

                } catch (JSONException e) {
                    // Only JSONException is caught here, unlike the catch-all in loadMember.
                    e.printStackTrace();
                    ToastHelper.show(UpdateMemberActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                }

            }

            // A network error leaves the form intact so that the user can retry with Next.
            @Override
            public void onError(final String error) {
                ToastHelper.show(UpdateMemberActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                DebugLog.logWarning("tester", "error");
            }
        });
    }

    /**
     * Creates the lists that loadLists fills, then starts loading only if a network is available.
     * Without a network, setupViews never runs and the form stays unbound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_registration);
        context = this;
        // The session store supplies the token for the member fetch and the update request.
        sessionManager = new PrefsManager(this);
        cities = new ArrayList();
        states = new ArrayList();
        countries = new ArrayList();
        bloodGroups = new ArrayList();
        // The title view also acts as the close button.
        TextView closeScreen = findViewById(R.id.textview_closescreen);
        closeScreen.setText("Update Member");
        closeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must be found before loadLists, which shows it right away.
        progressLayout = findViewById(R.id.rl_progressbar);
        if (NetworkUtils.isNetworkAvailable(this)) {
            DebugLog.logWarning("tester", "tester");
            loadLists();
        } else {
            ToastHelper.show(UpdateMemberActivity.this, " No internet Available..", -1, 0, 0);
        }
    }

    /**
     * Fetches the reference data without a token, replaces the spinner lists and adds
     * placeholders. It then calls setupViews, which continues with loadMember.
     */
    public void loadLists() {
        progressLayout.setVisibility(View.VISIBLE);
        String url = ApiUrls.commonDataUrl;
        // Unlike the member fetch and the update, this request carries no session token.
        new NetworkRequest(url, Request.Method.GET, new ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                progressLayout.setVisibility(View.GONE);
                DebugLog.logWarning("tester", "response:" + response);
                Gson gson = new Gson();
                // Gson maps the whole response onto ReferenceData. A malformed body makes fromJson
                // throw here, and nothing in this method catches it.
                ReferenceData referenceData = gson.fromJson(response, ReferenceData.class);
                // These assignments replace the initially empty lists, which is why the adapters
                // are created afterwards in setupViews.
                dojs = referenceData.doj;
                locations = referenceData.locations;
                createdByList = referenceData.referenceMembers;
                gotrams = referenceData.gotras;
                DebugLog.logWarning("tester", "dojList:" + dojs);
                DebugLog.logWarning("tester", "locationsList:" + locations);
                DebugLog.logWarning("tester", "createdByList:" + createdByList);
                DebugLog.logWarning("tester", "gothramList:" + gotrams);
                // Each list gets a placeholder at index 0, and every listener treats position 0 as
                // "nothing chosen". Example: a list parsed with 5 gotras becomes 6 entries, with
                // "Select Gotra" first.
                GotraInfo gotraInfo = new GotraInfo();
                gotraInfo.gotraId = "0";
                gotraInfo.gotraName = "Select Gotra";
                gotrams.add(0, gotraInfo);
                DojInfo dojInfo = new DojInfo();
                dojInfo.id = "0";
                dojInfo.name = "Select DOJ";
                dojs.add(0, dojInfo);
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.locationId = "0";
                locationInfo.locationCode = "0";
                locationInfo.ward = "Select Location";
                locations.add(0, locationInfo);
                MemberInfo memberInfo = new MemberInfo();
                memberInfo.memberId = "0";
                memberInfo.name = "Select Created By";
                createdByList.add(0, memberInfo);

                // Views and adapters are bound only after the lists are ready.
                setupViews();

            }

            // setupViews still runs on error, so loadMember also starts, and then the screen is
            // closed.
            @Override
            public void onError(final String error) {
                setupViews();
                progressLayout.setVisibility(View.GONE);
                finish();
                DebugLog.logWarning("tester", "error");
            }
        });
        // These fixed entries are added right after the request object is created. setupViews
        // reads them only once a response callback runs.
        cities.add("Hyderabad");
        states.add("Telegana");
        countries.add("India");
        bloodGroups.add("Select Blood Group");
        bloodGroups.add("O+");
        bloodGroups.add("O-");
        bloodGroups.add("A+");
        bloodGroups.add("A-");
        bloodGroups.add("B+");
        bloodGroups.add("B-");
        bloodGroups.add("AB+");
        bloodGroups.add("AB-");
        bloodGroups.add("Unknown");


    }

    /**
     * Checks fields in a fixed order, shows a toast for the first failure only, and returns true
     * only when every check passes.
     */
    public boolean validateForm() {
        boolean valid = false;
        DebugLog.logWarning("tester", "333333333333");
        if (TextUtils.isEmpty(surnameInput.getText().toString().trim())) {
            DebugLog.logWarning("tester", "1111");
            ToastHelper.show(UpdateMemberActivity.this, "Surname should not be empty", -1, 0, 0);
        } else if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastHelper.show(UpdateMemberActivity.this, "Name should not be empty", -1, 0, 0);
        } else if (gender.equalsIgnoreCase("g")) {
            ToastHelper.show(UpdateMemberActivity.this, "Select gender", -1, 0, 0);
        } else if (TextUtils.isEmpty(address1Input.getText().toString().trim())) {
            ToastHelper.show(UpdateMemberActivity.this, "Address 1 should not be empty", -1, 0, 0);
        } else if (TextUtils.isEmpty(address2Input.getText().toString().trim())) {
            ToastHelper.show(UpdateMemberActivity.this, "Address 2 should not be empty", -1, 0, 0);
        } else if (TextUtils.isEmpty(dobInput.getText().toString().trim())) {
            ToastHelper.show(UpdateMemberActivity.this, "DOB Year should not be empty", -1, 0, 0);
        } else if (gotramId == "-1") {
            ToastHelper.show(UpdateMemberActivity.this, "Gotram should not be empty", -1, 0, 0);
        } else if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
            ToastHelper.show(UpdateMemberActivity.this, "Email Id should not be empty", -1, 0, 0);
        } else if (!emailInput.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
            ToastHelper.show(UpdateMemberActivity.this, "Invalid Email Id", -1, 0, 0);
        } else if (TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
            ToastHelper.show(UpdateMemberActivity.this, "Phone number should not be empty", -1, 0, 0);
        } else if (mobileInput.getText().toString().trim().length() < 10) {
            ToastHelper.show(UpdateMemberActivity.this, "Please enter a valid phone number", -1, 0, 0);
        } else if (!mobileInput.getText().toString().trim().substring(0, 1).matches("[5-9]")) {
            ToastHelper.show(UpdateMemberActivity.this, "Invalid phone number", -1, 0, 0);
        } else if (TextUtils.isEmpty(this.referrerInput.getText().toString().trim())) {
            ToastHelper.show(UpdateMemberActivity.this, "Referrer id should not be empty", -1, 0, 0);
        } else if (locationId == "-1") {
            ToastHelper.show(UpdateMemberActivity.this, "Location should not be empty", -1, 0, 0);
        } else if (bloodGroupSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Select Blood Group")) {
            ToastHelper.show(UpdateMemberActivity.this, "Select your Blood Group", -1, 0, 0);
        } else {
            valid = true;
        }


        return valid;
    }

}
