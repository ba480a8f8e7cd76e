package com.torvevia.sdk.monitoring.probe;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Thin view over one metric's property bag. Every getter and setter reads or writes that bag
 * directly, so changes are seen by anyone holding the same bag.
 */
public class VirtualMetric implements IVirtualMetric
    {
    private PropertyBag m_bag;

    /**
     * Package-private and wraps the given bag without copying it, as VirtualMetrics does for each
     * list entry.
     */
    VirtualMetric(PropertyBag bag)
        {
        m_bag = bag;
        }// end VirtualMetric(PropertyBag bag)

    public VirtualMetric(String metricName, String metricDesc, String unit)
        {
        m_bag = new PropertyBag();
        m_bag.setProperty(PropertyIDs.SI_NAME, metricName);
        m_bag.setProperty(PropertyIDs.SI_DESCRIPTION, metricDesc);
        m_bag.setProperty(PropertyIDs.define("SI_UNIT"), unit);
        }// end public VirtualMetric( String metricName, String metricDesc, String unit )

    public String getName()
        {
        return m_bag.getString(PropertyIDs.SI_NAME);
        }// end public String getName()

    public Object getValue()
        {
        Property prop = m_bag.get(PropertyIDs.SI_VALUE);
        if (prop != null)
            {
            return prop.getValue();
            }// end if ( prop != null )
        return null;
        }// end public Object getValue()

    public void setValue(Object value)
        {
        // Stores the object as given. VirtualMetricsManager writes the boxed Integer -999 here,
        // which getType then reports as "class java.lang.Integer".
        m_bag.setProperty(PropertyIDs.SI_VALUE, value);
        }// end public void setValue(Object value)

    public void setName(String name)
        {
        m_bag.setProperty(PropertyIDs.SI_NAME, name);
        }

    public String getDesc()
        {
        Property prop = m_bag.get(PropertyIDs.SI_DESCRIPTION);
        if (prop != null)
            {
            return (String) prop.getValue();
            }// end if ( prop != null )
        return null;
        }// end public String getDesc()

    public void setDesc(String desc)
        {
        m_bag.setProperty(PropertyIDs.SI_DESCRIPTION, desc);
        }// end public void setDesc(String desc)

    public String getType()
        {
        Property prop = m_bag.get(PropertyIDs.SI_VALUE);
        if (prop != null)
            {
            // Uses Class.toString output; for example, a Double value gives "class
            // java.lang.Double".
            return prop.getValue().getClass().toString();
            }// end if ( prop != null )
        return null;
        }// end public String getType()

    public String getUnit()
        {
        Property prop = m_bag.get(PropertyIDs.define("SI_UNIT"));
        if (prop != null)
            {
            return (String) prop.getValue();
            }// end if ( prop != null )
        return null;
        }// end public String getUnit()

    public void setUnit(String unit)
        {
        m_bag.setProperty(PropertyIDs.define("SI_UNIT"), unit);
        }// end public void setUnit(String unit)

    public PropertyBag getBag()
        {
        // Returns the live bag, not a copy, so edits through it change this metric.
        return m_bag;
        }// end public PropertyBag getBag()

    public IVMAssociations getVMAssociations()
        {
        PropertyBag associationBag = m_bag.getPropertyBag(PropertyIDs
                .define("SI_VMASSOCIATION"));
        // An absent bag yields an empty list rather than null, so callers can call size or
        // isCUIDAssociated without a check. This empty bag is not stored back into the metric.
        if (associationBag == null)
            {
            associationBag = new PropertyBag();
            }
        return new VMAssociations(associationBag);
        }

    public void setVMAssociations(String[] cuids)
        {
        // SI_TOTAL holds the count and the entries are keyed "1" to "n". For example, {"A","B"}
        // gives SI_TOTAL=2, "1"="A", "2"="B". An empty array replaces any existing associations
        // with a count of zero.
        PropertyBag associationBag = new PropertyBag();
        associationBag.setProperty(PropertyIDs.SI_TOTAL, cuids.length);
        for (int i = 0; i < cuids.length; i++)
            associationBag.setProperty(PropertyIDs.define(String.valueOf(i + 1)), cuids[i]);
        // do this last so that if exception is thrown above, we don't wipe out existing
        // associations
        m_bag.setProperty(PropertyIDs.define("SI_VMASSOCIATION"), associationBag);
        }// public void setVMAssociations( String[] cuids )

    /**
     * Return the target server kind as a String array
     * 
     * @return the server kinds, or an empty array if none are set
     */
    public String[] getServerKinds()
        {
        Property prop = m_bag.get(PropertyIDs.define("SI_SERVER_KIND"));
        if (prop != null)
            {
            String propValue = (String) prop.getValue();
            // String.split drops trailing empty strings, so "a;b;" gives ["a","b"].
            return propValue.split(";");
            }// end if ( prop != null )
        return new String[0];
        }
    }
