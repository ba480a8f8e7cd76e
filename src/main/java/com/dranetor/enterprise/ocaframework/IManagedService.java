package com.dranetor.enterprise.ocaframework;

/**
 * A service of a server bound to one session: the stub is looked up, narrowed and released by its
 * helper, and a call that fails because the server went away is replayed on a new stub.
 */
public interface IManagedService extends IProxyHandler
{
    String getAPS();

    ServerSpec getSvr();

    String getSvc();

    String getURI();

    String getID();

    void setID(String id);

    String getCookie();

    void setCookie(String cookie);

    String getToken();

    void setToken(String token);

    byte[] getKey();

    void setKey(byte[] key);

    IStubHelper getHelper();

    boolean isDead();

    void terminate(Exception cause);

    /** Makes the helper of a managed service. */
    interface IHelperFactory
    {
        IStubHelper makeHelper();
    }

    /** Finds, narrows and releases the stub of a managed service. */
    interface IStubHelper
    {
        Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object);

        void release(Object stub);

        com.dranetor.thirdparty.org.omg.CORBA.Object getService(String svc, ServerSpec spec, String uri, String token)
                throws OCAFrameworkException;
    }

    /** Thrown by a call on a service whose session has been logged off. */
    class ManagedLogoffException extends RuntimeException
    {
        public ManagedLogoffException(OCAFrameworkException cause)
        {
            super(cause == null ? null : cause.getMessage(), cause);
        }
    }
}
