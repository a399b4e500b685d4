/*
 * Base activity for the app's MVP screens. It parses the launching intent's data Uri into mParams,
 * copies any spm value into the intent, and may forward to the splash screen. It registers for the
 * exit-app local broadcast and a login-status flag in onCreate and releases both in onDestroy.
 * Between onStart and onStop it is an active login-status observer and pulls the current status on
 * each start. A saved-state flag makes back presses do nothing between onSaveInstanceState and the
 * next start or resume.
 */
package com.jalnelix.android.wdb.business.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenvolin.lib.log.Logger;
import com.fenvolin.util.Urls;
import com.fenvolin.qualator.buyer.util.LogUtil;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.lib.mvp.AuthMvpActivity;
import com.jalnelix.android.lib.mvp.base.MvpPresenter;
import com.jalnelix.android.lib.mvp.base.MvpView;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.internal.MXSmartBarUtils;
import com.jalnelix.android.wdb.business.tool.WDBStatusBarUtils;

public abstract class BaseMVPActivity<V extends MvpView, P extends MvpPresenter<V>> extends AuthMvpActivity<V, P> implements LoginStatusNotificationCenter.LoginStatusObserver {
    protected static final Logger logger = LogUtil.getLogger();

    public static final String TAG_JUMP_FROM_PUSH = "pushWake";
    public static final String ACTION_EXIT_APP = "com.fenvolin.qualator.buyer.exit_app";

    protected static final String SPM = "spm";

    /**
     * Replaced by the parsed map whenever the current intent carries a data Uri; otherwise it
     * keeps its previous contents.
     */
    protected ArrayMap<String, String> mParams = new ArrayMap<String, String>();

