// Stand-in for Umeng's crash callback interface (nothing calls it: the Umeng stand-in does nothing).
package com.umeng.analytics.pro;

public interface o {
    void a(Throwable throwable);
}
