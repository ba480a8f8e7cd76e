/*
 * Holds where a right comes from: the object, the principal, the object kind and the scope, and
 * whether the right comes through a role (with that role's ID) or through inheritance. All values
 * are set once in the constructor and are only returned afterwards.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IRightSource;

public class SecurityRightSource implements IRightSource {
   private int m_objectID;
   private int m_principalID;
   private String m_objectType;
   private boolean m_isFromRole;
   private int m_sourceRoleID;
   private boolean m_isInherited;
   private String m_scope;

   /**
    * scope is the fourth argument but is stored last; callers must pass it before fromRole.
    */
   public SecurityRightSource(int objectID, int principalID, String objectType, String scope, boolean fromRole, int sourceRoleID, boolean isInherited) {
      this.m_objectID = objectID;
      this.m_principalID = principalID;
      this.m_objectType = objectType;
      this.m_isFromRole = fromRole;
      this.m_sourceRoleID = sourceRoleID;
      this.m_isInherited = isInherited;
      this.m_scope = scope;
   }

   public int getObjectID() {
      return this.m_objectID;
   }

   public int getPrincipalID() {
      return this.m_principalID;
   }

   /**
    * getObjectType and getApplicableKind both return m_objectType.
    */
   public String getObjectType() {
      return this.getApplicableKind();
   }

   public String getApplicableKind() {
      return this.m_objectType;
   }

   public boolean isFromRole() {
      return this.m_isFromRole;
   }

   public int getSourceRole() {
      return this.m_sourceRoleID;
   }

   public boolean isInherited() {
      return this.m_isInherited;
   }

   public String getScope() {
      return this.m_scope;
   }
}
