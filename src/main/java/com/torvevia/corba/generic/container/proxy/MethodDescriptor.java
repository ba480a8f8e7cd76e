package com.torvevia.corba.generic.container.proxy;

/**
 * Names one method of a remote operations interface, for instance one to leave out of the
 * failover mechanism (see {@link IStateContext#EXCLUDED_METHODS_FOR_FAILOVER}).
 */
public class MethodDescriptor {

    private final Class _operationsClass;

    private final String _methodName;

    public MethodDescriptor(Class anOperationsClass, String aMethodName) {
        _operationsClass = anOperationsClass;
        _methodName = aMethodName;
    }

    public Class getOperationsClass() {
        return _operationsClass;
    }

    public String getMethodName() {
        return _methodName;
    }
}
