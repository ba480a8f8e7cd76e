package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.occa.infostore.internal.IPluginNotFoundRight;

import java.util.List;

/**
 * The explicit rights whose kind no installed plugin has.
 */
public interface IInternalExplicitRights
{
    List<IPluginNotFoundRight> getPluginNotFoundRights();
}
