// Stand-in for the maker's tracking client (com.jalnelix.android.lib.ut): told when another page
// becomes current, with the page left (never null) and the new page's name; the returned entries are
// added to the new page's properties.
package com.jalnelix.android.lib.ut;

import com.jalnelix.android.lib.ut.bean.Page;

import java.util.HashMap;

public interface IPageSwitchListener {
    HashMap<String, String> onPageSwitch(Page page, String pageName);
}
