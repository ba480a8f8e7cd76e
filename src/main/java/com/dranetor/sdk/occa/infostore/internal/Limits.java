/*
 * Holds a set of rights built from raw integer IDs, each wrapped in a RightID, and exposes it as
 * an iterator, a size and an IRightID array.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.ILimits;
import com.dranetor.sdk.occa.infostore.IRightID;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Limits implements ILimits {
   /**
    * A HashSet, so iteration and array order are unspecified and membership follows RightID
    * equality.
    */
   private Set m_limits = new HashSet();

   public Limits(int[] limits) {
      this.addLimits(limits);
   }

   /**
    * A null array throws NullPointerException at the length check; an empty one adds nothing.
    */
   public void addLimits(int[] limits) {
      for(int i = 0; i < limits.length; ++i) {
         int limit = limits[i];
         this.m_limits.add(new RightID(limit));
      }

   }

   public Iterator iterateLimits() {
      return this.m_limits.iterator();
   }

   public int size() {
      return this.m_limits.size();
   }

   public IRightID[] toArray() {
      return (IRightID[])this.m_limits.toArray(new IRightID[this.m_limits.size()]);
   }
}
