package com.torvevia.sdk.core.i18n;

import com.torvevia.sdk.core.model.QualifiedInstanciable;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Interface to internalize messages of public and internal exceptions.<br/>
 * 
 * <p/>
 * {@link MessageKey} is used by an {@link IBaseException}.<br/>
 * {@link MessageKey} unified the access to localized messages.
 * 
 * @see IBaseException
 * @see QualifiedInstanciable
 * @see ILocalizationService
 */
public interface MessageKey extends QualifiedInstanciable
{
  /**
   * Retrieves the bundle key.
   * 
   * @return the bundle key
   */
  String getBundleKey();

  /**
   * Provides the resource bundle using the specified locale.
   * 
   * @param locale
   *          the locale to use
   * @return the corresponding resource bundle
   */
  ResourceBundle getResourceBundle(Locale locale);
}
