/*
 * Declares the auditing switches for one server's events as get/set pairs, one pair per event: the
 * getter reports whether that event is audited and the setter turns its auditing on or off.
 */
package com.torvevia.sdk.plugin.admin.auditadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Every method may throw SDKException, so callers must handle failure on reads as well as writes;
 * WebiServerAuditAdmin maps each pair to a single event ID, so adding an event means adding both
 * methods here and a matching ID there.
 */
public interface IWebiServerAuditAdmin {
   public boolean getListOfUniversesRetrieved() throws SDKException;
   public void setListOfUniversesRetrieved(boolean enable) throws SDKException;
   public boolean getDocumentSavedToRepository() throws SDKException;
   public void setDocumentSavedToRepository(boolean enable) throws SDKException;
   public boolean getDocumentRead() throws SDKException;
   public void setDocumentRead(boolean enable) throws SDKException;
   public boolean getUniverseSelected() throws SDKException;
   public void setUniverseSelected(boolean enable) throws SDKException;
   public boolean getDocumentRefreshed() throws SDKException;
   public void setDocumentRefreshed(boolean enable) throws SDKException;
   public boolean getListOfValuesAcccessed() throws SDKException;
   public void setListOfValuesAcccessed(boolean enable) throws SDKException;
   public boolean getDocumentEdited() throws SDKException;
   public void setDocumentEdited(boolean enable) throws SDKException;
   public boolean getFormatAppliedToDocument() throws SDKException;
   public void setFormatAppliedToDocument(boolean enable) throws SDKException;
   public boolean getPageAccessed() throws SDKException;
   public void setPageAccessed(boolean enable) throws SDKException;
   public boolean getSQLGenerated() throws SDKException;
   public void setSQLGenerated(boolean enable) throws SDKException;
   public boolean getDrillOutOfScope() throws SDKException;
   public void setDrillOutOfScope(boolean enable) throws SDKException;
}
