package com.torvevia.sdk.core.service;

import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.i18n.MessageKey;

import java.util.Locale;

/**
 * A service interface for resolving localized messages and labels.
 */
public interface ILocalizationService extends IService {

  /**
   * Returns the locale associated with the supplied context.
   *
   * @param context the context whose locale should be resolved
   * @return the resolved locale
   */
  Locale getLocale(IContext context);

  /**
   * Sets the locale associated with the supplied context.
   *
   * @param context the context whose locale should be updated
   * @param locale the locale to associate
   */
  void setLocale(IContext context, Locale locale);

  /**
   * Resolves the localized label associated with the supplied enum key.
   *
   * @param key the enum key whose label should be resolved
   * @param locale the locale to use for resolution
   * @return the localized label
   */
  String getLocalizedLabel(Enum<?> key, Locale locale);

  /**
   * Resolves a localized message for the supplied message key.
   *
   * @param key the message key to resolve
   * @param locale the locale to use for resolution
   * @return the localized message
   */
  String getMessage(MessageKey key, Locale locale);
}
