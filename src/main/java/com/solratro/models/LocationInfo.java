package com.solratro.models;

import com.b.a.a.b;

public class LocationInfo {


    @b(a = "location_id")
    public String locationId;

    @b(a = "Ward")
    public String ward;

    @b(a = "location_code")
    public String locationCode;

    /**
     * Displayed as the ward, not as the location code or id.
     */
    @Override
    public String toString() {
        return ward;
    }
}
