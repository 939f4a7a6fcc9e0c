/*
 * Checks two plain screens. VanActivity shows three account numbers that end in the signed-in
 * member's id, and PujaActivity only shows its title. On both screens, clicking the title view
 * finishes the activity.
 */
package com.solratro.Activities;

import com.solratro.Harness;
import com.solratro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VanAndPujaTest extends Harness {

    @Test
    public void vanShowsThreeAccountNumbersFromTheUserId() {
        signIn(MEMBER, "member123");
        VanActivity van = Robolectric.buildActivity(VanActivity.class).setup().get();
        // The three numbers differ only in two middle letters and end with the id 1002, padded
        // with zeros to eight digits.
        assertEquals("Account Number: A345A11BVMA00001002", text(van, R.id.textview_accountnum1));
        assertEquals("Account Number: A345A11CHMA00001002", text(van, R.id.textview_accountnum2));
        assertEquals("Account Number: A345A11CPMA00001002", text(van, R.id.textview_accountnum3));
        van.findViewById(R.id.textview_closescreen).performClick();
        assertTrue(van.isFinishing());
    }

    @Test
    public void pujaIsAStaticScreen() {
        PujaActivity puja = Robolectric.buildActivity(PujaActivity.class).setup().get();
        assertEquals("Puja", text(puja, R.id.textview_closescreen));
        puja.findViewById(R.id.textview_closescreen).performClick();
        assertTrue(puja.isFinishing());
    }
}
