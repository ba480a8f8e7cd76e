package com.torvevia.sdk.plugin.desktop.commonconnection.internal;

import com.torvevia.sdk.plugin.desktop.commonconnection.IConnectionParameter;
import com.torvevia.sdk.plugin.desktop.commonconnection.IConnectionParameters;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Do not use this class
 * 
 */
public class ConnectionParameters extends AbstractSDKList implements IConnectionParameters
{

    /**
     * Internal constructor
     * 
     * @param bag
     *            the pproperty bag
     */
    public ConnectionParameters(PropertyBag bag)
    {
        // SI_TOTAL is the property that holds the element count in the bag.
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    /**
     * Add a new connection parameter to the collection
     * 
     * @param parameterName
     *            the name of the parameter
     * @param parameterType
     *            the type of the parameter
     * @param parameterValue
     *            the initial value of the collection parameter
     * @exception com.dranetor.sdk.exception.SDKException
     *                When the operation cannot be completed for a known reason, such as
     *                <code>parameterType</code> is an invalid type
     */
    public IConnectionParameter add(String parameterName, int parameterType, String parameterValue)
            throws com.dranetor.sdk.exception.SDKException
    {
        ConnectionParameter newObj = new ConnectionParameter();
        // Validation and setup happen in the parameter's own new bag. An invalid type throws here,
        // before the collection is touched.
        newObj.initialize(parameterName, parameterType, parameterValue);

        this.addNewObjectToCollection(newObj);

        return newObj;
    }

    /**
     * Creates a element for the collection
     * 
     * @param index
     *            the index in the collection
     * @return the connection parameter at the index
     */
    protected Object createCollectionObject(int index)
    {
        // Each call builds a fresh wrapper around the element bag at that index. An element that
        // isn't an IProperties fails with ClassCastException.
        return new ConnectionParameter((IProperties) (m_bag.get(index)));
    }

}
