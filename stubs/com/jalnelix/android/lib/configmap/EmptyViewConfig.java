package com.jalnelix.android.lib.configmap;

import com.qualator.configcenter.ConfigCenter;

/**
 * Replacement of the maker's config map EmptyViewConfig (an outside library that can't be had):
 * the texts of empty and error states, from the config center's "emptyViewConfig" setting.
 */
public class EmptyViewConfig {
    public String networkErrorText;
    public String networkErrorButtonText;
    public String networkErrorHint;
    public String requestErrorText;
    public String requestErrorButtonText;
    public String requestErrorHint;

    public static EmptyViewConfig getConfig() {
        EmptyViewConfig config = ConfigCenter.getInstance().getConfigSync("emptyViewConfig", EmptyViewConfig.class);
        return config != null ? config : new EmptyViewConfig();
    }
}
