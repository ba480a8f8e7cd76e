package com.torvevia.sdk.core.server.internal.markup.xml.impl;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the markup classes, from the messages bundle beside this class.
 */
public final class Messages {
   private static final String BUNDLE_NAME = "com.torvevia.sdk.core.server.internal.markup.xml.impl.messages"; //$NON-NLS-1$

   private Messages() {
      // prevent instantiation
   }

   /**
    * @return the text of the key, or !key! when the bundle lacks it
    */
   public static String getString(final String key) {
      try {
         return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
      } catch (final MissingResourceException e) {
         return '!' + key + '!';
      }
   }

   /**
    * @return the text of the key with the arguments put in its {0}, {1}... places
    */
   public static String getString(final String key, final Object... args) {
      return MessageFormat.format(getString(key), args);
   }
}
