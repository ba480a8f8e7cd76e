package com.torvevia.generic.container.admin.sdk.model.common;

/**
 * A named value read from a container.
 */
public interface IParameter {
    String getName();

    Object getValue();

    String getType();

    int getRawType();

    String getFormattedValue();
}
