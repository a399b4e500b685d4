/*
 * Nav is a builder: flags and extras add up until toUri, which runs the preprocessors before the
 * in-app package limit is set, checks that an activity resolves, then starts it through the
 * fragment if there is one, else through the found activity when a request code of zero or more
 * asks for a result, else through the context. The default request code of -1 means no result is
 * asked for.
 */
package com.fenvolin.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fenvolin.Globals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the host framework's router Nav (an outside library that can't be had): opens a
 * URI as an ACTION_VIEW intent after the registered preprocessors, inside this app unless
 * allowEscape, and tells whether an activity was started.
 */
public class Nav {

    public interface NavPreprocessor {
        /**
         * @return false to stop the navigation (the preprocessor has handled or refused it)
         */
        boolean beforeNavTo(Intent intent);
    }

    // The registry belongs to the running Application: a new one (each Robolectric test) starts empty.
    private static final List<NavPreprocessor> sPreprocessors = new CopyOnWriteArrayList<>();
    private static Object sOwner;

    private final Context mContext;
    private final Fragment mFragment;
    private int mFlags;
    private Bundle mExtras;
    private int mRequestCode = -1;
    private boolean mAllowEscape;

    private Nav(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    public static Nav from(Context context) {
        return new Nav(context, null);
    }

    public static Nav from(Fragment fragment) {
        return new Nav(fragment.getContext(), fragment);
    }

    public static void registerPreprocessor(NavPreprocessor preprocessor) {
        preprocessors().add(preprocessor);
    }

    private static List<NavPreprocessor> preprocessors() {
        Object app = Globals.getApplication();
        if (sOwner != app) {
            sOwner = app;
            sPreprocessors.clear();
        }
        return sPreprocessors;
    }

    public static ResolveInfo resolveActivity(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public Nav withFlags(int flags) {
        mFlags |= flags;
        return this;
    }

    public Nav withExtras(Bundle extras) {
        if (extras != null) {
            if (mExtras == null) {
                mExtras = new Bundle();
            }
            mExtras.putAll(extras);
        }
        return this;
    }

    public Nav forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public Nav allowEscape() {
        mAllowEscape = true;
        return this;
    }

    public boolean toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return toUri(Uri.parse(url));
    }

    public boolean toUri(Uri uri) {
        if (uri == null || mContext == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        Activity activity = findActivity(mContext);
        // Outside an activity the system needs a new task to start one.
        intent.addFlags(activity == null ? mFlags | Intent.FLAG_ACTIVITY_NEW_TASK : mFlags);
        for (NavPreprocessor preprocessor : preprocessors()) {
            if (!preprocessor.beforeNavTo(intent)) {
                return false;
            }
        }
        if (!mAllowEscape) {
            intent.setPackage(mContext.getPackageName());
        }
        if (resolveActivity(mContext, intent) == null) {
            return false;
        }
        try {
            if (mRequestCode >= 0 && mFragment != null) {
                mFragment.startActivityForResult(intent, mRequestCode);
            } else if (mRequestCode >= 0 && activity != null) {
                activity.startActivityForResult(intent, mRequestCode);
            } else if (mFragment != null) {
                mFragment.startActivity(intent);
            } else {
                mContext.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
