package com.torvevia.sdk.plugin.desktop.qaaws;

import java.util.List;

/**
 * A data-source parameter of a web query.
 */
public interface IDataSourceParameter
{
    public String getName();

    public String getClassName();

    public Object getDefaultValue();

    public List getValues();

    public String getValueType();
}
