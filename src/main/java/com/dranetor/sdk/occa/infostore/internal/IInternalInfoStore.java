/*
 * Declares the internal store operations on collections of info objects: commit, query,
 * scheduling, delivery, import, ID allocation and object creation. Commit comes in two families.
 * Overloads taking IInfoObjects with no CommitMode return nothing and declare SDKException.
 * Overloads taking a CommitMode, given either an IInfoObjects or an ICommitStream, return an
 * ICommitResult and declare no checked exception. The stream overloads can also take an object
 * count, an info string and an ICommitCallback. testCommit has the same parameters as the fullest
 * stream commit and returns the same result type.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
import com.dranetor.sdk.occa.infostore.IStreamingQuery;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.IProperties;

public interface IInternalInfoStore {
   void commit(IInfoObjects infos) throws SDKException;

   void commit(IInfoObjects infos, boolean isLaunchInProgress) throws SDKException;

   IInfoObjects newInfoObjectCollection();

   IProperties newPropertyCollection();

   IPluginMgr getPluginMgr();

   IInfoObjects query(String query) throws SDKException;

   /**
    * Array form of query: takes several query strings in one call and returns an array of
    * collections.
    */
   IInfoObjects[] query(String[] queries) throws SDKException;

   void schedule(IInfoObjects infos) throws SDKException;

   void schedule(IInfoObjects infos, boolean flag1, boolean flag2) throws SDKException;

   void sendTo(IInfoObjects infos) throws SDKException;

   void deliverToInbox(IInfoObjects infos) throws SDKException;

   int getSessionFolderID() throws SDKException;

   /** @deprecated */
   @Deprecated
   IPagingQuery getPagingQuery() throws SDKException;

   void importObjects(IInfoObjects infos) throws SDKException;

   /**
    * Both ID allocators take the number of identifiers wanted; one returns string CUIDs, the other
    * ObjectID_Ex values.
    */
   String[] getNewCUIDs(int count) throws SDKException;

   ObjectID_Ex[] getNewIDs(int count) throws SDKException;

   IInfoObject newInfoObject(ObjectID_Ex id, boolean flag) throws SDKException;

   IInfoObject newInfoObject(Object source, ObjectID_Ex id) throws SDKException;

   IStreamingQuery getStreamingQuerySupport(String query) throws SDKException;

   IInfoObjects getDerivedKeys() throws SDKException;

   /**
    * Unlike the void commit overloads above, this one and the following commit overloads report
    * their outcome through the returned ICommitResult rather than a declared SDKException.
    */
   ICommitResult commit(ICommitStream stream, boolean isLaunchInProgress, CommitMode mode);

   ICommitResult commit(ICommitStream stream, int count, boolean isLaunchInProgress, CommitMode mode);

   ICommitResult commit(ICommitStream stream, int count, boolean isLaunchInProgress, CommitMode mode, String info, ICommitCallback callback);

   ICommitResult testCommit(ICommitStream stream, int count, boolean isLaunchInProgress, CommitMode mode, String info, ICommitCallback callback);

   ICommitResult commit(IInfoObjects infos, boolean isLaunchInProgress, CommitMode mode, String info);

   ICommitResult commit(IInfoObjects infos, boolean isLaunchInProgress, CommitMode mode);

   void unlock(IInfoObjects infos) throws SDKException;
}
