package com.torvevia.sdk.plugin.desktop.common;

import java.util.List;

/**
 * The values of the enabling property for which a configuration property is enabled.
 */
public interface IEnabledValues extends List<Object>
{
}
