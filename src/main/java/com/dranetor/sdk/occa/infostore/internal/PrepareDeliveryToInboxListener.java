/*
 * Listener returned for event type 10; processing the event moves the object under parent ID 60
 * before inbox delivery, keeping the listener InfoObject supplied for that type.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

class PrepareDeliveryToInboxListener extends AbstractInfoObjectEventListener
{
    PrepareDeliveryToInboxListener( final AbstractSendableObject outer, final IInfoObjectEventListener superListener )
    {
        super();
        this.outer = outer;
        this.superListener = superListener;
    }
    
    protected void processEvent( IInfoObjectEvent event ) throws SDKException
    {
        // prepareDeliveryToInbox is package-private, so it is called directly from this
        // same-package class.
        outer.prepareDeliveryToInbox();
    }
    
    protected IInfoObjectEventListener getSuperEventListener()
    {
        return superListener;
    }
        private final AbstractSendableObject outer;
        private final IInfoObjectEventListener superListener;
}
