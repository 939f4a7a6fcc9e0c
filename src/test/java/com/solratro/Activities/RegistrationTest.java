/*
 * Exercises the registration screen in three ways. It reaches the screen from the login screen's
 * new-user link, submits a filled form that yields a new member id, and checks that a repeat
 * submission with the same phone fails. It also checks the order in which empty or malformed
 * fields are reported. open() waits until the gotram spinner has been filled asynchronously before
 * any step touches the form. fill() sets each required field in the same order as the validator
 * checks them.
 */
package com.solratro.Activities;

import android.view.View;
import android.widget.Spinner;

import com.solratro.Harness;
import com.solratro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RegistrationTest extends Harness {

    /**
     * Setup returns before the spinner's adapter is filled, so both the view and its count of
     * three entries are polled.
     */
    private static RegistrationActivity open() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        waitFor(() -> registration.findViewById(R.id.spinner_gotram) != null
                && ((Spinner) registration.findViewById(R.id.spinner_gotram)).getCount() == 3);
        return registration;
    }

    /** Fills a valid form for a male member with the phone 7000000001. */
    private static void fill(RegistrationActivity registration) {
        type(registration, R.id.edittext_surname, "Reddy");
        type(registration, R.id.edittext_name, "Anil");
        // Male is clicked only once here, because a second click clears the choice, as
        // validatesInOrder shows.
        registration.findViewById(R.id.tv_type_male).performClick();
        type(registration, R.id.edittext_dob, "1990");
        // Every choice skips position 0, which is the unset prompt: choosing it gives "Gotram
        // should not be empty", and the location spinner starts on "Select Location".
        select(registration, R.id.spinner_gotram, 2);
        type(registration, R.id.edittext_emailid, "anil@example.org");
        type(registration, R.id.edittext_mobilenum, "7000000001");
        type(registration, R.id.edittext_referrerid, "1001");
        select(registration, R.id.spinner_location, 1);
        select(registration, R.id.spinner_bloodgroup, 1);
    }

    @Test
    public void newUserFromLoginRegistersAndSeesTheNewId() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textview_NewUser).performClick();
        assertEquals(RegistrationActivity.class.getName(), nextStarted().getComponent().getClassName());

        // open() builds a fresh activity rather than launching the recorded intent; the assertion
        // above only checks that the link targets RegistrationActivity.
        RegistrationActivity registration = open();
        assertEquals("Registration", text(registration, R.id.textview_closescreen));
        // The address field is hidden on this screen, which is why fill() types no address and the
        // validation order below has no address step.
        assertEquals(View.GONE, registration.findViewById(R.id.edittext_address).getVisibility());
        assertEquals("Select Location", ((Spinner) registration.findViewById(R.id.spinner_location)).getSelectedItem().toString());
        // Female is chosen first and fill() then clicks male, so the form is submitted after a
        // change of gender.
        registration.findViewById(R.id.tv_type_female).performClick();
        fill(registration);
        registration.findViewById(R.id.tv_next).performClick();
        waitFor(() -> registration.findViewById(R.id.layout_success).getVisibility() == View.VISIBLE);
        // The success panel lists the typed names and the new id; 1004 comes right after the
        // members 1001 to 1003 seen in the other tests.
        assertEquals("SurName: Reddy\nName: Anil\nUser ID:1004", text(registration, R.id.textviewuserid));

        registration.findViewById(R.id.textview_ok).performClick();
        assertTrue(registration.isFinishing());

        // A second screen with the same phone 7000000001 must fail, because the member registered
        // above is kept for the rest of the run. The toast text is generic, so the test also
        // checks that the success panel stays hidden.
        RegistrationActivity again = open();
        fill(again);
        assertEquals("Something went wrong, please try again later", toastAfterClick(again, R.id.tv_next));
        assertEquals(View.GONE, again.findViewById(R.id.layout_success).getVisibility());
    }

    @Test
    public void validatesInOrder() {
        RegistrationActivity registration = open();
        assertEquals("Surname should not be empty", toastAfterClick(registration, R.id.tv_next));
        type(registration, R.id.edittext_surname, "Reddy");
        assertEquals("Name should not be empty", toastAfterClick(registration, R.id.tv_next));
        type(registration, R.id.edittext_name, "Anil");
        assertEquals("Select gender", toastAfterClick(registration, R.id.tv_next));
        // Two clicks on male turn it on and then off again, leaving no gender, so the same toast
        // returns.
        registration.findViewById(R.id.tv_type_male).performClick();
        registration.findViewById(R.id.tv_type_male).performClick();
        assertEquals("Select gender", toastAfterClick(registration, R.id.tv_next));
        registration.findViewById(R.id.tv_type_female).performClick();
        assertEquals("DOB Year should not be empty", toastAfterClick(registration, R.id.tv_next));
        type(registration, R.id.edittext_dob, "1990");
        assertEquals("Gotram should not be empty", toastAfterClick(registration, R.id.tv_next));
        select(registration, R.id.spinner_gotram, 1);
        assertEquals("Email Id should not be empty", toastAfterClick(registration, R.id.tv_next));
        // A value without "@" is refused. The mixed-case address with dots, digits and a hyphen is
        // accepted and moves the check on to the phone.
        type(registration, R.id.edittext_emailid, "anil.example.org");
        assertEquals("Invalid Email Id", toastAfterClick(registration, R.id.tv_next));
        type(registration, R.id.edittext_emailid, "Anil.R@mail-2.Example.co.in");
        assertEquals("Phone number should not be empty", toastAfterClick(registration, R.id.tv_next));
        // A six-digit number and a ten-digit number starting with 4 get two different messages;
        // 7000000002, which differs from fill()'s phone, passes.
        type(registration, R.id.edittext_mobilenum, "700000");
        assertEquals("Please enter a valid phone number", toastAfterClick(registration, R.id.tv_next));
        type(registration, R.id.edittext_mobilenum, "4000000000");
        assertEquals("Invalid phone number", toastAfterClick(registration, R.id.tv_next));
        type(registration, R.id.edittext_mobilenum, "7000000002");
        assertEquals("Referrer id should not be empty", toastAfterClick(registration, R.id.tv_next));
        type(registration, R.id.edittext_referrerid, "1001");
        assertEquals("Location should not be empty", toastAfterClick(registration, R.id.tv_next));
        select(registration, R.id.spinner_location, 2);
        // All fields but blood group are valid now, and the test ends before any submission, so no
        // member is registered.
        assertEquals("Select your Blood Group", toastAfterClick(registration, R.id.tv_next));
    }
}
