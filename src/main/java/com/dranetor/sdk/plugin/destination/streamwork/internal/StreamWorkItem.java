/*
 * Presents the output-files bag in two ways: as the attachment collection through the
 * DestinationAttachments base, and as an item whose name and description are kept in that same
 * bag. getAttachments returns the object itself.
 */
package com.dranetor.sdk.plugin.destination.streamwork.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.IDestinationAttachments;
import com.dranetor.sdk.plugin.destination.common.internal.DestinationAttachments;
import com.dranetor.sdk.plugin.destination.streamwork.IStreamWorkItem;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class StreamWorkItem extends DestinationAttachments implements IStreamWorkItem {

	/**
	 * The same bag handed to the base constructor, so name and description sit beside the
	 * attachment entries.
	 */
	private PropertyBag m_props;

	public StreamWorkItem(PropertyBag props) {
		super(props);
		this.m_props = props;
	}

	public void setName(String name) {
		m_props.setProperty(PropertyIDs.SI_NAME, name);
	}

	public String getName() {
		return m_props.getString(PropertyIDs.SI_NAME);
	}

	public void setDescription(String desc) {
		m_props.setProperty(PropertyIDs.SI_DESCRIPTION, desc);
	}

	public String getDescription() {
		return m_props.getString(PropertyIDs.SI_DESCRIPTION);
	}

	public IDestinationAttachments getAttachments() throws SDKException {
		return this;
	}
}
