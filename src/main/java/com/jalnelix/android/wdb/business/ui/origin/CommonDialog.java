/*
 * Shows a confirmation dialog with an optional title, a required body, an optional left button and
 * a required main button. Builder-style setters fill a private Bundle. showDialog attaches that
 * Bundle as the fragment arguments, onCreate copies it into fields with defaults, and onCreateView
 * inflates the layout and has drawDialog bind texts, colors, visibility and click handlers. Click
 * listeners live on the instance rather than in the Bundle. For a non-null context that is neither
 * an Application nor a FragmentActivity, the same Bundle is read directly to build a plain
 * AlertDialog instead.
 */
package com.jalnelix.android.wdb.business.ui.origin;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.FontUtils;
import com.jalnelix.android.wdb.compat.R;

public class CommonDialog extends DialogFragment {

    /**
     * Fragment tag used both to find an earlier instance and to show this one, so a new dialog
     * replaces any still attached under the same tag.
     */
    private static final String WD_COMMON_DIALOG_TAG = "commonDialog";
    private static final String TITLE = "title";
    private static final String BODY = "body";
    private static final String LEFTBUTTON = "leftbutton";
    private static final String COMMONBUTTON = "rightbutton";
    private static final String WDUTPARAMS = "wdutparams";
    private static final String BODY_GRAVITY = "body_gravity";
    private static final String ISSHOWTITILE = "isShowTitle";
    private static final String ISSHOWTLEFTBUTTON = "isShowLeftButton";
    private static final String COMMONBUTTON_COLOR = "COMMONBUTTON_COLOR";
    private static final String LEFTBUTTON_COLOR = "LEFTBUTTON_COLOR";
    private static final String OUTCLICKCANQUIT = "canquit";
    private static final String BODY_COLOR = "body_color";
    private View.OnClickListener commonListener;
    private View.OnClickListener leftBtnListener;
    private TextView title;
    private TextView leftButton;
    private TextView commonButton;
    private TextView body;
    private View line;
    private boolean canQuit;
    private boolean isShowTitle;
    private boolean isShowButton;
    /**
     * Arguments read back in onCreate; when they are null, every field keeps its Java default.
     */
    private Bundle mBundle;
    private String titleEntity;
    private CharSequence bodyEntity;
    private String leftEntity;
    private String commonEntity;
    private String wdutParam;
    private int bodyGravity;
    private int bodyColor;

    /**
     * Collects every setter value before showing; it becomes the fragment arguments in showDialog
     * and is read directly by createSpecialDialog.
     */
    private Bundle bundle = new Bundle();
    private int commonTextColor;
    private int leftTextColor;

    public CommonDialog() {
    }

    /**
     * Returns an empty dialog; content comes from the setters and takes effect only through
     * showDialog.
     */
    public static CommonDialog newInstance() {
        CommonDialog fragment = new CommonDialog();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        if (mBundle != null) {
            // Defaults when a key is absent: outside touch does not cancel, title and left button
            // are allowed, the body is centered, the body color comes from the app resource and
            // both buttons get fixed hex colors.
            canQuit = mBundle.getBoolean(OUTCLICKCANQUIT, false);
            isShowTitle = mBundle.getBoolean(ISSHOWTITILE, true);
            isShowButton = mBundle.getBoolean(ISSHOWTLEFTBUTTON, true);
            titleEntity = mBundle.getString(TITLE, "");
            bodyEntity = mBundle.getCharSequence(BODY, "");
            commonEntity = mBundle.getString(COMMONBUTTON, "");
            leftEntity = mBundle.getString(LEFTBUTTON, "");
            wdutParam = mBundle.getString(WDUTPARAMS, "");
            bodyGravity = mBundle.getInt(BODY_GRAVITY, Gravity.CENTER);
            bodyColor = mBundle.getInt(BODY_COLOR, ContextCompat.getColor(AppUtil.getAppContext(), R.color.wdb_ui_dialog_body_color));
            commonTextColor = mBundle.getInt(COMMONBUTTON_COLOR, Color.parseColor("#2B7CDB"));
            leftTextColor = mBundle.getInt(LEFTBUTTON_COLOR, Color.parseColor("#666666"));
        }
    }

