// Stand-in for the maker's messager annotation library (com.jalnelix.android.messager_annotation):
// the thread a subscriber is called on. The module asks only for POST, the posting thread.
package com.jalnelix.android.messager_annotation;

public enum ThreadMode {
    POST
}
