package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.HashMap;

/**
 * A set of parameters, keyed by name, loaded on refresh.
 */
public interface IParameters {
    HashMap getValues();

    void refresh() throws Exception;

    void refresh(boolean force) throws Exception;

    Parameter getParameter(String name);

    void addParameter(Parameter param);
}
