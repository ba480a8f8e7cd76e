package com.torvevia.sdk.core.contract;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates the parameter should be not null.
 * This annotation could be used to allow static checks by Java tools.
 * The nullability is anyway checked by {@link Check#isNotNull(Object, String)}.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
@Inherited
public @interface NotNull { }
