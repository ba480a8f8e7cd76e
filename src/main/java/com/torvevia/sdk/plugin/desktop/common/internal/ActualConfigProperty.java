package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.exception.IException;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.torvevia.sdk.plugin.desktop.common.IValidValues;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;
import java.util.Locale;

/*
 * Object to provide access to underlying ActualConfigProperty bag.
 */
public class ActualConfigProperty implements IInternalActualConfigProperty
{
    /**
     * Per-class logger; only the localized display-name and description getters write to it.
     */
    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.common.internal.ActualConfigProperty");

    /**
     * Every accessor reads and writes this bag directly. Nothing else holds state, so a bag handed
     * out by getPropBag() or adopted by assumeProperties() stays in step with this object.
     */
    PropertyBag m_bag;

    public ActualConfigProperty()
    {
        m_bag = new PropertyBag();
    }

    /*
     * Internal access.
     */
    PropertyBag getPropBag()
    {
        return m_bag;
    }

    /**
     * The name is written into the bag passed in, so the caller's bag is modified; no copy is
     * taken.
     */
    public ActualConfigProperty(String name, PropertyBag bag)
    {
        m_bag = bag;
        setName(name);
    }

    public ActualConfigProperty(PropertyBag bag)
    {
        m_bag = bag;
    }

    /**
     * First merges this property's entries into the given bag, then adopts it as the backing bag.
     * The cast needs a PropertyBag: any other IProperties throws ClassCastException after the
     * merge has already run.
     */
    public void assumeProperties(IProperties bag)
    {
        bag.putAll(m_bag);
        m_bag = (PropertyBag)bag;
    }

    public void copy(IProperties properties)
    {
        properties.putAll(m_bag);
    }

    public void copyto(ConfigProperty other)
    {
        other.getPropBag().putAll(m_bag);
    }

    /**
     * Copies one entry by value with zero flags. If this bag lacks the ID, the target bag is left
     * untouched.
     */
    private void copyProperty(Integer propID, PropertyBag bag)
    {
        Property item = m_bag.get(propID);
        if (item != null)
            bag.addItem(propID, item.getValue(), 0);
    }

    /**
     * Gets the current value of this property.
     * <p>This is the value held by this property, and will differ from the <code>Default Value</code> if it has been changed.
     *
     * @return The current value of this property.
     */
    public Object getValue()
    {
        return getValue(PropertyIDs.SI_VALUE);
    }

    /**
     * Gets the default value of this property.
     *
     * @return The default value of this property.
     */
    public Object getDefaultValue()
    {
        return getValue(PropertyIDs.SI_DEFAULT_VALUE);
    }

    /**
     * Returns null when the ID is absent. A nested bag is wrapped as ActualConfigProperties rather
     * than returned raw. An encrypted string is unpacked only when the bag has a string handler;
     * without one the packed string is returned as stored.
     */
    Object getValue(Integer propertyID)
    {
        Property prop = m_bag.getItem(propertyID);

        if (prop == null)
            return null;

        Object value = prop.getValue();
        if (value instanceof PropertyBag)
            return new ActualConfigProperties((PropertyBag)value);

        if (value instanceof String)
        {
            if (prop.isEncrypted())
            {
                StringHandler handler = m_bag.getStringHandler();
                if (handler != null)
                    return handler.unpack((String)value);
            }
        }

        return value;
    }

    /**
     * Sets the current value to be used by this property.
     * <p>The value will become the <code>current value</code> of this property, which may not always reflect the <code>default value</code>.
     * <p>This method automatically sets the <code>overridden</code> property to <code>true</code> to indicate that this property has been
     * changed from it's initial default value.
     *
     * @param val The new value of this property.
     * @throws SDKException
     */
    public void setValue(Object val) throws SDKException
    {
        setValue(val, PropertyIDs.SI_VALUE);
    }

    /**
     * Sets the default value of this property.
     * <p>If the property is <code>final</code>, a {@link com.dranetor.sdk.exception.SDKException.PropertyReadOnly} exception is thrown.
     *
     * @param val The new value for this property.
     * @throws SDKException
     */
    public void setDefaultValue(Object val) throws SDKException
    {
        setValue(val, PropertyIDs.SI_DEFAULT_VALUE);
    }

