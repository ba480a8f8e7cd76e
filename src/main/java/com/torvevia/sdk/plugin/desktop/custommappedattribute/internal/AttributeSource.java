package com.torvevia.sdk.plugin.desktop.custommappedattribute.internal;

import com.torvevia.sdk.plugin.desktop.custommappedattribute.IAttributeSource;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

public class AttributeSource implements ISDKElement, IAttributeSource {
	private PropertyBag m_bag;

	public AttributeSource() {
		m_bag = new SDKPropertyBag();
	}

	public AttributeSource(PropertyBag bag) {
		m_bag = bag;
	}

	/**
	 * Return the name of the source related to the mapped attribute that this
	 * object belongs to.
	 * 
	 * @return the source name
	 */
	public String getSourceName() {
		return m_bag.getString(PropertyIDs.SI_SOURCE);
	}

	/**
	 * The stored source name is the key that AttributeSources looks entries up by.
	 */
	void setSourceName(String srcName) throws SDKException {
		StringChecker.checkEmptyString(srcName);
		// Stored trimmed, so " Kind " is kept as "Kind".
		m_bag.setProperty(PropertyIDs.SI_SOURCE, srcName.trim());
	}

	/**
	 * An empty value is rejected before anything is written, and the stored value is trimmed.
	 */
	public void setExternalName(String externalName) throws SDKException {
		StringChecker.checkEmptyString(externalName);
		m_bag.setProperty(PropertyIDs.SI_EXTERNAL_NAME, externalName.trim());
	}

	/**
	 * Return the external name for this particular source for the custom mapped
	 * attribute that this object belongs to.
	 * 
	 * @return the external name
	 */
	public String getExternalName() {
		return m_bag.getString(PropertyIDs.SI_EXTERNAL_NAME);
	}

	/**
	 * Same merge-then-adopt order as in Attribute; the cast needs a PropertyBag.
	 */
	public void assumeProperties(IProperties bag) {
		bag.putAll(m_bag);
		m_bag = (PropertyBag) bag;
	}

	public void copy(IProperties properties) {
		properties.putAll(m_bag);
	}

}
