/*
 * Listener returned for event type 7; before sending it checks the configured destination, then
 * marks the object as a destination object and moves it under parent ID 49.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

class PrepareSendToListener extends AbstractInfoObjectEventListener
{
    PrepareSendToListener( final AbstractSendableObject outer, final IInfoObjectEventListener superListener )
    {
        super();
        this.outer = outer;
        this.superListener = superListener;
    }
    protected void processEvent( IInfoObjectEvent event ) throws SDKException
    {
        // Throws SDKException.InvalidOperation out of processEvent when the destination is
        // unsupported.
        outer.prepareSendTo();
    }
    
    protected IInfoObjectEventListener getSuperEventListener()
    {
        return superListener;
    }
        private final AbstractSendableObject outer;
        private final IInfoObjectEventListener superListener;
}
