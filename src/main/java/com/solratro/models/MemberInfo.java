/*
 * Gson maps MEMBER_ID, Name and Surname, and toString returns name alone, without surname.
 */
package com.solratro.models;

import com.google.gson.annotations.SerializedName;

public class MemberInfo {

    @SerializedName("MEMBER_ID")
    public String memberId;

    @SerializedName("Name")
    public String name;


    @SerializedName("Surname")
    public String surname;

    @Override
    public String toString() {
        return name;
    }
}
