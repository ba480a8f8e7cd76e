package com.torvevia.sdk.plugin.desktop.commonconnection.internal;

import com.torvevia.sdk.plugin.desktop.commonconnection.IConnectionParameter;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * Do not use this class
 * 
 */
public class ConnectionParameter implements IConnectionParameter, ISDKElement
{

    /**
     * The underlying properties
     */
    private IProperties m_bag;

    /**
     * Default constructor
     */
    public ConnectionParameter()
    {
    }

    /**
     * Internal constructor
     * @param paramBag the property bag
     */
    public ConnectionParameter(IProperties paramBag)
    {
        // The given bag becomes the backing store itself, so setters here write straight into it.
        m_bag = paramBag;
    }

    /**
     * Initialize an empty inner object with the fileds that are given
     * 
     * @param parameterName
     *            the name of the parameter
     * @param parameterType
     *            the type of the parameter
     * @param parameterValue
     *            the value of the parameter
     * @exception InvalidArg
     *                the invalid argument exception
     */
    void initialize(String parameterName, int parameterType, String parameterValue)
            throws com.dranetor.sdk.exception.SDKException
    {
        // Checked before any bag is created or written, so an invalid type leaves this object
        // untouched.
        checkType(parameterType);

        // A parameter built with the default constructor has no bag until this point. Getters and
        // setters called before initialize have nothing to read or write.
        if (m_bag == null)
        {
            m_bag = new SDKPropertyBag();
        }

        m_bag.setProperty(PropertyIDs.SI_NAME, parameterName);
        m_bag.setProperty(PropertyIDs.SI_TYPE, new Integer(parameterType));
        m_bag.setProperty(PropertyIDs.SI_VALUE, parameterValue);
    }

    /**
     * Gets the name.
     */
    public String getName() throws com.dranetor.sdk.exception.SDKException
    {
        IProperty newProp = m_bag.getProperty(PropertyIDs.SI_NAME);
        return (String) newProp.getValue();
    }

    /**
     * Sets the name.
     */
    public void setName(String parameterName) throws com.dranetor.sdk.exception.SDKException
    {
        m_bag.setProperty(PropertyIDs.SI_NAME, parameterName);
    }

    /**
     * Gets the type.
     */
    public int getType() throws com.dranetor.sdk.exception.SDKException
    {
        // A missing type reads as 0, which is the same as BOOLEAN_TYPE.
        return getPropInt(PropertyIDs.SI_TYPE);
    }

    /**
     * Sets the type.
     */
    public void setType(int parameterType) throws com.dranetor.sdk.exception.SDKException
    {
        // Same 0..2 check as initialize; a bad type throws before anything is stored.
        checkType(parameterType);
        m_bag.setProperty(PropertyIDs.SI_TYPE, new Integer(parameterType));
    }

    /**
     * Gets the value.
     */
    public String getValue()
    {
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_VALUE);
        return (String) prop.getValue();
    }

    /**
     * Sets the value.
     */
    public void setValue(String val) throws com.dranetor.sdk.exception.SDKException
    {
        m_bag.setProperty(PropertyIDs.SI_VALUE, val);
    }

    /**
     * Copies the current properties into newProperties and then uses newProperties as the internal properties.
     * 
     * @param newProperties
     *            the new properties.
     */
    public void assumeProperties(IProperties newProperties)
    {
        IProperties src = m_bag;
        IProperties dest = newProperties;

        // Copy first, then switch. Reversing the order would copy the new bag into itself and lose
        // the current values.
        dest.putAll(src);

        // From here on, setters write into newProperties; the old bag no longer changes.
        m_bag = dest;
    }

    /**
     * Copy the current properties into the bag that is given
     * 
     * @param dest
     *            the properies bag that receives the current properties
     */
    public void copy(IProperties dest)
    {
        // A one-time copy. m_bag is kept, so later setters don't reach dest.
        dest.putAll(m_bag);
    }

    /**
     * Check the type of the parameter
     * 
     * @param parameterType
     *            The type of the parameter
     * @exception InvalidArg
     *                the invalid argument exception
     */
    private void checkType(int parameterType) throws com.dranetor.sdk.exception.SDKException.InvalidArg
    {
        // Valid types are BOOLEAN_TYPE (0) through INTEGER_TYPE (2) inclusive. Any type added
        // after INTEGER_TYPE needs this upper bound moved.
        if ((parameterType < CeConnectionParameterType.BOOLEAN_TYPE) || (parameterType > CeConnectionParameterType.INTEGER_TYPE))
        {
            throw new com.dranetor.sdk.exception.SDKException.InvalidArg(parameterType);
        }
    }

    /**
     * Gets the a presumed integer as an int
     * 
     * @param propID
     *            the property ID
     * @return returns the int for the propList ID
     * @exception com.dranetor.sdk.exception.SDKRuntimeException.Unexpected
     *                if bad data
     */
    private int getPropInt(Integer propID)
    {
        int i = 0;

        IProperty prop = m_bag.getProperty(propID);
        // An absent property gives 0 rather than an error.
        if (prop == null)
        {
            return 0;
        }
        Object value = prop.getValue();
        if (value instanceof Integer)
        {
            i = ((Integer) value).intValue();
        }
        else
        {
            // A stored value of any other class, such as a String "2", is rejected instead of
            // being converted.
            throw new SDKRuntimeException.Unexpected();
        }
        return i;
    }

}
