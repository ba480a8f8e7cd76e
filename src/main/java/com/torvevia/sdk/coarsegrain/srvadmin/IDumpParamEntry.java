package com.torvevia.sdk.coarsegrain.srvadmin;

import com.torvevia.sdk.plugin.desktop.common.IValidRange;

import java.util.List;

/**
 * A parameter with its value and the ranges or values it may take.
 */
public interface IDumpParamEntry extends IDumpParam
{
    String getValue();

    List<IValidRange> getValidRanges();

    List getValidValues();
}
