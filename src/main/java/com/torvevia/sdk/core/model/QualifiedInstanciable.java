package com.torvevia.sdk.core.model;

/**
 * Marker interface. Mark an instanciable Object as a qualified "root" instance.
 * 
 * @see Qualified
 * @see Instanciable
 */
public interface QualifiedInstanciable {

}
