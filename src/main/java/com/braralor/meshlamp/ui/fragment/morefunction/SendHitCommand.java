/*
 * Sends the hit light command for one bulb to the fragment's mesh address, with saturation and
 * brightness at 1.0 and a hue taken from the bulb index: index 0 gives 0, and index 3 gives 0.5.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import unnamed.HsbColorConverter;
import unnamed.MeshCommandSender;

public class SendHitCommand implements Runnable {
    public final BombAnimatorListener animatorListener;

    public SendHitCommand(BombAnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    @Override
    public void run() {
        MeshCommandSender.sendRgbCommand(
                animatorListener.touchListener.outer.mMeshAddress,
                (byte) -30,
                new HsbColorConverter.HsbColorBuilder(animatorListener.touchListener.bulbIndex * (1.0 / 6.0), 1.0, 1.0));
    }
}