    /**
     * Checks run in this order: final flag, type match, valid values, valid ranges. Any failure
     * throws before the bag is written, so a rejected value leaves both the value and
     * SI_OVERRIDDEN unchanged.
     */
    void setValue(Object val, Integer propertyID) throws SDKException
    {
        // SI_FINAL may be stored as a Boolean or as an Integer, where any non-zero Integer means
        // final. Other types and a missing entry do not block the write.
        Property isFinal = m_bag.getItem(PropertyIDs.SI_FINAL);
        if (isFinal != null)
        {
            Object value = isFinal.getValue();
            if (value instanceof Boolean)
            {
                boolean valIsFinal = ((Boolean)value).booleanValue();
                if (valIsFinal)
                    throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CONFIG);
            }
            else if (value instanceof Integer)
            {
                int valIsFinal = ((Integer)value).intValue();
                if (0 != valIsFinal)
                    throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CONFIG);
            }
        }

        // Once a value exists its class is fixed. For example, replacing Integer 5 with Long 5 is
        // rejected. With no existing entry any class is accepted.
        Property prop = m_bag.getItem(propertyID);
        if (prop != null)
        {
            Class origClass = prop.getValue().getClass();
            Class newClass = val.getClass();
            if (origClass != newClass)
                throw new SDKException.InvalidArg("setValue(): Cannot change the value type.");
        }

        boolean validValue = false;

        // A value equal to any listed valid value passes outright, and the ranges are then not
        // consulted.
        if (hasValidValues())
        {
            IValidValues valVals = getValidValues();
            Iterator iter = valVals.iterator();
            while (iter.hasNext())
            {
                Object valValue = iter.next();
                if (valValue.equals(val))
                {
                    validValue = true;
                    break;
                }
            }
        }

        if (!validValue)
        {
            if (hasValidRanges())
            {
                IValidRanges valRanges = getValidRanges();
                // Double bounds are exclusive and Integer bounds are inclusive. With min 1 and max
                // 10, Integer 10 is accepted but Double 10.0 is not. Values of any other type
                // never match a range.
                if (val instanceof Double)
                {
                    Iterator iter = valRanges.iterator();
                    while (iter.hasNext())
                    {
                        ValidRange valRange = (ValidRange)iter.next();
                        if (((Double)val).doubleValue() < valRange.getMaxDouble() &&
                            ((Double)val).doubleValue() > valRange.getMinDouble())
                        {
                            validValue = true;
                            break;
                        }
                    }
                }
                else if (val instanceof Integer)
                {
                    Iterator iter = valRanges.iterator();
                    while (iter.hasNext())
                    {
                        ValidRange valRange = (ValidRange)iter.next();
                        if (((Integer)val).intValue() <= valRange.getMaxInteger() &&
                            ((Integer)val).intValue() >= valRange.getMinInteger())
                        {
                            validValue = true;
                            break;
                        }
                    }
                }
            }
        }

        // With no valid values and no valid ranges defined, any value is accepted. If either is
        // defined, the value must match at least one entry.
        if (!validValue && (hasValidValues() || hasValidRanges()))
            throw new SDKException.InvalidArg("setValue(): Invalid value or value out of valid range.");
        if (prop == null)
            prop = m_bag.addItem(propertyID, val, 0);
        else
            prop.setValue(val);

        // If we're setting the value then we are overriding, so see if that property has been set before
        // if not then add it to the prop bag.
        prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
        if (prop == null)
            prop = m_bag.addItem(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
        else
            prop.setValue(new Boolean(true));

    }

    /**
     * Returns whether the current value of this property has been overridden.
     *
     * @return true if the current value of this property has been changed from it's default value.
     */
    public boolean isOverridden()
    {
        Property prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
        if (prop != null)
            return prop.getBoolean();
        return false;
    }

    /**
     * Indicates whether or not this property is read-only.
     *
     * @return true if this property cannot be modified, false otherwise.
     */
    public boolean isFinal()
    {
        Property prop = m_bag.getItem(PropertyIDs.SI_FINAL);
        if (prop != null)
            return prop.getBoolean();
        return false;
    }

    /**
     * Sets whether or not this property can be modified.
     *
     * @param isFinal true if this property should be readonly, false if the property should be readable and writable.
     *
     */
    public void setFinal(boolean isFinal)
    {
        m_bag.setProperty(PropertyIDs.SI_FINAL, isFinal);
    }

    /**
     * Gets the name of this property.
     *
     * @return The name of this property.
     */
    public String getName()
    {
        Property prop = m_bag.getItem(PropertyIDs.SI_NAME);
        if (prop != null)
            return prop.getString();
        return null;
    }

    /**
     * Sets the name of this property.
     *
     * @param name the name of the new property.
     *
     */
    public void setName(String name)
    {
        m_bag.setProperty(PropertyIDs.SI_NAME, name);
    }

    /**
     * Sets the error information for this property.
     * <p>If <b>ERRORID</b> is not zero that indicates this property currently has an error associated with it and it is therefore
     * an invalid property.
     *
     * @param badValue The value of this property that caused the error. The type of this variable should match the type of the <b>value</b> variable.
     * @param errorResId A non zero value indicating the error associated with this property.
     *
     */
    public void setErrorInfo(Object badValue, int errorResId)
    {
        // A zero errorResId never creates the description bag. If the bag already exists, though,
        // it is overwritten with ID 0 and badValue rather than removed; clearErrorInfo() is what
        // drops it.
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);
        if (bag == null && errorResId != 0)
            bag = m_bag.addItem(PropertyIDs.SI_ERROR_DESCRIPTION, null, Property.CONTAINER).getPropertyBag();

        // No error and no existing error description: nothing to record.
        if (bag == null)
            return;

        bag.setProperty(PropertyIDs.SI_BAD_VALUE, badValue);
        bag.setProperty(PropertyIDs.SI_ERROR_ID, errorResId);
    }

    /**
     * Clears any error information for this property.
     *
     */
    public void clearErrorInfo()
    {
        m_bag.remove(PropertyIDs.SI_ERROR_DESCRIPTION);
    }

    /**
     * Gets the Error ID for this property.
     *
     * @return The error ID associated with this property, or null if the property has no error ID.
     *
     */
    public Integer getErrorId()
    {
        // Returns null when there is no description, no ID, or an ID not stored as an Integer.
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);
        if (null == bag)
        {
            return null;
        }

        Property obj = bag.getItem(PropertyIDs.SI_ERROR_ID);
        if (null == obj)
        {
            return null;
        }
        Object val = obj.getValue();
        if (val instanceof Integer)
        {
            return (Integer)val;
        }
        return null;
    }

    protected String getRawErrorString()
    {
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);

        if (bag == null)
            return null;

        return bag.getString(PropertyIDs.SI_ERROR_STRING);
    }

    /**
     * Gets the value of this property that is the cause of the error returned by IActualConfigProperty::getErrorId.
     * The type of the returned object matches the type of IActualConfigProperty::getValue.
     *
     * @return The value of this property as represented by the error.
     *
     */
    public Object getBadValue()
    {
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);
        if (null == bag)
        {
            return null;
        }

        Property obj = bag.getItem(PropertyIDs.SI_BAD_VALUE);
        if (null == obj)
        {
            return null;
        }
        return obj.getValue();
    }

    /**
     * @return true if this property has a range of valid values defined for it, false if the property has no associated range of valid values.
     */
    public boolean hasValidRanges()
    {
        // A ranges bag that exists but has an SI_TOTAL of 0 counts as having no ranges.
        PropertyBag props = m_bag.getPropertyBag(PropertyIDs.SI_VALID_RANGES);
        if (props == null)
            return false;
        return props.getInt(PropertyIDs.SI_TOTAL) > 0;
    }

    /**
     * if this property contains a range of valid values, then this method returns an IValidRange object representing that range of values.
     * <p><b>Note</b>: always call hasValidRanges() before calling this method.
     *
     * @return	An IValidRange object representing the range of values for this property.
     */
    public IValidRanges getValidRanges()
    {
        // When no ranges bag exists this getter adds an empty one to the property bag. The bag is
        // then looked up again because the result of addItem is not kept.
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_VALID_RANGES);
        // If there is no obj, then there are no collections yet, create the obj
        // but do not check for total
        if (bag == null)
            m_bag.addItem(PropertyIDs.SI_VALID_RANGES, null, Property.CONTAINER);

        return new ValidRanges(m_bag.getPropertyBag(PropertyIDs.SI_VALID_RANGES));
    }

    /**
     * @return true if this property has valid values defined for it, false if the property has no associated valid values.
     */
    public boolean hasValidValues()
    {
        PropertyBag props = m_bag.getPropertyBag(PropertyIDs.SI_VALID_VALUES);
        if (props == null)
            return false;
        return props.getInt(PropertyIDs.SI_TOTAL) > 0;
    }

    /**
     * if this property contains valid values, then this method returns an IValidValues object representing those values.
     * <p><b>Note</b>: always call hasValidValues() before calling this method.
     *
     * @return	An IValidValues object representing the valid values of this property.
     */
    public IValidValues getValidValues()
    {
        // Same as getValidRanges(): an empty values bag is added when missing, so this getter can
        // change the property bag.
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_VALID_VALUES);
        // If there is no obj, then there are no collections yet, create the obj
        // but do not check for total
        if (bag == null)
            m_bag.addItem(PropertyIDs.SI_VALID_VALUES, null, Property.CONTAINER);

        return new ValidValues(m_bag.getPropertyBag(PropertyIDs.SI_VALID_VALUES));
    }

    /**
     * Indicates whether or not this property requires that the Server be restarted in order for any changes to take effect.
     *
     * @return true if this property requires a restart of the server in order to take effect, false otherwise.
     */
    public boolean getRequiresRestart()
    {
        Property obj = m_bag.getItem(PropertyIDs.SI_REQUIRES_RESTART);
        if (null == obj)
        {
            return false;
        }

        Object val = obj.getValue();
        if (val instanceof Boolean)
        {
            return ((Boolean)val).booleanValue();
        }
        return false;
    }

    /**
     * Sets whether or not this property requires that the server is restarted in order for any changes to take effect.
     *
     * @param requiresRestart true if this property requires a restart of the server in order to take effect, false otherwise.
     */
    public void setRequiresRestart(boolean requiresRestart)
    {
        m_bag.setProperty(PropertyIDs.SI_REQUIRES_RESTART, requiresRestart);
    }

    /**
     * Gets an Integer that indicates the position of this ActualConfigProperty in a collection of ActualConfigProperty objects.
     *
     * @return An integer value indicating the order of this ActualConfigProperty in a collection, or 0 if not set.
     */
    public Integer getOrder()
    {
        // A missing order and a non-Integer order both read as 0, so they cannot be told apart
        // from an explicit 0.
        Property obj = m_bag.getItem(PropertyIDs.SI_ORDER);
        if (null == obj)
        {
            return new Integer(0);
        }

        Object val = obj.getValue();
        if (val instanceof Integer)
        {
            return (Integer)val;
        }
        return new Integer(0);
    }

    /**
     * Indicates that this property is related to others in a collection of properties, and that all 'grouped' properties should be considered as a single entity.
     *
     * @return The group of this property, or 0 if not set.
     */
    public Integer getGroup()
    {
        // Same fallback as getOrder(): a missing or non-Integer group reads as 0.
        Property obj = m_bag.getItem(PropertyIDs.SI_GROUP);
        if (null == obj)
        {
            return new Integer(0);
        }

        Object val = obj.getValue();
        if (val instanceof Integer)
        {
            return (Integer)val;
        }
        return new Integer(0);
    }

    /**
     * Replaces SI_VALUE with a new empty nested bag. Unlike setValue(), it ignores SI_FINAL, the
     * valid values and ranges, and the type of the previous value. It still marks the property as
     * overridden.
     */
    public IActualConfigProperties setPropertiesValue()
    {
        // Replace the value with an empty property bag.
        PropertyBag bag = m_bag.addItem(PropertyIDs.SI_VALUE, null, Property.CONTAINER).getPropertyBag();

        // Flag as overriden.
        Property prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
        if (prop == null)
            prop = m_bag.addItem(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
        else
            prop.setValue(new Boolean(true));

        return new ActualConfigProperties(bag);
    }

    /**
    * Gets the constructor arg index.
    * @return this arg index, or null if not found.
    */
    public Integer getConstructorArgIndex()
    {
        final Property argIndex = m_bag.getItem(PropertyIDs.SI_CONSTRUCTOR_ARG_INDEX);
        if (argIndex == null)
        {
            return null;
        }

        final Object val = argIndex.getValue();
        if (val instanceof Integer)
        {
            return (Integer)val;
        }
        else
        {
            return null;
        }
    }

    /**
     * Sets the constructor arg index.
     * @param index the constructor arg index.
     */
    public void setConstructorArgIndex(final Integer index)
    {
        m_bag.setProperty(PropertyIDs.SI_CONSTRUCTOR_ARG_INDEX, index);
    }

    /**
     * A missing display-name bag and any failure while reading the locale's string both end up as
     * PropertyNotFound. The underlying cause is only logged.
     */
    public String getDisplayName(Locale locale) throws SDKException
    {
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DISPLAY_NAME);

        if (bag != null)
        {
            try
            {
                return bag.getString(locale);
            }
            catch (Exception e)
            {
                if (LOG.isErrorEnabled())
                    LOG.error("getDisplayName() failed to get property SI_ML_DISPLAY_NAME, msg=" + e.getMessage(), e);
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DISPLAY_NAME);
            }
        }
        else
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DISPLAY_NAME);
        }
    }

    /**
     * Fails the same way as getDisplayName(): a missing bag or a read failure becomes
     * PropertyNotFound, and the cause is only logged.
     */
    public String getDescription(Locale locale) throws SDKException
    {
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);

        if (bag != null)
        {
            try
            {
                return bag.getString(locale);
            }
            catch (Exception e)
            {
                if (LOG.isErrorEnabled())
                    LOG.error("getDescription() failed to get property SI_ML_DESCRIPTION, msg=" + e.getMessage(), e);
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
            }
        }
        else
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
        }
    }

    public void setDisplayName(String name, Locale locale)
    {
        // The per-locale bag is created on first use, then the entry for this locale is set. Other
        // locales' entries are kept.
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DISPLAY_NAME);

        if (bag == null)
        {
            bag = m_bag.addItem(PropertyIDs.SI_ML_DISPLAY_NAME, new Integer(0), Property.CONTAINER).getPropertyBag();
        }

        bag.setProperty(locale, name);
    }

    public void setDescription(String description, Locale locale)
    {
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);

        if (bag == null)
        {
            bag = m_bag.addItem(PropertyIDs.SI_ML_DESCRIPTION, new Integer(0), Property.CONTAINER).getPropertyBag();
        }

        bag.setProperty(locale, description);
    }

    /*
     * Getting the actual error message string. We try first to get the string representing a
     * serialized exception, and if successful, then we will try to return the localized message
     * if possible, otherwise we will look for the error message itself.
     */
    public String getErrorString(Locale locale)
    {
        // A serialized exception in SI_ERROR_STRING takes priority over the numeric error ID. Any
        // failure while deserializing it is swallowed and falls through to the resource lookup by
        // ID. With neither present the result is null.
        final String errorString = getRawErrorString();
        try
        {
            if (errorString != null)
            {
                final Throwable exception = IException.Factory.deserialize(errorString);
                if (exception instanceof IException)
                {
                    return ((IException)exception).getMessage(locale);
                }
                return exception.getLocalizedMessage();
            }
        }
        catch (final Throwable e)
        {
            // Don't care, so ignore them here
        }
        final Integer errorID = getErrorId();
        if (errorID != null)
        {
            return ServerMsgResourcesBundle.getString(errorID.toString(), locale);
        }
        return null;
    }

    public boolean isValueAccepted()
    {
        return m_bag.getBoolean(PropertyIDs.SI_ACCEPT_VALUE);
    }

}