    /**
     * drawDialog throws from here when the body or main button text is empty, so setting those two
     * is required before the dialog is shown.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Drops the window's own title bar and makes its background transparent so only the
            // inflated layout is visible; outside-touch cancel follows the canQuit argument.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(canQuit);
        }
        View commonDialogView = inflater.inflate(R.layout.wdb_view_common_dialog, container);
        title = commonDialogView.findViewById(R.id.title);
        leftButton = commonDialogView.findViewById(R.id.left_button);
        commonButton = commonDialogView.findViewById(R.id.common_button);
        body = commonDialogView.findViewById(R.id.body);
        line = commonDialogView.findViewById(R.id.middie_line);
        // All five views must be found first, since drawDialog uses each of them.
        drawDialog();
        return commonDialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Width is 76% of the screen width, truncated: a 1080 px wide screen gives 820 px.
            // Height follows the content. This runs on every start, so the size is applied again
            // each time.
            int width = (int) (displayMetrics.widthPixels * 0.76);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    private void drawDialog() {
        // The title is hidden when its text is empty or showing it was turned off.
        if ("".equals(titleEntity) || !isShowTitle) {
            title.setVisibility(View.GONE);
        }
        // Hiding the left button also hides the divider line beside it, leaving the main button
        // alone.
        if ("".equals(leftEntity) || !isShowButton) {
            leftButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if ("".equals(commonEntity) || "".equals(bodyEntity)) {
            // 如果Body或者CommonEntity有一个为空，则报错
            throw new RuntimeException("body or common can not empty");
        }
        title.setText(titleEntity);
        formatBody(bodyEntity);
        // With no title text, the body takes the title styling: bold, 17 sp and a fixed dark
        // color. This runs after formatBody, so it overrides any color set through
        // setBodyTextColor.
        if ("".equals(titleEntity)) {
            body.setTypeface(FontUtils.getBoldFontTypeFace());
            body.setTextSize(17);
            body.setTextColor(Color.parseColor("#333333"));
        }

        // The title height is known only after layout, so the max height is set once it is laid out.
        title.post(new Runnable() {
            @Override
            public void run() {
                // Example: a 2000 px tall screen and a visible 120 px title give 1000 - 120 - 108
                // = 772 px; with the title gone it is 892 px.
                int maxHeight;
                if (title.getVisibility() == View.VISIBLE) {
                    // Half the screen height minus the title height and 108 px. A
                    // longer body scrolls through the movement method set below.
                    maxHeight = (int) ((AppUtil.getScreenHeight(AppUtil.getAppContext()) * 0.5 - title.getHeight()) - 108);
                } else {
                    maxHeight = (int) ((AppUtil.getScreenHeight(AppUtil.getAppContext()) * 0.5) - 108);
                }
                body.setMaxHeight(maxHeight);
            }
        });
        body.setMovementMethod(ScrollingMovementMethod.getInstance());
        commonButton.setText(commonEntity);
        commonButton.setTextColor(commonTextColor);
        leftButton.setText(leftEntity);
        leftButton.setTextColor(leftTextColor);
        // The left button runs the caller's listener first, then dismisses and reports the click
        // event when a report key was set.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftBtnListener != null) {
                    leftBtnListener.onClick(view);
                }
                leftFunc();
            }
        });
        // The main button runs the caller's listener, then dismisses; it reports no click event.
        commonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commonListener != null) {
                    commonListener.onClick(view);
                }
                setDialogDismiss();
            }
        });
    }

    /**
     * Dismisses allowing state loss, so it still works after the host has saved its state; the
     * click report is sent only for a non-empty wdutParam.
     */
    private void leftFunc() {
        dismissAllowingStateLoss();
        if (!TextUtils.isEmpty(wdutParam)) {
            WDUT.commitClickEvent(wdutParam);
        }
    }

