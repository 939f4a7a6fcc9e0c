/*
 * Gson target for a reply holding an error flag and a donation_amt array of DonationItem.
 */
package com.solratro.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DonationResponse {

    @SerializedName("donation_amt")
    public ArrayList<DonationItem> donationAmounts;

    @SerializedName("error")
    public boolean error;



}
