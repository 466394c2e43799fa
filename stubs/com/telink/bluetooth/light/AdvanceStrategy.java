// Stand-in for the Telink SDK's command-sending strategy: i() installs the default one (kept, not used).
package com.telink.bluetooth.light;

public abstract class AdvanceStrategy {
    private static AdvanceStrategy current;

    public static void i(AdvanceStrategy strategy) {
        current = strategy;
    }
}
