package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * The administration of one server: its version and the administrations of its services.
 */
public interface IAdministrator
{
    String getName();

    String getVersion() throws SDKException;

    String[] getServiceAdminNames() throws SDKException;

    IServiceAdmin getServiceAdmin() throws SDKException;

    void loadServiceAdmin(String name) throws SDKException;
}
