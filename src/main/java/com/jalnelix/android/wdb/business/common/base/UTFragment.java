/*
 * Fragment base that gathers page parameters from the host activity's intent into mParams and
 * appends them as page properties through WDUT.appendPageProperty on every resume. Parameters are
 * parsed at attach, and parsed again on resume when the intent is marked with the boolean extra
 * isNewIntent; both paths set newIntentLiveData to true for observers added through
 * addObserverNewIntent. The fragment registers a login-status flag from onCreate to onDestroy and
 * an observer from onStart to onStop. On start it also pulls the current status, and observe
 * passes any non-null value other than NONE to changeLoginStatusNotify for subclasses.
 */
package com.jalnelix.android.wdb.business.common.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.fenvolin.util.Urls;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.lib.lifecycle.app.AppLifecycleFragment;
import com.jalnelix.android.lib.ut.WDUT;

import java.util.Iterator;
import java.util.Set;

/**
 * ut埋点用的fragment类
 */
public class UTFragment extends AppLifecycleFragment implements LoginStatusNotificationCenter.LoginStatusObserver, IBaseFragment {

    /**
     * Each intent that carries a data Uri replaces this map as a whole rather than merging into
     * it, so parameters from an earlier intent do not survive a re-parse.
     */
    protected ArrayMap<String, String> mParams = new ArrayMap<>();
    protected MutableLiveData<Boolean> newIntentLiveData = new MutableLiveData<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initParam(activity.getIntent());
        // Set on every attach, even when the intent had no data and mParams was left unchanged.
        newIntentLiveData.setValue(true);
    }

    protected void initParam(Intent intent) {
        parseIntentData(intent);
    }

    /**
     * 解析intent参数。放到mParams
     */
    private void parseIntentData(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // Extras are read only after this point, so an intent with extras but no data Uri
        // contributes nothing.
        mParams = Urls.getEncodeParams(data.toString(), true);

        if (intent.getExtras() != null) {
            Bundle bd = intent.getExtras();
            Set<String> keys = bd.keySet();
            // Keys are cast to String; any exception ends the loop, and entries added before it
            // stay in the map.
            Iterator iter = keys.iterator();
            try {
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    Object value = bd.get(key);
                    if (value == null) {
                        continue;
                    }

                    // An extra with the same key as a query parameter overwrites it. For example,
                    // query ?a=1 and extra a=2 leave a mapped to "2".
                    mParams.put(key, value.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void checkIfNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Only intents flagged with isNewIntent=true that also carry a data Uri are parsed again
        // here.
        boolean isNewIntent = intent.getBooleanExtra("isNewIntent", false);
        if (!isNewIntent) {
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            return;
        }

        parseIntentData(intent);

        // Clearing the flag on the same Intent object stops later onResume calls from parsing it
        // again and notifying observers a second time.
        intent.putExtra("isNewIntent", false);

        newIntentLiveData.setValue(true);
    }

    public void addObserverNewIntent(Observer<Boolean> observer) {
        // The fragment is the lifecycle owner, and onDestroy also removes these observers
        // explicitly.
        newIntentLiveData.observe(this, observer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginStatusNotificationCenter.getInstance().registerLoginStatusFlag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStatusNotificationCenter.getInstance().unRegisterLoginStatusFlag(this);
        newIntentLiveData.removeObservers(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        LoginStatusNotificationCenter.getInstance().registerObserver(this);
        // Pulling the status here lets a change that happened while the fragment was stopped still
        // reach changeLoginStatusNotify.
        observe(LoginStatusNotificationCenter.getInstance().pullLoginStatus(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before updateAwakeParam so that parameters re-parsed from a new intent are the ones
        // reported on this resume.
        checkIfNewIntent(getActivity().getIntent());
        updateAwakeParam();
    }

    /**
     * 更新业务埋点
     */
    private void updateAwakeParam() {
        // When there are no parameters, no page property is appended.
        if (mParams != null && !mParams.isEmpty()) {
            WDUT.appendPageProperty(this, mParams);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LoginStatusNotificationCenter.getInstance().unRegisterObserver(this);
    }

    public void observe(LoginStatusNotificationCenter.STATUS status) {
        if (status != null && status != LoginStatusNotificationCenter.STATUS.NONE) {
            changeLoginStatusNotify(status);
        }
    }

    @Override
    public void onTabRefresh() {

    }

    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS event) {
    }

    /**
     * 当通过某‘path’开启自己时，从对应path获取值
     */
    protected String getPath(Intent intent) {
        // Returns null when the intent is null, has no data Uri, or its URL string is empty.
        String url = getUrl(intent);
        if (!TextUtils.isEmpty(url)) {
            String path = Urls.getPath(url);
            return path;
        }

        return null;
    }

    protected String getUrl(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                return uri.toString();
            }
        }
        return null;
    }

}
