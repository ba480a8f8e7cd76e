package com.dranetor.enterprise.ocaframework;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Carries a call of an IDL operation to the object that serves it. The proxies of the SDK forward
 * every operation through this interface.
 */
public interface IProxyHandler
{
    Object invoke(Method method, Object[] args, Map possibleUserExceptions) throws Exception;
}
