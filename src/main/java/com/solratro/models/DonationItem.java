/*
 * A donation record that Gson maps from mixed-case keys such as amt and Event_Description, which
 * must match the JSON exactly. toString returns the amount string.
 */
package com.solratro.models;

import com.google.gson.annotations.SerializedName;

public class DonationItem {


    @SerializedName("date")
    public String date;

    @SerializedName("amt")
    public String amount;

    @SerializedName("Event_Description")
    public String description;

    @SerializedName("Name")
    public String name;

    @SerializedName("Contribution_Type")
    public String contributionType;




    @Override
    public String toString() {
        return amount;
    }
}
