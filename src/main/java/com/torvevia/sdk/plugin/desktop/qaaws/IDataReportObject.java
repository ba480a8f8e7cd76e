/*
 * Read-only view of one report object: its universe name and CUID, names, id, type, formula, two
 * int codes and four boolean flags.
 */
package com.torvevia.sdk.plugin.desktop.qaaws;


/**
 * A report object a web query reads.
 */
public interface IDataReportObject
{
    public String getUniverseName();

    public String getUniverseCUID();

    public String getInternalName();

    public String getName();

    public boolean isSelected();

    public boolean isMandatory();

    public boolean isExtraFilter();

    public boolean isFilterBlock();

    public String getId();

    public String getType();

    /**
     * Expression type and qualification are returned as plain ints.
     */
    public int getExpressionType();

    public int getQualification();

    public String getFormulae();
}
