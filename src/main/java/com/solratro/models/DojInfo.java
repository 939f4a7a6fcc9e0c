/*
 * Gson maps doj_id and doj_name, and toString returns the name so text renderings show it.
 */
package com.solratro.models;

import com.google.gson.annotations.SerializedName;

public class DojInfo {


    @SerializedName("doj_id")
    public String id;

    @SerializedName("doj_name")
    public String name;


    @Override
    public String toString() {
        return name;
    }
}
