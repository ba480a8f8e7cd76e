package com.torvevia.sdk.core.model;

/**
 * This interface is to mark an object as to be qualified, using a string identifier.
 * 
 * @see Identifiable
 * @see Qualifiers
 * @see QualifierAdapter
 */
public interface Qualifier extends Identifiable<String> {

}
