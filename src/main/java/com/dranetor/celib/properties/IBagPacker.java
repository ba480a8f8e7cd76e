package com.dranetor.celib.properties;

/**
 * Writes a bag as text. A property goes out when its flags meet includeMask (every one when
 * includeMask is 0) and miss excludeMask; it goes out with the flags of clearMask cleared and
 * those of setMask set.
 */
public interface IBagPacker
{
    String pack(PropertyBag bag, int includeMask, int excludeMask, boolean whole);

    String pack(PropertyBag bag, int includeMask, int excludeMask, boolean whole, int clearMask, int setMask);

    char[] packToChar(PropertyBag bag, int includeMask, int excludeMask, boolean whole, int clearMask, int setMask);
}
