/*
 * Checks the home screen for both roles. It checks tile labels, which drawer entries are shown,
 * the screen each tile or entry starts, the admin-events flag, and drawer open, close and logout
 * for a member. opened clicks a view and returns the short class name of the activity that click
 * started.
 */
package com.solratro.Activities;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.solratro.Harness;
import com.solratro.R;
import com.solratro.utils.PrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends Harness {

    private static String opened(MainActivity home, int id) {
        home.findViewById(id).performClick();
        // getShortClassName keeps the leading dot for classes inside the app package, hence names
        // like .Activities.EventsActivity.
        return nextStarted().getComponent().getShortClassName();
    }

    private static void settle(DrawerLayout drawer, boolean open) {
        waitFor(() -> {
            // computeScroll advances the drawer's slide, so polling it moves the animation to its
            // end before the open state is compared.
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.LEFT) == open;
        });
    }

    @Test
    public void adminHomeShowsAdminTilesAndDrawerEntries() {
        signIn(ADMIN, "admin123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Welcome Ravi", text(home, R.id.textview_welcometext));
        assertEquals("1001", text(home, R.id.textview_meberid));
        assertEquals("Attendance", text(home, R.id.textview_event_name));
        assertEquals("Add Member", text(home, R.id.textview_eventpuja));
        assertEquals("Donations", text(home, R.id.textview_donation));
        assertEquals("Members search", text(home, R.id.textview_memeber));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_menu_dreports).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_menu_adminevents).getVisibility());
        // Registration is hidden from admins in the drawer.
        assertEquals(View.GONE, home.findViewById(R.id.tv_menu_reg).getVisibility());

        assertEquals(".Activities.EventsActivity", opened(home, R.id.layout_events));
        // The events tile leaves the admin-events flag false.
        assertFalse(new PrefsManager(home).isEventClicksToAdmin());
        assertEquals(".Activities.MembersActivity", opened(home, R.id.layout_members));
        assertEquals(".Activities.RegistrationActivity", opened(home, R.id.layout_puja));
        assertEquals(".Activities.DonationsActivity", opened(home, R.id.layout_donation));
        assertEquals(".Activities.DonationReportsActivity", opened(home, R.id.tv_menu_dreports));
        assertEquals(".Activities.EventsActivity", opened(home, R.id.tv_menu_adminevents));
        // The admin events entry opens the same EventsActivity as the tile; only this flag
        // differs, and EventsTest shows it switches the info screen to admin registration.
        assertTrue(new PrefsManager(home).isEventClicksToAdmin());
        // Member update reuses MembersActivity rather than a screen of its own.
        assertEquals(".Activities.MembersActivity", opened(home, R.id.tv_menu_memberupdate));
        assertEquals(".Activities.UpdateMemberActivity", opened(home, R.id.tv_menu_updateprofile));
        assertEquals(".Activities.VanActivity", opened(home, R.id.tv_menu_van));
    }

    @Test
    public void memberHomeDrawerOpensClosesAndLogsOut() {
        signIn(MEMBER, "member123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same tiles carry member labels, and the puja tile opens PujaActivity instead of
        // registration.
        assertEquals("Events", text(home, R.id.textview_event_name));
        assertEquals("Puja", text(home, R.id.textview_eventpuja));
        assertEquals("Donation Reports", text(home, R.id.textview_donation));
        assertEquals("Members", text(home, R.id.textview_memeber));
        assertEquals(View.GONE, home.findViewById(R.id.tv_menu_dreports).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_menu_adminevents).getVisibility());
        assertEquals(".Activities.PujaActivity", opened(home, R.id.layout_puja));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // One button toggles the drawer, opening it on the first click and closing it on the
        // second.
        home.findViewById(R.id.textview_closescreen).performClick();
        settle(drawer, true);
        home.findViewById(R.id.textview_closescreen).performClick();
        settle(drawer, false);

        assertEquals(".Activities.LoginActivity", opened(home, R.id.tv_menu_logout));
        // Logout finishes home and clears the stored login flag along with starting the login
        // screen.
        assertTrue(home.isFinishing());
        assertFalse(new PrefsManager(home).isLoggedIn());
    }
}
