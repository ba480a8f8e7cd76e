package com.torvevia.sdk.core.server.internal.markup.xml.impl;

import com.torvevia.sdk.core.server.internal.markup.xml.IXmlNameTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A {@link IXmlNameTable} implementation that uses weak references to the keys and values.
 *
 */
public class NameTable implements IXmlNameTable, Serializable {
   private static final long serialVersionUID = 1L;
   /**
    * Keys are held weakly and values through WeakReference, so an entry can be dropped once no
    * caller holds the name; a strong value would keep its own key alive and the entry would never
    * be dropped.
    */
   private Map<String, WeakReference<String>> map = createMap();

   /**
    * Adds a new name to the table.
    *
    * @param inputName The name to add.
    * @return The added name.
    */
   public final String add(final String inputName) {
      if (inputName == null) {
         return null;
      }

      String s = null;
      final WeakReference<String> sr = this.map.get(inputName);
      if (sr != null) {
         s = sr.get();
      }
      // The name is new or its weak value was cleared, so the input itself becomes the shared
      // instance and later adds of an equal string return this same reference.
      if (s == null) {
         s = inputName;
         this.map.put(s, new WeakReference<String>(s));
      }

      return s;
   }

   /**
    * Gets an existing entry in the table.
    *
    * @param searchName The name to search for.
    *
    * @return The found name.
    */
   public final String get(final String searchName) {
      if (searchName == null) {
         return null;
      }

      final WeakReference<String> s = this.map.get(searchName);
      return (s == null ? null : s.get());
   }

   @SuppressWarnings("unchecked")
   private void writeObject(final ObjectOutputStream out) throws IOException {
      // WeakReference is not Serializable, so only the names are written, and readObject rebuilds
      // the table from them.
      final Collection<String> strings = new ArrayList<String>(this.map.keySet());
      out.writeObject(strings);
   }

   private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
      // Default deserialization does not run the field initializer, so map would be null unless it
      // is created here.
      this.map = createMap();
      for (final String s : (Collection<String>) in.readObject()) {
         add(s);
      }
   }

   private static Map<String, WeakReference<String>> createMap() {
      return new WeakHashMap<String, WeakReference<String>>();
   }
}
