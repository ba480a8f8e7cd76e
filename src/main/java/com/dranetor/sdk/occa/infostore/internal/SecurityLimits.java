/*
 * Keeps a set of numeric security limits keyed by right ID, built on AbstractSecuritySet. New
 * entries are created only for IDs that findRightByID resolves, and they take their description,
 * category and collection from that right. add stores entries through addValue, while importLimit
 * and importExplicitLimit go through importValue. update merges a delta limit into an existing
 * entry or creates one. Each SecurityLimit holds its own int value and a dirty flag, and that flag
 * decides whether the entry is cached, loaded, saved or packed.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.IntHolder;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;

class SecurityLimits extends AbstractSecuritySet implements ISecurityLimits {
   public SecurityLimits() {
   }

   public SecurityLimits(ISecuritySession session, IRightID[] knownLimits) {
      super(session, knownLimits);
   }

   /**
    * Returns the existing limit for id if there is one; otherwise it creates a limit with value 0,
    * but only when id names a known right, so an unknown id returns null. The cast assumes known
    * rights implement IPersistRightID.
    */
   public ISecurityLimit add(int id) {
      ISecurityLimit limit = this.get(id);
      if (limit == null) {
         IRightID rightID = this.findRightByID(id);
         if (rightID != null) {
            IPersistRightID persistID = (IPersistRightID)rightID;
            SecurityLimit newLimit = new SecurityLimit(id, persistID.getDescriptionIDEx(), persistID.getCategoryID(), persistID.getCollectionID(), this.m_pluginMgr);
            this.addValue(newLimit);
            limit = newLimit;
         }
      }

      return limit;
   }

   /**
    * Same lookup-or-create as add, but the new entry is registered through importValue instead of
    * addValue.
    */
   ISecurityLimit importLimit(int id) {
      ISecurityLimit limit = this.get(id);
      if (limit == null) {
         IRightID rightID = this.findRightByID(id);
         if (rightID != null) {
            IPersistRightID persistID = (IPersistRightID)rightID;
            SecurityLimit newLimit = new SecurityLimit(id, persistID.getDescriptionIDEx(), persistID.getCategoryID(), persistID.getCollectionID(), this.m_pluginMgr);
            this.importValue(newLimit);
            limit = newLimit;
         }
      }

      return limit;
   }

   public ISecurityLimit get(int id) {
      // Entries are keyed by a boxed Integer id, matching getKey, so lookups and removals use the
      // same key form.
      return (ISecurityLimit)this.getValue(new Integer(id));
   }

   public Iterator iterator() {
      return super.iterator();
   }

   public void remove(int id) {
      // Removal uses the same Integer key and passes a RemovedRight record built from id.
      super.removeValue(new Integer(id), new AbstractSecuritySet.RemovedRight(id, true), true);
   }

   public int size() {
      return super.size();
   }

   protected Object createRemovedEntry(Object right) {
      RightID rightId = (RightID)right;
      return new AbstractSecuritySet.RemovedRight(rightId.getID(), true);
   }

   protected Object getKey(Object right) {
      IRightID rightID = (IRightID)right;
      return new Integer(rightID.getID());
   }

   /**
    * Unlike add, an entry is created even when id is not a known right. It then falls back to
    * DescriptionID.NULL, an empty category and collection 0, copies the delta in, and adds the
    * entry.
    */
   protected void update(Object delta) {
      SecurityLimit deltaLimit = (SecurityLimit)delta;
      int id = deltaLimit.getID();
      SecurityLimit limit = (SecurityLimit)this.get(id);
      if (limit == null) {
         IRightID rightID = this.findRightByID(id);
         DescriptionID descriptionID = DescriptionID.NULL;
         String category = "";
         int collection = 0;
         if (rightID != null) {
            IPersistRightID persistID = (IPersistRightID)rightID;
            descriptionID = persistID.getDescriptionIDEx();
            category = persistID.getCategoryID();
            collection = persistID.getCollectionID();
         }

         limit = new SecurityLimit(id, descriptionID, category, collection, this.m_pluginMgr);
         // setValue, reached through SecurityLimit.update, sets dirty only when the delta's value
         // differs from the current one; e.g. a fresh entry at 0 updated with 5 becomes dirty.
         limit.update(deltaLimit);
         this.addValue(limit);
      } else {
         limit.update(deltaLimit);
      }

   }

   /**
    * Copies in an explicit limit only for a known right. It skips the copy when an existing entry
    * is dirty, so a pending local change is not overwritten. Category and description come from
    * the known right, while the collection stays 0 from the copy constructor.
    */
   void importExplicitLimit(ISecurityLimit right) {
      IPersistRightID rightID = (IPersistRightID)this.findRightByID(right.getID());
      if (rightID != null) {
         AbstractRight existing = (AbstractRight)this.getValue(new Integer(right.getID()));
         if (existing == null || !existing.isDirty()) {
            AbstractRight rightCopy = new SecurityLimit(right, this.m_pluginMgr);
            rightCopy.setCategoryID(rightID.getCategoryID());
            rightCopy.setDescriptionIDEx(rightID.getDescriptionIDEx());
            this.importValue(rightCopy);
         }
      }

   }

   /**
    * One numeric limit; m_limit starts at 0 for a newly created right.
    */
   static class SecurityLimit extends AbstractRight implements ISecurityLimit {
      private int m_limit;

      public SecurityLimit() {
      }

      public SecurityLimit(int id, DescriptionID descriptionID, String category, int collection, IPluginMgr pluginMgr) {
         super(id, descriptionID, category, collection);
         this.m_limit = 0;
         this.setPluginMgr(pluginMgr);
      }

      public SecurityLimit(ISecurityLimit limit, IPluginMgr pluginMgr) {
         super(limit.getID(), (DescriptionID)null, (String)null, 0);
         this.m_limit = limit.getValue();
         this.setPluginMgr(pluginMgr);
      }

      /**
       * Only a real change sets dirty, so setting the value an entry already holds keeps a loaded
       * entry clean.
       */
      public void setValue(int value) {
         if (value != this.m_limit) {
            this.m_limit = value;
            this.m_dirty = true;
         }

      }

      public int getValue() {
         return this.m_limit;
      }

      public boolean isMaximumValueUsed() {
         return false;
      }

      /**
       * Dirty entries are skipped because their local value must not be replaced; principal and
       * object IDs are passed with a "#" prefix.
       */
      public void preloadRights(ICacheControllerAdmin cacheAdmin, int objectID, int principalID, String type) throws SDKException {
         if (!this.m_dirty) {
            cacheAdmin.cacheLong(this.m_id, "#" + principalID, "#" + objectID, type);
         }

      }

      /**
       * Reads the value from checkLong, taking min because isMaximumValueUsed returns false.
       * m_exists is false only when status is 4, m_inherited is true for any aggrMode other than
       * 1, and dirty is cleared afterwards.
       */
      public void loadRights(IRightsAdmin rightsAdmin, int objectID, int principalID, String type, int aggrMode) throws SDKException {
         if (!this.m_dirty) {
            IntHolder min = new IntHolder();
            IntHolder max = new IntHolder();
            int status = rightsAdmin.checkLong(this.m_id, "#" + principalID, "#" + objectID, type, aggrMode, min, max);
            this.m_limit = this.isMaximumValueUsed() ? max.get() : min.get();
            this.m_exists = status != 4;
            this.m_inherited = aggrMode != 1;
            this.m_dirty = false;
         }

      }

      /**
       * Writes back only values changed since they were loaded or created.
       */
      public void saveRights(IRightsAdmin rightsAdmin, int objectID, int principalID, String type) throws SDKException {
         if (this.m_dirty) {
            rightsAdmin.setRightLong(this.m_id, "#" + principalID, "#" + objectID, type, this.m_limit);
         }

      }

      /**
       * Packs only entries whose dirty state equals dirtyOnly: with true only changed entries are
       * packed, with false only unchanged ones.
       */
      public void packSecurity(SecurityPacker serializer, int principalID, boolean dirtyOnly) {
         if (this.m_dirty == dirtyOnly) {
            serializer.setLimit(principalID, this.m_id, "Any", "", this.m_limit);
         }

      }

      /**
       * The value is written after the superclass fields, and readExternal must read it in the
       * same order.
       */
      public void writeExternal(ObjectOutput out) throws IOException {
         super.writeExternal(out);
         out.writeInt(this.m_limit);
      }

      public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
         super.readExternal(in);
         this.m_limit = in.readInt();
      }

      protected void update(AbstractRight right) {
         super.update(right);
         ISecurityLimit limit = (ISecurityLimit)right;
         this.setValue(limit.getValue());
      }
   }
}
