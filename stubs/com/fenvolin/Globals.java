package com.fenvolin;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * Stand-in for the host framework's Globals (an outside library that can't be had): gives the
 * running Application, as the system's ActivityThread knows it.
 */
public class Globals {
    private static Method sCurrentApplication;

    public static Application getApplication() {
        try {
            if (sCurrentApplication == null) {
                sCurrentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            return (Application) sCurrentApplication.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
