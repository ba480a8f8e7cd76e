package com.dranetor.celib.e;

import java.util.HashMap;
import java.util.Map;

/**
 * A map filled from another map.
 */
public class e extends HashMap
{
    private static final long serialVersionUID = 1L;

    public e(Map map)
    {
        super(map);
    }
}
