/*
 * Covers donations from both sides. A member sees their own list or a no-data message. An admin
 * looks up a member on an event, records a donation after the form's checks, and finds it in the
 * reports. The reports screen totals donations by event id or by member id. Records written in
 * adminEntersDonationForLookedUpMember are read back from the reports screen in the same test. The
 * expected report totals and counts in the third test depend on the server data the other tests
 * see.
 */
package com.solratro.Activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solratro.Harness;
import com.solratro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

public class DonationsTest extends Harness {

    /**
     * Opens the reports screen and searches; the event search is the default, so only the member
     * search needs its radio button clicked. The id goes in the field with the surname id, which
     * doubles as the search box.
     */
    private static DonationReportsActivity report(boolean byMember, String id) {
        DonationReportsActivity reports = Robolectric.buildActivity(DonationReportsActivity.class).setup().get();
        if (byMember) {
            reports.findViewById(R.id.radiobtn_member).performClick();
        }
        type(reports, R.id.edittext_surname, id);
        reports.findViewById(R.id.textview_memeberid).performClick();
        return reports;
    }

    @Test
    public void memberSeesOwnDonationsOrNoData() {
        signIn(MEMBER, "member123");
        DonationsActivity donations = Robolectric.buildActivity(DonationsActivity.class).setup().get();
        ListView list = donations.findViewById(R.id.listview);
        // Rows appear only after the reply arrives, so the test waits for both children before
        // reading cells.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Annual Day", cell(list, 0, R.id.textview_event_title));
        // The amount is shown with an Rs. prefix in the view with the date id.
        assertEquals("Rs.500", cell(list, 0, R.id.texview_event_date));
        assertEquals("Paytm", cell(list, 1, R.id.textview_event_location));
        assertEquals(View.GONE, donations.findViewById(R.id.recyclerview).getVisibility());

        signIn("8012345678", "member456");
        DonationsActivity none = Robolectric.buildActivity(DonationsActivity.class).setup().get();
        // An empty action just collects the toast that setup already raised for a member without
        // donations.
        assertEquals("No data found", toastAfter(() -> { }));
        assertEquals("No data found", text(none, R.id.textview_errormessage));
        assertEquals(View.GONE, none.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void adminEntersDonationForLookedUpMember() {
        signIn(ADMIN, "admin123");
        DonationsActivity donations = Robolectric.buildActivity(DonationsActivity.class).setup().get();
        RecyclerView events = donations.findViewById(R.id.recyclerview);
        // The admin sees event rows in the RecyclerView instead of the member's ListView.
        waitFor(() -> events.getChildCount() == 2);
        events.getChildAt(0).findViewById(R.id.rel_main_layout).performClick();
        // Tapping a row starts the entry screen, and that intent is replayed to build it.
        Intent intent = nextStarted();
        DonationsEventInfo_Activity entry = Robolectric.buildActivity(DonationsEventInfo_Activity.class, intent).setup().get();
        assertEquals("Sankranti Meet", text(entry, R.id.textview_event_name));
        // The donation form stays hidden until a member has been looked up.
        assertEquals(View.GONE, entry.findViewById(R.id.layout_donation).getVisibility());

        assertEquals("Member Id should not be empty", toastAfterClick(entry, R.id.textview_eventreg));
        type(entry, R.id.edittext_mobilenum, "1003");
        entry.findViewById(R.id.textview_eventreg).performClick();
        waitFor(() -> entry.findViewById(R.id.layout_donation).getVisibility() == View.VISIBLE);
        assertEquals("Suresh", text(entry, R.id.edittext_name));

        // The checks run in a fixed order: amount, receipt number, payment mode, then amount sign.
        // Each toast proves the earlier fields passed.
        assertEquals("Amount should not be empty", toastAfterClick(entry, R.id.textview_cashbtn));
        type(entry, R.id.edittext_cash, "300");
        assertEquals("Receipt Number should not be empty", toastAfterClick(entry, R.id.textview_cashbtn));
        type(entry, R.id.edittext_receiptnum, "R-900");
        assertEquals("Select your payment mode", toastAfterClick(entry, R.id.textview_cashbtn));
        entry.findViewById(R.id.radiobtn_cash).performClick();
        type(entry, R.id.edittext_cash, "0");
        type(entry, R.id.edittext_receiptnum, "R-900");
        // Zero is refused as not positive, even after a payment mode is chosen.
        assertEquals("Amount must be a positive number", toastAfterClick(entry, R.id.textview_cashbtn));
        type(entry, R.id.edittext_cash, "300");
        assertEquals("Donation recorded", toastAfterClick(entry, R.id.textview_cashbtn));
        // A recorded donation hides the form, clears the number and returns the button to
        // validation.
        assertEquals(View.GONE, entry.findViewById(R.id.layout_donation).getVisibility());
        assertEquals("", text(entry, R.id.edittext_mobilenum));
        assertEquals("Validate User", text(entry, R.id.textview_eventreg));
        type(entry, R.id.edittext_mobilenum, "1002");
        entry.findViewById(R.id.textview_eventreg).performClick();
        waitFor(() -> entry.findViewById(R.id.layout_donation).getVisibility() == View.VISIBLE);
        type(entry, R.id.edittext_cash, "100");
        type(entry, R.id.edittext_receiptnum, "R-901");
        // The payment mode choice does not carry over to the next member, so the mode check fires
        // again.
        assertEquals("Select your payment mode", toastAfterClick(entry, R.id.textview_cashbtn));

        // The report shows the donation under today's date in ISO form.
        String date = LocalDate.now().toString();
        DonationReportsActivity reports = report(true, "1003");
        ListView list = reports.findViewById(R.id.listview_list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(date, cell(list, 0, R.id.textview_event_enddate));
        assertEquals("Rs.300", cell(list, 0, R.id.texview_event_date));
    }

    @Test
    public void reportsByEventAndByMemberWithTotal() {
        signIn(ADMIN, "admin123");
        DonationReportsActivity byEvent = report(false, "1");
        ListView list = byEvent.findViewById(R.id.listview_list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Annual Day", cell(list, 0, R.id.textview_event_title));
        assertEquals("Cash", cell(list, 0, R.id.textview_event_location));
        assertEquals("Total Amount: 500", text(byEvent, R.id.textview_totalamount));

        DonationReportsActivity byMember = report(true, "1002");
        ListView memberList = byMember.findViewById(R.id.listview_list);
        // The test waits on the adapter count rather than on child views, then reads the total.
        waitFor(() -> memberList.getAdapter() != null && memberList.getAdapter().getCount() == 2);
        assertEquals("Total Amount: 750", text(byMember, R.id.textview_totalamount));

        type(byMember, R.id.edittext_surname, "1001");
        // A member with no donations gets the no-data toast, and the list is hidden.
        assertEquals("No data found", toastAfterClick(byMember, R.id.textview_memeberid));
        assertEquals(View.GONE, memberList.getVisibility());
        type(byMember, R.id.edittext_surname, " ");
        // A blank id is refused like an empty one; the message contains a double space that must
        // match exactly.
        assertEquals("Member Id or Event Id  should not be empty", toastAfterClick(byMember, R.id.textview_memeberid));
    }
}
