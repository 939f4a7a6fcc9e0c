/*
 * Exercises the events screen and its two tabs, and event registration for members and admins. It
 * also checks that network replies arriving after the screen is destroyed are handled. The tabs
 * are found by fragment class: the list under EventsFragment holds upcoming events and the one
 * under UpcomingEventsFragment holds completed ones. firstUpcomingEvent is package-visible so
 * AttendanceTest can open the same event.
 */
package com.solratro.Activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.solratro.BSPDApp;
import com.solratro.Harness;
import com.solratro.R;
import com.solratro.events.EventsFragment;
import com.solratro.events.UpcomingEventsFragment;
import com.solratro.network.ApiUrls;
import com.solratro.utils.PrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

public class EventsTest extends Harness {

    /**
     * Searches the fragments currently attached to the activity; a missing tab fails the test with
     * its class name rather than a NullPointerException.
     */
    private static RecyclerView list(EventsActivity events, Class<? extends Fragment> tab) {
        for (Fragment fragment : events.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * Reads a laid-out child, so callers must first wait for that row to exist.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Opens the events screen and taps the first upcoming event, returning the intent it starts. */
    static Intent firstUpcomingEvent() {
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        RecyclerView upcoming = list(events, EventsFragment.class);
        // Waits for at least one row before tapping, since rows come from an async reply.
        waitFor(() -> upcoming.getChildCount() > 0);
        upcoming.getChildAt(0).findViewById(R.id.rel_main_layout).performClick();
        return nextStarted();
    }

    @Test
    public void tabsListUpcomingAndCompletedEvents() {
        signIn(MEMBER, "member123");
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        RecyclerView upcoming = list(events, EventsFragment.class);
        RecyclerView completed = list(events, UpcomingEventsFragment.class);
        // Adapters are set only when data arrives, so both are awaited before counting items.
        waitFor(() -> upcoming.getAdapter() != null && completed.getAdapter() != null);
        assertEquals(2, upcoming.getAdapter().getItemCount());
        assertEquals(2, completed.getAdapter().getItemCount());
        // Item counts can be right before rows are laid out, so the test waits for the children
        // too.
        waitFor(() -> upcoming.getChildCount() == 2);
        assertEquals("Sankranti Meet", row(upcoming, 0, R.id.textview_event_title));
        // The date is split into day, month and year on separate lines.
        assertEquals("14\nJan\n2099", row(upcoming, 0, R.id.texview_event_date));
        assertEquals("Community Hall", row(upcoming, 0, R.id.textview_event_location));
        assertEquals("UpComing Events", ((TextView) events.findViewById(R.id.textView_tab)).getText().toString());
    }

    @Test
    public void memberRegistersAndUnregisters() {
        signIn(MEMBER, "member123");
        Intent intent = firstUpcomingEvent();
        EventInfo_Activity info = Robolectric.buildActivity(EventInfo_Activity.class, intent).setup().get();
        assertEquals("Sankranti Meet", text(info, R.id.textview_event_name));
        assertEquals("Bring your member card", text(info, R.id.textview_notes));
        assertEquals("Event Register", text(info, R.id.textview_eventreg));
        assertEquals(View.GONE, info.findViewById(R.id.edittext_mobilenum).getVisibility());

        // Each button toggles server state, so repeating the action yields the already-registered
        // or not-registered toast.
        assertEquals("Registered for the event", toastAfterClick(info, R.id.textview_eventreg));
        assertEquals("Already registered for this event", toastAfterClick(info, R.id.textview_eventreg));
        assertEquals("Unregistered from the event", toastAfterClick(info, R.id.textview_eventunregister));
        assertEquals("Not registered for this event", toastAfterClick(info, R.id.textview_eventunregister));
    }

    @Test
    public void adminRegistersThroughAdminEvents() {
        signIn(ADMIN, "admin123");
        // The flag is set before the event is opened, so the info screen takes the admin
        // registration path, which shows unregister.
        new PrefsManager(org.robolectric.RuntimeEnvironment.getApplication()).setEventClicksToAdmin(true);
        EventInfo_Activity info = Robolectric.buildActivity(EventInfo_Activity.class, firstUpcomingEvent()).setup().get();
        assertEquals("Event Register", text(info, R.id.textview_eventreg));
        assertEquals(View.VISIBLE, info.findViewById(R.id.textview_eventunregister).getVisibility());
        assertEquals("Registered for the event", toastAfterClick(info, R.id.textview_eventreg));
        assertEquals("Unregistered from the event", toastAfterClick(info, R.id.textview_eventunregister));
    }

    @Test
    public void repliesAfterLeavingTheScreenAreDropped() throws IOException {
        signIn(MEMBER, "member123");
        // The URL is a static field, so it is saved here and restored in finally to keep other
        // tests on the real endpoint.
        String eventsUrl = ApiUrls.eventsUrl;
        AtomicInteger finished = new AtomicInteger();
        RequestQueue.RequestFinishedListener<Object> listener = request -> finished.incrementAndGet();
        BSPDApp.getInstance().getRequestQueue().addRequestFinishedListener(listener);
        try {
            // 404 exercises the error callback and 200 the success callback, each after the
            // activity is gone.
            for (int status : new int[]{404, 200}) {
                CountDownLatch release = new CountDownLatch(1);
                // The stub holds its reply until the latch is released, so every request is still
                // pending when destroy runs.
                ApiUrls.eventsUrl = replyAfter(release, status, "{\"error\":false,\"notcompleted_events\":[],\"completed_events\":[]}");
                int before = finished.get();
                Robolectric.buildActivity(EventsActivity.class).setup().pause().stop().destroy();
                release.countDown();
                // Each launch must finish two requests; if a late reply crashed the callbacks, the
                // count would never reach before plus 2.
                waitFor(() -> finished.get() == before + 2);
            }
        } finally {
            ApiUrls.eventsUrl = eventsUrl;
            BSPDApp.getInstance().getRequestQueue().removeRequestFinishedListener(listener);
        }
    }
}
