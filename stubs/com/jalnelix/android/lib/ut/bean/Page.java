// Stand-in for the maker's tracking client (com.jalnelix.android.lib.ut), which can't be had: a
// tracked page (an activity, or a fragment counted as a page) with its name and properties.
// properties stays a raw HashMap: the module reads it both as Map<String, String> (CPCListener) and
// as HashMap<String, Object> (TransformerADHelper); the client puts only strings in it.
package com.jalnelix.android.lib.ut.bean;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class Page {
    public String name;
    public HashMap properties = new HashMap();

    public Page(String name) {
        this.name = name;
    }
}
