/*
 * Bridges two actions from a web page, "hidden" and "refreshHeight", under the module name
 * "WDTransformer", and forwards them to listeners that the host sets through the setters. Each of
 * the two actions answers success with an empty JSON object whether or not a listener is set, and
 * any other action gets no callback.
 */
package compat.transformer;

import android.content.Context;

import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransformerPlugin implements IPlugin {

    private Context context;
    /**
     * Both listeners stay null until their setter is called, and passing null detaches them again.
     */
    private PageHiddenListener pageHiddenListener;
    private RefreshHeightListener refreshHeightListener;

    public TransformerPlugin(Context context) {
        this.context = context;
    }

    @Override
    public String module() {
        return "WDTransformer";
    }

    @Override
    public List<String> identifiers() {
        List<String> list = new ArrayList<>();
        list.add("hidden");
        list.add("refreshHeight");
        return list;
    }

    @Override
    public void handle(String action, JSONObject params, ICallback callback) {
        if (action.equals("hidden")) {
            //隐藏
            if (pageHiddenListener != null) {
                pageHiddenListener.onPageHidden();
            }
            callback.onSuccess(new JSONObject());
        } else if (action.equals("refreshHeight")) {
            //刷新页面高度
            if (refreshHeightListener != null) {
                // optDouble yields NaN when hwRatio is missing or not numeric, and NaN fails the >
                // 0 test, so only a positive ratio reaches the listener.
                Double hwRatio = params.optDouble("hwRatio");
                if (hwRatio != null && hwRatio > 0) {
                    refreshHeightListener.onRefreshHeight(hwRatio);
                }
            }
            callback.onSuccess(new JSONObject());
        }
    }

    public void setPageHiddenListener(PageHiddenListener listener) {
        this.pageHiddenListener = listener;
    }

    public void setRefreshHeightListener(RefreshHeightListener listener) {
        this.refreshHeightListener = listener;
    }


    public interface RefreshHeightListener {
        /**
         * 刷新页面高度
         * @param hwRatio 高宽比
         */
        void onRefreshHeight(double hwRatio);
    }

    //隐藏页面
    public interface PageHiddenListener {
        void onPageHidden();
    }
}
