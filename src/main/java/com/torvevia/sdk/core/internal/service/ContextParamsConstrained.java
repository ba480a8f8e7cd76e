package com.torvevia.sdk.core.internal.service;

import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.ContextParams;

import java.util.Map;

/**
 * Provides the possibility to check that some context parameters are set to valid values.
 */
public interface ContextParamsConstrained {

    /**
     * Checks the contextParams and returns a map of the errors found.
     * 
     * @param contextParams
     *            the contextParams to check
     * @return a map of the errors found (empty map if no error was found)
     */
    Map<ContextParam, Exception> check(ContextParams contextParams);

}
