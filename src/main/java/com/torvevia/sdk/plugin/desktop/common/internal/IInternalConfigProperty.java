package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.properties.internal.ISDKElement;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;

/**
 * A configuration property that lives in a bag of a property collection.
 */
public interface IInternalConfigProperty extends IConfigProperty, ISDKElement
{
}
