package com.torvevia.sdk.core.internal.contract.config;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * A pass-through interceptor which simply proceeds with the intercepted invocation.
 */
public class ContractInterceptor implements MethodInterceptor {

    /**
     * Adds no behaviour: the target's result and any exception pass through unchanged.
     */
    @Override
    public final Object invoke(final MethodInvocation invocation) throws Throwable {
        return invocation.proceed();
    }

}
