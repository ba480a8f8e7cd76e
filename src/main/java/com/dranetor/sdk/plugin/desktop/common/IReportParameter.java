/*
 * Read-only contract for a report parameter. It exposes the names and prompt, value type and edit
 * mask, group, range limits, default and current values, and the flags that govern prompting.
 */
package com.dranetor.sdk.plugin.desktop.common;

/**
 * A parameter of a report: its prompt settings, range limits, default values and current values.
 */
public interface IReportParameter
{
    public String getReportName();

    public String getParameterName();

    public String getPrompt();

    public int getValueType();

    public String getEditMask();

    public int getGroupNumber();

    /**
     * The range limits are returned as plain Objects, so callers cast them.
     */
    public Object getMinimumValue();

    public Object getMaximumValue();

    public IReportParameterValues getDefaultValues();

    public IReportParameterValues getCurrentValues();

    public boolean isCurrentValueSet();

    public boolean isDiscreteValueSupported();

    public boolean isRangeValueSupported();

    public boolean isMultipleValuesEnabled();

    public boolean isNullValueEnabled();

    public boolean isOptionalPrompt();

    public boolean isEditingDisallowed();

    public boolean isRangeLimitEnabled();

    public boolean isPartOfGroup();

    public boolean isExclusiveGroupEnabled();

    public boolean isShowDescriptionOnlyEnabled();

    public boolean isSortBasedOnDescEnabled();

    public boolean isDynamicCascadePromptAvailable();

    /**
     * Cascade prompt data comes back as raw bytes, next to a flag that tells whether it is
     * available.
     */
    public byte[] getDynamicCascadePromptData();
}
