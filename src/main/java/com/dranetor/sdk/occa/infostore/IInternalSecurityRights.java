package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.occa.infostore.internal.IPluginNotFoundRight;

import java.util.List;

/**
 * The rights set explicitly whose kind no installed plugin has.
 */
public interface IInternalSecurityRights
{
    List<IPluginNotFoundRight> getPluginNotFoundRights();
}
