/*
 * Covers the member edit screen, opened with an "id" extra after an admin sign-in. The test checks
 * that the stored record fills the text fields and spinners, and that the gender views swap their
 * circle drawables when clicked. It also checks that validation reports one field at a time, and
 * that a save shows both on a reopened screen and in the server's JSON for that member. open()
 * treats a non-empty name field as the sign that the member reply has been applied.
 */
package com.solratro.Activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Spinner;
import android.widget.TextView;

import com.solratro.Harness;
import com.solratro.R;
import com.solratro.network.ApiUrls;
import com.solratro.utils.PrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class UpdateMemberTest extends Harness {

    private static UpdateMemberActivity open(String id) {
        Intent intent = new Intent().putExtra("id", id);
        UpdateMemberActivity update = Robolectric.buildActivity(UpdateMemberActivity.class, intent).setup().get();
        waitFor(() -> update.findViewById(R.id.edittext_name) != null && !text(update, R.id.edittext_name).isEmpty());
        // Spinner selections made from the loaded record run their listeners through posted tasks,
        // so the looper is stepped before any assertion.
        settle();
        return update;
    }

    /**
     * Drawables loaded from the same resource share one constant state, so comparing constant
     * states by identity tells which circle a gender view shows.
     */
    private static Object circle(UpdateMemberActivity update, int id) {
        Drawable drawable = ((TextView) update.findViewById(id)).getCompoundDrawables()[0];
        return drawable.getConstantState();
    }

    @Test
    public void loadsMemberAndTogglesGender() {
        signIn(ADMIN, "admin123");
        UpdateMemberActivity update = open("1002");
        assertEquals("Rao", text(update, R.id.edittext_surname));
        assertEquals("lakshmi@example.org", text(update, R.id.edittext_emailid));
        assertEquals("AB-", ((Spinner) update.findViewById(R.id.spinner_bloodgroup)).getSelectedItem().toString());
        assertEquals("Ward 2", ((Spinner) update.findViewById(R.id.spinner_location)).getSelectedItem().toString());
        assertEquals("Bharadwaja", ((Spinner) update.findViewById(R.id.spinner_gotram)).getSelectedItem().toString());

        Object chosen = update.getResources().getDrawable(R.drawable.circle_white).getConstantState();
        Object notChosen = update.getResources().getDrawable(R.drawable.circle_transparent).getConstantState();
        // Member 1002 loads as female, so her view starts with the white circle. Clicking female
        // clears it, the first male click selects male, and the second male click leaves no
        // gender, which is why the save below is refused.
        assertSame(chosen, circle(update, R.id.tv_type_female));
        update.findViewById(R.id.tv_type_female).performClick();
        assertSame(notChosen, circle(update, R.id.tv_type_female));
        update.findViewById(R.id.tv_type_male).performClick();
        assertSame(chosen, circle(update, R.id.tv_type_male));
        update.findViewById(R.id.tv_type_male).performClick();
        assertSame(notChosen, circle(update, R.id.tv_type_male));
        assertEquals("Select gender", toastAfterClick(update, R.id.tv_next));
    }

    @Test
    public void validatesInOrderThenSaves() throws IOException {
        signIn(ADMIN, "admin123");
        UpdateMemberActivity update = open("1001");
        // Every text field is cleared and every spinner is reset to its prompt at position 0, so
        // each check can be met in turn.
        int[] fields = {R.id.edittext_surname, R.id.edittext_name, R.id.edittext_address,
                R.id.edittext_address2, R.id.edittext_dob, R.id.edittext_emailid,
                R.id.edittext_mobilenum, R.id.edittext_referrerid};
        for (int field : fields) {
            type(update, field, "");
        }
        // Member 1001 loads as male, so this click turns the gender off; the gender check then
        // fails until male is clicked again.
        update.findViewById(R.id.tv_type_male).performClick();
        select(update, R.id.spinner_gotram, 0);
        select(update, R.id.spinner_location, 0);
        select(update, R.id.spinner_bloodgroup, 0);

        // The order matches registration except for the two address lines, which are checked
        // between gender and birth year because the address fields are shown on this screen.
        assertEquals("Surname should not be empty", toastAfterClick(update, R.id.tv_next));
        type(update, R.id.edittext_surname, "Sai Kumar");
        assertEquals("Name should not be empty", toastAfterClick(update, R.id.tv_next));
        type(update, R.id.edittext_name, "Ravi");
        assertEquals("Select gender", toastAfterClick(update, R.id.tv_next));
        update.findViewById(R.id.tv_type_male).performClick();
        assertEquals("Address 1 should not be empty", toastAfterClick(update, R.id.tv_next));
        type(update, R.id.edittext_address, "12 Temple Street");
        assertEquals("Address 2 should not be empty", toastAfterClick(update, R.id.tv_next));
        type(update, R.id.edittext_address2, "Gandhi Nagar");
        assertEquals("DOB Year should not be empty", toastAfterClick(update, R.id.tv_next));
        type(update, R.id.edittext_dob, "1970");
        assertEquals("Gotram should not be empty", toastAfterClick(update, R.id.tv_next));
        select(update, R.id.spinner_gotram, 1);
        assertEquals("Email Id should not be empty", toastAfterClick(update, R.id.tv_next));
        type(update, R.id.edittext_emailid, "ravi@example");
        assertEquals("Invalid Email Id", toastAfterClick(update, R.id.tv_next));
        type(update, R.id.edittext_emailid, "Ravi.K@mail-1.Example.org");
        assertEquals("Phone number should not be empty", toastAfterClick(update, R.id.tv_next));
        type(update, R.id.edittext_mobilenum, "98765");
        assertEquals("Please enter a valid phone number", toastAfterClick(update, R.id.tv_next));
        // A ten-digit number starting with 1 is still refused, while the admin's phone number is
        // accepted as valid.
        type(update, R.id.edittext_mobilenum, "1234567890");
        assertEquals("Invalid phone number", toastAfterClick(update, R.id.tv_next));
        type(update, R.id.edittext_mobilenum, ADMIN);
        assertEquals("Referrer id should not be empty", toastAfterClick(update, R.id.tv_next));
        type(update, R.id.edittext_referrerid, "1000");
        assertEquals("Location should not be empty", toastAfterClick(update, R.id.tv_next));
        select(update, R.id.spinner_location, 1);
        assertEquals("Select your Blood Group", toastAfterClick(update, R.id.tv_next));
        select(update, R.id.spinner_bloodgroup, 5);

        // Once everything is valid the save is confirmed by a toast and the screen finishes.
        assertEquals("Member updated", toastAfterClick(update, R.id.tv_next));
        assertTrue(update.isFinishing());
        // Reopening loads the record from the server again, so the new second address line is read
        // back rather than taken from the closed screen; the zone field reads North.
        UpdateMemberActivity saved = open("1001");
        assertEquals("Gandhi Nagar", text(saved, R.id.edittext_address2));
        assertEquals("North", text(saved, R.id.edittext_Zone));
        // Reads the raw record straight from memberById, sending the saved token as the bare
        // Authorization header, which is how StubServer looks tokens up. The JSON must contain DOJ
        // 2001.
        HttpURLConnection record = (HttpURLConnection) new URL(ApiUrls.memberByIdUrl + "1001").openConnection();
        record.setRequestProperty("Authorization", new PrefsManager(saved).getToken());
        try (InputStream in = record.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"DOJ\":\"2001\""));
        }
    }
}
