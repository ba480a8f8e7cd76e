package com.torvevia.sdk.core.internal.service;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.i18n.MessageKey;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.service.ILocalizationService;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Implementation of the {@link com.torvevia.sdk.core.service.ILocalizationService}.
 */
public class LocalizationServiceImpl implements ILocalizationService {

    /** Logger. */
    private static final ILogger LOGGER = LoggerFactory.getLogger(LocalizationServiceImpl.class);

    @Override
    public String getLocalizedLabel(Enum<?> enumValue, Locale locale) {
        Check.isNotNull(locale, "locale");

        // construct the corresponding MessageKey name
        String name = new String(enumValue.getClass().getSimpleName() + "_" + enumValue.name());
        // find the concerned MessageKey
        MessageKey mk = null;
        // The key name is the enum's simple class name, an underscore, then the constant name; for
        // example, constant RED of an enum Color gives "Color_RED". A creation failure is only
        // logged as a warning and treated as not found.
        try {
            mk = Core.create(MessageKey.class, Qualifiers.named(name));
        } catch (CoreException ce) {
            if (LOGGER.isEnabled(Level.WARN)) {
                LOGGER.log(Level.WARN, ce.getMessage());
            }
        }

        if (mk != null) {
            // If the MessageKey has been found
            return mk.getResourceBundle(getEffectiveLocale(locale)).getString(mk.getBundleKey());
        }

        if (LOGGER.isEnabled(Level.WARN)) {
            LOGGER.log(Level.WARN, "Could not find any MessageKey linked to this enumeration");
        }
        // Else return the inner name of the enum
        return enumValue.name();
    }

    @Override
    public String getMessage(MessageKey messageKey, Locale locale) {
        Check.isNotNull(locale, "locale");
        Check.isNotNull(messageKey, "messageKey");

        String bundleKey = messageKey.getBundleKey();
        // A message key without a bundle key yields null. A bundle lacking the entry still throws
        // MissingResourceException from ResourceBundle.getString.
        if (bundleKey != null) {
            ResourceBundle bundle = messageKey.getResourceBundle(getEffectiveLocale(locale));
            return bundle.getString(bundleKey);
        }
        return null;
    }

    @Override
    public Locale getLocale(IContext ctx) {
        Check.isNotNull(ctx, "ctx");
        CoreContext coreCtx = Check.isInstanceOf(ctx, CoreContext.class, "ctx");

        // An unset locale falls back to the JVM default without being stored in the shared data.
        Locale sharedLocale = (Locale) coreCtx.getSharedData().get(ContextParams.LOCALE);
        return sharedLocale == null ? Locale.getDefault() : sharedLocale;
    }

    @Override
    public void setLocale(IContext ctx, Locale ctxLocale) {
        Check.isNotNull(ctx, "ctx");
        Check.isNotNull(ctxLocale, "ctxLocale");
        CoreContext coreCtx = Check.isInstanceOf(ctx, CoreContext.class, "ctx");
        // The shared data is updated before sub-contexts are notified; only ILocalizableContext
        // sub-contexts are told, and the others keep their own locale.
        coreCtx.getSharedData().put(ContextParams.LOCALE, ctxLocale);
        // Update locale for the sub-contexts
        List<IContext> subContexts = coreCtx.getSubContexts();
        for (IContext iContext : subContexts) {
            if (iContext instanceof ILocalizableContext) {
                ((ILocalizableContext) iContext).updateLocale(ctxLocale);
            }
        }
    }

    /**
     * Computes the effective Locale. If the language of the Locale is 'en', the method returns an empty Locale so it can find the
     * default bundle. For any other language, the Locale is returned as it is.
     * 
     * @param locale
     *            the Locale whose 'effective' Locale need to be returned
     * @return the Locale corresponding to the Locale argument
     */
    private Locale getEffectiveLocale(Locale locale) {
        // Any English locale, for example en_US or en_GB, maps to the root locale, so the base
        // bundle is used and country-specific English bundles are never looked up.
        return locale.getLanguage().equals("en") ? new Locale("") : locale;
    }

}
