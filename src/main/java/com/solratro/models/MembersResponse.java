/*
 * Gson target for a reply with an error flag and a member array of MemberInfo.
 */
package com.solratro.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MembersResponse {

    @SerializedName("error")
    public boolean error;

    @SerializedName("member")
    public ArrayList<MemberInfo> members;
}
