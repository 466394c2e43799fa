/*
 * Empty generic interface that declares no methods for implementers to supply.
 */
package com.braralor.meshlamp.model;

public interface DataStorage<E> {

}
