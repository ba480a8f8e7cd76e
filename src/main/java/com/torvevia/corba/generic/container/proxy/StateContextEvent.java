package com.torvevia.corba.generic.container.proxy;

import java.util.EventObject;

/**
 * Tells a state context that it was changed (see {@link IStateContext#onStateContextChanged}).
 */
public class StateContextEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public StateContextEvent(IStateContext aSource) {
        super(aSource);
    }
}
