package com.solratro.models;

import com.b.a.a.b;

import java.util.ArrayList;

/**
 * A boolean field defaults to false, so error reads false when it is never set.
 */
public class DonationResponse {

    @b(a = "donation_amt")
    public ArrayList<DonationItem> donationAmounts;

    @b(a = "error")
    public boolean error;



}
