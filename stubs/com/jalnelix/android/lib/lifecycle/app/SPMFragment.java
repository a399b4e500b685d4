// Stand-in for the maker's lifecycle library (com.jalnelix.android.lib.lifecycle): a fragment that
// names its own page (spm).
package com.jalnelix.android.lib.lifecycle.app;

public interface SPMFragment {
    String spm();
}
