/*
 * Gson maps Gotra_Id and Gotra_Name, and toString returns the name so text renderings show it.
 */
package com.solratro.models;

import com.google.gson.annotations.SerializedName;

public class GotraInfo {
    @SerializedName("Gotra_Id")
    public String gotraId;

    @SerializedName("Gotra_Name")
    public String gotraName;

    @Override
    public String toString() {
        return gotraName;
    }
}
