/*
 * Holds one shared, unmodifiable empty map.
 */
package com.dranetor.celib.collections;

import java.util.Collections;
import java.util.Map;

/**
 * Shared empty collections.
 */
public class EmptyCollections
{
    public static final Map MAP = Collections.EMPTY_MAP;
}
