/*
 * Stand-in for Tencent's MMKV key-value store. The served AAR cannot run here (its native library
 * is built for Android devices only), so the values are kept in SharedPreferences.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static SharedPreferences defaultStore;

    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    public static String initialize(Context context) {
        defaultStore = context.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * Null until initialize has run.
     */
    public static MMKV defaultMMKV() {
        return defaultStore == null ? null : new MMKV(defaultStore);
    }

    public boolean decodeBool(String key) {
        return store.getBoolean(key, false);
    }
}
