/*
 * Implements the security token service operations by forwarding each call to the proxy handler.
 * Every method names its SecurityTokenServiceOperations method with the exact parameter types, so
 * that it can be resolved, and passes its arguments in an array to invoke. The Object that comes
 * back is cast to String.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;

/**
 * Forwards the security token service operations through the managed service of a server.
 */
class _SecurityTokenServiceProxy extends com.dranetor.enterprise.ocaframework.AbstractProxy implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SecurityTokenServiceOperations
{
    _SecurityTokenServiceProxy(IProxyHandler handler)
    {
        super(handler);
    }

    public String getSAPAssertionTicket(String a0, String a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The method is looked up on the interface, not on this class, so the name and parameter
        // types must match the interface declaration or the lookup fails.
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SecurityTokenServiceOperations.class, "getSAPAssertionTicket", String.class, String.class), new Object[] {a0, a1});
    }

    public String getSAPAssertionTicketForUser(String a0, int a1, String a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The int argument is boxed into the array, but the type list keeps int.class so that the
        // lookup finds the primitive signature.
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SecurityTokenServiceOperations.class, "getSAPAssertionTicketForUser", String.class, int.class, String.class), new Object[] {a0, a1, a2});
    }

    public String getSAMLSSOResponse(String a0, String a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SecurityTokenServiceOperations.class, "getSAMLSSOResponse", String.class, String.class), new Object[] {a0, a1});
    }

    public String getSAMLSSOResponseHttpBody(String a0, String a1, com.dranetor.thirdparty.org.omg.CORBA.StringHolder a2) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The StringHolder is passed as the object itself, not as its value, so it can carry a
        // second string back besides the returned one.
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SecurityTokenServiceOperations.class, "getSAMLSSOResponseHttpBody", String.class, String.class, com.dranetor.thirdparty.org.omg.CORBA.StringHolder.class), new Object[] {a0, a1, a2});
    }

    public String getSAMLSLORequestHttpBody(String a0, String a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SecurityTokenServiceOperations.class, "getSAMLSLORequestHttpBody", String.class, String.class), new Object[] {a0, a1});
    }

    public String getSHA1Signature(String a0, String a1) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // As with the other methods, the cast to String is unchecked, so a result of another type
        // raises ClassCastException.
        return (String) invoke(method(com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SecurityTokenServiceOperations.class, "getSHA1Signature", String.class, String.class), new Object[] {a0, a1});
    }
}
