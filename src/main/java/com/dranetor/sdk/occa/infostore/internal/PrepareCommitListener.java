/*
 * Listener returned for event type 2: before commit it marks an existing object's schedule dirty
 * when its scheduling info changed, then lets the scheduling info prepare itself.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

class PrepareCommitListener extends AbstractInfoObjectEventListener
{
    PrepareCommitListener( final AbstractSendableObject outer, final IInfoObjectEventListener superListener )
    {
        super();
        this.outer = outer;
        this.superListener = superListener;
    }
    protected void processEvent( IInfoObjectEvent event ) throws SDKException
    {
        // prepareCommit is private, so the package-level static accessor is called instead.
        AbstractSendableObject.callPrepareCommit(outer);
    }
    
    protected IInfoObjectEventListener getSuperEventListener()
    {
        return superListener;
    }
        private final AbstractSendableObject outer;
        private final IInfoObjectEventListener superListener;
}
