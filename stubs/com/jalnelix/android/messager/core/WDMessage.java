// Stand-in for the maker's messager library (com.jalnelix.android.messager), which can't be had:
// the message a subscriber receives, holding the posted value.
package com.jalnelix.android.messager.core;

public class WDMessage {
    private final Object mValue;

    public WDMessage(Object value) {
        mValue = value;
    }

    public Object getValue() {
        return mValue;
    }
}
