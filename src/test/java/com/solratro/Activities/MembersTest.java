/*
 * Drives the member search screen after an admin sign-in. Each test starts MembersActivity with a
 * "from" extra and types a surname. Clicking the search view then fills the list in the
 * background, so the test polls until the expected number of rows appears. The mode decides what a
 * row's copy view does: "class" copies the member id to the clipboard, while "menu" relabels the
 * view and makes it start UpdateMemberActivity with that id.
 */
package com.solratro.Activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solratro.Harness;
import com.solratro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MembersTest extends Harness {

    /**
     * Builds and sets up the activity and only types the surname; callers click textview_memeberid
     * afterwards to run the search.
     */
    private static MembersActivity search(String from, String surname) {
        Intent intent = new Intent().putExtra("from", from);
        MembersActivity members = Robolectric.buildActivity(MembersActivity.class, intent).setup().get();
        type(members, R.id.edittext_surname, surname);
        return members;
    }

    @Test
    public void searchBySurnameThenCopyAndEdit() {
        signIn(ADMIN, "admin123");
        MembersActivity members = search("class", "rao");
        members.findViewById(R.id.textview_memeberid).performClick();
        ListView list = members.findViewById(R.id.listview_list);
        // The reply arrives from a background request, so the row count is polled rather than read
        // at once; lowercase "rao" still yields the two "Rao" members, so the surname match
        // ignores case.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Rao Lakshmi", cell(list, 0, R.id.username));
        assertEquals("1003", cell(list, 1, R.id.member_id));
        assertEquals("Copy Member Id", cell(list, 1, R.id.copy));

        // toastAfter waits for the new toast, so the clipboard is read only after the copy handler
        // has run.
        assertEquals("Copied", toastAfter(() -> list.getChildAt(1).findViewById(R.id.copy).performClick()));
        ClipboardManager clipboard = (ClipboardManager) members.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        list.getChildAt(0).findViewById(R.id.textview_edit).performClick();
        // Row 0 is member 1002, so its edit view must pass that id, not 1003 from row 1.
        Intent edit = nextStarted();
        assertEquals(UpdateMemberActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1002", edit.getStringExtra("id"));
    }

    @Test
    public void menuModeEditsAndEmptyOrUnknownSurnameIsReported() {
        signIn(ADMIN, "admin123");
        // A surname that contains a space, here "Sai Kumar", still matches as a whole and yields
        // the single member 1001.
        MembersActivity members = search("menu", "Sai Kumar");
        members.findViewById(R.id.textview_memeberid).performClick();
        ListView list = members.findViewById(R.id.listview_list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Edit Member Id", cell(list, 0, R.id.copy));
        list.getChildAt(0).findViewById(R.id.copy).performClick();
        assertEquals("1001", nextStarted().getStringExtra("id"));

        // A lone space is reported as empty, so the check runs on trimmed text.
        type(members, R.id.edittext_surname, " ");
        assertEquals("SurName should not be empty", toastAfterClick(members, R.id.textview_memeberid));
        type(members, R.id.edittext_surname, "Nobody");
        // An unknown surname shows a toast, hides the list and clears the surname field, as the
        // next two assertions check.
        assertEquals("No data found", toastAfterClick(members, R.id.textview_memeberid));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("", text(members, R.id.edittext_surname));
    }
}
