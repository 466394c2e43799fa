/*
 * Empty interface whose only member is the nested, equally empty TrivialStruct.
 */
package com.braralor.meshlamp.utils;

public interface ISaveRestore {

    public static interface TrivialStruct {
    }

}
