package com.fenvolin.env;

import com.qualator.configcenter.ConfigCenter;

/**
 * Replacement of the host framework's EnvController (an outside library that can't be had): the
 * current server environment, from the config center's "env" setting (Online when unset).
 */
public class EnvController {

    public enum Env {
        Daily, Pre, Online
    }

    private static final EnvController INSTANCE = new EnvController();

    public static EnvController getInstance() {
        return INSTANCE;
    }

    public Env getCurrentEnv() {
        String env = ConfigCenter.getInstance().getConfigSync("env", String.class);
        for (Env value : Env.values()) {
            if (value.name().equalsIgnoreCase(env)) {
                return value;
            }
        }
        return Env.Online;
    }
}
