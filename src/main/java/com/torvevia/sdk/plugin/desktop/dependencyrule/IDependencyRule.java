package com.torvevia.sdk.plugin.desktop.dependencyrule;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The IDependencyRule plugin API.
 */
public interface IDependencyRule extends IInfoObject, IDependencyRuleBase
{
}
