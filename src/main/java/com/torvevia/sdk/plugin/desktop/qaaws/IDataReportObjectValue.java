/*
 * Mutable counterpart of a report object: each of its thirteen properties has a getter and a
 * matching setter, so a caller can fill an instance field by field.
 */
package com.torvevia.sdk.plugin.desktop.qaaws;


/**
 * The values of a report object of a report part.
 */
public interface IDataReportObjectValue
{
    public String getName();

    public void setName(String name);

    /**
     * The id accessors are spelled getID and setID, unlike getId on IDataReportObject.
     */
    public String getID();

    public void setID(String iD);

    public String getType();

    public void setType(String type);

    public String getFormulae();

    public void setFormulae(String formulae);

    /**
     * Qualification and expression type are ints here as well, matching the int parameters of
     * IDataReportObjects.add.
     */
    public int getQualification();

    public void setQualification(int qualification);

    public String getInternalName();

    public void setInternalName(String internalName);

    public boolean isMandatory();

    public void setMandatory(boolean isMandatory);

    public boolean isFilterBlock();

    public void setFilterBlock(boolean isFilterBlock);

    public String getUniverseName();

    public void setUniverseName(String universeName);

    public String getUniverseCUID();

    public void setUniverseCUID(String universeCUID);

    public int getExpressionType();

    public void setExpressionType(int expressionType);

    public boolean isExtraFilter();

    public void setExtraFilter(boolean isExtraFilter);

    public boolean isSelected();

    public void setSelected(boolean isSelected);
}
