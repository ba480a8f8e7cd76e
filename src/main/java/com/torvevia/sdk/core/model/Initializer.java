/*
 * Declares a generic init step whose result keeps the argument's subtype X.
 */
package com.torvevia.sdk.core.model;

public interface Initializer<T> {

    <X extends T> X init(final X object);

}
