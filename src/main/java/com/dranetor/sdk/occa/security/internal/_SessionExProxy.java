/*
 * Implements the SessionEx operations by forwarding them to the proxy handler. Each method names
 * the SessionExOperations method and its parameter types so that the handler can resolve it, and
 * passes its arguments as an array. _SessionBatchEx2Proxy and _SessionBatchEx3Proxy extend this
 * class and inherit these forwards.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;

/**
 * Forwards the SessionEx operations through the managed Session service of a CMS.
 */
class _SessionExProxy extends com.dranetor.enterprise.ocaframework.AbstractProxy implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations
{
    _SessionExProxy(IProxyHandler handler)
    {
        super(handler);
    }

    public void GetLogonTokenEx(String a0, int a1, int a2, com.dranetor.thirdparty.org.omg.CORBA.StringHolder a3) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The token comes back in the StringHolder, which is passed as the object itself; the
        // method returns nothing.
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations.class, "GetLogonTokenEx", String.class, int.class, int.class, com.dranetor.thirdparty.org.omg.CORBA.StringHolder.class), new Object[] {a0, a1, a2, a3});
    }

    public void ReleaseTokenEx(String a0) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations.class, "ReleaseTokenEx", String.class), new Object[] {a0});
    }

    public void UserLogoff() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations.class, "UserLogoff"), new Object[] {});
    }

    public boolean CheckRight(int a0, int a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The result is unboxed from Boolean, so a null from the handler would throw
        // NullPointerException at this point.
        return ((Boolean) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations.class, "CheckRight", int.class, int.class), new Object[] {a0, a1})).booleanValue();
    }

    public String GetSecurityInfo(int a0, int a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The two int arguments are boxed into the array, and the result is cast to String without
        // a check.
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations.class, "GetSecurityInfo", int.class, int.class), new Object[] {a0, a1});
    }
}
