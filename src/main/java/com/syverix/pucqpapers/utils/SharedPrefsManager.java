package com.syverix.pucqpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syverix.pucqpapers.Utils;

/**
 * Gives access to the shared preferences file that holds the purchases.
 */
public class SharedPrefsManager {

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    public static SharedPreferences getSharedPrefs(Context c){
        return c.getSharedPreferences(Utils.PURCHASES_PREFS, 0);
    }

}
