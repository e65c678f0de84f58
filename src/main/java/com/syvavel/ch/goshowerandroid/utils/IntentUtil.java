/*
 * Starts the activity class cls from context with a plain explicit Intent carrying no extras or
 * flags.
 */
package com.syvavel.ch.goshowerandroid.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转
 */
public class IntentUtil {

    public static void showIntent(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
