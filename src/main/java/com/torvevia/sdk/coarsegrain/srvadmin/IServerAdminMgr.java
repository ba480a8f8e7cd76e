package com.torvevia.sdk.coarsegrain.srvadmin;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.sdk.coarsegrain.exception.CGException;

import java.util.List;

/**
 * this interface represents operations of Server Admin Mgr.
 */
public interface IServerAdminMgr
{



    /**
     * Registers a fake service.
     *
     * @param serverName server name
     * @param serviceName service name
     * @param serviceClass service implementation
     * @param serviceInfo service information
     */
    public void registerFakeService(String serverName, String serviceName, String serviceClass,String serviceInfo);

    /**
     * Clears the fake services.
     */
    public void clearFakeServices();

    /**
     * Dump all nodes with their server info.
     * 
     * @return the nodes with server info
     * 
     * @throws CGException the CG exception
     */
    public IDumpNodeWithServerInfo[] dumpAllNodesWithServerInfo() throws CGException;

    /**
     * Dump all servers and services in installation.
     * 
     * @return the server and service list
     * 
     * @throws CGException the CG exception
     */
    public IDumpServerInfo[] dumpAllServers() throws CGException;

    /**
     * Dump server info by UID.
     * 
     * @param uid server's uid
     * @return the server info
     * 
     * @throws CGException the CG exception
     */
    public IDumpServerInfo dumpServerByUID(int uid) throws CGException;

    /**
     * Dump server info by UID given as a string.
     *
     * @param uid server's uid
     * @return the server info
     * @throws CGException the CG exception
     */
    public IDumpServerInfo dumpServerByUID(String uid) throws CGException;

    /**
     * Dump server info depends on parameter name, it may be multiple servers found by the name.
     * 
     * @param serverName name of server
     * @return the server and service list
     * 
     * @throws CGException the CG exception
     */
    public IDumpServerInfo[] dumpServer(String serverName) throws CGException;

    /**
     * Dump the servers of specified type.
     * 
     * @param serverName name of server
     * @param serverKind logical name of server
     * @return the server and service list
     * 
     * @throws CGException the CG exception
     */
    public IDumpServerInfo[] dumpServer(String serverName, String serverKind) throws CGException;

    /**
     * Dump a service.
     * 
     * @param serviceName name of a service
     * @return the dump service and parameter
     * 
     * @throws CGException the CG exception
     */
    public IDumpServiceAndParameter[] dumpService(String serviceName) throws CGException;

    /**
     * Dump a single webapp.
     *
     * @param webappName name of webapp to be dumped
     * @return the dump webapp info
     *
     * @throws CGException the CG exception
     */
    public IDumpWebapp dumpWebapp(String webappName) throws CGException;

    /**
     * Dump all server license keys information.
     * 
     * @return the dump server license keys information
     * 
     * @throws CGException the CG exception
     */
    public List<IDumpLicenseKeyInfo> dumpLicenseKeys() throws CGException;

    public IDumpCryptographicKeyInfo[] dumpCryptographicKeys() throws CGException;

    public IDumpAppsInfo dumpAppsInfo() throws CGException;

    public IDumpAuthInfo dumpAuthInfo() throws SDKException;

    public IDumpSettingsInfo dumpSettingsInfo() throws CGException;

}
