package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * A listener that handles an event itself and then hands it on to the listener it overrides, if
 * any.
 */
public abstract class AbstractInfoObjectEventListener implements IInfoObjectEventListener
{
    public AbstractInfoObjectEventListener()
    {
    }

    public void process(IInfoObjectEvent event) throws SDKException
    {
        processEvent(event);
        IInfoObjectEventListener superListener = getSuperEventListener();
        if (superListener != null)
        {
            superListener.process(event);
        }
    }

    protected abstract void processEvent(IInfoObjectEvent event) throws SDKException;

    /** The listener this one overrides, handed the event after this one; none by default. */
    protected IInfoObjectEventListener getSuperEventListener()
    {
        return null;
    }
}
