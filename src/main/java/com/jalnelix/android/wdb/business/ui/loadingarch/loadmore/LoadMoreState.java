package com.jalnelix.android.wdb.business.ui.loadingarch.loadmore;

/**
 * State of the load-more footer: its status and an optional text that replaces the footer's
 * default wording.
 */
public class LoadMoreState {

    /**
     * Nothing loading; the next time the footer shows, more is asked for.
     */
    public static final int STATUS_IDLE = 1;
    public static final int STATUS_LOADING = 2;
    /**
     * No more data; the footer stays and asks for nothing.
     */
    public static final int STATUS_COMPLETE = 3;
    /**
     * The last load failed; a tap on the footer retries.
     */
    public static final int STATUS_ERROR = 4;

    public final int status;
    public final CharSequence message;

    public LoadMoreState(int status, CharSequence message) {
        this.status = status;
        this.message = message;
    }
}
