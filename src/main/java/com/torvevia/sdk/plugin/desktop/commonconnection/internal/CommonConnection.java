/*
 * Represents a common connection InfoObject. initialize lets the superclass set up the object,
 * then sets a fixed group of properties. getParameters exposes the SI_CONNECTION_PARAMETERS array
 * as a ConnectionParameters list. The first time it is called, it creates that array in the
 * object's properties.
 */
package com.torvevia.sdk.plugin.desktop.commonconnection.internal;

import com.torvevia.sdk.plugin.desktop.commonconnection.ICommonConnection;
import com.torvevia.sdk.plugin.desktop.commonconnection.IConnectionParameters;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Do not use this class
 * 
 * 
 */
public class CommonConnection extends AbstractInfoObject implements ICommonConnection
{
    /**
     * The ID of the connections folder
     */
    static final Integer SEC_ID_CONNECTIONS_FOLDER = new Integer(41);

    /**
     * Default constructor
     * 
     */
    public CommonConnection()
    {
        super();
    }

    /**
     * Override superclass method so we can ensure we have certain properties set correctly
     * 
     * 
     */
    public void initialize(ISecuritySession session, IInfoObjects owningStore, ObjectID_Ex objID, short objIndex)
            throws com.dranetor.sdk.exception.SDKException
    {
        // The superclass runs first, so the values written below are the ones that remain on the
        // object.
        super.initialize(session, owningStore, objID, objIndex);
        setProperty(PropertyIDs.SI_APPLICATION_OBJECT, Boolean.TRUE);
        // Every connection initialized here gets this same fixed parent CUID.
        setProperty(PropertyIDs.SI_PARENT_CUID, "AZVXOgKIBEdOkiXzUuybja4");
        setProperty(PropertyIDs.SI_NETWORK_LAYER, "");
        setProperty(PropertyIDs.SI_DESCRIPTION, "");
        setProperty(PropertyIDs.SI_SERVER, "");
    }
    
    /**
     * Gets the connection parameters
     * 
     * @return con connection parameters
     * @exception com.dranetor.sdk.exception.SDKException
     *                the exception
     */
    public IConnectionParameters getParameters() throws com.dranetor.sdk.exception.SDKException
    {
        Property paramsProp = (Property) this.getProperty(PropertyIDs.SI_CONNECTION_PARAMETERS);

        // If the object has no parameter array yet, an empty one is added so that later add calls
        // have a bag to write into.
        if (paramsProp == null)
        {
            PropertyBag bag = (PropertyBag) properties();
            paramsProp = bag.addArray(PropertyIDs.SI_CONNECTION_PARAMETERS);
        }

        PropertyBag bagToPassIn = paramsProp.getPropertyBag();

        // Each call builds a new wrapper over the same bag.
        return new ConnectionParameters(bagToPassIn);
    }
}
