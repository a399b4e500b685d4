/*
 * Declares a single onTabRefresh callback for fragments hosted in tabs.
 */
package com.jalnelix.android.wdb.business.common.base;

public interface IBaseFragment {

    void onTabRefresh();
}
