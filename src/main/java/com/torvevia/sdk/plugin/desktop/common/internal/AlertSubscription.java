/*
 * Wraps one alert subscription's PropertyBag and reads its ID, delivery methods and parameter
 * values from it. Each sub-bag accessor looks up a nested bag by property ID. If the bag is
 * absent, the accessor can add it to the wrapped bag, so later reads see the same container.
 * Delivery methods come back as a StringProps view whose add method restricts what may be stored.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertSubscription;
import com.torvevia.sdk.plugin.desktop.common.IStringProps;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class AlertSubscription implements IAlertSubscription {

    private final PropertyBag m_bag;
    
    AlertSubscription(PropertyBag bag) {
        m_bag = bag;
    }
    
    /**
     * The cast requires the argument to be an AlertSubscription. The new object shares that
     * object's bag reference, so a write through either one is seen by both.
     */
    protected AlertSubscription(IAlertSubscription others) {
        m_bag = ((AlertSubscription) others).m_bag;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IAlertSubscription#getDeliveryMethods()
     */
    public IStringProps getDeliveryMethods() {
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ALERT_DELIVERY_METHODS);
        if (bag == null) {
            // Calling this getter adds an empty delivery-methods container the first time, so even
            // a read changes the wrapped bag.
            bag = m_bag.addPropertyBag(PropertyIDs.SI_ALERT_DELIVERY_METHODS, null).getPropertyBag();
        }

    	return new StringProps(bag) {

            @Override
 			public boolean add(Object val) {
                // A non-String value returns false and adds nothing. Only "email" and "inbox"
                // reach super.add, so add("fax") throws IllegalArgumentException while add(5)
                // returns false.
                if (val instanceof String) {
                    String deliveryMethod = (String) val;
                    if ("email".equals(deliveryMethod) || "inbox".equals(deliveryMethod)) {
                        return super.add(val);
                    }
                    
                    throw new IllegalArgumentException();
                }
                
                return false;
            }};
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IAlertSubscription#getID()
     */
    public int getID() {
        return m_bag.getInt(PropertyIDs.SI_ID);
    }

    /**
     * With createIfMissing false, an absent parameter-values bag gives null. With true, an empty
     * container is added and returned.
     */
    protected PropertyBag getParameterValuesBag(boolean createIfMissing) {
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ALERT_PARAMETER_VALUES);
        if (bag == null && createIfMissing) {
        	bag = m_bag.addPropertyBag(PropertyIDs.SI_ALERT_PARAMETER_VALUES, null).getPropertyBag();
        }
        
        return bag;
    }
}
