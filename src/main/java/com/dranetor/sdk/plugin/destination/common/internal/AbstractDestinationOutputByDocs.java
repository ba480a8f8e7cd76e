package com.dranetor.sdk.plugin.destination.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.destination.common.IDestinationOutputByDocs;
import com.dranetor.sdk.plugin.destination.common.IDestinationOutputPerDoc;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * <br>
 * <i>PUBLIC</i><br>
 * This is an abstract base class for per document collection
 * meant to be derived by specific destination plugin code.
 * 
 */
public abstract class AbstractDestinationOutputByDocs<P, E extends IDestinationOutputPerDoc<P>> extends AbstractSDKList<E>
		implements IDestinationOutputByDocs<P, E> {
	private static final ILogger LOG = LoggerManager
			.getLogger("com.dranetor.sdk.plugin.destination.common.internal.AbstractDestinationFilesByDocs");

	/**
	 * @param bag
	 *            property bag that contains destination files for all docs
	 * @param countID
	 *            ID for the item count in the set
	 * @param keyID
	 *            ID for the key field in the set
	 * @param useKeyID
	 *            if false then the name for the add item in the property bag
	 *            will be "item"
	 * @param readonly
	 *            whether the collection is read only.
	 */
	public AbstractDestinationOutputByDocs(PropertyBag bag, Integer countID,
			Integer keyID, boolean useKeyID, boolean readonly) {
		// With useKeyID false, entries are added to the bag under the name "item" rather than
		// under their key.
		super(bag, countID, keyID, useKeyID, readonly);
	}

	/**
	 * Adds a set of document destination files under the respective
	 * source document ID to the collection. If a document with the same ID
	 * already existed then returned the previously added IDestinationOutputs
	 * object.
	 * 
	 * @param docID
	 *            ID of a source document
	 * @return a new or the previously added document file list
	 * 
	 */
	public E addDoc(int docID) {
		// check if the doc ID is already added
		E item = getDoc(docID);
		// addDoc is idempotent per ID. A repeated call returns the existing entry and adds no
		// second bag entry, so one document never has two output lists.
		if (item != null) {
			// return the previously added item
			return item;
		}
		// KeyID is not used here; the new entry is added as a table item
		// and carries the source document ID.
		PropertyBag propBag = m_bag.add(null, Property.CONTAINER)
				.getPropertyBag();
		// SI_ID must be in the new bag before the wrapper is built, because getDoc and removeDoc
		// look entries up by this document ID.
		propBag.addItem(PropertyIDs.SI_ID, docID, 0);
		// Wraps the entry just added to the bag; the order matters, since the bag entry must
		// already hold its ID.
		return addNewObjectToCollection();
	}

	/**
	 * @param docID
	 *            ID of a document.
	 * @return the previously added document destination files object.
	 */
	public E getDoc(int docID) {
		// The ID is boxed to match the Integer key lookup. addDoc treats a null result as "not yet
		// added".
		return get(Integer.valueOf(docID));
	}

	/**
	 * @param docID
	 *            ID of a document.
	 * @return Boolean value indicating success.
	 */
	public boolean removeDoc(int docID) {
		// Looks up by the same boxed ID as getDoc.
		return remove(Integer.valueOf(docID));
	}

}
