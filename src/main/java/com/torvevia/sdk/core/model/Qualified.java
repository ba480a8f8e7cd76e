package com.torvevia.sdk.core.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation. Qualify an instanciable class with a qualifier tag, so that it can be matched against its qualified
 * data.
 * 
 * @see QualifiedInstanciable
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Qualified {

    // The qualifier tag to match against qualified data; it has no default, so it must be given.
    String value();
}
