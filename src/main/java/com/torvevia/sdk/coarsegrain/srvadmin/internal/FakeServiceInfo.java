/*
 * Describes a service by the ID, name and DU name strings given at construction, and attaches one
 * negative service number shared by all instances. Two instances are equal when their scvID
 * strings match.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import java.util.Random;

public class FakeServiceInfo
{
    private static int s_serviceID;
    private String _scvID;
    private String _serviceName;
    private String _duName;

    /**
     * Picks the shared number once per class load: a draw of 42 becomes 10042, then -10042, so the
     * value always lies between -(Integer.MAX_VALUE - 1) and -10000.
     */
    static
    {
        Random r = new Random();
        int randomNumber = r.nextInt(Integer.MAX_VALUE);
        if (randomNumber < 10000)
        {
            randomNumber += 10000;
        }
        randomNumber *= -1;
        s_serviceID = randomNumber;
    }

    public FakeServiceInfo(String scvID, String serviceName, String duName)
    {
        _scvID = scvID;
        _serviceName = serviceName;
        _duName = duName;
    }

    public int getServiceID()
    {
        return s_serviceID;
    }

    public String getServiceName()
    {
        return _serviceName;
    }

    public String getDUName()
    {
        return _duName;
    }

    public String getSCVID()
    {
        return _scvID;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof FakeServiceInfo))
        {
            return false;
        }

        FakeServiceInfo other = (FakeServiceInfo)o;
        return _scvID.equals(other._scvID);
    }

    public int hashCode()
    {
        // Adds the shared number to the scvID hash, so equal scvIDs still give equal hashes.
        return (_scvID == null ? 0 : _scvID.hashCode()) + s_serviceID;
    }
}
