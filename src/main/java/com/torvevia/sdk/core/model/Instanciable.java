package com.torvevia.sdk.core.model;

/**
 * Marker interface. Mark an Object as a "root" instance.
 * 
 * @see Qualified
 * @see QualifiedInstanciable
 */
public interface Instanciable {

}
