package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * (non-Javadoc)
 * 
 * @see com.torvevia.sdk.plugin.desktop.common.IConfigProperties
 */

public class ConfigProperties extends AbstractSDKSet implements IConfigProperties
{
  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.common.internal.ConfigProperties");

  /**
   * Package Constructor.
   * 
   * Requires: bag - PropertyBag which represents ConfigProperties.
   *  
   */
  public ConfigProperties(PropertyBag bag)
  {
    // Entries are named by SI_NAME, with the count kept under SI_TOTAL.
    super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, false);
  }

  /**
   * Returns the property names within a property bag
   */

  public String[] getPropNames()
  {
    // Any failure while iterating yields an empty array, never a partial list of names.
    try
    {
      ArrayList keys = new ArrayList();

      for (Iterator it = iterator(); it.hasNext();)
      {
        IConfigProperty obj = (IConfigProperty) it.next();
        String name = obj.getName();
        keys.add(name);
      }
      return (String[]) keys.toArray(new String[keys.size()]);
    }
    catch (Throwable e)
    {
      return new String[0];
    }
  }

  /**
   * Adds a prop to the config props if it does not exist.
   * 
   */

  public IConfigProperty addProp(String name)
  {
    // Returns the existing property when the name is already present, so this overload never
    // creates two entries with one name.
    IConfigProperty prop = getProp(name);
    if (null == prop)
    {
      prop = new ConfigProperty(new PropertyBag());
     
      prop.setName(name); 
    
      addNewObjectToCollection(prop);
      return prop;
    }
    else
    {
      return prop;
    }
  }
  
  /**
   * Adds a prop to the config props.
   * 
   */

  public boolean addProp(ConfigProperty src)
  {
     // Unlike addProp(String), this does not look for an existing entry with the same name.
     return addNewObjectToCollection(src);
  }

  protected Object createCollectionObject(int i)
  {
    // Each element of the bag must be a PropertyBag; the wrapper shares it, so edits go straight
    // into this collection.
    PropertyBag bag = (PropertyBag) m_bag.get(i);
    return new ConfigProperty(bag);
  }
  
  /**
   * Returns the config (prop) in the cp object given a name.
   * 
   */

  public IConfigProperty getProp(String name)
  {
    // Linear scan, first match wins; null when no name matches.
    for (Iterator it = iterator(); it.hasNext();)
    {
      IConfigProperty prop = (IConfigProperty) it.next();
      String propName = prop.getName();

      if (propName.equals(name))
      {
        return prop;
      }
    }
    // If we don't find it return null.
    return null;
  }

  /**
   * Recursively resets the SI_VALUE for all the non-final properties with the SI_DEFAULT_VALUE.
   *
   */
  protected void reset() throws SDKException
  {
    String[] propNames = null;
    ConfigProperties props = null;
    ConfigProperty prop = null;
    //Queue of ConfigProperties objects still to be processed.
    ArrayList configPropsArr = new ArrayList();
    //First Add the current ConfigProperties to the Array.
    configPropsArr.add(this);
    // Breadth-first: nested ConfigProperties values are queued and reset in later passes instead
    // of being overwritten. A final property is skipped together with everything nested under it.
    while(configPropsArr.size() > 0)
    {
      //get the ConfigProperties object from the array.
      props = (ConfigProperties)configPropsArr.remove(0);
      //Get the collection of PropertyNames.
      propNames = props.getPropNames();
      //Loop through each ConfigProperty object in ConfigProperties
      for(int i=0; i<propNames.length; i++)
      {
        //get the ConfigProperty object. 
        prop = (com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperty)props.getProp(propNames[i]);
        //dont set the value for final properties
        if(!prop.isFinal())
        {
          Object value = prop.getValue();
          //If the object is ConfigProperties
          //then add it to the Array.
          if(value instanceof ConfigProperties)
          {
            configPropsArr.add(value);
          }  
          //else reset the SI_VALUE by SI_DEFAULT_VALUE
          else
          {
            Object val = prop.getDefaultValue();
            if( val != null )
            {
              prop.setValue(val);
            }
            else
            {
              // A property without a default keeps its current value; the gap is only logged.
              LOG.error("reset(): SI_DEFAULT_VALUE missing from ConfigProperty=" + prop.getName());
            }
          }  
        }  
      }
    }
  }
  
 
  /**
   * Recursively resets the ConfigProperties of plugin with the ConfigProperties of
   * the source (usually the default ConfigProperties).
   *
   *
   *********************************************************************************
   * The source (default ConfigProperties) and the destination(plugin ConfigProperties)
   * should have the same structure.
   *********************************************************************************
   *
   * @param source is used to reset the ConfigProperties of the plugin.
   * @throws SDKException
   */
  public void reset(IConfigProperties source) throws SDKException
  {
    // Driven by the source's names: names missing here are ignored, and properties only present
    // here are left untouched.
    String[] sourcePropsNames = source.getPropNames();
    IConfigProperty sourceProp = null;
    IConfigProperty destProp = null;
    Object sourceValue = null;
    Object destValue = null;
    for(int i =0; i< sourcePropsNames.length; i++)
    {
      sourceProp = source.getProp(sourcePropsNames[i]); 
      destProp = getProp(sourcePropsNames[i]);
      if(destProp != null)
      {
        if(!destProp.isFinal())
        {    
          // Takes the source's default value, not its current value.
          sourceValue = ((ConfigProperty)sourceProp).getDefaultValue();
          if(sourceValue == null)
          {  
            LOG.error("reset(IConfigProperties source): SI_DEFAULT_VALUE missing from ConfigProperty=" + sourceProp.getName());
          }
          else
          {
            destValue = destProp.getValue();
            // Recurses only when both sides hold nested properties; otherwise the source default
            // replaces the whole value, and setValue can throw for a type mismatch or out-of-range
            // value.
            if(sourceValue instanceof IConfigProperties && destValue != null && destValue instanceof IConfigProperties)
            {
              //This is called recusively.
              ((ConfigProperties)destValue).reset((IConfigProperties)sourceValue);
            }
            else
            {
              destProp.setValue(sourceValue);
            }
          }
        }
      }
    }
  }
}
