/*
 * Implements the audit switches by delegating to an AdminHelper that each instance creates for
 * itself: every getter asks the helper whether one event ID is enabled, and every setter passes
 * that ID with the new flag. The event IDs are Integer property IDs created once, in the static
 * initializer, from the numeric event codes. So all instances share them, and they exist before
 * any constructor runs. WebiServerAuditAdminFactory in the same package creates instances, and the
 * class itself is package-private.
 */
package com.torvevia.sdk.plugin.admin.auditadmin.internal;

import com.torvevia.sdk.plugin.admin.auditadmin.IWebiServerAuditAdmin;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServiceAdmin;
import com.dranetor.sdk.plugin.admin.auditadmin.internal.AdminHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class WebiServerAuditAdmin extends AbstractServiceAdmin implements IWebiServerAuditAdmin {
   private static final int eCadenza = 0;
   private static final int eCDZ_AuditBase = 0;
   /**
    * These numeric codes are the only input to the event IDs; changing one changes the text passed
    * to PropertyIDs.define, and so changes which event the matching getter and setter read or
    * write.
    */
   private static final int eCDZ_GetListOfUniverses = 6;
   private static final int eCDZ_Save = 9;
   private static final int eCDZ_ReadCorporateDocument = 11;
   private static final int eCDZ_SelectionOfUniverse = 13;
   private static final int eCDZ_Refresh = 19;
   private static final int eCDZ_ListOfValues = 21;
   private static final int eCDZ_EditDocument = 22;
   private static final int eCDZ_ApplyFormat = 28;
   private static final int eCDZ_GetPage = 40;
   private static final int eCDZ_GenerateSQL = 41;
   private static final int eCDZ_DrillOutOfScope = 42;
   /**
    * Each ID is built in the static block from the decimal text of its event number constant
    * above, so eCDZ_GetListOfUniverses (6) becomes "6".
    */
   private static final Integer GET_LIST_OF_UNIVERSES;
   private static final Integer SAVE;
   private static final Integer READ_CORPORATE_DOCUMENT;
   private static final Integer SELECTION_OF_UNIVERSE;
   private static final Integer REFRESH;
   private static final Integer LIST_OF_VALUES;
   private static final Integer EDIT_DOCUMENT;
   private static final Integer APPLY_FORMAT;
   private static final Integer GET_PAGE;
   private static final Integer GENERATED_SQL;
   private static final Integer DRILL_OUT_OF_SCOPE;
   /**
    * Set once in the constructor with this instance as its owner and not reassigned in the shown
    * code, so every accessor works through the same helper for the object's lifetime.
    */
   private AdminHelper m_adminHelper;

   public WebiServerAuditAdmin() {
      // The first argument is a fixed identifier string handed to the helper as is, and this class
      // uses it nowhere else.
      this.m_adminHelper = new AdminHelper("AbI5_LpMFxFLhxl7DV91KYY", this);
   }

   /**
    * Returns whatever the helper reports for the GET_LIST_OF_UNIVERSES ID; no flag is cached here,
    * so each call consults the helper again, and any SDKException it raises passes straight to the
    * caller.
    */
   public boolean getListOfUniversesRetrieved() throws SDKException {
      return this.m_adminHelper.isEventEnabled(GET_LIST_OF_UNIVERSES);
   }

   /**
    * Hands the ID and flag to the helper without comparing against the current state, so a value
    * already in place is still passed on.
    */
   public void setListOfUniversesRetrieved(boolean value) throws SDKException {
      this.m_adminHelper.setAuditEvent(GET_LIST_OF_UNIVERSES, value);
   }

   public boolean getDocumentSavedToRepository() throws SDKException {
      return this.m_adminHelper.isEventEnabled(SAVE);
   }

   public void setDocumentSavedToRepository(boolean value) throws SDKException {
      this.m_adminHelper.setAuditEvent(SAVE, value);
   }

   public boolean getDocumentRead() throws SDKException {
      return this.m_adminHelper.isEventEnabled(READ_CORPORATE_DOCUMENT);
   }

   public void setDocumentRead(boolean value) throws SDKException {
      this.m_adminHelper.setAuditEvent(READ_CORPORATE_DOCUMENT, value);
   }

   public boolean getUniverseSelected() throws SDKException {
      return this.m_adminHelper.isEventEnabled(SELECTION_OF_UNIVERSE);
   }

   public void setUniverseSelected(boolean value) throws SDKException {
      this.m_adminHelper.setAuditEvent(SELECTION_OF_UNIVERSE, value);
   }

   public boolean getDocumentRefreshed() throws SDKException {
      return this.m_adminHelper.isEventEnabled(REFRESH);
   }

   public void setDocumentRefreshed(boolean value) throws SDKException {
      this.m_adminHelper.setAuditEvent(REFRESH, value);
   }

   public boolean getListOfValuesAcccessed() throws SDKException {
      return this.m_adminHelper.isEventEnabled(LIST_OF_VALUES);
   }

   public void setListOfValuesAcccessed(boolean value) throws SDKException {
      this.m_adminHelper.setAuditEvent(LIST_OF_VALUES, value);
   }

   public boolean getDocumentEdited() throws SDKException {
      return this.m_adminHelper.isEventEnabled(EDIT_DOCUMENT);
   }

   public void setDocumentEdited(boolean value) throws SDKException {
      this.m_adminHelper.setAuditEvent(EDIT_DOCUMENT, value);
   }

   public boolean getFormatAppliedToDocument() throws SDKException {
      return this.m_adminHelper.isEventEnabled(APPLY_FORMAT);
   }

   public void setFormatAppliedToDocument(boolean value) throws SDKException {
      this.m_adminHelper.setAuditEvent(APPLY_FORMAT, value);
   }

   public boolean getPageAccessed() throws SDKException {
      return this.m_adminHelper.isEventEnabled(GET_PAGE);
   }

   public void setPageAccessed(boolean value) throws SDKException {
      this.m_adminHelper.setAuditEvent(GET_PAGE, value);
   }

   /**
    * Reads the GENERATED_SQL ID, which the static initializer builds from eCDZ_GenerateSQL (41),
    * so it becomes the text "41".
    */
   public boolean getSQLGenerated() throws SDKException {
      return this.m_adminHelper.isEventEnabled(GENERATED_SQL);
   }

   public void setSQLGenerated(boolean value) throws SDKException {
      this.m_adminHelper.setAuditEvent(GENERATED_SQL, value);
   }

   public boolean getDrillOutOfScope() throws SDKException {
      return this.m_adminHelper.isEventEnabled(DRILL_OUT_OF_SCOPE);
   }

   public void setDrillOutOfScope(boolean value) throws SDKException {
      this.m_adminHelper.setAuditEvent(DRILL_OUT_OF_SCOPE, value);
   }

   static {
      // A static initializer runs once when the class is initialized, before any instance or
      // accessor can read these finals; for example eCDZ_Refresh 19 becomes the text "19", and
      // PropertyIDs.define turns that text into the Integer stored in REFRESH.
      GET_LIST_OF_UNIVERSES = PropertyIDs.define(Integer.toString(eCDZ_GetListOfUniverses));
      SAVE = PropertyIDs.define(Integer.toString(eCDZ_Save));
      READ_CORPORATE_DOCUMENT = PropertyIDs.define(Integer.toString(eCDZ_ReadCorporateDocument));
      SELECTION_OF_UNIVERSE = PropertyIDs.define(Integer.toString(eCDZ_SelectionOfUniverse));
      REFRESH = PropertyIDs.define(Integer.toString(eCDZ_Refresh));
      LIST_OF_VALUES = PropertyIDs.define(Integer.toString(eCDZ_ListOfValues));
      EDIT_DOCUMENT = PropertyIDs.define(Integer.toString(eCDZ_EditDocument));
      APPLY_FORMAT = PropertyIDs.define(Integer.toString(eCDZ_ApplyFormat));
      GET_PAGE = PropertyIDs.define(Integer.toString(eCDZ_GetPage));
      GENERATED_SQL = PropertyIDs.define(Integer.toString(eCDZ_GenerateSQL));
      DRILL_OUT_OF_SCOPE = PropertyIDs.define(Integer.toString(eCDZ_DrillOutOfScope));
   }
}
