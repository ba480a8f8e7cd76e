/*
 * Gives generated proxies two ways to forward an operation to the handler, which gets no map of
 * user exceptions. Checked exceptions the operation does not declare become TRANSIENT, which must
 * be unchecked because call throws it without declaring it. The static helper looks up the Method
 * objects that are forwarded.
 */
package com.dranetor.enterprise.ocaframework;

/**
 * Base of the SDK's proxies: each IDL operation goes through the proxy handler; a failure that is
 * not the operation's own reaches the caller as a TRANSIENT.
 */
public abstract class AbstractProxy
{
    private final IProxyHandler m_handler;

    protected AbstractProxy(IProxyHandler handler)
    {
        m_handler = handler;
    }

    /**
     * For operations that declare oca_abuse, that exception and any unchecked one pass through
     * unchanged. Any other exception becomes a TRANSIENT whose message is that exception's
     * toString().
     */
    protected Object invoke(java.lang.reflect.Method method, Object[] args)
            throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        try
        {
            return m_handler.invoke(method, args, null);
        }
        catch (RuntimeException | com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new com.dranetor.thirdparty.org.omg.CORBA.TRANSIENT(e.toString());
        }
    }

    /**
     * For operations with no user exception, only unchecked exceptions pass through; any checked
     * one becomes TRANSIENT.
     */
    protected Object call(java.lang.reflect.Method method, Object[] args)
    {
        try
        {
            return m_handler.invoke(method, args, null);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new com.dranetor.thirdparty.org.omg.CORBA.TRANSIENT(e.toString());
        }
    }

    /**
     * Finds a public method by name and parameter types; if none matches, the
     * NoSuchMethodException is rethrown as IllegalStateException.
     */
    protected static java.lang.reflect.Method method(Class<?> type, String name, Class<?>... params)
    {
        try
        {
            return type.getMethod(name, params);
        }
        catch (NoSuchMethodException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
