package com.solratro.models;

import com.b.a.a.b;

import java.util.ArrayList;

/**
 * Groups four lookup lists. Each element type is displayed through its own toString.
 */
public class ReferenceData {

    @b(a = "locations")
    public ArrayList<LocationInfo> locations;

    @b(a = "gotras")
    public ArrayList<GotraInfo> gotras;

    @b(a = "doj")
    public ArrayList<DojInfo> doj;

    @b(a = "referenceMembers")
    public ArrayList<MemberInfo> referenceMembers;
}
