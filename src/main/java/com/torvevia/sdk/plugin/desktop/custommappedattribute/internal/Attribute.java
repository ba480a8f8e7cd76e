package com.torvevia.sdk.plugin.desktop.custommappedattribute.internal;

import com.torvevia.sdk.plugin.desktop.custommappedattribute.IAttribute;
import com.torvevia.sdk.plugin.desktop.custommappedattribute.IAttributeSources;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * A user defined attribute.
 */
public class Attribute implements ISDKElement, IAttribute {
	/**
	 * All accessors read through this field, which assumeProperties may replace with the caller's
	 * bag.
	 */
	private PropertyBag m_bag;
	private AttributeSources m_sources;

	public Attribute() {
		m_bag = new SDKPropertyBag();
	}

	public Attribute(PropertyBag bag) {
		m_bag = bag;
	}

	/**
	 * Return the Friendly Name of this custom mapped attribute.
	 * 
	 * @return the friendly name of this attribute
	 */
	public String getFriendlyName() {
		return m_bag.getString(PropertyIDs.SI_FRIENDLY_NAME);
	}

	/**
	 * The internal name of the custom mapped attribute.
	 * 
	 * @return the internal name for this attribute
	 */
	public String getName() {
		return m_bag.getString(PropertyIDs.SI_NAME);
	}

	/**
	 * Checks run on the value as given, but the trimmed value is stored. Unlike the friendly name,
	 * the name must also pass the special-character check.
	 */
	void setName(String name) throws SDKException {
		StringChecker.checkEmptyString(name);
		StringChecker.checkSpecialCharacter(name);
		m_bag.setProperty(PropertyIDs.SI_NAME, name.trim());
	}

	/**
	 * Set the Friendly Name of this custom mapped attribute.
	 * 
	 * @param friendlyName
	 *            this attribute's friendly name
	 */
	public void setFriendlyName(String friendlyName) throws SDKException {
		StringChecker.checkEmptyString(friendlyName);
		m_bag.setProperty(PropertyIDs.SI_FRIENDLY_NAME, friendlyName.trim());
	}

	/**
	 * Get the attribute sources from this attribute. Attribute sources indicate
	 * which specific source data this attribute maps.
	 * 
	 * @return the attribute sources of this attribute.
	 */
	public synchronized IAttributeSources getSources() throws SDKException {
		// Built once, under the lock, so concurrent first calls share one wrapper. An SI_SOURCES
		// array is added when absent, so sources added later live inside this bag.
		if (m_sources == null) {
			PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_SOURCES);
			if (bag == null) {
				bag = m_bag.addArray(
						PropertyIDs.SI_SOURCES).getPropertyBag();
			}
			m_sources = new AttributeSources(bag);
		}
		return m_sources;
	}

	/**
	 * Copies the current values into the given bag, then adopts it, so later setters write there.
	 * The bag must be a PropertyBag; the cast runs only after putAll has already copied.
	 */
	public void assumeProperties(IProperties bag) {
		bag.putAll(m_bag);
		m_bag = (PropertyBag) bag;
	}

	/**
	 * Unlike assumeProperties, this keeps writing to its own bag.
	 */
	public void copy(IProperties properties) {
		properties.putAll(m_bag);
	}

}
