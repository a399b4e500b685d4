// Stand-in for the maker's lifecycle library (com.jalnelix.android.lib.lifecycle): what a
// lifecycle callback carried besides the state, here the saved instance state of a creation.
package com.jalnelix.android.lib.lifecycle.app;

import android.os.Bundle;

public class Parameter {
    public final Bundle savedInstanceState;

    public Parameter(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }
}
