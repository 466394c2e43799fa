package unnamed;

import com.braralor.meshlamp.utils.UIConfig;

/**
 * Turns a sound level into a lamp colour: the hue goes once round the colour wheel for every
 * UIConfig.TS above UIConfig.T, at saturation UIConfig.S and brightness UIConfig.B. A level that is
 * not a finite number gives the hue of level T (red).
 */
public class DbToRgbMapper {

    public HsbColorConverter.HsbColorBuilder map(double level) {
        double turns = (level - UIConfig.T) / UIConfig.TS;
        // Only the fractional part of the turns is kept, so the hue is in [0, 1). For example,
        // turns of 2.25 or −0.75 both give 0.25.
        double hue = Double.isInfinite(turns) || Double.isNaN(turns) ? 0 : turns - Math.floor(turns);
        return new HsbColorConverter.HsbColorBuilder(hue, UIConfig.S, UIConfig.B);
    }
}
