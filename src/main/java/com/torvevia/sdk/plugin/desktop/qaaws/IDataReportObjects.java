/*
 * A set of report objects that also creates its members.
 */
package com.torvevia.sdk.plugin.desktop.qaaws;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The report objects a web query reads.
 */
public interface IDataReportObjects extends ISDKSet
{
    /**
     * Arguments run universe, names, id, type, formulae, two ints, then four flags.
     */
    public IDataReportObject add(String universeName, String universeCuid, String name, String internalName, String id, String type, String formulae, int qualification, int expressionType, boolean isExtraFilter, boolean isMandatory, boolean isFilterBlock, boolean isSelected);
}
