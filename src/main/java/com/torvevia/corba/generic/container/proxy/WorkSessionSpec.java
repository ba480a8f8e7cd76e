package com.torvevia.corba.generic.container.proxy;

/**
 * Spec of a work session: without a session id a new work session is created, with one the
 * existing work session is reached.
 */
public class WorkSessionSpec extends WorkEntitySpec {

    private String _workSessionId = null;

    private IStateContext _stateContext = null;

    public WorkSessionSpec() {
        super(SESSION_FAMILY);
    }

    public void setWorkSessionId(String anId) {
        _workSessionId = anId;
    }

    public String getWorkSessionId() {
        return _workSessionId;
    }

    public void setStateContext(IStateContext aStateContext) {
        _stateContext = aStateContext;
    }

    public IStateContext getStateContext() {
        return _stateContext;
    }
}
