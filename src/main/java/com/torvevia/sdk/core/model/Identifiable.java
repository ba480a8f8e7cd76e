package com.torvevia.sdk.core.model;

/**
 * This interface is to mark an object as to be identifiable.
 * 
 * @see Qualifiers
 * @see QualifierAdapter
 */
public interface Identifiable<T> {

    /**
     * Retrieves the ID for an object
     * 
     * @return an object which fits the unique ID
     * @see Qualifiers#named(Class)
     */
    T getID();

}
