/*
 * Home screen after login, built from values stored in PrefsManager. It reads the user name, type
 * and id to fill in labels and choose which tiles and drawer entries admins see. One click handler
 * then routes every tile and drawer tap to another activity. Drawer taps close the drawer first.
 * Some routes also write a preference flag or an intent extra that the next screen receives.
 */
package com.solratro.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solratro.R;
import com.solratro.UI.DebugLog;
import com.solratro.network.NetworkUtils;
import com.solratro.utils.PrefsManager;
import com.solratro.utils.ToastHelper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    LinearLayout eventsLayout, membersLayout, pujaLayout, donationLayout;
    TextView menuReg, closeScreen, menuLogout, eventNameText, eventPujaText, donationText;
    TextView membersText, memberIdText, menuDReports, menuVan,menuAdminEvents,menuUpdateProfile,menuMemberUpdate;
    private Context context;
    TextView welcomeText;
    PrefsManager sessionManager;
    String memberId;

    /**
     * Must run after sessionManager is set, because it reads the stored name, type and id.
     */
    private void initViews() {

        menuUpdateProfile = findViewById(R.id.tv_menu_updateprofile);
        eventsLayout = findViewById(R.id.layout_events);
        membersLayout = findViewById(R.id.layout_members);
        pujaLayout = findViewById(R.id.layout_puja);
        donationLayout = findViewById(R.id.layout_donation);
        menuReg = findViewById(R.id.tv_menu_reg);
        menuVan = findViewById(R.id.tv_menu_van);
        drawerLayout = findViewById(R.id.drawer_layout);
        closeScreen = findViewById(R.id.textview_closescreen);
        menuLogout = findViewById(R.id.tv_menu_logout);
        eventNameText = findViewById(R.id.textview_event_name);
        eventPujaText = findViewById(R.id.textview_eventpuja);
        memberIdText = findViewById(R.id.textview_meberid);
        menuDReports = findViewById(R.id.tv_menu_dreports);
        donationText = findViewById(R.id.textview_donation);
        membersText = findViewById(R.id.textview_memeber);
        menuAdminEvents =findViewById(R.id.tv_menu_adminevents);
        menuMemberUpdate =findViewById(R.id.tv_menu_memberupdate);
        welcomeText = findViewById(R.id.textview_welcometext);

        welcomeText.setText("Welcome "+sessionManager.getUserName());


        drawerLayout.setFocusable(false);

        // The four tiles keep the same ids, so onClick handles both roles. Only their labels, and
        // the puja tile's target, change with the user type.
        if (sessionManager.getUserType().equalsIgnoreCase("Admin")){
            // The registration drawer entry is hidden for either user type. For admins,
            // registration is reached through the relabelled puja tile.
            menuReg.setVisibility(View.GONE);
            eventNameText.setText("Attendance");
            eventPujaText.setText("Add Member");
            donationText.setText("Donations");
            membersText.setText("Members search");
            menuDReports.setVisibility(View.VISIBLE);
            menuAdminEvents.setVisibility(View.VISIBLE);
            menuMemberUpdate.setVisibility(View.VISIBLE);
        }else {
            eventNameText.setText("Events");
            eventPujaText.setText("Puja");
            donationText.setText("Donation Reports");
            membersText.setText("Members");
            menuReg.setVisibility(View.GONE);
            menuDReports.setVisibility(View.GONE);
            menuAdminEvents.setVisibility(View.GONE);
            menuMemberUpdate.setVisibility(View.GONE);
        }


        // The id shown here is the one LoginActivity stored from "member_id".
        memberId = sessionManager.getUserId();
        memberIdText.setText(memberId);

        setupDrawer();

        eventsLayout.setOnClickListener(this);
        membersLayout.setOnClickListener(this);
        pujaLayout.setOnClickListener(this);
        donationLayout.setOnClickListener(this);
        menuReg.setOnClickListener(this);
        closeScreen.setOnClickListener(this);
        menuLogout.setOnClickListener(this);
        menuVan.setOnClickListener(this);
        menuDReports.setOnClickListener(this);
        menuAdminEvents.setOnClickListener(this);
        menuUpdateProfile.setOnClickListener(this);
        menuMemberUpdate.setOnClickListener(this);
    }

    /**
     * The drawer is locked closed, so swiping cannot open it; only toggleDrawer() below opens or
     * closes it.
     */
    void setupDrawer() {

        drawerLayout.setDrawerShadow(R.drawable.bg_gradient, Gravity.START);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // No toolbar is passed, and the open and close callbacks are empty, so the toggle only
        // supplies the drawer listener.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.draw_open, R.string.draw_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    // Closes the left drawer when it is open, otherwise opens it
    public void toggleDrawer()
    {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Stores false before starting EventsActivity, marking that the events tile, not the
            // admin drawer entry, opened it.
            case R.id.layout_events:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    sessionManager.setEventClicksToAdmin(false);
                    DebugLog.logWarning("appdebug","Token");
                    startActivity(new Intent(this, EventsActivity.class));
                }else {
                    ToastHelper.show(context, " No internet Available.." , -1, 0, 0);
                }

                break;
            case R.id.layout_members:
                Intent membersListIntent = new Intent(this, MembersActivity.class);
                // "class" marks a tile launch; the drawer entry below sends "menu", and
                // MembersActivity passes this value to its list adapter.
                membersListIntent.putExtra("from","class");
                startActivity(membersListIntent);
                break;
            case R.id.layout_puja:
                // Admins see this tile labelled "Add Member" and get the registration screen;
                // other users get PujaActivity.
                if (sessionManager.getUserType().equalsIgnoreCase("Admin")){
                    startActivity(new Intent(this, RegistrationActivity.class));
                }else {
                    startActivity(new Intent(this, PujaActivity.class));
                }
                break;
            case R.id.layout_donation:
                startActivity(new Intent(this, DonationsActivity.class));
                break;
            case R.id.tv_menu_reg:
                toggleDrawer();
                startActivity(new Intent(this, RegistrationActivity.class));
                break;
            case R.id.textview_closescreen:
                toggleDrawer();
                break;
            case R.id.tv_menu_logout:
                // Login status is cleared before LoginActivity starts, and finish() removes this
                // screen so Back cannot return to it.
                toggleDrawer();
                sessionManager.setLoginStatus(false);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.tv_menu_van:
                toggleDrawer();
                startActivity(new Intent(this, VanActivity.class));
                break;
            case R.id.tv_menu_dreports:
                toggleDrawer();
                startActivity(new Intent(this, DonationReportsActivity.class));
                break;
            case R.id.tv_menu_adminevents:
                toggleDrawer();
                // Stores true so EventsActivity is marked as opened from the admin entry; the
                // events tile resets it to false.
                sessionManager.setEventClicksToAdmin(true);
                startActivity(new Intent(this, EventsActivity.class));
                break;
            case R.id.tv_menu_updateprofile:
                toggleDrawer();
                if (NetworkUtils.isNetworkAvailable(context)) {
                    sessionManager.setEventClicksToAdmin(false);
                    Intent intent = new Intent(this, UpdateMemberActivity.class);
                    // Passes the logged-in user's own stored id, so the update screen edits the
                    // current member.
                    intent.putExtra("id", sessionManager.getUserId());
                    startActivity(intent);
                }else {
                    ToastHelper.show(context, " No internet Available.." , -1, 0, 0);
                }
                break;
            case R.id.tv_menu_memberupdate:
                toggleDrawer();
                Intent membersUpdateListIntent = new Intent(this, MembersActivity.class);
                membersUpdateListIntent.putExtra("from","menu");
                startActivity(membersUpdateListIntent);
                break;
            default:
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // context is set before initViews(), because the click handlers use it for network checks
        // and toasts.
        context = this;
        sessionManager = new PrefsManager(this);
        initViews();
    }
}
