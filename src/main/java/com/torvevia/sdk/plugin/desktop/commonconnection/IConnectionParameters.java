package com.torvevia.sdk.plugin.desktop.commonconnection;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * Do not use this interface
 * <p>A collection of connection parameters for storing connection parameter
 * information.</p>
 * 
 */
public interface IConnectionParameters extends ISDKSet
{

    /**
     * Adds a new connection parameter to a common connection's parameters.
     * @param parameterName the name of the connection parameter
     * @param parameterType the type of the connection parameter
     * @param parameterValue the initial value of the connection parameter
     * @return The connection parameter that was added
     * @exception com.dranetor.sdk.exception.SDKException When the operation cannot be completed for a known
     *     reason, such as <code>parameterType</code> is an invalid type
     * @see IConnectionParameter
     */
    public IConnectionParameter add(String parameterName, int parameterType, String parameterValue) throws com.dranetor.sdk.exception.SDKException;
}