    //公共返回事件
    protected View.OnClickListener mBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * True only between onSaveInstanceState and the next onCreate, onStart or onResume;
     * onBackPressed checks it.
     */
    private boolean mStateSaved;
    /**
     * True from onStart until onStop, and isActive exposes it.
     */
    private boolean mActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStateSaved = false;
        // Runs before any layout is set, so subclasses can read mParams while building their
        // views.
        initParamAndFragment(getIntent());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Full-screen pages draw under a transparent status bar; from Lollipop on, the content
        // view also stops fitting system windows so nothing is padded.
        if (isFullScreen()) {
            WDBStatusBarUtils.transparentStatusBar(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
                contentView.setFitsSystemWindows(false);
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_EXIT_APP);
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        // Paired with the unregister in onDestroy, so the receiver lives for the whole activity
        // lifetime, not just while visible.
        getLocalBroadcastManager().registerReceiver(mBaseReceiver, filter);
        LoginStatusNotificationCenter.getInstance().registerLoginStatusFlag(this);
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned, not here.
     */
    public <T extends View> T findView(int id) {
        View v = findViewById(id);
        if (v != null) {
            return (T) (v);
        }
        return null;
    }

    public <T extends View> T findView(View parent, int id) {
        if (parent == null) {
            // With no parent, the search falls back to the activity's whole view tree.
            return findView(id);
        }

        return (T) (parent.findViewById(id));
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root means the layout root's own layout attributes are not
        // applied; setContentView(View) then gives it the window's full size.
        ViewGroup mainContentView = (ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(mainContentView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent becomes getIntent(), which putParamsToIntent and the splash forward use.
        setIntent(intent);
        initParamAndFragment(intent);
    }

    protected boolean isFullScreen() {
        return false;
    }

    /**
     * 初始化params以及相关fragment
     */
    protected void initParamAndFragment(Intent intent) {
        // Nothing changes when the intent has no data Uri. Example: a Uri whose query has spm set
        // and isShowSplash set to 1 fills mParams, writes spm into the intent extras, and starts
        // the splash screen.
        String url = getUrl(intent);
        if (!TextUtils.isEmpty(url)) {
            mParams = Urls.getEncodeParams(url, true);
            putParamsToIntent();
            if (mParams != null && mParams.containsKey("isShowSplash")) {
                toSplashActivity();
            }
        }
    }

    /**
     * 重新闪屏的跳转
     */
    private void toSplashActivity() {
        // The key only has to be present to get here, but only the value "1" starts the splash
        // screen.
        String _showSplash = mParams.get("isShowSplash");
        if (!"1".equals(_showSplash)) {
            return;
        }
        Intent _intent = new Intent();
        _intent.setData(Uri.parse("weidianbuyer://wdb/splash"));
        _intent.putExtra("isShowSplash", "1");
        // Forwards the original data Uri so the splash screen can pass the request on.
        _intent.putExtra("data", getIntent().getData());
        _intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(_intent);
    }

    /**
     * 将参数中的spm放到intent中
     */
    private void putParamsToIntent() {
        // Guards against the parser having returned null.
        if (mParams == null)
            return;
        if (mParams.containsKey(SPM)) {
            try {
                String _spm = (String) mParams.get(SPM);
                if (!TextUtils.isEmpty(_spm)) {
                    Intent _intent = getIntent();
                    if (_intent != null) {
                        _intent.putExtra("spm", _spm);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the intent or its data Uri is missing.
     */
    protected String getUrl(Intent intent) {
        String path = null;
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                path = uri.toString();
            }
        }

        return path;
    }

    protected String getPath(Intent intent) {
        String url = getUrl(intent);
        // An empty or missing Uri gives null instead of passing an empty string to the parser.
        return !TextUtils.isEmpty(url) ? Urls.getPath(url) : null;
    }

    public boolean isActive() {
        return mActive;
    }

    /**
     * 返回页面
     */
    public void backUp() {
    }

    @Override
    protected void onStart() {
        // mActive is set before super.onStart, so code reached from the parent's onStart already
        // sees the activity as active.
        mActive = true;
        super.onStart();
        mStateSaved = false;
        LoginStatusNotificationCenter.getInstance().registerObserver(this);
        // Pulling after registering also delivers any status change that happened while stopped;
        // observe drops null and NONE.
        observe(LoginStatusNotificationCenter.getInstance().pullLoginStatus(this));
        MXSmartBarUtils.hideSmartBar(getWindow().getDecorView());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStateSaved = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActive = false;
        // Balances the registerObserver in onStart, so only started activities get login
        // notifications.
        LoginStatusNotificationCenter.getInstance().unRegisterObserver(this);
    }

    protected LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(getApplication());
    }

    private BroadcastReceiver mBaseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_EXIT_APP.equals(intent.getAction())) {
                // The exit action sends the whole task to the background instead of finishing
                // activities.
                moveTaskToBack(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Any exception in this teardown, including one thrown by super.onDestroy, is logged
        // rather than rethrown.
        try {
            LoginStatusNotificationCenter.getInstance().unRegisterLoginStatusFlag(this);
            getLocalBroadcastManager().unregisterReceiver(mBaseReceiver);
            // Getting the image pipeline before Fresco is initialized would fail, hence the check.
            if (Fresco.hasBeenInitialized()) {
                Fresco.getImagePipeline().clearMemoryCaches();
            }
            super.onDestroy();
        } catch (Exception e) {
            logger.e(e.getMessage(),e);
        }
    }

    /**
     * Hook for subclasses: it runs for real status values only, both from pulls in onStart and
     * through observe.
     */
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {

    }

    public void observe(LoginStatusNotificationCenter.STATUS status) {
        if (status != null && status != LoginStatusNotificationCenter.STATUS.NONE) {
            changeLoginStatusNotify(status);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStateSaved = true;
    }

    @Override
    public void onBackPressed() {
        Intent _intent = getIntent();
        // After onSaveInstanceState the back press is silently ignored.
        if (!mStateSaved) {
            try {
                super.onBackPressed();
            } catch (IllegalStateException ex) {
                // If the parent's back handling throws IllegalStateException, a trace event naming
                // this class is recorded and the activity finishes directly.
                commitEvent();
                finish();
            }
        }
    }

    private void commitEvent() {
        WDUT.commitEvent(new TraceInfo.TraceBuilder().setArg1(this.getClass().getName()).setEventId(3015));
    }

    private String spm = null;

    /**
     * The page name is looked up on first call and cached. It is looked up again on each call
     * while the result is empty.
     */
    public String spm() {
        if (TextUtils.isEmpty(spm)) {
            spm = WDUT.getPageName(this);
        }
        return spm;
    }
}
