/*
 * Compares Build.VERSION.SDK_INT with fixed API levels; each check is true on the named level
 * itself as well as later ones, so isAfterL() is true on API 21.
 */
package com.jalnelix.android.wdb.business.tool;

import android.os.Build;

public class WDBVersionUtil {
    /**
     * Android KitKat
     */
    public static boolean isAfterKITKAT(){
        // Level 19 is KitKat; the checks below use 21, 23 and 24 for L, M and N.
        if(Build.VERSION.SDK_INT >= 19){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Android L
     */
    public static boolean isAfterL(){
        if(Build.VERSION.SDK_INT >= 21){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Android M
     * android6.0
     */
    public static boolean isAfterM(){
        if(Build.VERSION.SDK_INT >= 23){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Android N
     * android7.0
     */
    public static boolean isAfterN(){
        if(Build.VERSION.SDK_INT >= 24){
            return true;
        }else{
            return false;
        }
    }

    /**
     * O
     * android8.0
     */
    public static boolean isAfterO(){

        // VERSION_CODES.O is API 26; this is the only check written with the named constant.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    }

}
