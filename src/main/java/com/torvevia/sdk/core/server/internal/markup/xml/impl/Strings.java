package com.torvevia.sdk.core.server.internal.markup.xml.impl;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.LoggerFactory;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Utility class that provides methods to manage Strings.
 *
 */
public final class Strings {
   private static final ILogger LOGGER = LoggerFactory.getLogger(Strings.class);

   public static final String EMPTY = "";

   private Strings() {
      // prevent instantiation
   }

   /**
    * Static Method to check if a String is empty or null. An empty String means a String without any chars.
    *
    * @param s the String to check for.
    * @return true if the String is null or empty; otherwise, it returns false.
    */
   public static boolean isEmpty(final String s) {
      return s == null || s.length() == 0;
   }

   /**
    * Static Method returning null for any empty String.
    *
    * @param originalString an input String.
    * @return null if the originalString was null or empty; otherwise, it returns a String with data.
    */
   public static String nullForEmpty(final String originalString) {
      // Only a zero-length string becomes null; whitespace is kept and null stays null.
      return (originalString != null && originalString.length() == 0) ? null : originalString;
   }

   public static String emptyForNull(final String originalString) {
      return originalString == null ? EMPTY : originalString;
   }

   /**
    * identityHashCode gives the Object.toString form even if caller overrides hashCode; the class
    * name comes from c, not from caller.
    */
   public static String toStandardString(final Object caller, final Class<?> c) {
      final StringBuffer b = new StringBuffer();
      b.append(c.getName()).append('@').append(Integer.toHexString(System.identityHashCode(caller)));
      return b.toString();
   }

   /**
    * Convert an array object into a separated string. I.e "String1"+"separator"+"String2" ... "separator" + "String3"
    *
    * @param array an array of objects to convert into a string.
    * @param separator a String that will be between two elements.
    * @return a concatenated string with a separator. If the array is empty or <code>null</code> returns empty string.
    */
   public static String toString(final Object[] array, final String separator) {
      if (array == null || array.length == 0) {
         return EMPTY;
      }

      final StringBuffer b = new StringBuffer();
      // With a null or empty separator the elements are joined directly. Null elements print as
      // "null": {"a", null, 3} with "," gives "a,null,3".
      final boolean usesep = !isEmpty(separator);
      for (int i = 0; i < array.length; i++) {
         if (usesep && i > 0) {
            b.append(separator);
         }
         b.append(String.valueOf(array[i]));
      }
      return b.toString();
   }

   /**
    * Tests equality only, with no ordering; two nulls count as equal.
    */
   private static interface IComparator {
      /**
       * Compares two objects for equality. Where object1 and object2 are
       * both null, they are considered equal.
       *
       * @param object1 the first object
       * @param object2 the second object
       * @return true if the values of both objects are the same
       */
      public boolean equals(Object object1, Object object2);
   }

   private static final class BasicComparator implements IComparator {
      public static final IComparator INSTANCE = new BasicComparator();

      /**
       * {@inheritDoc}
       */
      public boolean equals(final Object object1, final Object object2) {
         return Cmp.equals(object1, object2);
      }
   }

   /**
    * Returns the position of the first match, or -1 for a null list or no match; a null comparator
    * falls back to Cmp.equals.
    */
   private static int indexOf(final List<? extends Object> list, final Object item, IComparator comparator) {
      if (list != null) {
         if (comparator == null) {
            comparator = BasicComparator.INSTANCE;
         }
         int i = 0;
         for (final Object obj : list) {
            if (comparator.equals(obj, item)) {
               return i;
            }
            ++i;
         }
      }
      return -1;
   }

   private static boolean contains(final List<? extends Object> list, final Object item, final IComparator comparator) {
      return indexOf(list, item, comparator) != -1;
   }

   /**
    * Each element is cast to String by ReverseStringComparator.
    */
   public static boolean contains(final List<? extends String> list, final String aString) {
      return contains(list, aString, ReverseStringComparator.INSTANCE);
   }

   /**
    * Same outcome as String.equals, with null equal only to null, but characters are compared from
    * the last one back, so strings that differ near the end are rejected after few checks.
    */
   public static boolean reverseEquals(final String str1, final String str2) {
      // Covers both-null and same-instance in one test.
      if (str1 == str2) {
         return true;
      }
      if (str1 == null || str2 == null) {
         return false;
      } else {
         final int len = str1.length();
         if (len == str2.length()) {
            for (int i = len - 1; i >= 0; --i) {
               if (str1.charAt(i) != str2.charAt(i)) {
                  return false;
               }
            }
            return true;
         } else {
            return false;
         }
      }
   }

   private static final class ReverseStringComparator implements IComparator {
      public static final IComparator INSTANCE = new ReverseStringComparator();

      /**
       * {@inheritDoc}
       */
      public boolean equals(final Object object1, final Object object2) {
         // A non-String argument throws ClassCastException.
         return reverseEquals((String) object1, (String) object2);
      }
   }

   private static class ParsedName {
      private final String baseName;
      private final long index;

      public ParsedName(final String baseName, final long index) {
         this.baseName = baseName;
         this.index = index;
      }

      public String getBaseName() {
         return this.baseName;
      }

      public long getIndex() {
         return this.index;
      }
   }

   private static final Pattern UNIQUE_NAME_REGEX = Pattern.compile("^(.+) \\((\\d+)\\)$");

}
