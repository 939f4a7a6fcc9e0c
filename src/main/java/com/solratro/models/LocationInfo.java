/*
 * Gson maps location_id, Ward and location_code, and toString returns only the ward, so text
 * renderings show that.
 */
package com.solratro.models;

import com.google.gson.annotations.SerializedName;

public class LocationInfo {


    @SerializedName("location_id")
    public String locationId;

    @SerializedName("Ward")
    public String ward;

    @SerializedName("location_code")
    public String locationCode;

    @Override
    public String toString() {
        return ward;
    }
}
