package com.dranetor.sdk.occa.infostore.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the InfoStore calls that are traced.
 */
@Retention(RetentionPolicy.CLASS)
@interface Logging
{
}
