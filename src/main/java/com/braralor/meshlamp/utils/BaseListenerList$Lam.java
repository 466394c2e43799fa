/*
 * Empty generic interface over a listener type Lsnr, declaring no methods.
 */
package com.braralor.meshlamp.utils;

public interface BaseListenerList$Lam<Lsnr> {
}
