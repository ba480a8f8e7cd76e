package com.torvevia.sdk.core.internal.contract;

import com.google.inject.ImplementedBy;

/**
 * Strategy used to handle argument errors.
 * <p/> 
 * We also provide a default implementation of this strategy which relies on the Exception package provided by
 * the Core Framework.
 */
@ImplementedBy(ExceptionBuilderCheckStrategy.class)
public interface ICheckStrategy {

    /**
     * Checks whether <b>value</b> is not null or not.
     * 
     * @param argName the name of the argument to check
     * @throws IllegalArgumentException
     */
    void isNotNull(String argName);

    /**
     * Checks whether <b>value</b> is not empty or not.
     * 
     * @param argName the name of the argument to check
     * @param value the value of the argument to check
     * @throws IllegalArgumentException
     */
    void isNotEmpty(String argName, String value);

    /**
     * Checks whether <b>value</b> is true or not.
     * 
     * @param argName the name of the expected argument
     * @param condition the value of the condition to check
     * @throws IllegalArgumentException
     */
    void isTrue(String argName, boolean condition);

    /**
     * Checks an object is an instance of a class.
     * 
     * @param argName the name of the argument
     * @param value the value of the argument to check
     * @param clazz the class of the expected result
     * {@throws java.lang.IllegalArgumentException if not found}
     */
    void isInstanceOf(String argName, Object value, Class<?> clazz);

    /**
     * Checks whether the int <code>value</code> is in the range <code>min</code>/<code>max</code> or not.
     * 
     * @param argName the name of the expected argument
     * @param index the index to check
     * @param min the minimum value (inclusive)
     * @param max the maximum value (inclusive)
     * @throws IndexOutOfBoundsException
     */
    void isInRange(String argName, int index, int min, int max);

}
