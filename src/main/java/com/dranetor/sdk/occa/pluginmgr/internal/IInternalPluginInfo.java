package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.properties.PropertyBag;
import java.util.Locale;

/**
 * The parts of a plugin descriptor the SDK itself reads.
 */
public interface IInternalPluginInfo
{
    String getParentProgID();

    String getParentKind();

    String getLocalizedString(PropertyBag path, Locale locale);
}
