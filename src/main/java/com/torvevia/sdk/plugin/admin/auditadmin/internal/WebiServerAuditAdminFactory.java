/*
 * Hands out one shared factory object, created lazily on the first request, whose makeAuditAdmin
 * builds a fresh WebiServerAuditAdmin on every call.
 */
package com.torvevia.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.sdk.plugin.admin.auditadmin.internal.IAuditAdminFactory;

public class WebiServerAuditAdminFactory implements IAuditAdminFactory {
   private static IAuditAdminFactory s_singleton = null;

   /**
    * Synchronized so that two threads making the first call cannot each create a factory.
    */
   public static synchronized IAuditAdminFactory getFactory() {
      if (s_singleton == null) {
         s_singleton = new WebiServerAuditAdminFactory();
      }

      return s_singleton;
   }

   public Object makeAuditAdmin() {
      return new WebiServerAuditAdmin();
   }
}
