package com.solratro.models;

import com.b.a.a.b;

public class DojInfo {


    @b(a = "doj_id")
    public String id;

    @b(a = "doj_name")
    public String name;


    /**
     * Returns name, so displaying this object as text shows its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
