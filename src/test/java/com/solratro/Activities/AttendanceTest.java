/*
 * Drives the event screen as an administrator taking attendance. Each test signs in as admin and
 * opens the first upcoming event. It then enters a number, taps the register button to look the
 * member up, and checks how the screen changes. The screen moves between a lookup state, with an
 * editable number field and hidden admin controls, and a member state, with the fields filled and
 * the number field locked. It returns to the lookup state after marking, cancelling, or a failed
 * lookup.
 */
package com.solratro.Activities;

import android.view.View;

import com.solratro.Harness;
import com.solratro.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AttendanceTest extends Harness {
    private EventInfo_Activity info;

    @Before
    public void openEventAsAdmin() {
        signIn(ADMIN, "admin123");
        // Uses the intent that EventsTest.firstUpcomingEvent captures, so both tests see the same
        // event.
        info = Robolectric.buildActivity(EventInfo_Activity.class, EventsTest.firstUpcomingEvent()).setup().get();
    }

    private void lookUp(String number) {
        type(info, R.id.edittext_mobilenum, number);
        info.findViewById(R.id.textview_eventreg).performClick();
        // A lookup is done once the button's label changes to the attendance action.
        waitFor(() -> text(info, R.id.textview_eventreg).equals("Attendance"));
    }

    private void assertAtLookup() {
        // The lookup state: button back to validation, admin and cancel controls hidden, number
        // field editable and empty.
        assertEquals("Validate User", text(info, R.id.textview_eventreg));
        assertEquals(View.GONE, info.findViewById(R.id.layout_admin).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.textview_eventcancel).getVisibility());
        assertTrue(info.findViewById(R.id.edittext_mobilenum).isEnabled());
        assertEquals("", text(info, R.id.edittext_mobilenum));
    }

    @Test
    public void adminLooksUpMemberAndMarksAttendance() {
        assertEquals("Validate User", text(info, R.id.textview_eventreg));
        assertEquals(View.GONE, info.findViewById(R.id.textview_eventunregister).getVisibility());
        lookUp("8012345678");
        assertEquals("Rao", text(info, R.id.edittext_surname));
        assertEquals("Suresh", text(info, R.id.edittext_name));
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_admin).getVisibility());
        assertFalse(info.findViewById(R.id.edittext_mobilenum).isEnabled());

        assertEquals("Attendance marked", toastAfterClick(info, R.id.textview_eventreg));
        assertAtLookup();
        // A short member id works in the same field, and the server reports this member's
        // attendance as already marked.
        lookUp("1003");
        assertEquals("Attendance already marked", toastAfterClick(info, R.id.textview_eventreg));
        assertAtLookup();
    }

    @Test
    public void cancelEmptyAndUnknownNumberReturnToLookup() {
        lookUp("9123456780");
        // Cancel is shown only once a member is loaded.
        assertEquals(View.VISIBLE, info.findViewById(R.id.textview_eventcancel).getVisibility());
        info.findViewById(R.id.textview_eventcancel).performClick();
        assertAtLookup();

        // With the field emptied by cancel, the empty check fires before any request.
        assertEquals("Member Id should not be empty", toastAfterClick(info, R.id.textview_eventreg));
        type(info, R.id.edittext_mobilenum, "5550001111");
        assertEquals("No member found", toastAfterClick(info, R.id.textview_eventreg));
        // An unknown number leaves the screen in the lookup state rather than half-filled.
        assertEquals("Validate User", text(info, R.id.textview_eventreg));
        assertEquals(View.GONE, info.findViewById(R.id.layout_admin).getVisibility());
    }
}
