/*
 * Hands out the objects of a managed-object iterator in batches, each gathered into a fresh
 * collection made by the shared object manager's info store; the iterator is closed once a batch
 * leaves it empty, and iterator errors are rethrown wrapped with the manager's locale.
 */
package com.torvevia.sdk.biar.om.internal.iw;

import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.OMException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

public class BatchResultIW {
	protected ObjectManagerIW m_objectManagerIW;
	protected IManagedObjectIterator m_objIterator;

	public BatchResultIW(ObjectManagerIW objectManagerIW, IManagedObjectIterator objIterator) {
		m_objectManagerIW = objectManagerIW;
		m_objIterator = objIterator;
	}

	public IInfoObjects getNextBatch(int nBatchSize) throws ObjectManagerIWException {
		try {
			IInfoStore infoStore = m_objectManagerIW.getInfoStore();
			IInfoObjects infoObjects = infoStore.newInfoObjectCollection();

			// Stops at nBatchSize objects or the iterator's end, whichever comes first: with 250
			// left and size 100, calls return 100, 100, then 50.
			for (int nObject=0; m_objIterator.hasNext() && nObject<nBatchSize; nObject++) {
				IInfoObject infoObject = m_objIterator.next();
				infoObjects.add(infoObject);
			}
			
			if (!m_objIterator.hasNext()) {
				m_objIterator.close();
			}

			return infoObjects;
		}
		catch (OMException e) {
			throw new ObjectManagerIWException(e, m_objectManagerIW.getLocale());
		}
	}

}
