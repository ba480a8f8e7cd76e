/*
 * Reports contract violations through the SDK's own exceptions. None of the methods tests
 * anything: each throws as soon as it is called, so it acts only as the failure branch of a check.
 * Each method picks an SDK exception class and hands it to ExceptionBuilder.make along with the
 * offending data.
 */
package com.torvevia.sdk.core.internal.contract;

import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.exception.common.ArgumentNullException;
import com.torvevia.sdk.core.exception.common.IndexOutOfBoundsException;

import java.io.Serializable;

/**
 * Strategy using the Exception Builder to handle errors on parameters.
 */
public class ExceptionBuilderCheckStrategy implements ICheckStrategy {
    
    @Override
    public final void isNotNull(final String argName) {
        throw ExceptionBuilder.make(ArgumentNullException.class, argName);
    }
    
    @Override
    public final void isNotEmpty(final String argName, final String value) {
        throw ExceptionBuilder.make(com.torvevia.sdk.core.exception.common.IllegalArgumentException.class,
                                    value);
    }
    
    @Override
    public final void isTrue(final String argName, final boolean condition) {
        throw ExceptionBuilder.make(com.torvevia.sdk.core.exception.common.IllegalArgumentException.class,
                                    condition);
    }
    
    @Override
    public final void isInstanceOf(final String argName, final Object value, final Class<?> clazz) {
        // The value is turned into its string form so it can be passed as a Serializable, and a
        // null value stays null instead of failing on toString.
        Serializable val = value == null ? null : value.toString();
        throw ExceptionBuilder.make(com.torvevia.sdk.core.exception.common.IllegalArgumentException.class,
                                    val);
    }
    
    @Override
    public final void isInRange(final String argName, final int index, final int min, final int max) {
        // Unlike the other methods, this one uses the SDK IndexOutOfBoundsException, passing the
        // index, then min, then max.
        throw ExceptionBuilder.make(IndexOutOfBoundsException.class, index, min, max);
    }

}
