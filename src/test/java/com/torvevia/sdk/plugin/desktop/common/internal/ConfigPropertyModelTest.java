/*
 * Unit tests of the configuration-property model, built on bare PropertyBag instances with no
 * server. They cover typed values checked against ranges and a final flag, error info, an ordered
 * collection of valid values, and equality of ID-based descriptions.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;

import org.junit.jupiter.api.Test;

/** The server configuration-property model and the value types it rests on. */
class ConfigPropertyModelTest
{
    @Test
    void valuesKeepTheirTypeRangeAndFinalFlag() throws Exception
    {
        ConfigProperties props = new ConfigProperties(new PropertyBag());
        IConfigProperty maxJobs = props.addProp("maxJobs");
        // getProp returns a property whose name is the same String instance addProp stored, not
        // just an equal one.
        assertSame(maxJobs.getName(), props.getProp("maxJobs").getName());
        maxJobs.setValue(Integer.valueOf(5));
        maxJobs.getValidRanges().add(1, 10);
        // 20 lies outside the range 1..10. The String "7" is rejected even though 7 is in range,
        // so the check compares the value's type as well as its range.
        assertThrows(SDKException.InvalidArg.class, () -> maxJobs.setValue(Integer.valueOf(20)));
        assertThrows(SDKException.InvalidArg.class, () -> maxJobs.setValue("7"));
        maxJobs.setValue(Integer.valueOf(7));
        assertEquals(7, maxJobs.getValue());
        maxJobs.setFinal(true);
        // Once the property is final, even the in-range value 8 throws PropertyReadOnly.
        assertThrows(SDKException.PropertyReadOnly.class, () -> maxJobs.setValue(Integer.valueOf(8)));
        assertArrayEquals(new String[] {"maxJobs"}, props.getPropNames());
    }

    @Test
    void errorInfoAndValidValues()
    {
        ConfigProperty prop = new ConfigProperty(new PropertyBag());
        // An error ID of 0 reads back as null, while a nonzero ID such as 42 is kept.
        prop.setErrorInfo("x", 0);
        assertNull(prop.getErrorId());
        prop.setErrorInfo("x", 42);
        assertEquals(42, prop.getErrorId());

        ValidValues values = new ValidValues(new PropertyBag());
        values.add("a");
        values.add("b");
        values.add("c");
        // remove returns true for a present value. The iterator then yields the remaining values
        // in insertion order, "a" and then "c".
        assertTrue(values.remove("b"));
        assertEquals(2, values.size());
        java.util.Iterator<Object> it = values.iterator();
        assertEquals("a", it.next());
        assertEquals("c", it.next());
        assertFalse(values.contains("b"));
    }

    @Test
    void descriptionPairsAreEqualByClassAndID()
    {
        PropertyBag one = new PropertyBag();
        one.setProperty(PropertyIDs.SI_ID, 3);
        PropertyBag same = new PropertyBag();
        same.setProperty(PropertyIDs.SI_ID, 3);
        // Two descriptions built on different bags are equal when both hold SI_ID 3, and their
        // hash codes agree, as the equals contract requires.
        IdMLDescription a = new IdMLDescription(one);
        assertEquals(a, a);
        assertEquals(a, new IdMLDescription(same));
        assertEquals(a.hashCode(), new IdMLDescription(same).hashCode());
    }
}
