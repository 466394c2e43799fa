// Stand-in for Umeng's internal report store: does nothing.
package com.umeng.analytics.pro;

import android.content.Context;

public class g {
    private static final g INSTANCE = new g();

    public static g a(Context context) {
        return INSTANCE;
    }

    public void w() {
    }

    public void m(boolean a, boolean b) {
    }
}
