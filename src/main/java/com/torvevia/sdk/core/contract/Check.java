package com.torvevia.sdk.core.contract;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.internal.contract.ICheckStrategy;
import com.torvevia.sdk.core.model.Instanciable;
import com.google.inject.Inject;

import java.util.List;

/**
 * Application public facade used to launch contract checking.
 * 
 * It simply a forward to the correct strategy depending on the configuration of the application.
 *
 */
public final class Check implements Instanciable {

    /** Contractual check instance. */
    private static Check instance = null;

    /** Contractual check strategy. */
    @Inject
    private transient ICheckStrategy strategy;

    /**
     * Constructor.
     */
    @Inject
    private Check() {
        // Private, so the only instance comes from Core.create in getStrategy, where the strategy
        // gets injected.
        super();
    }

    /**
     * Gets the strategy to use for contractual check behavior.
     * 
     * @return the strategy
     */
    private static ICheckStrategy getStrategy() {
        // The instance is created lazily under the class lock. The first check made anywhere
        // triggers Core.create.
        synchronized (Check.class) {
            if (instance == null) {
                instance = Core.create(Check.class);
            }
        }
        return instance.strategy;
    }

    /**
     * Check null value arguments.
     * 
     * @param value
     *            an object
     * @param argName
     *            the argument name (this should match the formal parameter name of the method)
     */
    public static void isNotNull(final Object value, final String argName) {
        if (value == null) {
            // What a null leads to is decided by the strategy. If the strategy returns, the caller
            // carries on.
            getStrategy().isNotNull(argName);
        }
    }

    /**
     * Check empty non null value arguments.
     * 
     * @param value
     *            an object
     * @param argName
     *            the argument name (this should match the formal parameter name of the method)
     */
    public static void isNotEmpty(final String value, final String argName) {
        // Null is reported as a null argument, never as an empty one.
        isNotNull(value, argName);
        if (value.length() == 0) {
            getStrategy().isNotEmpty(argName, value);
        }
    }
    
    /**
     * Check cause is verified.
     * 
     * @param condition
     *            test condition
     * @param argName
     *            the argument name (this should match the formal parameter name of the method)
     */
    public static void isTrue(final boolean condition, final String argName) {
        if (!condition) {
            getStrategy().isTrue(argName, condition);
        }
    }

    /**
     * Check null value or instance arguments.
     * 
     * @param <T>
     *            the type of the object
     * @param value
     *            an object
     * @param clazz
     *            the class (can be obtained with this pattern: A.class)
     * @param argName
     *            the argument name (this should match the formal parameter name of the method)
     * @return the input object
     */
    @SuppressWarnings("unchecked")
    public static <T> T isInstanceOfOrNull(final Object value, final Class<? extends T> clazz, final String argName) {
        // Null passes; only a non-null value of the wrong type is reported.
        if (value != null && !clazz.isInstance(value)) {
            getStrategy().isInstanceOf(argName, value, clazz);
        }
        // Unchecked cast. If the strategy returns after a mismatch, the wrong-typed object comes
        // back and fails at the caller's own cast.
        return (T) value;
    }

    /**
     * Check instance of arguments.
     * 
     * @param <T>
     *            the type of the object
     * @param value
     *            an object
     * @param clazz
     *            the class (can be obtained with this pattern: A.class)
     * @param argName
     *            the argument name (this should match the formal parameter name of the method)
     * @return the input object
     */
    public static <T> T isInstanceOf(final Object value, final Class<? extends T> clazz, final String argName) {
        isNotNull(value, argName);
        return isInstanceOfOrNull(value, clazz, argName);
    }

    /**
     * Check range of index arguments.
     * 
     * @param <T>
     *            the type of the object
     * @param index
     *            the object index
     * @param argName
     *            the argument name (this should match the formal parameter name of the method)
     * @param array
     *            the array
     */
    public static <T> void isInRange(final int index, final String argName, final T[] array) {
        // A null array counts as size 0, so every index is reported. For length 3, indexes 0 to 2
        // pass, and 3 is reported with bounds 0 and 3.
        final int size = array == null ? 0 : array.length;
        if (index < 0 || index >= size) {
            getStrategy().isInRange(argName, index, 0, size);
        }
    }

    /**
     * Check range of index arguments.
     * 
     * @param <T>
     *            the type of the object
     * @param index
     *            the object index
     * @param argName
     *            the argument name (this should match the formal parameter name of the method)
     * @param list
     *            the list
     */
    public static <T> void isInRange(final int index, final String argName, final List<T> list) {
        // A null list counts as size 0, the same as the array form.
        final int size = list == null ? 0 : list.size();
        if (index < 0 || index >= size) {
            getStrategy().isInRange(argName, index, 0, size);
        }
    }
}
