/*
 * Describes one report parameter as a set of plain fields. Setters store values unchanged, and
 * getters return the stored objects themselves, so lists and arrays are shared with the caller.
 * Several flags, the default descriptions, the panel option, the dynamic and data-fetching flags
 * and the prompt group URI have getters but no setters in this class. A new entry therefore
 * reports false or null for them.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * A parameter of the report, as the page server describes it. Value type codes: 0 number, 1 currency, 2 boolean, 3 date, 4 string, 5 date-time, 6 time, 7 string; values are in the page server's text form, e.g. "Date (2024, 1, 31)" or "(2024,1,31)".
 */
class ParameterEntry
{
    /**
     * Name and report name are stored independently; nothing here checks that they are non-null.
     */
    private String name;
    private String reportName;
    private String promptText;
    private int valueType;
    private boolean multiValue;
    private boolean nullValue;
    private boolean customCurrentValues;
    private boolean optionalPrompt;
    private boolean descriptions;
    private String editMask;
    private boolean range;
    private boolean discrete;
    /**
     * Raw list with no element type enforced; it starts as null until setCurrentValues is called.
     */
    private java.util.List currentValues;
    private String[] defaultValues;
    private String[] defaultDescriptions;
    private String minimumValue;
    private String maximumValue;
    private boolean inUse;
    /**
     * The type comes from the report source package; the field stays null here, as no setter
     * assigns it.
     */
    private com.dranetor.sdk.occa.report.reportsource.ParameterShowOnPanelOption showOnPanelOption;
    private boolean dataFetching;
    private boolean dynamic;
    private boolean dcp;
    private String promptGroupUri;

    String getName()
    {
        return name;
    }

    void setName(String name)
    {
        this.name = name;
    }

    String getReportName()
    {
        return reportName;
    }

    void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    String getPromptText()
    {
        return promptText;
    }

    void setPromptText(String promptText)
    {
        this.promptText = promptText;
    }

    int getValueType()
    {
        return valueType;
    }

    void setValueType(int valueType)
    {
        this.valueType = valueType;
    }

    /**
     * Reads multiValue, which nothing in this class assigns, so a new entry reports false.
     */
    boolean allowsMultiValue()
    {
        return multiValue;
    }

    boolean allowsNullValue()
    {
        return nullValue;
    }

    void setNullValue(boolean nullValue)
    {
        this.nullValue = nullValue;
    }

    boolean allowsCustomCurrentValues()
    {
        return customCurrentValues;
    }

    boolean isOptionalPrompt()
    {
        return optionalPrompt;
    }

    void setOptionalPrompt(boolean optionalPrompt)
    {
        this.optionalPrompt = optionalPrompt;
    }

    boolean sendsDescriptions()
    {
        return descriptions;
    }

    String getEditMask()
    {
        return editMask;
    }

    void setEditMask(String editMask)
    {
        this.editMask = editMask;
    }

    boolean isRange()
    {
        return range;
    }

    void setRange(boolean range)
    {
        this.range = range;
    }

    boolean isDiscrete()
    {
        return discrete;
    }

    void setDiscrete(boolean discrete)
    {
        this.discrete = discrete;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this entry.
     */
    java.util.List getCurrentValues()
    {
        return currentValues;
    }

    void setCurrentValues(java.util.List currentValues)
    {
        this.currentValues = currentValues;
    }

    /**
     * The array is returned without a copy. Writes into it change the defaults this entry reports,
     * and a null array stays null.
     */
    String[] getDefaultValues()
    {
        return defaultValues;
    }

    void setDefaultValues(String[] defaultValues)
    {
        this.defaultValues = defaultValues;
    }

    String[] getDefaultDescriptions()
    {
        return defaultDescriptions;
    }

    /**
     * Minimum and maximum are kept as text in the page server's value form, not parsed or compared
     * here.
     */
    String getMinimumValue()
    {
        return minimumValue;
    }

    void setMinimumValue(String minimumValue)
    {
        this.minimumValue = minimumValue;
    }

    String getMaximumValue()
    {
        return maximumValue;
    }

    void setMaximumValue(String maximumValue)
    {
        this.maximumValue = maximumValue;
    }

    boolean isInUse()
    {
        return inUse;
    }

    void setInUse(boolean inUse)
    {
        this.inUse = inUse;
    }

    com.dranetor.sdk.occa.report.reportsource.ParameterShowOnPanelOption getShowOnPanelOption()
    {
        return showOnPanelOption;
    }

    /**
     * Like dynamic, dcp and promptGroupUri below, this getter only reads a field that keeps its
     * Java default.
     */
    boolean isDataFetching()
    {
        return dataFetching;
    }

    boolean isDynamic()
    {
        return dynamic;
    }

    boolean isDcp()
    {
        return dcp;
    }

    String getPromptGroupUri()
    {
        return promptGroupUri;
    }
}
