package com.torvevia.sdk.core.internal.service;

import com.torvevia.sdk.core.context.IContext;

import java.util.Locale;

/**
 * This interface allows to update the context Locale. See {@link com.torvevia.sdk.core.service.ILocalizationService}.
 */
public interface ILocalizableContext extends IContext {

    /**
     * Updates the current locale for this context.
     *
     * @param ctxLocale the new locale
     */
    void updateLocale(Locale ctxLocale);

}
