/*
 * Checks that two generated R classes, from two packages, hold equal id tables and equal string
 * tables, reading each class's int constants by reflection.
 */
package com.braralor.meshlamp;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

/** The generated R carries exactly the names and numbers of the committed id and string tables. */
public class ResourceTableTest {

    @Test
    public void generatedIdsAndStringsEqualTheCommittedTables() throws Exception {
        assertEquals(table("com.braralor.meshlamp.R$id"), table("com.ws.mesh.asled.R$id"));
        assertEquals(table("com.braralor.meshlamp.R$string"), table("com.ws.mesh.asled.R$string"));
    }

    /**
     * Only int fields count, so array fields are skipped; getInt(null) reads the static value, and
     * the TreeMap makes the comparison ignore field order.
     */
    private static Map<String, Integer> table(String className) throws Exception {
        Map<String, Integer> values = new TreeMap<>();
        for (Field field : Class.forName(className).getDeclaredFields()) {
            if (field.getType() == int.class) {
                values.put(field.getName(), field.getInt(null));
            }
        }
        return values;
    }
}
