package com.torvevia.sdk.core.server.internal.markup.xml.impl;

/**
 * Utility class to compare objects, null-safe.
 */
public final class Cmp {

   private Cmp() {
      // prevent instantiation
   }

   /**
    * @return true if both are null or equal by {@link Object#equals(Object)}
    */
   public static boolean equals(final Object object1, final Object object2) {
      return object1 == null ? object2 == null : object1.equals(object2);
   }

   /**
    * Compares the references, as for names taken from the same name table.
    *
    * @return true if both are the same instance, or both null
    */
   public static boolean equalsByReference(final Object object1, final Object object2) {
      return object1 == object2;
   }
}
