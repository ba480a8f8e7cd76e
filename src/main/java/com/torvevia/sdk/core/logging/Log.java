package com.torvevia.sdk.core.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation can be used to automaticaly trace/untrace the results of an annotated method
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Log {

    /**
     * Level used when the annotation gives none.
     */
    Level value() default Level.INFO;

}
