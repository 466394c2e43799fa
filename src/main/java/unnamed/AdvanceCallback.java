package unnamed;

import com.telink.bluetooth.light.AdvanceStrategy;

/**
 * The command-sending strategy installed at start; it keeps the SDK's default behaviour.
 */
public class AdvanceCallback extends AdvanceStrategy {
}
