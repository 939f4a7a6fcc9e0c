package com.solratro.models;

import com.b.a.a.b;

public class GotraInfo {
    @b(a = "Gotra_Id")
    public String gotraId;

    @b(a = "Gotra_Name")
    public String gotraName;

    /**
     * Returns gotraName, so the object is displayed as its name.
     */
    @Override
    public String toString() {
        return gotraName;
    }
}
