package com.jalnelix.android.wdb.business.tool;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline providers (API 21) that give a view a rectangle or rounded-rectangle outline of its own
 * size, with the alpha its shadow is drawn with.
 */
public class WDBOutLine {

    public static class OutlineRect extends ViewOutlineProvider {
        private final float alpha;

        public OutlineRect(float alpha) {
            this.alpha = alpha;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRect(0, 0, view.getWidth(), view.getHeight());
            outline.setAlpha(alpha);
        }
    }

    public static class OutlineRoundRect extends ViewOutlineProvider {
        private final int radius;
        private final float alpha;

        public OutlineRoundRect(int radius, float alpha) {
            this.radius = radius;
            this.alpha = alpha;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            outline.setAlpha(alpha);
        }
    }
}
