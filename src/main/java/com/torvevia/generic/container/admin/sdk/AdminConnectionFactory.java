package com.torvevia.generic.container.admin.sdk;

import com.torvevia.generic.container.admin.sdk.internal.AdminConnectionImpl;
import com.torvevia.generic.container.admin.sdk.internal.InprocAdminConnnectionImpl;
import com.torvevia.generic.container.inproc.IInprocContainer;
import com.dranetor.sdk.framework.IEnterpriseSession;

/**
 * Factory connection for Admin Model SDK
 */
public class AdminConnectionFactory
{
	/**
	 * Create Admin connection from enterprise session
	 * @param enterpriseSession Enterprise session
	 * @return AdminConnection
	 * @throws Exception
	 */
    public static IAdminConnection createAdminConnection(IEnterpriseSession enterpriseSession) throws Exception
    {
        // Builds the connection on top of an existing enterprise session, so no credentials are
        // passed here.
        IAdminConnection adminConnection = new AdminConnectionImpl(enterpriseSession);
        // connect() runs before the connection is returned, so every connection from this factory
        // is already open. If connect() throws, the caller gets no object and has nothing to
        // disconnect.
        adminConnection.connect();
        return adminConnection;
    }
    
	/**
	 * Create Admin connection for CMS
	 * @param cms CMS
	 * @param user CMS user
	 * @param password Password
	 * @param authName Authentication name
	 * @return AdminConnection
	 * @throws Exception
	 */
    public static IAdminConnection createAdminConnection(String cms, String user, String password, String authName) throws Exception
    {
        // Follows the same open-before-return rule as the session overload, but builds the
        // connection from a CMS name and credentials.
        IAdminConnection adminConnection = new AdminConnectionImpl(cms, user, password, authName);
        adminConnection.connect();
        return adminConnection;
    }

	/**
	 * Create Admin connection for embedded container
	 * @param container Embedded container
	 * @return AdminConnection
	 * @throws Exception
	 */
    public static IAdminConnection createInprocAdminConnection(IInprocContainer container) throws Exception
    {
        IAdminConnection adminConnection = new InprocAdminConnnectionImpl(container);
        adminConnection.connect();
        return adminConnection;
    }

}
