// Stand-in for Umeng analytics: does nothing (nothing is recorded or sent).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static void e(Context context, EScenarioType type) {
    }

    public static void a(String page) {
    }

    public static void b(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
