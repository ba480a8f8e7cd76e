/*
 * Listener returned for event type 3; processing the event lets the outer object's scheduling info
 * prepare itself before scheduling, keeping InfoObject's listener for that type.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

class PrepareScheduleListener extends AbstractInfoObjectEventListener
{
    PrepareScheduleListener( final AbstractSendableObject outer, final IInfoObjectEventListener superListener )
    {
        super();
        this.outer = outer;
        this.superListener = superListener;
    }
    protected void processEvent( IInfoObjectEvent event ) throws SDKException
    {
        // prepareSchedule is private, so the package-level static accessor is called instead.
        AbstractSendableObject.callPrepareSchedule(outer);
    }
    
    protected IInfoObjectEventListener getSuperEventListener()
    {
        return superListener;
    }
        private final AbstractSendableObject outer;
        private final IInfoObjectEventListener superListener;
}
