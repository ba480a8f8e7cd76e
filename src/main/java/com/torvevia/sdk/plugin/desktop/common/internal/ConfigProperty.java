/*
 * Holds one configuration knob as items in a PropertyBag: its name, current and default value,
 * final, visible and overridden flags, valid values and ranges, error details, localized labels
 * and an enabler path. Getters read single items and fall back to a fixed result when an item is
 * missing; most setters write the item straight through. A value that is itself a bag comes back
 * as ConfigProperties, which lets knobs nest into trees. setValue is the checked write path: it
 * rejects final knobs, type changes and values outside the valid values or ranges, then stores the
 * value and marks the knob overridden.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IEnabledValues;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.torvevia.sdk.plugin.desktop.common.IValidValues;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class ConfigProperty implements IInternalConfigProperty
{
  private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperty");

  /**
   * Package-visible backing store; assumeProperties swaps it for another bag.
   */
  PropertyBag m_bag;

  public ConfigProperty()
  {
    m_bag = new PropertyBag();
  }

  PropertyBag getPropBag(){
    return m_bag;
  }
  
  public ConfigProperty(String name, PropertyBag pb)
  {
    //Note this allows assumepropbag w/o having to 
    //assume .. as it sets the value and makes name settable immediately
    //below before trying to access new setting.
    m_bag = pb;
    // The name goes straight into pb, so a caller can read it back before any assumeProperties
    // call.
    setName(name);
  }

  public ConfigProperty(PropertyBag pb)
  {
    m_bag = pb;
  }

  // This code sets the local property bag
  // all changes are then local to the property bag being set!
  public void assumeProperties(IProperties props)
  {
    // Current items are copied into props first and props then becomes the backing bag, so no
    // state is lost and later writes land in props. The cast requires props to be a PropertyBag.
    props.putAll(m_bag);
    m_bag = (PropertyBag) props;
  }

  public void copy(IProperties dest)
  {
    // Merges this knob's items into dest and leaves this knob's own bag unchanged.
    dest.putAll(m_bag);
  }

  public void copyto(ConfigProperty dest)
  {
    dest.getPropBag().putAll(m_bag);
  }

  private final void copyProperty(Integer id, PropertyBag dest)
  {
    // Copies only the item's value, with flags 0, and skips IDs that have no item.
    Property item = m_bag.get(id);
    if (item != null)
      dest.addItem(id, item.getValue(), 0);
  }

  public Object getValue()
  {
    return getValue(PropertyIDs.SI_VALUE);
  }

  public Object getDefaultValue()
  {
    return getValue(PropertyIDs.SI_DEFAULT_VALUE);
  }

  /**
   * The parameter is the item ID to read, for example SI_VALUE or SI_DEFAULT_VALUE. A missing item
   * gives null.
   */
  Object getValue(Integer DEFAULT_VALUE)
  {
    Object value = null;
    Property prop = m_bag.getItem(DEFAULT_VALUE);
    if (prop == null)
      return null;

    value = prop.getValue();

    // If we have a PropertyBag as a value, create an instance
    // of ConfigProperties and return it.
    if (value instanceof PropertyBag)
    {
      // A new ConfigProperties is built over the same nested bag on each call, so edits through it
      // write back into this knob.
      value = new ConfigProperties((PropertyBag) value);
    }
    else if (value instanceof String)
    {
      // An encrypted string is unpacked only when the bag has a string handler; otherwise the
      // stored string is returned unchanged.
      if (prop.isEncrypted())
      {
        StringHandler handler = m_bag.getStringHandler();

        if (handler != null)
          value = handler.unpack((String) value);
      }
    }
    return value;
  }

  public void setValue(Object val) throws SDKException
  {
    setValue(val, PropertyIDs.SI_VALUE, null);
  }

  public void setValue(Object val, Locale loc) throws SDKException
  {
    setValue(val, PropertyIDs.SI_VALUE, loc);
  }

  void setValue(Object val, Integer DEFAULT_VALUE, Locale loc)
      throws SDKException
  {
    //Check if the property bag is final .
    //Here we do not allow to set the value if the
    // property bag is final.
    Property prop = m_bag.getItem(PropertyIDs.SI_FINAL);
    // The final flag may be stored as a Boolean or an Integer, and any nonzero Integer counts as
    // final. Values of other types do not block the write.
    if (prop != null)
    {
      Object value = prop.getValue();
      if (value instanceof Boolean)
      {
          boolean valIsFinal = (Boolean) value;
          if (valIsFinal)
          {
              throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CONFIG);
          }
      }
      else if (value instanceof Integer) 
      {
          int valIsFinal = (Integer) value;
          if (valIsFinal != 0)
          {
              throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CONFIG);
          }      
      }
    }
    // Should use the DEFAULT_VALUE to see if the value type changed
    // (use value type to determine if instances match.)
    prop = m_bag.getItem(DEFAULT_VALUE);
    if (prop != null)
    {

      // The classes must match exactly. For example, an existing Integer 5 followed by a new Long
      // 5L throws InvalidArg.
      Class origClass = prop.getValue().getClass();
      Class newClass = val.getClass();

      if (origClass != newClass)
      {
        throw new SDKException.InvalidArg(
            "setValue(): Cannot change the value type.");
      }
    }
    
    // When the knob has neither valid values nor valid ranges, the check further down is skipped
    // and any value of the matching type is accepted.
    boolean validValue = false;
    // Check valid values.
    if (hasValidValues())
    {
      IValidValues vals = getValidValues();
      // Candidates come from the iterator for loc and are compared with equals. A match skips the
      // range check.
      for (Iterator iter = vals.iterator(loc); iter.hasNext();)
      {
        Object obj = iter.next();
        if (obj.equals(val))
        {
          validValue = true;
          break;
        }
      }
    }

    // Check valid ranges.
    if (!validValue && hasValidRanges())
    {
      IValidRanges ranges = getValidRanges();
      // Check for double.
      if (val instanceof Double)
      {
        for (Iterator iter = ranges.iterator(); iter.hasNext();)
        {
          ValidRange vr = (ValidRange) iter.next();
          // Both bounds are inclusive, so a range of 1.0 to 5.0 accepts 5.0. Only Double and
          // Integer values are tested against ranges; any other type never matches one.
          if (((Double) val).doubleValue() <= vr.getMaxDouble()
              && ((Double) val).doubleValue() >= vr.getMinDouble())
          {
            validValue = true;
            break;
          }
        }
      }
      // Check for Integer.
      else if (val instanceof Integer)
      {
        for (Iterator iter = ranges.iterator(); iter.hasNext();)
        {
          ValidRange vr = (ValidRange) iter.next();
          if (((Integer) val).intValue() <= vr.getMaxInteger()
              && ((Integer) val).intValue() >= vr.getMinInteger())
          {
            validValue = true;
            break;
          }
        }
      }
    }
    // This throws when either list exists and nothing matched. For example, valid values {"a","b"}
    // reject "c" even if ranges are also defined.
    if (!validValue && (hasValidValues() || hasValidRanges()))
      throw new SDKException.InvalidArg(
          "setValue(): Invalid value or value out of valid range.");

    // Manage localizing as needed.
    if (hasValidValues())
    {
      IValidValues value = getValidValues();
      // After validation the value is converted to its non-localized form for loc, and that form
      // is what gets stored.
      val = value.getNonLocalizedValue(val, loc);
    }

    //ADD or SET the propValue.
    if (prop == null)
    {
      // prop is still the item found during the type check, so a new item is added only when none
      // existed; otherwise the existing item is updated.
      prop = m_bag.addItem(DEFAULT_VALUE, val, 0);
    }
    else
    {
      prop.setValue(val);
    }

    // set isOverridden flag
    prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
    if (prop == null)
    {
      // Every successful write sets SI_OVERRIDDEN to true, and nothing here clears it.
      prop = m_bag.addItem(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
    }
    else
    {
      prop.setValue(new Boolean(true));
    }
  }

  public boolean isOverridden()
  {
    Property prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
    if (prop != null)
    {
      // A missing flag means not overridden. isFinal likewise defaults to false, while isVisible
      // defaults to true.
      return prop.getBoolean();
    }
    return false;
  }

  public boolean isFinal()
  {
    Property prop = m_bag.getItem(PropertyIDs.SI_FINAL);
    if (prop != null)
    {
      return prop.getBoolean();
    }
    return false;
  }

  public void setFinal(boolean isFinal)
  {
    m_bag.setProperty(PropertyIDs.SI_FINAL, isFinal);
  }

  public boolean isVisible()
  {
    Property prop = m_bag.getItem(PropertyIDs.SI_IS_VISIBLE);
    if (prop != null)
    {
      return prop.getBoolean();
    }
    return true;
  }

  public void setVisible(boolean isVisible)
  {
    m_bag.setProperty(PropertyIDs.SI_IS_VISIBLE, isVisible);
  }

  public String getName()
  {
    Property prop = m_bag.getItem(PropertyIDs.SI_NAME);
    if (prop != null)
    {
      return prop.getString();
    }
    return null;
  }

  public void setName(String name)
  {
      m_bag.setProperty(PropertyIDs.SI_NAME, name);
  }

  public void setErrorInfo(Object badValue, int id)
  {
    PropertyBag bBag = null;

    bBag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);
    // With id 0 and no existing error bag, nothing is written. Otherwise the container is created
    // if needed, and the bad value and id are stored together.
    if (bBag == null && id != 0 )
    {
      bBag = m_bag.addItem(PropertyIDs.SI_ERROR_DESCRIPTION, null, Property.CONTAINER).getPropertyBag();
    }
    if (bBag == null)
      return;
    bBag.setProperty(PropertyIDs.SI_BAD_VALUE, badValue);
    bBag.setProperty(PropertyIDs.SI_ERROR_ID, id);
  }

  public void clearErrorInfo()
  {
    m_bag.remove(PropertyIDs.SI_ERROR_DESCRIPTION);
  }

  public Integer getErrorId()
  {
    PropertyBag bBag = null;
    bBag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);

    if (null == bBag)
      return null;

    Property obj = bBag.getItem(PropertyIDs.SI_ERROR_ID);
    if (null == obj)
      return null;

    Integer rval = null;
    Object val = obj.getValue();
    if (val instanceof Integer)
      rval = (Integer) val;
    return rval;
  }

  public Object getBadValue()
  {
    PropertyBag bBag = null;
    bBag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);

    if (null == bBag)
      return null;

    Property obj = bBag.getItem(PropertyIDs.SI_BAD_VALUE);

    return obj.getValue();
  }

  public boolean hasValidRanges()
  {
    int total = 0;
    PropertyBag props = null;
    props = m_bag.getPropertyBag(PropertyIDs.SI_VALID_RANGES);
    if (props == null)
      return false;
    // Only an SI_TOTAL greater than 0 counts, so an empty container means no ranges.
    // hasValidValues uses the same rule.
    total = props.getInt(PropertyIDs.SI_TOTAL);
    if (total > 0)
      return true;
    else
      return false;
  }

  public IValidRanges getValidRanges()
  {
    PropertyBag bag = null;
    bag = m_bag.getPropertyBag(PropertyIDs.SI_VALID_RANGES);
    if (bag == null)
    {
      // Adds an empty container when missing, so the returned ValidRanges always has a backing
      // bag; even this read changes m_bag. getValidValues does the same.
      m_bag.addItem(PropertyIDs.SI_VALID_RANGES, null, Property.CONTAINER);
    }

    return new ValidRanges(m_bag
        .getPropertyBag(PropertyIDs.SI_VALID_RANGES));
  }

  public boolean hasValidValues()
  {
    int total = 0;
    PropertyBag props = null;
    props = m_bag.getPropertyBag(PropertyIDs.SI_VALID_VALUES);
    if (props == null)
      return false;
    total = props.getInt(PropertyIDs.SI_TOTAL);
    if (total > 0)
      return true;
    else
      return false;
  }

  public IValidValues getValidValues()
  {
    PropertyBag bag = null;
    bag = m_bag.getPropertyBag(PropertyIDs.SI_VALID_VALUES);
    if (bag == null)
    {
      m_bag.addItem(PropertyIDs.SI_VALID_VALUES, null, Property.CONTAINER);
    }
    return new ValidValues(m_bag
        .getPropertyBag(PropertyIDs.SI_VALID_VALUES));
  }

  public boolean getRequiresRestart()
  {
    Property obj = m_bag.getItem(PropertyIDs.SI_REQUIRES_RESTART);
    if (null == obj)
      return false;

    // A value that is not a Boolean is reported as false. getOrder and getGroup likewise return 0
    // for a missing or non-Integer value.
    Boolean rval = false;
    Object val = obj.getValue();
    if (val instanceof Boolean)
      rval = (Boolean) val;
    return rval;
  }

  public void setRequiresRestart(boolean bVal)
  {
    m_bag.setProperty(PropertyIDs.SI_REQUIRES_RESTART, bVal);
  }

  public Integer getOrder()
  {
    Property obj = m_bag.getItem(PropertyIDs.SI_ORDER);
    if (null == obj)
      return new Integer(0);

    Integer rval = new Integer(0);
    Object val = obj.getValue();
    if (val instanceof Integer)
      rval = (Integer) val;
    return rval;
  }

  public void setOrder(int iVal)
  {
    m_bag.setProperty(PropertyIDs.SI_ORDER, new Integer(iVal));
  }

  public Integer getGroup()
  {
    Property obj = m_bag.getItem(PropertyIDs.SI_GROUP);
    if (null == obj)
      return new Integer(0);

    Integer rval = new Integer(0);
    Object val = obj.getValue();
    if (val instanceof Integer)
      rval = (Integer) val;
    return rval;
  }

  public void setGroup(int iVal)
  {
    m_bag.setProperty(PropertyIDs.SI_GROUP, new Integer(iVal));
  }

  public IConfigProperties setPropertiesValue()
  {
    Property prop; // PROB,no set just add->creates on getPropertyBag().

    // Stores SI_VALUE as a container and returns ConfigProperties over it. The knob is marked
    // overridden, but none of the final, type or range checks from setValue are applied.
    PropertyBag properties = m_bag.addItem(PropertyIDs.SI_VALUE, null, Property.CONTAINER).getPropertyBag();

    //	 set isOverridden flag
    prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
    if (prop == null)
    {
      prop = m_bag.addItem(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
    }
    else
    {
      prop.setValue(new Boolean(true));
    }

    return new ConfigProperties(properties);
  }

  public Integer getConstructorArgIndex()
  {
    Property argIndex = m_bag.getItem(PropertyIDs.SI_CONSTRUCTOR_ARG_INDEX);
    if (argIndex == null)
      return null;
    Integer rval = null;
    Object val = argIndex.getValue();
    if (val instanceof Integer)
      rval = (Integer) val;
    return rval;
  }

  public void setConstructorArgIndex(Integer index)
  {
    m_bag.setProperty(PropertyIDs.SI_CONSTRUCTOR_ARG_INDEX, index);
  }
  
  public boolean getPersists()
  {
    return m_bag.getBoolean(PropertyIDs.SI_PERSISTS);
  }

  public void setPersists(boolean persist){
    m_bag.setProperty(PropertyIDs.SI_PERSISTS, persist);
  }
  
  /**
   * Return the display name for knob.
   * @param locale
   * @return String - The localized name for the knob.
   */
  public String getDisplayName(Locale locale) throws SDKException
  {
    PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DISPLAY_NAME);
    if (bag != null)
    {
      try
      {        
        // Reads the entry for locale from the multilingual bag. Any failure is logged and reported
        // as PropertyNotFound, the same error as a missing bag; getDescription follows this
        // pattern.
        return (bag.getString(locale));
      }
      catch (Exception e)
      {        
        if(LOG.isErrorEnabled())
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
   * Return the desciption for the knob.
   * @param locale
   * @return String - The desciption for the knob in requested locale.
   */
  public String getDescription(Locale locale) throws SDKException
  {
    PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
    if (bag != null)
    {
      try
      {              
        return (bag.getString(locale));
      }
      catch (Exception e)
      {        
        if(LOG.isErrorEnabled())
          LOG.error("getDescription() failed to get property SI_ML_DESCRIPTION, msg=" + e.getMessage(), e);   
        
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
      }
    }
    else
    {
      throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
    }
  }  
  
  public boolean getDefaultable()
  {
    return m_bag.getBoolean(PropertyIDs.SI_DEFAULTABLE);
  }
  
  public void setDefaultable(boolean defaultable)
  {
    m_bag.setProperty(PropertyIDs.SI_DEFAULTABLE, defaultable);   
  }
  
  public void setDisplayName(String DisplayName, Locale loc)
  {
    PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DISPLAY_NAME);
    if (bag == null)
    {
      // The container is created on first use, and each locale then gets its own entry;
      // setDescription works the same way.
      bag = m_bag.addItem(PropertyIDs.SI_ML_DISPLAY_NAME, new Integer(0), Property.CONTAINER).getPropertyBag();    
    }  
    bag.setProperty(loc, DisplayName);
  }
  
  public void setDescription(String Description, Locale loc)
  {
    PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
    if (bag == null)
    {
      bag = m_bag.addItem(PropertyIDs.SI_ML_DESCRIPTION, new Integer(0), Property.CONTAINER).getPropertyBag();    
    }  
    bag.setProperty(loc, Description);
  }
  
  // Splits the enabler path on '/'; a doubled "//" stands for a literal slash.
  public String[] getEnabler()
  {
    String path = m_bag.getString(PropertyIDs.SI_ENABLER);
    if (path == null)
      return null;

    StringBuffer currPart = new StringBuffer();
    ArrayList parts = new ArrayList();
    
    // For example, "a/b//c/d" splits into ["a", "b/c", "d"]. The doubled slash adds one '/' to the
    // current part and moves i past the second slash.
    for (int i = 0; i < path.length(); ++i)
    {
      char c = path.charAt(i);
      if (c == '/')
      {
        int next = i + 1;
        if (next < path.length() && path.charAt(next) == '/')
        {
          currPart.append('/');
          i = next;
        }
        else
        {
          parts.add(currPart.toString());
          currPart.delete(0, currPart.length());
        }
      }
      else
      {
        currPart.append(c);
      }
    }
    // The last part is always appended, so "a/" gives ["a", ""] and an empty path gives [""].
    parts.add(currPart.toString());
    return (String[])parts.toArray(new String[parts.size()]);
  }
  
  public IEnabledValues getEnabledValues()
  {
    PropertyBag enabledValues = m_bag.getPropertyBag(PropertyIDs.SI_ENABLED_VALUES);
    // Unlike getValidValues, this creates nothing and returns null when the bag is absent.
    if (enabledValues == null)
      return null;
    return new EnabledValues(enabledValues);
  }
  
  public boolean isEncrypted(){
    Property prop = m_bag.getItem(PropertyIDs.SI_VALUE);
    return prop != null && prop.isEncrypted();
  }
  
  public void setEncryptedValue(String literalValue){
    Property prop = m_bag.getItem(PropertyIDs.SI_VALUE);
    // SI_VALUE is created as an empty string if missing, so the flag has an item to be set on.
    if(prop == null)
      prop = m_bag.addItem(PropertyIDs.SI_VALUE, "", 0);
    prop.setFlag(0x00800000);
    // A default string handler is installed when the bag has none, so getValue later has a handler
    // to unpack this value. The write bypasses the final, type and range checks of setValue.
    if(m_bag.getStringHandler() == null)
      m_bag.setStringHandler(StringHandlerFactory.getDefaultStringHandler());
    //value then holds the encrypted password
   prop.setValue(literalValue);
  }
}
