package com.torvevia.sdk.coarsegrain.srvadmin;

import java.util.Date;

/**
 * A licence key held by the CMS, as it holds it.
 */
public interface IDumpLicenseKeyInfo
{
    String getLicenseKey();

    int getLicenseCount();

    int getLicenseType();

    int getProductVersion();

    Date getExpiryDate();
}
