package com.solratro.models;

import com.b.a.a.b;

public class MemberInfo {

    @b(a = "MEMBER_ID")
    public String memberId;

    @b(a = "Name")
    public String name;


    @b(a = "Surname")
    public String surname;

    /**
     * Displays only the name; the surname is not included.
     */
    @Override
    public String toString() {
        return name;
    }
}
