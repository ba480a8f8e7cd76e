/*
 * Reports contract violations with plain java.lang.IllegalArgumentException and no SDK exception
 * machinery. Each method throws unconditionally when called, with a message built from argName.
 */
package com.torvevia.sdk.core.internal.contract;

/**
 * The strategy used to handle Standard Java Exceptions.
 */
public class SimpleCheckStrategy implements ICheckStrategy {

    @Override
    public final void isNotNull(final String argName) {
        String msg = "Argument '" + argName + "' must not be NULL";
        throw new IllegalArgumentException(msg);
    }

    @Override
    public final void isNotEmpty(final String argName, final String value) {
        String msg = "Argument '" + argName + "' must not be EMPTY";
        throw new IllegalArgumentException(msg);
    }

    @Override
    public final void isTrue(final String argName, final boolean condition) {
        String msg = "Argument '" + argName + "' is INCORRECT";
        throw new IllegalArgumentException(msg);
    }

    @Override
    public final void isInstanceOf(final String argName, final Object value, final Class<?> clazz) {
        // The value is appended by string concatenation, so a null value prints as null instead of
        // raising an error.
        String msg = "Argument '" + argName + "' has an INCORRECT value (" + value + ")";
        throw new IllegalArgumentException(msg);
    }

    @Override
    public final void isInRange(final String argName, final int index, final int min, final int max) {
        String msg = "Argument '" + argName + "' is OUT OF RANGE";
        // An out-of-range index also surfaces as IllegalArgumentException here, and the index and
        // bounds are left out of the message.
        throw new IllegalArgumentException(msg);
    }

}
