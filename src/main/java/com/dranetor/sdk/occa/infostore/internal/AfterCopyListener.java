/*
 * Listener that AbstractSendableObject returns for event type 12; processing the event strips the
 * follower properties from the copied object's local properties, so a copy does not inherit the
 * source's followers.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

class AfterCopyListener extends AbstractInfoObjectEventListener
{
    AfterCopyListener( final AbstractSendableObject outer, final IInfoObjectEventListener superListener )
    {
        super();
        this.outer = outer;
        this.superListener = superListener;
    }
    protected void processEvent ( IInfoObjectEvent event ) throws SDKException
    {
        outer.afterCopy();
    }
    
    /**
     * Returns the listener InfoObject supplied for the same event type.
     */
    protected IInfoObjectEventListener getSuperEventListener()
    {
        return superListener;
    }
        private final AbstractSendableObject outer;
        private final IInfoObjectEventListener superListener;
}
