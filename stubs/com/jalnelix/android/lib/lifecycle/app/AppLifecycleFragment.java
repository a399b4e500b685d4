// Stand-in for the maker's lifecycle library (com.jalnelix.android.lib.lifecycle): the androidx
// Fragment base of the module's tracked fragments (UTFragment). Its lifecycle reaches listeners
// through AppLifecycleHelper like any fragment's; the tracking client (lib.ut.WDUT) counts these
// fragments as pages of their own.
package com.jalnelix.android.lib.lifecycle.app;

import androidx.fragment.app.Fragment;

public class AppLifecycleFragment extends Fragment {
}
