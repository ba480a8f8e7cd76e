package com.dranetor.enterprise.ocaframework;

/**
 * Base of the stub helpers: the service is looked up through the service manager without a
 * session binding; subclasses narrow and release the stub.
 */
public abstract class AbstractStubHelper implements IManagedService.IStubHelper
{
    public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String svc, ServerSpec spec, String uri, String token)
            throws OCAFrameworkException
    {
        return ServiceMgrFactory.getServiceMgr().getUnmanagedService(svc, spec, uri);
    }
}
