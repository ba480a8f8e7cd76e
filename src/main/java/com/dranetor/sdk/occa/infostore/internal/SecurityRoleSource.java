/*
 * Holds an object ID, a principal ID and an inherited flag, all set once by the constructor and
 * read back through the IRoleSource getters; no method changes them afterwards.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IRoleSource;

public class SecurityRoleSource implements IRoleSource {

   public SecurityRoleSource(int nObjectID, int nPrincipalID, boolean bInherited) {
      m_objectID = nObjectID;
      m_principalID = nPrincipalID;
      m_isInherited = bInherited;
   }

   public int getObjectID() {
      return m_objectID;
   }

   public int getPrincipalID() {
      return m_principalID;
   }

   public boolean isInherited() {
      return m_isInherited;
   }

   private int m_objectID;
   private int m_principalID;
   private boolean m_isInherited;
}
