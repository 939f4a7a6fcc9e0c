package com.solratro.models;

import com.b.a.a.b;

public class DonationItem {


    @b(a = "date")
    public String date;

    @b(a = "amt")
    public String amount;

    @b(a = "Event_Description")
    public String description;

    @b(a = "Name")
    public String name;

    @b(a = "Contribution_Type")
    public String contributionType;




    /**
     * Displays the amount, which is kept as a String rather than a number.
     */
    @Override
    public String toString() {
        return amount;
    }
}
