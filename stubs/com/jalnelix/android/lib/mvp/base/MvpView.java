// Stand-in for the maker's MVP library (com.jalnelix.android.lib.mvp), which can't be had: the view
// side a presenter is attached to.
package com.jalnelix.android.lib.mvp.base;

public interface MvpView {
}
