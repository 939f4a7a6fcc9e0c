/*
 * Parses four lists from one JSON object, locations, gotras, doj and referenceMembers, each into
 * its model class. A key absent from the JSON leaves its list null.
 */
package com.solratro.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReferenceData {

    @SerializedName("locations")
    public ArrayList<LocationInfo> locations;

    @SerializedName("gotras")
    public ArrayList<GotraInfo> gotras;

    @SerializedName("doj")
    public ArrayList<DojInfo> doj;

    @SerializedName("referenceMembers")
    public ArrayList<MemberInfo> referenceMembers;
}
