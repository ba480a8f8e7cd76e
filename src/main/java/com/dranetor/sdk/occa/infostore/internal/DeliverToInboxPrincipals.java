package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IDeliverToInboxPrincipals;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * A list of principal Ids whose inbox
 *	needs updating when the program is executed.
 *
 */
public class DeliverToInboxPrincipals extends AbstractSDKList implements
	IDeliverToInboxPrincipals {

	/**
	 * Principal IDs are stored directly in the bag, with SI_TOTAL holding the count.
	 */
	public DeliverToInboxPrincipals(final PropertyBag bag) {
		super(bag, PropertyIDs.SI_TOTAL, null, false, true);	
	}

    @Override
	protected Object createCollectionObject(final int idx) {
		// Elements are the stored IDs themselves, with no wrapper object.
		return m_bag.get(idx);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.IDeliverToInboxPrincipals#add(Integer)
	 */
	public boolean add(final Integer principalId) {
		// The ID is stored first and then registered with the list. Duplicates are not checked,
		// and the method always returns true.
		m_bag.add(principalId);
		addNewObjectToCollection();
		return true;
	}
}
