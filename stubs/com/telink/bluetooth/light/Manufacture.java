// Stand-in for the Telink SDK's OTA settings: builder b (b(count), c(timeout), a() builds), i() installs them (kept, not used).
package com.telink.bluetooth.light;

public class Manufacture {
    private static Manufacture current;
    public final int otaCount;
    public final int otaTimeout;

    Manufacture(int otaCount, int otaTimeout) {
        this.otaCount = otaCount;
        this.otaTimeout = otaTimeout;
    }

    public static void i(Manufacture manufacture) {
        current = manufacture;
    }

    public static class b {
        private int count;
        private int timeout;

        public b b(int count) {
            this.count = count;
            return this;
        }

        public b c(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Manufacture a() {
            return new Manufacture(count, timeout);
        }
    }
}
