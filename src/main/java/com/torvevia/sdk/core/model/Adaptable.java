package com.torvevia.sdk.core.model;

/**
 * Interface implemented to offer a way to mask type.
 * 
 * <p>
 * This interface is used to adapt an object from an expression to another, making clear that these two objects have the same
 * meaning.
 * 
 * @see Qualifier
 * @see QualifiedInstanciable
 */
public interface Adaptable {

    /**
     * An accessor to convert the Object in an other one given the expected class notation. <br>
     * Implementation can decorate the class but convention responsibility is the implementation.
     * 
     * @param adapter
     *            the expected class notation.
     * @return an adapted object with the expected encapsulation.
     */
    <T> T getAdapter(Class<T> adapter);

}
