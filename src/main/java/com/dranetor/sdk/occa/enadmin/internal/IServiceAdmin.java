/*
 * Declares reading and writing of one service's settings and metrics. Integer-keyed getters read
 * the service's own settings. Name-keyed calls take an IConfigProperties for settings held on the
 * server object. Typed getters convert the raw value. Changes go to the service or to those config
 * properties, and commit sends them.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;

/**
 * The administration of one service of a server: its settings (from the service or from the
 * config properties of the server object) and its metrics.
 */
public interface IServiceAdmin
{
    Object getServerProperty(Integer key) throws SDKException;

    Object getServerProperty(String name, IConfigProperties configProps) throws SDKException;

    Object getMetric(String key) throws SDKException;

    int getIntProp(Integer key) throws SDKException;

    int getIntProp(String name, IConfigProperties configProps) throws SDKException;

    int getIntSSOProp(String system, String name, IConfigProperties configProps) throws SDKException;

    int getIntMetric(String key) throws SDKException;

    long getLongProp(Integer key) throws SDKException;

    long getLongMetric(String key) throws SDKException;

    boolean getBoolProp(Integer key) throws SDKException;

    boolean getBoolProp(String name, IConfigProperties configProps) throws SDKException;

    boolean getBoolMetric(String key) throws SDKException;

    double getDoubleProp(Integer key) throws SDKException;

    double getDoubleMetric(String key) throws SDKException;

    /**
     * Finds a hosted service's config properties by CUID; in ServiceAdmin it also records the
     * server so that commit saves it.
     */
    IConfigProperties getConfigProperties(IServer server, String serviceCUID) throws SDKException;

    void setServerObject(IServer server);

    void setServerProperty(String name, Object value, IConfigProperties configProps) throws SDKException;

    void setSSOServerProperty(String system, String name, Object value, IConfigProperties configProps)
            throws SDKException;

    /**
     * Sends the changed service settings and saves the recorded server object, if there is one.
     */
    void commit() throws SDKException;
}
