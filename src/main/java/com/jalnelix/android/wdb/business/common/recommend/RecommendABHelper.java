/*
 * Lazily created singleton that reads the guessULikeModule config once, synchronously, on first
 * request, and parses it as JSON. Both switches report true when the config is empty or fails to
 * parse. The config is never read again, so later config changes are not seen by this instance.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalnelix.android.wdb.business.common.recommend.tab.GuessULikeModule;
import com.qualator.configcenter.ConfigCenter;

/**
 * 猜你喜欢是否显示口碑，是否是新红包
 */
public class RecommendABHelper {

    private static RecommendABHelper instance;
    private GuessULikeModule guessULikeModule;

    public static RecommendABHelper getInstance() {
        if (instance == null) {
            instance = new RecommendABHelper();
        }
        return instance;
    }

    /**
     * An empty string or a parse error leaves guessULikeModule null, and both getters then return
     * true.
     */
    private RecommendABHelper() {
        String str = (String) ConfigCenter.getInstance().getConfigSync("guessULikeModule", String.class);
        try {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            guessULikeModule = JSON.parseObject(str, GuessULikeModule.class);
        } catch (Exception e) {

        }
    }

    /**
     * 获取猜你喜欢中口碑开关命中 默认true
     */
    public boolean getKoubeiSwitcher() {
        if (guessULikeModule == null) return true;
        try {
            return guessULikeModule.koubeiOpen;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 获取猜你喜欢中新红包开关命中 默认true
     */
    public boolean getNewRedEnvelope() {
        if (guessULikeModule == null) return true;
        try {
            return guessULikeModule.newRedEnvelope;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
