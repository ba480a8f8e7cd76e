/*
 * Adds a processing property bag to a sendable object and keeps it in step with the object's other
 * properties. The constructor adds the bag to the root bag with a listener that sets a change
 * flag. Unpack and merge first let the superclass handle the wire object, then feed its
 * processingInfo data to this bag through the shared unpacker. cleanupChanges clears both the
 * inherited changes and those in this bag.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.celib.properties.Property;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.ISchedulable;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * An object of a schedulable kind that has no plugin of its own: besides its scheduling info it
 * carries processing info, packed with it to the CMS.
 */
public class SchedulableInfoObject extends AbstractSendableObject implements ISchedulable
{
    private final ProcessingInfo m_processingInfo;

    public SchedulableInfoObject()
    {
        IPropertyChangeListener listener = new IPropertyChangeListener()
        {
            public void propertyChange(Property prop)
            {
                // Any change to a processing property sets this flag on the object.
                SchedulableInfoObject.this.setFlag(524288);
            }
        };
        // The bag is added to the root bag here, so it is part of the object from construction on.
        m_processingInfo = new ProcessingInfo(
                (SDKPropertyBag) getRootBag().addPropertyBag(PropertyIDs.SI_PROCESSINFO, listener).getPropertyBag());
    }

    public IProcessingInfo getProcessingInfo()
    {
        return m_processingInfo;
    }

    public void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj)
    {
        // The superclass runs first; the shared unpacker is then set up again for the
        // processingInfo data.
        super.unpack(session, collection, obj);
        IBagUnpacker unpacker = getUnpacker();
        unpacker.initialize(obj.processingInfo);
        m_processingInfo.unpack(unpacker);
    }

    public void merge(info_wire_ob3 wireObj)
    {
        super.merge(wireObj);
        IBagUnpacker unpacker = getUnpacker();
        unpacker.initialize(wireObj.processingInfo);
        // Merges with change notification off and without replacing nested bags, so the merge
        // neither sets the change flag nor drops local nested bags.
        m_processingInfo.merge(unpacker, false, false);
    }

    public void cleanupChanges()
    {
        super.cleanupChanges();
        m_processingInfo.cleanupChanges();
    }
}
