package com.dranetor.sdk.plugin.destination.common.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

/**
 * The file repository paths of a destination's input files (SI_INPUT_FILES): a counted list.
 */
public class FRSFileList extends PropertyArrayHelper<String>
{
    public FRSFileList(PropertyBag bag)
    {
        super(bag);
    }
}
