/*
 * One static blank-string check; for example "  " counts as empty while " a " does not.
 */
package com.syvavel.ch.goshowerandroid.jpush;

/**
 * 推送用的工具方法
 */
public class ExampleUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
