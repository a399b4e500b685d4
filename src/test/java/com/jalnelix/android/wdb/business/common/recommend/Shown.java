package com.jalnelix.android.wdb.business.common.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.wdb.TestHost;

import java.util.ArrayList;
import java.util.List;

/**
 * What the recommend tests read back: the texts a view tree shows, and the last tracking event.
 */
public final class Shown {
    private Shown() {
    }

    /** The texts of the visible TextViews under root, in tree order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The last "WDUT" line, e.g. "click 2101 page=... arg1=recitem_item args={...}". */
    public static String lastEvent() {
        List<String> events = TestHost.utEvents();
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }
}
