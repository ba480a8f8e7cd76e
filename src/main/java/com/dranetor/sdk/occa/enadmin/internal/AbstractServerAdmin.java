package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;

/**
 * Base of the administration plugins of the servers: the server administration, with the calls
 * that the plugins of other packages make open to them.
 */
public abstract class AbstractServerAdmin extends Administrator
{
    protected void initServiceAdmin(String name) throws SDKException
    {
        super.initServiceAdmin(name);
    }

    protected boolean getBoolProp(String name, IConfigProperties configProps) throws SDKException
    {
        return super.getBoolProp(name, configProps);
    }

    protected int getIntSSOProp(String system, String name, IConfigProperties configProps) throws SDKException
    {
        return super.getIntSSOProp(system, name, configProps);
    }

    protected int getIntMetric(String key) throws SDKException
    {
        return super.getIntMetric(key);
    }

    protected String getStringMetric(String key) throws SDKException
    {
        return super.getStringMetric(key);
    }

    protected boolean getBoolMetric(String key) throws SDKException
    {
        return super.getBoolMetric(key);
    }
}