    /**
     * Applies the requested color and gravity, then recenters the body once its text is laid out
     * if it fits on one line; a multi-line body keeps the requested gravity, for example
     * Gravity.START.
     */
    private void formatBody(CharSequence content) {
        body.setTextColor(bodyColor);
        body.setGravity(bodyGravity);
        body.setText(content);
        body.post(new Runnable() {
            @Override
            public void run() {
                if (body.getLineCount() <= 1) {
                    body.setGravity(Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Each setter writes into the pending bundle and returns this for chaining; the values reach
     * the fragment only when showDialog sets the bundle as arguments, so the setters must be
     * called before it.
     */
    public CommonDialog setCanQuitClickOut(boolean canQuit) {
        this.bundle.putBoolean(OUTCLICKCANQUIT, canQuit);
        return this;
    }

    public CommonDialog setWdutParam(String wdutParam) {
        this.bundle.putString(WDUTPARAMS, wdutParam);
        return this;
    }

    public CommonDialog isShowTitle(boolean isShow) {
        this.bundle.putBoolean(ISSHOWTITILE, isShow);
        return this;
    }
    public CommonDialog isShowLeftButton(boolean isShow) {
        this.bundle.putBoolean(ISSHOWTLEFTBUTTON, isShow);
        return this;
    }
    public CommonDialog setTitleText(String title) {
        this.bundle.putString(TITLE, title);
        return this;
    }

    /**
     * Resolves the string right away with the given context; only the resulting text is stored.
     */
    public CommonDialog setTitleTextById(Context context, int resId) {
        this.bundle.putString(TITLE, context.getString(resId));
        return this;
    }

    public CommonDialog setBodyText(CharSequence body) {
        this.bundle.putCharSequence(BODY, body);
        return this;
    }

    public CommonDialog setBodyGravity(int gravity) {
        this.bundle.putInt(BODY_GRAVITY, gravity);
        return this;
    }

    public CommonDialog setBodyTextById(Context context, @StringRes int resId) {
        this.bundle.putCharSequence(BODY, context.getText(resId));
        return this;
    }

    /**
     * Takes a color resource id and stores the resolved color int, unlike the button color
     * setters, which take a color int directly.
     */
    public CommonDialog setBodyTextColor(Context context, int colorResId) {
        this.bundle.putInt(BODY_COLOR , ContextCompat.getColor(context, colorResId));
        return this;
    }

    public CommonDialog setLeftButtonText(String buttonText) {
        this.bundle.putString(LEFTBUTTON, buttonText);
        return this;
    }

    public CommonDialog setLeftButtonTextById(Context context, int resId) {
        this.bundle.putString(LEFTBUTTON, context.getString(resId));
        return this;
    }

    public CommonDialog setCommonButtonText(String buttonText) {
        this.bundle.putString(COMMONBUTTON, buttonText);
        return this;
    }

    public CommonDialog setCommonButtonTextColor(int commonTextColor) {
        this.bundle.putInt(COMMONBUTTON_COLOR, commonTextColor);
        return this;
    }

    public CommonDialog setLeftButtonTextColor(int leftTextColor) {
        this.bundle.putInt(LEFTBUTTON_COLOR, leftTextColor);
        return this;
    }

    public CommonDialog setCommonButtonTextById(Context context, int resId) {
        this.bundle.putString(COMMONBUTTON, context.getString(resId));
        return this;
    }

    /**
     * Listeners are kept in fields, not in the bundle; both the fragment path and the AlertDialog
     * path call commonListener.
     */
    public CommonDialog setCommonListener(View.OnClickListener commonListener) {
        this.commonListener = commonListener;
        return this;
    }

    public CommonDialog setLeftBtnListener(View.OnClickListener leftBtnListener) {
        this.leftBtnListener = leftBtnListener;
        return this;
    }

    /**
     * Public dismiss that, like the left button, tolerates a host that has already saved its
     * state.
     */
    public void setDialogDismiss() {
        this.dismissAllowingStateLoss();
    }

    public void showDialog(Context context) {
        // Nothing is shown for a null context or an Application context.
        if (context == null || context instanceof Application) {
            return;
        }
        if (context instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // An earlier dialog under the same tag is removed, and the pending removal is executed
            // at once so it finishes before the new one is added.
            Fragment prev = fm.findFragmentByTag(WD_COMMON_DIALOG_TAG);
            if (prev != null) {
                ft.remove(prev).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            // The bundle becomes the arguments that onCreate reads.
            this.setArguments(bundle);
            this.show(fm, WD_COMMON_DIALOG_TAG);
        } else {
            // Any other non-null, non-Application context gets a plain AlertDialog built straight
            // from the bundle. Colors, gravity, outside-touch cancel, the empty-text check and the
            // click report are not applied here. The left button only dismisses, and the common
            // button calls commonListener and then dismisses.
            createSpecialDialog(context);
        }
    }

    private void createSpecialDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.wdb_view_common_dialog, null);
        final AlertDialog specialDialog = new AlertDialog.Builder(context).setView(dialogView).create();
        TextView titleView = dialogView.findViewById(R.id.title);
        TextView bodyView = dialogView.findViewById(R.id.body);
        TextView leftButtonView = dialogView.findViewById(R.id.left_button);
        TextView commonButtonView = dialogView.findViewById(R.id.common_button);
        titleView.setText(bundle.getString(TITLE, ""));
        bodyView.setText(bundle.getCharSequence(BODY, ""));
        leftButtonView.setText(bundle.getString(LEFTBUTTON, ""));
        commonButtonView.setText(bundle.getString(COMMONBUTTON, ""));
        // Same visibility rules as drawDialog for the title and left button, read straight from
        // the bundle with the same defaults.
        if (!bundle.getBoolean(ISSHOWTITILE, true) || "".equals(bundle.getString(TITLE, ""))) {
            titleView.setVisibility(View.GONE);
        }
        if (!bundle.getBoolean(ISSHOWTLEFTBUTTON, true) || "".equals(bundle.getString(LEFTBUTTON, ""))) {
            leftButtonView.setVisibility(View.GONE);
        }
        leftButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                specialDialog.dismiss();
            }
        });
        commonButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commonListener != null) {
                    commonListener.onClick(view);
                }
                specialDialog.dismiss();
            }
        });
        specialDialog.show();
    }

    /**
     * Any IllegalStateException from the base show is caught and dropped, so in that case the call
     * returns quietly without showing the dialog.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ignored) {
        }
    }
}
