package com.jalnelix.android.wdb.business.common.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;

import java.util.ArrayList;
import java.util.List;

/**
 * What the recommend tests do as the host app: fetch the guess-you-like stream, read the texts a view
 * tree shows and the last tracking event.
 */
public final class RecommendHost {
    private RecommendHost() {
    }

    /** The guess-you-like stream (API 1.7, banners asked for) as a host list fetches it. */
    public static List<RecommendItemModel> stream() {
        GuessYouLikeReq req = new GuessYouLikeReq();
        req.limit = 30;
        req.queryOperationBanner = true;
        req.source = "home";
        List<RecommendItemModel> items = new ArrayList<>();
        ThorManager.getInstance().getService(WarLockTradeService.class).guessYouLikeNewest(req, new ThorCallback<RecommendResp>() {
            @Override
            public void onSuccess(ThorStatus status, RecommendResp resp) {
                items.addAll(resp.items);
            }

            @Override
            public void onFailure(ThorException e) {
                throw new AssertionError(e);
            }
        });
        TestHost.idleUntil(() -> !items.isEmpty());
        return items;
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

    /** The gateway's calls of api ("scope/name/version"), each with its request as sent. */
    public static List<String> calls(Gateway gw, String api) {
        List<String> calls = new ArrayList<>();
        for (String call : gw.calls()) {
            if (call.startsWith(api + " ")) {
                calls.add(call);
            }
        }
        return calls;
    }

    /** The last "WDUT" line, e.g. "click 2101 page=... arg1=recitem_item args={...}". */
    public static String lastEvent() {
        List<String> events = TestHost.utEvents();
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }
}
