/*
 * Implements an InfoStore client that sends queries and commits of InfoObjects to a remote server
 * through a CORBA stub, and turns the returned wire objects back into InfoObjects. init picks one
 * of two wire strategies, XRL3 or XRL4, from a static flag, the narrowed stub type and the session
 * key. Every query, streaming query and commit then goes through that strategy, which packs
 * objects into size-limited batches, calls the stub and unpacks the replies. A commit has two
 * phases: object properties first, through commitHelper or the stream commit, then file and rights
 * changes, through commitFileAndRightsChanges, for objects not reported as failed. Errors and
 * warnings are gathered into a CommitResult; the void variants hand that result to
 * processCommitResult, which closes a collector of its exceptions when any exist.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.exception.UnexpectedPropertyValueRuntimeException;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.IManagedServiceHelper;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorBatch3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorBatch_XRL4Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIterator_XRL4;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIterator_XRL4Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStore_XRL4Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStore_XRL4Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsBatch3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsBatch_XRL4Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects_XRL4Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob_xrl4;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.sdk.exception.SDKBatchException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.exception.ServerExceptionCode;
import com.dranetor.sdk.exception.internal.ServerExceptionMap;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICommitError;
import com.dranetor.sdk.occa.infostore.ICommitErrors;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.ICommitWarning;
import com.dranetor.sdk.occa.infostore.ICommitWarnings;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
import com.dranetor.sdk.occa.infostore.IRenameRecord;
import com.dranetor.sdk.occa.infostore.IStreamingQuery;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.IInternalPluginSecurityInfo;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ConfidentialChannelService;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serialized by hand: writeExternal stores only the session and the server name, and readExternal
 * rebuilds the stub, plugin manager and wire strategy by running init again, so no stub or
 * iterator state is written to the stream.
 */
class InternalInfoStore implements IInternalInfoStore, IInfoStoreSecurity, INewID, Externalizable
{
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.InternalInfoStore");
   
	/**
	 * Package-visible. When true, or when the session reports a server version of at most 1200,
	 * commitFileAndRightsChanges also saves rights through the rights-admin interfaces and reports
	 * pending security updates on file failure.
	 */
	static final boolean s_isNonAtomicSecCommit;
	
	/**
	 * Read once at class load; init can choose the XRL4 wire strategy only when this is true.
	 */
	private static boolean s_infoStoreConfidentialChannelEnabled;
   /**
    * Both flags are fixed for the life of the class; Boolean.getBoolean returns false when the
    * system property is absent or is not "true".
    */
   static
   {
   	// true means the system property turns off the atomic security commit
	   s_isNonAtomicSecCommit = Boolean.getBoolean("businessobjects.enterprise.infostore.nonAtomicSecCommit");
	   s_infoStoreConfidentialChannelEnabled = ConfidentialChannelService.isEnabled(ConfidentialChannelService.ServiceID.POST_LOGON);	   
      if (LOG.isDebugEnabled()) { 
   	   if( s_isNonAtomicSecCommit)
   	   {
          LOG.debug( "Atomic security commit feature is off");
   	   }
      }
   }
   /**
    * Guarded by s_lock. A cluster gets an entry only after the roles of its desktop and meta
    * plugins have been updated, so later init calls for the same cluster skip that work; no code
    * here removes entries.
    */
   private static Map<String, Boolean> s_initialized = new HashMap<String, Boolean>();/* key=cluster name, val=true/false*/
   private static final Object s_lock = new Object();
	
	/**
	 * Number of extra attempts commitHelper makes when the server answers with the retry-operation
	 * code: numRetries goes 0 to 5 over the first five such answers, and on the sixth the check 5
	 * <= 5 holds and the error is rethrown.
	 */
	private static final int MAX_NUM_COMMIT_RETRY = 5;
	
   /**
    * Managed service handle obtained in init; used to name the server and service in log lines and
    * handed to the proxy that becomes m_stub.
    */
   private IManagedService 						m_handler;
   /**
    * In XRL4WireStrategy this is cast to InfoStore_XRL4Operations; init builds the XRL4 proxy in
    * the same branch that selects that strategy.
    */
   private InfoStoreEx4Operations 			m_stub;
   private ISecuritySession 					m_session;
   private IPluginMgr 							m_pluginMgr;
   /**
    * Set together with m_stub in init; the pair must match, because each strategy calls the stub
    * methods of its own wire format.
    */
   private IWireStrategy<?,? extends InfoObjectWireIteratorEx3> m_wireStrategy;
   /**
    * Size limit passed to every startPack and continuePack call: 2 * 1024 * 1024 = 2,097,152.
    */
   private static final int    s_maxCommitSize   = 2 /*MB*/ * 1024 * 1024;
   
   /**
    * Returned by newIDs for a request of zero IDs, so that case makes no server call.
    */
   private static final ObjectID_Ex[] EMPTY_ID = {};
   /**
    * Shared by all instances; the stub helper it makes narrows the CORBA object to the newest
    * InfoStore interface that narrows without BAD_PARAM.
    */
   private static final IManagedService.IHelperFactory s_helperFactory = new InfoStoreHelperFactory();

   /**
    * Bit layout of the commit argument: bits 0-1 hold the batch state, bit 2 the atomic flag, bits
    * from 3 the leniency value, and bits from 25 the batch ID returned by the previous call.
    * Example: atomic, leniency 1, batch ID 7, state INPROG give 3 | 4 | 8 | (7 << 25) = 234881039.
    */
   private static final int ATOMIC_SHIFT		    = 2;
	private static final int LENIENCY_SHIFT		 = 3;
   private static final int BATCH_ID_SHIFT     = 25;

   // Command types for commit
   private static class CommitType
	{
		/**
		 * Batch states for the low two bits: NO_BATCH for non-atomic commits, INPROG while more
		 * batches follow, FINAL for the last batch, and CANCEL when the stream commit is halted by
		 * its callback.
		 */
		private static final int 	NO_BATCH 			= 0x00;
		private static final int 	BATCH_FINAL 		= 0x01;
		private static final int 	BATCH_CANCEL 		= 0x02;
		private static final int 	BATCH_INPROG		= 0x03;
	};

   /**
    * An OCAFrameworkException from init is logged and mapped to an SDKException; an SDKException
    * from init passes through unchanged.
    */
   InternalInfoStore(String svr, ISecuritySession session) throws SDKException {
		try {
          if (LOG.isDebugEnabled()) { 
             LOG.debug("InternalInfoStore(): server=" + svr + ",session=" + session);
          }
          init(svr, session);
		} catch (OCAFrameworkException e) {
          LOG.warn("server=" + svr + ",session=" + session, e);
          throw SDKException.map(e);
		}
      LOG.debug("InternalInfoStore(): exit");
   }
   
   /**
    * Public no-argument constructor needed by Externalizable; the instance has no stub, session or
    * strategy until readExternal has run init.
    */
   public InternalInfoStore() {
   }

   /**
    * Order matters: readExternal reads the session object first and the UTF server name second.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      out.writeObject(m_session);
      out.writeUTF(m_handler.getSvr().getName());
   }

   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      ISecuritySession session = (ISecuritySession) in.readObject();
      String svr = in.readUTF();
		try {
		   // Failures of either kind from init are rewrapped as SDKException.Serialization.
		   init(svr, session);
		} catch (OCAFrameworkException e) {
			throw new SDKException.Serialization(e);
		} catch (SDKException e) {
			throw new SDKException.Serialization(e);
		}
   }
   
   public void commit(IInfoObjects objs ) throws SDKException {
	  // Non-atomic commit; goes through the strict path below and throws when any object fails.
	  commit(objs, false);
   }

   public void commit(IInfoObjects objs, boolean atomic/*all or nothing*/) throws SDKException {
      // STRICT mode with no rename pattern; processCommitResult then raises the fatal exception
      // and every commit error, while warnings are dropped.
      ICommitResult result = commit(objs, atomic, CommitMode.STRICT);
      processCommitResult(result);
   }
   
   public ICommitResult commit(IInfoObjects objs, boolean atomic/*all or nothing*/, 
		   					  	  CommitMode mode) {
	   // Same as the full form with no rename pattern, so createParamInfo returns null and no
	   // parameter object is added.
	   return commit(objs, atomic, mode, null/*no rename*/);
   }

   public ICommitResult commit(IInfoObjects objs, boolean atomic/*all or nothing*/, 
		   CommitMode mode, String renamePattern) {
	   
	   CommitResult result;
	   
	   // A failure while building the parameter object is collected into a fresh result instead of
	   // being thrown, so this method always returns a result.
	   try {
          result = commitHelper(objs, 0, atomic, mode, 
                                createParamInfo(false/*not a test commit*/, renamePattern));
       } catch(SDKException sdke) {
          result = new CommitResult();
          result.getExceptionsCollector().collect(sdke);
       }
	  
	   // A fatal exception in the property phase skips file and rights changes altogether;
	   // per-object errors do not, since getFileAndRightsCommitObjects filters those objects out
	   // later.
	   if ( result.getFatalException() != null) {
          return result;
       }

      try {
          // The file and rights phase is skipped for the session whose user URI equals this exact
          // string.
          if (!(m_session.getUserURI().equals("osca:iiop://;S2SDSCVRY=true"))) {
             commitFileAndRightsChanges(objs, 0, result, atomic);
          }
      } catch (SDKException e) {
         // File and rights failures are not thrown: each exception, or each member of a batch
         // exception, is added to the result as a CommitError.
         if (e instanceof SDKBatchException) {
            // process batch exception
            Iterator iter = ((SDKBatchException)e).getExceptions().iterator();
            while (iter.hasNext()) {
               SDKException sdke = (SDKException)iter.next();
               packageFileRightsException(sdke, result);
            }
         } else {
            packageFileRightsException(e, result);
         }
      }
      return result;
   }

   public void unlock (IInfoObjects objs ) throws SDKException {
	   // Each element is cast to InfoObject and gets cleanupChanges and releaseLock before the
	   // whole collection is committed with reason 0, strict and non-atomic; unlike commit, no
	   // file or rights phase follows.
	   Iterator iter = objs.iterator();
	   while (iter.hasNext()) {
		   InfoObject obj = (InfoObject) iter.next();
		   obj.cleanupChanges();
		   obj.releaseLock();
	   }
	   
      ICommitResult result = commitHelper(objs, 0, false, CommitMode.STRICT);
      processCommitResult(result);
   }
   
   /**
    * Creates a new InfoObjects collection bound to this InfoStore.
    */
   public IInfoObjects newInfoObjectCollection() {
	   // newInfoObjects is the one factory for collections here, so query results, batch results,
	   // streaming batches and new collections share one class.
	   IPersistInfoObjects objs = newInfoObjects();
	   objs.initialize(m_session, this); // link self to infostore
       return (IInfoObjects)objs;
   }
   
   public IProperties newPropertyCollection() {
	   return new SDKPropertyBag();
   }
   
   public IPluginMgr getPluginMgr() {
       return m_pluginMgr;
   }
   
   public IInfoObjects query(String query) throws SDKException {
	   // Fills a fresh collection through the wire strategy chosen in init.
	   return queryHelper(query, newInfoObjects());
   }
   
   public IInfoObjects[] query(String[] queries) throws SDKException {
	   // All queries are sent in one server call rather than one call each.
	   return batchQueryHelper (m_wireStrategy, queries);
   }
   
   private <P, I extends InfoObjectWireIteratorEx3>
   IInfoObjects[] batchQueryHelper(IWireStrategy<P, I> wireStrategy, String[] queries) 
           throws SDKException {
      if (LOG.isInfoEnabled()) { 
         LOG.info("batchQuery: aps=" + m_handler.getAPS());
      }

      // The server answers all queries in one call and returns, per query, a first batch of wire
      // objects and an iterator; unpackAll pulls more batches only when that iterator is non-null.
      IInfoObjects[] infoObjsSeq = new InfoObjects[queries.length];
  		Holder<P[][]> batchWireObjs = new Holder<P[][]>();
		Holder<I[]> batchItrHolder = new Holder<I[]>();
	   int currQuery;
	   
      try {
          wireStrategy.batchQuery(queries, batchWireObjs, batchItrHolder);
          currQuery = 0;
      } catch (oca_abuse oca_e) {
	      LOG.warn("batchQuery(): failed, " + m_handler.getSvr(), oca_e);
          throw SDKException.map(oca_e);
      } 
        
      try{
         // For each query in order, an SDKException while unpacking is logged and leaves that slot
         // null, so the returned array can hold null entries; an oca_abuse ends the whole batch
         // with a mapped exception.
         for (; currQuery < queries.length; ++currQuery) {
    		P[] wireObj = batchWireObjs.val[currQuery];
    		I itr = batchItrHolder.val[currQuery];
            try {
               infoObjsSeq[currQuery] = unpackAll(wireStrategy, wireObj, itr, newInfoObjects());
               if (itr != null) {
                  // The slot is cleared before free so the finally block does not free the same
                  // iterator a second time.
                  batchItrHolder.val[currQuery] = null;
                  itr.free();
               }
            } catch (SDKException sdk_e) {
                LOG.warn("batchQuery(): unmarshalling failed, query=" + queries[currQuery] + "," + m_handler.getSvc(), sdk_e);
            } catch (oca_abuse oca_e) {
                LOG.warn("batchQuery(): unmarshalling failed, query=" + queries[currQuery] + "," + m_handler.getSvc(), oca_e);
                throw SDKException.map(oca_e);
            }
         }
      } finally {
    	  // Frees every iterator still held, including those of queries never reached because an
    	  // exception left the loop early.
    	  for (int i = 0; i < batchItrHolder.val.length; i++) {
    		  if (batchItrHolder.val[i] != null) {
    			  batchItrHolder.val[i].free();
    			  batchItrHolder.val[i] = null;
    			  
    		  }
    	  }

      }
      LOG.debug("batchQuery(): done");
      return infoObjsSeq;
   }

   private <P, I extends InfoObjectWireIteratorEx3> 
   InfoObjects unpackAll(IWireStrategy<P, I> wireStrategy, P[] packed, I itr, 
		   									InfoObjects dest) 
           		throws SDKException, oca_abuse {
	   // startUnpackTo must come first, since it binds dest to the session and this store;
	   // continueUnpackTo appends each later batch and finishUnpack closes the sequence. The
	   // iterator itself is freed by the caller.
	   wireStrategy.startUnpackTo(packed, dest);
       
	   if (itr != null) {
		   LOG.info("batchQuery(): need more data");
		   BooleanHolder moreData = new BooleanHolder();
		   Holder<P[]> out = new Holder<P[]>();
		   // Once an iterator exists at least one more batch is fetched; the loop stops when the
		   // server clears moreData.
		   do {								      
			   wireStrategy.getNextBatch(itr, out, moreData);
			   wireStrategy.continueUnpackTo(out.val, dest);
		   } while (moreData.value);
	   }
	   dest.finishUnpack();
	   return dest;
   }
   
   public IInfoObjects queryHelper(String query, InfoObjects objs) throws SDKException {
	   // Fills the caller's collection instead of a new one, using the strategy chosen in init.
	   return queryHelper (m_wireStrategy, query, objs);
   }
   
   private <P, I extends InfoObjectWireIteratorEx3>
   IInfoObjects queryHelper(IWireStrategy<P, I> wireStrategy, String query, InfoObjects objs) 
		   				throws SDKException {
       if (LOG.isInfoEnabled()) { 
          LOG.info("query: aps=" + m_handler.getAPS() + ",query=" + query);
       }
       // The iterator is freed in finally whether unpacking succeeds or throws; an oca_abuse from
       // the query or from any later batch is logged and mapped to SDKException.
       try {
    	   Holder<P[]> out = new Holder<P[]>();
    	   Holder<I> itrHolder = new Holder<I>();
    	   wireStrategy.query (query, out, itrHolder);
    	   I itr = itrHolder.val;
           try {
               unpackAll( wireStrategy, out.val, itrHolder.val, objs);
               LOG.debug("query(): exit");
               return objs;
           } finally {
        	  if (itr != null) {
        		  itr.free();
        	  }
           }
       } catch (oca_abuse e) {
          LOG.warn("query(): failed, query=" + query + "," + m_handler.getSvr(), e);
          throw SDKException.map(e);
       }
   } 
   
   public IStreamingQuery getStreamingQuerySupport(String query) throws SDKException {
	  if (LOG.isInfoEnabled()) { 
	      LOG.info("InternalInfoStore.getStreamingQuery(): aps=" + m_handler.getAPS() + ',' + "query=" + query);
	  }
	   // The query is sent at once, inside the StreamingQuery constructor; later batches are
	   // fetched one per next() call.
	   return new StreamingQuery<>(m_wireStrategy, query);
   }
   
   /**
    * Holds the first batch returned with the query and the open server iterator;
    * m_firstBatchFetched switches next() from handing out that batch to pulling batches from the
    * iterator.
    */
   private class StreamingQuery<P, I extends InfoObjectWireIteratorEx3> 
   										 implements IStreamingQuery {
      private I m_reader;
      private boolean m_firstBatchFetched = false;
      private final String m_query;
      private final P[] m_firstBatch;
      private final IWireStrategy<P, I> m_wireStrategy; 
      
      public StreamingQuery(IWireStrategy<P, I> wireStrategy, String query) throws SDKException {
    	 m_query = query;
    	 m_wireStrategy = wireStrategy;
         try {  
        	 Holder<P[]> wireObjs = new Holder<P[]>();
        	 Holder<I> itrHolder = new Holder<I>();
             m_wireStrategy.query(query, wireObjs, itrHolder);
             m_reader = itrHolder.val;
             m_firstBatch = wireObjs.val;
         } catch (oca_abuse e) {
		       LOG.warn("StreamingQuery.getInitialBatch(): failed, query="+query, e);
		       throw SDKException.map(e);
          }                           
    }
      
      /**
       * True while the first batch is still unread or the server iterator is still open.
       */
      public boolean hasNext () throws SDKException {
		   // Example: a result that fits in the first batch, with a null iterator, gives true once
		   // and false after next() has returned that batch; an empty first batch with an open
		   // iterator still gives true.
		   return !m_firstBatchFetched && m_firstBatch != null && m_firstBatch.length > 0 ||
		   		    m_reader != null;
	  }
      
      /**
       * Returns a new IInfoObjects object holding the next network batch of infoobjects.
       */
      public IInfoObjects next() throws SDKException {
    	   // Calling next with nothing left throws ObjectNotFound instead of returning an empty
    	   // collection.
    	   if (!hasNext()) {
    		   throw new SDKException.ObjectNotFound(null);
    	   }

    	   if (LOG.isInfoEnabled()) {
    		   LOG.info("StreamingQuery.next(): has more data"); 
    	   }

    	   P[] nextBatch;
    	   if (m_firstBatchFetched) {
    		   Holder<P[]> wireObjs = new Holder<P[]>();
    		   BooleanHolder moreData = new BooleanHolder();
    		   try {                         				 
    			   // retrieve the next batch from the iterator
    			   m_wireStrategy.getNextBatch(m_reader, wireObjs, moreData);
    		   } catch (oca_abuse e) {
    			   LOG.warn("StreamingQuery.next(): query get next batch failed, query=" + m_query, e);
    			   throw SDKException.map(e);
    		   }
    		   // When the server reports no more data the iterator is freed at once, so hasNext
    		   // turns false after this batch is returned.
    		   if (!moreData.value) {
    			   close();
    		   }
    		   nextBatch = wireObjs.val;
    	   } else {
    		   // first query has get next batch included:
    		   nextBatch = m_firstBatch;
    		   m_firstBatchFetched = true;
    	   }

    	   // prepare an InfoObjects for the wire objects:
    	   final InfoObjects objs = newInfoObjects();
    	   // A null batch gives an empty collection.
    	   if (nextBatch != null) {
    		   m_wireStrategy.startUnpackTo(nextBatch, objs);
    		   objs.finishUnpack();
    	   }
    	   return objs;
      }
      
      /**
       * Repeat calls are harmless: the reader is set to null after free, so a second close, or the
       * one from finalize, does nothing.
       */
      public void close() throws SDKException {
	      if (m_reader != null) {
	         m_reader.free();
	         m_reader = null;
	      }
	  }
      
      /**
       * Frees a still-open iterator when the caller never closed the query; any throwable from
       * that is ignored before the superclass finalizer runs.
       */
      @Override
      protected void finalize() throws Throwable {
         try {
            close();
         } 
         catch (Throwable ignored) {
         }
         super.finalize();
      }
   }
   
   /**
    * Package-visible factory for every collection this class creates.
    */
   InfoObjects newInfoObjects() {
	   return new InfoObjects();
   }

   public void schedule(IInfoObjects objects) throws SDKException {
       // Reason 1, strict and non-atomic; cleanupChanges runs only when processCommitResult did
       // not throw and the collection is an IPersistInfoObjects.
       ICommitResult result = commitHelper(objects, 1/*reason*/, false, CommitMode.STRICT);
       processCommitResult(result);
       if (objects instanceof IPersistInfoObjects) {
           IPersistInfoObjects persistInfoObjects = (IPersistInfoObjects)objects;
           persistInfoObjects.cleanupChanges();
       }
   }

   public void schedule(IInfoObjects objects, boolean scheduleOnSelf, boolean atomic) throws SDKException {
       // Reason 5 replaces 1 when scheduling on self; atomic is passed through, and cleanup
       // follows the same rules as the single-argument form.
       int flag = 1;
       if (scheduleOnSelf) {
           flag = 5;
       }
       ICommitResult result = commitHelper(objects, flag/*reason*/, atomic, CommitMode.STRICT);
       processCommitResult(result);
       if (objects instanceof IPersistInfoObjects) {
           IPersistInfoObjects persistInfoObjects = (IPersistInfoObjects)objects;
           persistInfoObjects.cleanupChanges();
       }
   }
   
   // flag is the commit reason: 0 commit, 1 schedule, 2 send, 3 import, 4 deliver to inbox, 5 schedule on self
   private CommitResult commitHelper(IInfoObjects objs, int flag, boolean atomic, CommitMode mode) {
	   // Same as the form below with no parameter object.
	   return commitHelper(objs, flag, atomic, mode, null);
   }
   
   private CommitResult commitHelper(IInfoObjects objs, int flag, boolean atomic, CommitMode mode, 
		   							 IInfoObject paramInfo) {
	   // Uses the wire strategy chosen in init.
	   return commitHelper(m_wireStrategy, objs, flag, atomic, mode, paramInfo);
   }
   
   /**
    * Packs the collection into size-limited batches and commits them one by one. Non-atomic
    * commits send every batch as NO_BATCH; atomic ones send INPROG batches carrying the batch ID
    * from the previous call and a FINAL batch at the end. Server replies are merged into the
    * collection only after the last batch has been sent.
    */
   private <P> CommitResult commitHelper(IWireStrategy<P, ?> wireStrategy, 
		                        IInfoObjects objs, 
		                        int flag, 
		                        boolean atomic/*all or nothing*/, 
		                        CommitMode mode,
		                        IInfoObject paramInfo) {
	   
	  CommitResult result = new CommitResult();
	  int numRetries = 0;
      if (paramInfo != null) {
          // The parameter object goes in at index 0 so it is packed and sent first; the finally
          // block removes index 0 again on every exit path.
          objs.add(0, paramInfo);
      }
      try {

          // The collection must be an InfoObjects; any other implementation fails here with a
          // ClassCastException that no catch below handles.
          InfoObjects infoObjs = (InfoObjects)objs;
          if (LOG.isDebugEnabled()) { 
             LOG.debug("commitHelper(): cms=" + m_handler.getAPS() + 
                   ", size=" + objs.size() + ", dirty=" + infoObjs.isDirty() + ", flag=" + flag);
          }

          // keep every packed batch so that an atomic commit can be replayed on retry
          List<P[]> recommitList = new ArrayList<P[]>();
          // Replies are kept until every batch is sent; a retry clears them so only replies from
          // the last attempt are merged.
          List<P[]> updatesFromCMSList = new ArrayList<P[]>();
          P[] packed = wireStrategy.startPack(infoObjs, flag);
          // The first batch is always stored; later batches are stored only for atomic commits,
          // which are the only ones that replay.
          recommitList.add(packed);

          // True while batches come fresh from the collection; false while an atomic retry replays
          // stored batches from recommitIter.
          boolean packingMode = true;
    	  // Set by an atomic retry so the first replayed batch is sent without the old batch ID.
    	  boolean restart = false;

    	  int isAtomic = atomic ? 1 : 0;
    	  int isLenient = mode.toInteger();
          int batchID = CommitType.NO_BATCH;

          Iterator<P[]> recommitIter = null;

          // The loop ends when the packer returns null or an empty array.
          while (packed != null && packed.length > 0) {
        	 int commitArg;
	   		 if (atomic) {
        		 int batchState;
        		 // FINAL only when nothing is left to pack and, during a replay, no stored batch
        		 // remains. Example: replaying two stored batches with nothing more to pack sends
        		 // INPROG, then FINAL.
        		 if (packingMode) { 	// Not retry mode
        			 if (infoObjs.hasMoreToPack()) batchState = CommitType.BATCH_INPROG;
        			 else batchState = CommitType.BATCH_FINAL;
        		 } else 
        			 if (recommitIter != null && recommitIter.hasNext() || 
        				 infoObjs.hasMoreToPack()) batchState = CommitType.BATCH_INPROG;
        			 else batchState = CommitType.BATCH_FINAL;
        		 if (restart) {
        			 commitArg = batchState;
        			 restart = false;
        		 } else {
        			 // Example: batch ID 3 from the previous call and state INPROG give (3 << 25)
        			 // | 3 = 100663299.
        			 commitArg = (batchID << BATCH_ID_SHIFT) | batchState;
        		 }
			} else {
				commitArg = CommitType.NO_BATCH;
			}

	        // The atomic and leniency bits are added to every commit argument, batched or not.
	        commitArg  |= (isAtomic     << ATOMIC_SHIFT);
	        commitArg  |= (isLenient    << LENIENCY_SHIFT);

            Holder<P[]> out = new Holder<P[]>();
               
            if (LOG.isDebugEnabled()) {
               LOG.debug("commitHelper(): comitting ... , size=" + packed.length);
            }
            SeqAnyHolder errors = new SeqAnyHolder();
            SeqAnyHolder warnings = new SeqAnyHolder();
            try {             
	           	// The returned batch ID goes into the next commit argument of the same atomic
	           	// commit.
	           	batchID = wireStrategy.commit(commitArg, packed, out, errors, warnings);
	           	// failedObjIds and callback are null here, so only result receives this batch's
	           	// errors and warnings.
	           	packageCommitOutParams(wireStrategy, objs, atomic, errors, warnings, null, out, result, null);
			// Errors build up in result across batches; returning here skips the merge of all
			// earlier replies, while the finally block still removes the parameter object.
			if (atomic && result.getErrors().size() > 0)
			   {
				   // an atomic commit stops at the first error
					return result;
			   }
           } catch (oca_abuse oca_abuse) {                  	   
                // the server asks for a retry; replay the commit up to MAX_NUM_COMMIT_RETRY times
                if (ServerExceptionMap.mapServerExceptionCode(oca_abuse.errCode) == 
 				                          ServerExceptionCode.ERROR_INFOSTORE_RETRY_OPERATION) {
            	   // numRetries counts retry answers over the whole commit, not per batch.
            	   if (MAX_NUM_COMMIT_RETRY <= numRetries++) throw oca_abuse;
			   
            	   if (atomic) {			
            		   // An atomic retry replays from the first stored batch and discards the
            		   // replies gathered so far.
            		   recommitIter = recommitList.iterator();
            		   if (recommitIter != null && recommitIter.hasNext()) {
            			   packed = recommitIter.next();
            			   packingMode = false;
            			   updatesFromCMSList.clear();
            			   restart = true;
            			   continue;
            		   } else {
            			   LOG.assertTrue(false, "Commit - Nothing to retry.  Should not happen");
            			   throw oca_abuse;
            		   }
            	   }
            	   // A non-atomic retry resends the same batch, since packed is unchanged when
            	   // continue goes back to the loop test.
            	   continue;
                } else {
                   // Any other server error leaves the loop and is stored in the result by the
                   // outer catch.
                   throw oca_abuse;
                } 
             }
             if (LOG.isDebugEnabled()) {
	             LOG.debug("commitHelper(): out value size=" + out.val.length);
	         }
	         
        	 updatesFromCMSList.add(out.val);
		    
		     // Packing resumes where the collection left off once a replay has no stored batch
		     // left, so batches packed before the retry are not packed again.
		     if (packingMode || recommitIter == null || !recommitIter.hasNext()) {
		        packingMode = true;
		        packed = wireStrategy.continuePack(infoObjs, flag);
		        if (atomic) recommitList.add(packed);
		     } else {
		        packed = recommitIter.next();
		    }
          }

          // Reached only when every batch went through; each reply is merged in the order it
          // arrived.
          for (P[] update : updatesFromCMSList) {
             wireStrategy.mergeInto(update, infoObjs);
          }

      } catch (UnexpectedPropertyValueRuntimeException e) {
          // Runtime property-value errors escape as SDKRuntimeException, unlike the checked errors
          // below, which end up in the result.
          throw new SDKRuntimeException.UnexpectedCause(e);
       } catch (oca_abuse e) {
          // Server errors, including the sixth retry answer, are mapped through InfoStoreException
          // and stored in the result instead of being thrown.
          LOG.error("commitHelper(): failed, " + m_handler.getSvr() + ", numRetries: " + numRetries, e);
          result.getExceptionsCollector().collect(InfoStoreException.map(e));
      } catch (SDKException e) {
          LOG.error("commitHelper(): failed", e);
          result.getExceptionsCollector().collect(e);
      } finally {
          if (paramInfo != null) {
              objs.remove(0);
          }
      }
      if (LOG.isDebugEnabled()) {
         LOG.debug("commitHelper(): exit");
      }
      return result;
   }
   
   /**
    * Second phase of a commit: commits file changes, then, for servers at version 1200 or below or
    * with the system flag set and reason other than 4, saves rights changes, all only for objects
    * the property phase did not reject. On file failure the file changes are aborted and an
    * assembled exception is thrown; on success cleanupChanges and afterCommit run.
    */
   private void commitFileAndRightsChanges(IInfoObjects objs, int flag, ICommitResult objsCommitResult, 
		   								   boolean atomic) throws SDKException {
       // The cast holds because the method returns either the given collection or one made by
       // newInfoObjectCollection.
       InfoObjects infoObjs = (InfoObjects)getFileAndRightsCommitObjects(objsCommitResult, objs, atomic);
      
       if (infoObjs != null && infoObjs.size() > 0) {
           LOG.debug("commit(): Commiting file changes");
           SDKExceptionsCollector collector = infoObjs.commitFileChanges(null);
           if (collector.size() > 0) {
               infoObjs.abortFileChanges(null);
               // rights are saved separately here, so report the pending security updates as skipped
               if (m_session.getAPSVersion() <= 1200 || s_isNonAtomicSecCommit) {
                   // Object IDs with dirty security are reported in one SecurityCommitError.
                   // Example: IDs 12 and 40 build "12, 40, " in set order, and the substring drops
                   // the trailing comma and space to give "12, 40".
                   Set<Integer> objIDs = securityUpdatesPending(infoObjs, flag);
                   if (objIDs != null && objIDs.size() > 0) {
                       // security updates pending on one or more objects in "objs".
                       // collect a new exception along with ones already there.
                       String ids = "";
                       for (Iterator<Integer> iter = objIDs.iterator(); iter.hasNext();) {
                           Integer id = iter.next();
                           ids = ids.concat(id.toString() + ", ");
                       }
                       collector.collect(new SDKException.SecurityCommitError(ids.substring(0, ids.length() - 2),
                               objIDs));
                       LOG.warn("commit(): skipping security commit");   
                   }
               }
               // All collected exceptions are thrown as one; commit and the stream commit split an
               // SDKBatchException back into separate errors.
               SDKException e = collector.getAssembleExceptions();
		       LOG.warn("commit(): failed to commit file changes, " + m_handler.getSvr() + ", aborting", e);
	           throw e;
	       }
            
           // Rights go through the rights-admin interfaces only for these servers or with the
           // flag, and never for inbox delivery (reason 4).
           if ((m_session.getAPSVersion() <= 1200
                  || s_isNonAtomicSecCommit) && flag != 4) {
               if (LOG.isDebugEnabled()) {
                   LOG.debug("commit(): commiting right changes");
               }
               try{
		           // saveRights2 runs between batch() and commit(); any failure rolls the admin
		           // back and is rethrown, with non-SDK throwables wrapped in ExceptionWrapper.
		           ISecRightsAdmin admin = m_session.getRightsAdminEx();
				   admin.batch();
                   try {

		               infoObjs.saveRights2(admin);
		               admin.commit();
		           } catch (SDKException e) {

                       LOG.warn("commit(): failed to commit right changes, " + m_handler.getSvc(), e);
                       admin.rollback();
			           throw e;
			       } catch (Throwable e) {
			    	   LOG.warn("commit(): failed to commit right changes, " + m_handler.getSvc(), e);
			    	   admin.rollback();
			    	   throw new SDKException.ExceptionWrapper(e);
                   }
               }catch (SDKException.RightsAdmin e) {
                   // rights admin failure is logged and the commit goes on
                   LOG.info("caught SDKException.RightsAdmin", e);
               }
               // also save the rights through the older rights admin interface
               try {
                   // Same sequence with the other rights admin and saveRights; a RightsAdmin
                   // failure in the block above does not stop this one, but any other SDKException
                   // from it does.
                   IRightsAdmin admin = m_session.getRightsAdmin();
                   admin.batch();
                   try {
                       infoObjs.saveRights(admin);
                       admin.commit();
                   } catch (SDKException e) {
                       LOG.warn("commit(): failed to commit right changes, " + m_handler.getSvc(), e);
                       admin.rollback();
                       throw e;
                   } catch (Throwable e) {
                       LOG.warn("commit(): failed to commit right changes, " + m_handler.getSvc(), e);
                       admin.rollback();
                       throw new SDKException.ExceptionWrapper(e);
                   }
               }catch (SDKException.RightsAdmin e) {
                   // rights admin failure is logged and the commit goes on
                   LOG.info("caught SDKException.RightsAdmin", e);
               }
           }
           // Reached only when the file changes committed; cleanupChanges runs before afterCommit.
           LOG.debug("commit(): cleaning changes");
           infoObjs.cleanupChanges();
           infoObjs.afterCommit();
           LOG.debug("commit(): exit");
       }
   }
   
   /**
    * Returns the given collection unchanged when the commit errors name no IDs. Otherwise it
    * builds a new one: an object for which isFlagSet(0x100000) is true is left out in atomic mode,
    * or when its ID failed; every other object is kept. Example: non-atomic, failed IDs 7 and 9;
    * an object with ID 9 and the flag is dropped, one with ID 7 and no flag is kept.
    */
   private IInfoObjects getFileAndRightsCommitObjects(ICommitResult objsCommitResult, 
		   IInfoObjects objs, boolean atomic) {
		// get faulty objects so file and rights changes are not commited for them
		ICommitErrors commitErrors = objsCommitResult.getErrors();
		Set<Integer> failedObjIds = new HashSet<Integer>();
		for (Iterator iter = commitErrors.iterator(); iter.hasNext();) {
			 ICommitError error = (ICommitError) iter.next();
			 Set<Integer> ids = error.getIDs();
			 failedObjIds.addAll(ids);
		}
		// proceed with the file and rights commit only non-faulty objects
		IInfoObjects toBeCommitted;
		if (failedObjIds.size() > 0) {				
			 toBeCommitted = newInfoObjectCollection();
			 for (Iterator iter = objs.iterator(); iter.hasNext(); )
		   {
				IInfoObject object = (IInfoObject)iter.next();
		   // check if the object is new -> wasn't commited -> don't store the file and rights changes
			   boolean isNewObj = object instanceof IInternalInfoObject && ((IInternalInfoObject)object).isFlagSet(0x100000);

			 if (isNewObj)
			 {
				if (atomic)
				{
					// all objects in atomic mode should not continue with file and rights changes
					continue;
			  }
				if (failedObjIds.contains(object.getID()))
				{
					// it was not successfully commited - do not continue
					continue;
			}
			 }
			 toBeCommitted.add(object);
			}
		} else {
			 toBeCommitted = objs;
		}
	   return toBeCommitted;
	}
   
   /**
    * Returns an empty set for inbox delivery (flag 4); otherwise collects the IDs of objects whose
    * security is dirty, unwrapping elements that are not InfoObject first. An SDKException from an
    * object skips only that object.
    */
   private Set<Integer> securityUpdatesPending(IInfoObjects objs, int flag) {
       Set<Integer> objIDs = new HashSet<Integer>();
       if (flag != 4) {
           Iterator objIter = objs.iterator();
           while (objIter.hasNext()) {
               Object obj = objIter.next();
               if (!(obj instanceof InfoObject)) {
                   obj = InfoObjects.unproxyElement(obj);
               }
               InfoObject infoObj = (InfoObject)obj;
               try {
                   if (infoObj.isSecurityDirty()) {
                       objIDs.add(Integer.valueOf(infoObj.getID()));
                   }
               } catch (SDKException e) {
                   // skip objects whose ID cannot be read
               }
           }
       }
       return objIDs;
   }

    public void sendTo(IInfoObjects objs) throws SDKException {
       // Reason 2, strict and non-atomic; unlike deliverToInbox and importObjects, no file or
       // rights phase follows.
       ICommitResult result = commitHelper(objs, 2/*reason*/, false, CommitMode.STRICT);
       processCommitResult(result);
   }

    public void deliverToInbox(IInfoObjects objs) throws SDKException {
       // Reason 4: file changes are still committed afterwards, but commitFileAndRightsChanges
       // skips the rights step for this reason.
       ICommitResult result = commitHelper(objs, 4/*reason*/, false, CommitMode.STRICT);
       processCommitResult(result);
       // Runs only when processCommitResult did not throw, so any object error also prevents the
       // file phase.
       commitFileAndRightsChanges(objs, 4, result, false);
   }

    public void importObjects(IInfoObjects objs) throws SDKException {
       // Reason 3, followed by the file and rights phase with the same reason.
       ICommitResult result = commitHelper(objs, 3/*reason*/, false, CommitMode.STRICT);
       processCommitResult(result);
       commitFileAndRightsChanges(objs, 3, result, false);
   }

    public int getSessionFolderID() throws SDKException {
       // A session folder ID of 0 means none has been made yet. The folder is created under parent
       // 49 and titled with the logon token after the first '@'; with no '@', indexOf gives -1 and
       // the whole token is used.
       if (m_session.getSessionFolderID() == 0) {
           IInfoObjects objs = newInfoObjectCollection();
           IPluginInfo pluginInfo = m_pluginMgr.getPluginInfo("CrystalEnterprise.Folder");
           IInfoObject folder = objs.add(pluginInfo);
           folder.setParentID(49);
           String token = m_session.getLogonToken();
           
           int delim = token.indexOf('@');
           String folderName = token.substring(delim + 1);
           folder.setTitle(folderName);
           try {
              commit(objs);
           }
           catch (InfoStoreException e) {
              // Exactly one batch error with ID 48167 leads to a lookup of a folder with the same
              // title under parent 49, ignoring case; no match throws SDKException.Unexpected, and
              // any other error is rethrown.
              int[] batchErrorIDs = e.getBatchErrorIDs(); 
              if ((batchErrorIDs.length == 1) && (batchErrorIDs[0] == 48167)) {
                 objs = query("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_PARENTID=" + 49);
                 IInfoObject existing = null;
                 for (Iterator iter = objs.iterator(); iter.hasNext();) {
                    IInfoObject candidate = (IInfoObject)iter.next();
                    if (folderName.equalsIgnoreCase(candidate.getTitle())) {
                       existing = candidate;
                       break;
                    }
                 }
                 if (existing != null)
                    folder = existing;
                 else {
                    throw new SDKException.Unexpected(e);
                 }
              }
              else {
                 throw e;
              }
           }
           // Caching the found or created folder's ID in the session lets later calls skip the
           // server round trip.
           m_session.setSessionFolderID(folder.getID());
       }
       return m_session.getSessionFolderID();
   }
   
   @Deprecated
   public IPagingQuery getPagingQuery() throws SDKException {
	   // Each call returns a new paging query bound to this store.
	   PagingQuery pquery = new PagingQuery();
	   pquery.initialize(this);
	   return pquery;
   }

   /**
    * Gets the managed service, then picks the stub proxy and wire strategy, creates the plugin
    * manager and stores the session; the per-cluster plugin role refresh runs last, under the
    * static lock.
    */
   private void init(String svr, ISecuritySession session) throws OCAFrameworkException, SDKException {
       final String clusterName = session.getClusterName();
	   m_handler = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", "InfoStore", 
                                              new ServerSpec(svr, "aps", session.getAPSName(), clusterName), 
                                              session.getUserURI(), session.getLogonToken(), s_helperFactory);
       LOG.assertNotNull(m_handler, "m_handler is null.");

       // XRL4 needs all three: the static flag, a stub that narrowed to the XRL4 interface, and a
       // session key, which XRL4WireStrategy.unpack uses; otherwise the Ex4 proxy and the XRL3
       // format are used.
       if(s_infoStoreConfidentialChannelEnabled
          && ((IManagedServiceHelper)m_handler).getStub() instanceof InfoStore_XRL4Operations
          && session.getSessionKey() != null)
       {
           m_stub = new _InfoStore_XRL4Proxy(m_handler);
           m_wireStrategy = new XRL4WireStrategy();
       }
       else
       {
           m_stub = new _InfoStoreEx4Proxy(m_handler);
           m_wireStrategy = new XRL3WireStrategy();
       }
       
       m_pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution")
			.makeOCCA(svr, session); 
       LOG.assertNotNull(m_pluginMgr, "m_pluginMgr is null.");
       m_session = session;
		// The lock makes the check and the put one step, so only one thread per cluster refreshes
		// roles; every other init call waits on s_lock meanwhile.
		synchronized (s_lock) {
			if (s_initialized.get( clusterName) == null) {
				if (LOG.isInfoEnabled()) {
					LOG.info("InternalInfoStore(): start initialization");
				}

				// updateRoles runs for each desktop and meta plugin; if it throws, no map entry is
				// added and the next init for that cluster tries again.
				IPluginInfo[] plugins = m_pluginMgr.getPlugins("desktop");
				for (int i = 0; i < plugins.length; i++) {
					IPluginInfo plugin = plugins[i];
					IInternalPluginSecurityInfo securityInfo = (IInternalPluginSecurityInfo) plugin.getSecurityInfo();
					securityInfo.updateRoles();
				}
				IPluginInfo[] metaPlugins = m_pluginMgr.getPlugins("meta");
				for (int i = 0; i < metaPlugins.length; i++) {
					IPluginInfo plugin = metaPlugins[i];
					IInternalPluginSecurityInfo securityInfo = (IInternalPluginSecurityInfo) plugin.getSecurityInfo();
					securityInfo.updateRoles();
				}
				s_initialized.put(clusterName, Boolean.TRUE);

				if (LOG.isInfoEnabled()) {
					LOG.info("InternalInfoStore(): initialization completed");
				}
			}
		}
   }
   
   private void processCommitResult(ICommitResult result) throws SDKException {
      // Collects the fatal exception and each commit error's exception, casting every error to
      // CommitError, and closes the collector only when something was collected; warnings and
      // rename results are ignored.
      SDKExceptionsCollector collector = new SDKExceptionsCollector();
      SDKException e = result.getFatalException();
      if (e != null) {
          collector.collect(e);
      }
      for (Iterator errIter = result.getErrors().iterator(); errIter.hasNext();) {
          CommitError err = (CommitError)errIter.next();
          collector.collect(err.m_sdke);
      }
      if (collector.size() > 0) {
          collector.close();
      }
  }

    /*
     * Requests numToCreate new CUIDs from the CMS.
     */
    public String[] getNewCUIDs(int numToCreate) throws SDKException {
       // One stub call returns all requested CUIDs; server errors are mapped through
       // InfoStoreException, whereas newIDs uses SDKException.map.
       try {
           if (LOG.isInfoEnabled()) { 
               LOG.info("getNewCUIDs(): requesting " + numToCreate);
           }
		   UIDsHolder holder = new UIDsHolder();
           m_stub.getUIDsEx3 (1400, numToCreate, holder);
           return holder.value;
       } catch (oca_abuse e) {
           LOG.warn("getNewCUIDs(): failed, " + m_handler.getSvr(), e);
           throw InfoStoreException.map(e);    
       }
    }

    public IInfoObject newInfoObject(ObjectID_Ex id, boolean schedulable) throws SDKException {
       // Creates an object of the base or schedulable class, initialized with type 0 and no parent
       // collection.
       InfoObject obj; 
       if (schedulable) {
    	   obj = new SchedulableInfoObject();
       } else {
    	   obj = new InfoObject();
       }
       obj.initialize(m_session, null, id, (short) 0); 
       return obj;
    }

    public IInfoObject newInfoObject(Object plgKey, ObjectID_Ex id) throws SDKException {
       // plgKey may be an IPluginInfo or any key the plugin manager can look up. The plugin's
       // desktop interface becomes the object; if the plugin is not found, a built-in class is
       // chosen from the schedulable and category-content flags, e.g. both set gives
       // SchedulableCategoryContentInfoObject.
       IPluginInfo info;
       if (plgKey instanceof IPluginInfo) {
           info = (IPluginInfo)plgKey;
       } else {
           info = getPluginMgr().getPluginInfo(plgKey); 
       }
       IInfoObject obj;
       try {
           obj = (IInfoObject)getPluginMgr().getPluginInterface(info.getProgID(), "desktop"); 
       } catch (SDKException.PluginNotFound pnf) {
           LOG.warn("Plugin not found: progid="+info.getProgID() + '.', pnf);
           if (info.isSchedulable()) {
               if (info.isSupportCategoryContent()) {
                   obj = new SchedulableCategoryContentInfoObject();
               }else {
                   obj = new SchedulableInfoObject();
               }
           } else {
               if (info.isSupportCategoryContent()) {
                   obj = new CategoryContentInfoObject();
               } else {
                   obj = new InfoObject();
               }
           }
       }
       ((IPersistInfoObject)obj).initialize(m_session, null, id, info.getType());
       return obj;
    }

    public ObjectID_Ex[] getNewIDs(int numIDs) throws SDKException {
       return newIDs(numIDs);
    }

    public ObjectID_Ex newID() throws SDKException {
       // Asks for a one-element array and returns its first element.
       ObjectID_Ex[] ids = newIDs(1/*numIDs*/);
       return ids[0];
    }

    public ObjectID_Ex[] newIDs(int numIDs) throws SDKException {
       // Zero returns the shared empty array with no server call; any other count, negative
       // included, goes to the server unchanged.
       if (numIDs == 0)
           return EMPTY_ID;
       try {
       		InfoWireObjectIDExsHolder out = new InfoWireObjectIDExsHolder();
           m_stub.prepare_commitEx3(1400, numIDs, out);
           return out.value;
       } catch (oca_abuse e) {
           throw SDKException.map(e);
       }
   }

    public ISecuritySession getSecuritySession() {
       return m_session;
   }

   public IInfoObjects getDerivedKeys() throws SDKException {
       // An ordinary query, so the keys come back through the same wire strategy and unpacking as
       // any other result.
       return query("select SI_KEY_STATE, SI_DERIVED_KEY from ci_systemobjects where si_kind='CryptographicKey'");
   }

   /**
    * Makes stub helpers for the managed service created in init.
    */
   private static class InfoStoreHelperFactory implements IManagedService.IHelperFactory {            
        public IManagedService.IStubHelper makeHelper() {
            return new StubHelper();
        }
        
        private static class StubHelper extends AbstractStubHelper {

            /**
             * Tries the newest interface first and falls back on BAD_PARAM to Ex4, then Ex3; a
             * BAD_PARAM from the Ex3 attempt propagates. init checks the resulting stub type when
             * choosing the wire strategy.
             */
            public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object) {
                try {
                    return InfoStore_XRL4Helper.narrow(object);
                } catch (BAD_PARAM ex) {
                    // fall back to the older InfoStore interfaces
                    try {
                        return InfoStoreEx4Helper.narrow(object);
                    } catch(BAD_PARAM ex2) {
                        return InfoStoreEx3Helper.narrow(object);
                    }
                }
            }

            /**
             * Nothing to release for these stubs.
             */
            public void release(Object stub) {}                                
        }        
    }
   
    			/**
    			 * Generic out-parameter holder.
    			 */
    			public class Holder<T>                  
    			{
    			    /**
    			     * Lets a strategy return several values from one call; val stays null until a
    			     * strategy call sets it.
    			     */
    			    public T val;
    			}
                
                private interface IWireStrategy<P, I extends InfoObjectWireIteratorEx3> {
                    /**
                     * packageCommitOutParams uses this to recognize a trailing reply object with
                     * ID 0.
                     */
                    public int getID(P packed);
                    
                    /**
                     * Builds a standalone InfoObject from one wire object; used for the
                     * rename-results object.
                     */
                    public IInfoObject unpack(P packed) throws SDKException;
                    
                    /**
                     * Marshal objects from <code>objs</code> through <code>flag</code>.
                     * @param objs collection of IInfoObject to commit to InfoStore.
                     * @param flag commit reason flag
                     * @return marshaled P[] to be committed
                     * @throws SDKException
                     */
                    public P[] startPack(IPersistInfoObjects objs, int flag) throws SDKException;
                    
                    /**
                     * Marshal more objects from <code>objs</code> through <code>flag</code>.
                     * @param objs collection of IInfoObject to commit to InfoStore.
                     * @param flag commit reason flag
                     * @return marshaled P[] to be committed
                     * @throws SDKException
                     */
                    public P[] continuePack(IPersistInfoObjects objs, int flag) throws SDKException;
                    
                    /**
                     * Unpack <code>packed</code> into <code>dest</code>.
                     */
                    public void startUnpackTo(P[] packed, IPersistInfoObjects dest) throws SDKException;

                    /**
                     * Unpack <code>packed</code> into <code>dest</code>.
                     * Must only be called after a <code>startUnpackTo</code>.
                     */
                    public void continueUnpackTo(P[] packed, IPersistInfoObjects dest) throws SDKException;

                    /**
                     * Merge <code>packed</code> into <code>objs</code>.
                     */
                    public void mergeInto(P[] packed, IPersistInfoObjects objs) throws SDKException;
                    
                    /**
                     * Returns the batch ID the server assigns; callers put it into the next commit
                     * argument.
                     */
                    public int commit(int batchArg, P[] packed, Holder<P[]> out, SeqAnyHolder errors, SeqAnyHolder warnings) throws oca_abuse;
                    
                    /**
                     * itr receives the server iterator that holds any further batches of the
                     * result.
                     */
                    public int query(String query, Holder<P[]> out, Holder<I> itr) throws oca_abuse;
                    
                    public void batchQuery(String[] queries, Holder<P[][]> out, Holder<I[]> itrs) throws oca_abuse;
                    
                    /**
                     * more tells the caller whether another call is needed.
                     */
                    public int getNextBatch(I itr, Holder<P[]> out, BooleanHolder more) throws oca_abuse;
                }
                
                /**
                 * Works on info_wire_ob3 objects with the Ex3 and Ex4 stub calls, passing 1400 as
                 * the first argument of every call.
                 */
                private class XRL3WireStrategy implements IWireStrategy<info_wire_ob3, InfoObjectWireIteratorEx3>
                {

                    public int getID(info_wire_ob3 packed) {
                        return packed.uid;
                    }

                    public IInfoObject unpack(info_wire_ob3 packed) throws SDKException {
                        InfoObject obj = new InfoObject();
                        obj.unpack(m_session, null, packed);
                        return obj;
                   }

                    public info_wire_ob3[] startPack(IPersistInfoObjects objs, int flags)
                            throws SDKException {
                        // Both pack calls pass s_maxCommitSize, so every batch of a commit has the
                        // same size limit.
                        return objs.startPack(s_maxCommitSize, true, flags);
                    }

                    public info_wire_ob3[] continuePack(IPersistInfoObjects objs, int flags)
                            throws SDKException {
                        return objs.continuePack(s_maxCommitSize, true, flags);
                    }

                    public void startUnpackTo(info_wire_ob3[] packed, IPersistInfoObjects dest)
                            throws SDKException {
                        // startUnpack receives the session and this store so unpacked objects are
                        // bound to them.
                        dest.startUnpack(getSecuritySession(), InternalInfoStore.this, packed);
                    }

                    public void continueUnpackTo(info_wire_ob3[] packed, IPersistInfoObjects dest)
                            throws SDKException {
                        dest.continueUnpack(packed);
                    }

                    public void mergeInto(info_wire_ob3[] packed, IPersistInfoObjects objs) throws SDKException {
                        objs.merge(packed);
                    }
                    
                    public int commit (int batchArg, 
                            info_wire_ob3[] packed, 
                            Holder<info_wire_ob3[]> out, 
                            SeqAnyHolder errors, 
                            SeqAnyHolder warnings) 
                    throws oca_abuse {
                       InfoWireObjects3Holder wireOut = new InfoWireObjects3Holder();
                       // errors and warnings are filled by the stub itself; only the object array
                       // is copied out of its holder.
                       int batchID = m_stub.commitEx4 (1400, batchArg, packed, wireOut, 
                                                        errors, warnings);
                       out.val = wireOut.value;
                       return batchID;
                    }
                    
                    public int query (String query, 
                            Holder<info_wire_ob3[]> out,
                            Holder<InfoObjectWireIteratorEx3> itr) 
                               throws oca_abuse {
                       InfoWireObjects3Holder wireOut = new InfoWireObjects3Holder();
                       InfoObjectWireIteratorEx3Holder wireItr = new InfoObjectWireIteratorEx3Holder();
                       // The second argument is 0 for every query in both strategies.
                       int ret = m_stub.queryEx3 (1400, 0, query, wireOut, wireItr);
                       out.val = wireOut.value;
                       itr.val = wireItr.value;
                       return ret;
                    }
                    
                    public void batchQuery(String[] queries, 
                            Holder<info_wire_ob3[][]> out, 
                            Holder<InfoObjectWireIteratorEx3[]> itrs) 
                               throws oca_abuse {
                       InfoWireObjectsBatch3Holder wireOuts = new InfoWireObjectsBatch3Holder();
                       InfoObjectWireIteratorBatch3Holder wireItrs = new InfoObjectWireIteratorBatch3Holder();
                       // One round trip for all queries; index i of each returned array belongs to
                       // queries[i], which is how batchQueryHelper reads them.
                       m_stub.batchQuery (1400, queries, wireOuts, wireItrs);
                       out.val = wireOuts.value;
                       itrs.val = wireItrs.value;
                    }
                    
                    public int getNextBatch(InfoObjectWireIteratorEx3 itr, 
                            Holder<info_wire_ob3[]> out, 
                            BooleanHolder more) 
                               throws oca_abuse { 
                       InfoWireObjects3Holder wireOut = new InfoWireObjects3Holder();
                       // Called on the iterator object, not on m_stub.
                       int ret = itr.getNextBatchEx3 (1400, wireOut, more);
                       out.val = wireOut.value;
                       return ret;
                    } 
                }

                /**
                 * Same shape as XRL3WireStrategy but with info_wire_ob_xrl4 objects; m_stub is
                 * cast to InfoStore_XRL4Operations, and init only selects this strategy together
                 * with the XRL4 proxy.
                 */
                private class XRL4WireStrategy implements IWireStrategy<info_wire_ob_xrl4, InfoObjectWireIterator_XRL4>
                {
                    public int getID(info_wire_ob_xrl4 packed) {
                        return packed.uid;
                    }

                    public IInfoObject unpack(info_wire_ob_xrl4 packed) throws SDKException {
                        InfoObject obj = new InfoObject();
                        // A single object is converted to the XRL3 form with the session key
                        // before unpacking, so both strategies share InfoObject.unpack.
                        obj.unpack(m_session, null, WireObConversion.toWireOb3(packed , m_session.getSessionKey()));
                        return obj;
                   }

                    public info_wire_ob_xrl4[] startPack(IPersistInfoObjects objs, int flags)
                            throws SDKException {
                        return objs.startPack_XRL4(s_maxCommitSize, true, flags);
                    }

                    public info_wire_ob_xrl4[] continuePack(IPersistInfoObjects objs, int flags)
                            throws SDKException {
                        return objs.continuePack_XRL4(s_maxCommitSize, true, flags);
                    }

                    public void startUnpackTo(info_wire_ob_xrl4[] packed, IPersistInfoObjects dest)
                            throws SDKException {
                        dest.startUnpack(getSecuritySession(), InternalInfoStore.this, packed);                        
                    }

                    public void continueUnpackTo(info_wire_ob_xrl4[] packed, IPersistInfoObjects dest)
                            throws SDKException {
                        dest.continueUnpack(packed);
                    }

                    public void mergeInto(info_wire_ob_xrl4[] packed, IPersistInfoObjects objs) throws SDKException {
                        objs.merge(packed);
                    }
                    
                    public int commit (int batchArg, 
                            info_wire_ob_xrl4[] packed, 
                            Holder<info_wire_ob_xrl4[]> out, 
                            SeqAnyHolder errors, 
                            SeqAnyHolder warnings) 
                    throws oca_abuse {
                       InfoWireObjects_XRL4Holder wireOut = new InfoWireObjects_XRL4Holder();
                       int batchID = ((InfoStore_XRL4Operations)m_stub).commitEx_XRL4
                           (1400, batchArg, packed, wireOut, errors, warnings);
                       out.val = wireOut.value;
                       return batchID;
                    }
                    
                    public int query (String query, 
                            Holder<info_wire_ob_xrl4[]> out,
                            Holder<InfoObjectWireIterator_XRL4> itr) 
                               throws oca_abuse {
                       InfoWireObjects_XRL4Holder wireOut = new InfoWireObjects_XRL4Holder();
                       InfoObjectWireIterator_XRL4Holder wireItr = new 
                                                      InfoObjectWireIterator_XRL4Holder();
                       int ret = ((InfoStore_XRL4Operations)m_stub).query_XRL4 (1400, 0, 
                                                                      query, wireOut, wireItr);
                       out.val = wireOut.value;
                       itr.val = wireItr.value;
                       return ret;
                    }
                    
                    public void batchQuery(String[] queries, 
                            Holder<info_wire_ob_xrl4[][]> out, 
                            Holder<InfoObjectWireIterator_XRL4[]> itrs) 
                               throws oca_abuse {
                       InfoWireObjectsBatch_XRL4Holder wireOuts = new 
                                InfoWireObjectsBatch_XRL4Holder();
                       InfoObjectWireIteratorBatch_XRL4Holder wireItrs = new 
                                InfoObjectWireIteratorBatch_XRL4Holder();
                       ((InfoStore_XRL4Operations)m_stub).batchQuery_XRL4 
                            (1400, queries, wireOuts, wireItrs);
                       out.val = wireOuts.value;
                       itrs.val = wireItrs.value;
                    }
                    
                    public int getNextBatch(InfoObjectWireIterator_XRL4 itr, 
                            Holder<info_wire_ob_xrl4[]> out, 
                            BooleanHolder more) 
                               throws oca_abuse { 
                       InfoWireObjects_XRL4Holder wireOut = new InfoWireObjects_XRL4Holder();
                       int ret = itr.getNextBatch_XRL4 (1400, wireOut, more);
                       out.val = wireOut.value;
                       return ret;
                    } 
                }
                
                /**
                 * Returns null when neither a test commit nor a rename pattern is asked for, so no
                 * extra object is sent. Otherwise builds an object with ID 0, a fixed string and
                 * type 62 that carries the options as properties; packageCommitOutParams reads
                 * rename results from a trailing reply object with ID 0.
                 */
                private IInfoObject createParamInfo(boolean testCommit, String renamePattern) throws SDKException {
                		if (!testCommit && renamePattern == null) {
                			return null;
                		}
                	   	InfoObject paramObj = new InfoObject();
                    	paramObj.initialize(m_session, null, new ObjectID_Ex(0, "AZEBpfhVGAdKiuhpCJ9Q974"), (short) 62);
                  		if (testCommit) {
                  			paramObj.properties().setProperty(PropertyIDs.SI_INFOSTORE_USE_TEST_COMMIT, true);
                  		}
 					    if (renamePattern != null) {
 						   paramObj.properties().setProperty(PropertyIDs.SI_INFOSTORE_RENAMING_PATTERN, renamePattern);
 					    }
 					    return paramObj;
                  	}
                  
                    private void packageFileRightsException(SDKException sdke, CommitResult result) {
                       // File and rights failures become CommitErrors, so they appear in getErrors
                       // next to server errors and processCommitResult reports them too.
                       CommitError ce = new CommitError(sdke);
                       result.getErrors().add(ce);
                   }
                    
                    private <P> void packageCommitOutParams (
            				IWireStrategy<P, ?> wireStrategy,
            				IInfoObjects objs, 
            				boolean atomic, 
            				SeqAnyHolder errors, 
            				SeqAnyHolder warnings, 
            				Set<Integer> failedObjIds, 
            				Holder<P[]> out, 
            				CommitResult result, 
            				ICommitCallback callback) throws SDKException {
            
            		// Copies one batch reply into result: each error and warning Any is extracted
            		// as oca_abuse, wrapped, added and passed to the callback. When failedObjIds
            		// is given, an atomic error marks every object in objs as failed, the
            		// parameter object included; otherwise only the IDs named by the error.
            		Any errs[] = errors.value, warns[] = warnings.value;
            		if (errs != null){
            			 int numErrors = errs.length;
            			 ICommitErrors ces = result.getErrors();
            			 for (int i = 0; i < numErrors; ++i) {
            			    Any errAny = errs[i];
            			    oca_abuse abuse = oca_abuseHelper.extract(errAny);
            			    CommitError ce = new CommitError(abuse);
            			    ces.add(ce);
            			    if (callback != null) callback.onError(ce);
            			    if (null != failedObjIds) {
            					if (atomic) {
            						for (Iterator iter = objs.iterator(); iter.hasNext(); ) {
            							IInfoObject object = (IInfoObject)iter.next();
            							failedObjIds.add(object.getID());
            						}
            					} else {
            				// the commit failed; the error contains the ids of all objects which failed
            						failedObjIds.addAll(ce.getIDs());
            		}
            		}
            			 }                    	
            		}
            		
            		if (warns != null) {
            			 int numWarnings = warns.length;
            			 ICommitWarnings cws = result.getWarnings();
            			 for (int i = 0; i < numWarnings; ++i) {
            				Any warnAny = warns[i];
            				oca_abuse abuse = oca_abuseHelper.extract(warnAny);
            				CommitWarning cw = new CommitWarning(abuse);
            				cws.add(cw);
            				if (callback != null) {
            					callback.onWarning(cw);
            			 }
            		}
            	  }
            	
            	  // check if we got back rename results
            	  // they come as the last out object, with ID 0
            		if (out.val.length > 0 && wireStrategy.getID(out.val[out.val.length - 1]) == 0) {
            			// Only a trailing object with ID 0 is read for rename results; one whose
            			// properties have no renaming results adds nothing.
            			IInfoObject obj = wireStrategy.unpack(out.val[out.val.length - 1]);
            			IProperties renameProps = obj.properties().getProperties(PropertyIDs.SI_INFOSTORE_RENAMING_RESULTS);
            			if (renameProps != null) {
            				List<IRenameRecord> renameResults = result.getRenameResults(); 
            				// Records are numbered from 1 to SI_TOTAL. Example: SI_TOTAL 2 reads
            				// sub-bags "1" and "2", each giving an ID, a CUID, the previous name
            				// and the new name.
            				for (int i = 1; i <= renameProps.getInt(PropertyIDs.SI_TOTAL); i++) {
            					IProperties recordProps = renameProps.getProperties(Integer.toString(i));
            					renameResults.add(new RenameRecord(
            							recordProps.getInt(PropertyIDs.SI_ID),
            							recordProps.getString(PropertyIDs.SI_CUID),
            							recordProps.getProperties(PropertyIDs.SI_PREVIOUS).getString(PropertyIDs.SI_NAME),
            							recordProps.getString(PropertyIDs.SI_NAME)
            					));
            				}
            			}
            		}
            	}
                    public ICommitResult commit(ICommitStream stream, boolean atomic, CommitMode mode) {
                		// Reason 0, no parameter object and no callback.
                		return commit(stream, 0, atomic, mode);
                    }
                    
                    public ICommitResult commit(ICommitStream stream, int flags, boolean atomic, CommitMode mode) {
                    	return commit (m_wireStrategy, stream, flags, atomic, mode, null, null);
                    }
                    
                    public ICommitResult testCommit(ICommitStream stream, int flags, boolean atomic, CommitMode mode, String renamePattern, ICommitCallback callback) {
                    	// Like the callback form below, but the parameter object also sets the
                    	// test-commit property; a failure building it is returned in the result
                    	// instead of thrown.
                    	CommitResult result = new CommitResult();
                    	try {
                    		return commit(m_wireStrategy, stream, flags, atomic, mode, createParamInfo(true, renamePattern), adaptCallback(callback));
                    	} catch (SDKException e) {
                    		result.getExceptionsCollector().collect(e);
                    		return result;
                    	}
                    }
                    
                    public ICommitResult commit(ICommitStream stream, int flags, boolean atomic, CommitMode mode, String renamePattern, ICommitCallback callback) {
                    	// The plain callback is adapted to ICommitCallback2 before use.
                    	CommitResult result = new CommitResult();
                    	try {
                    		return commit(m_wireStrategy, stream, flags, atomic, mode, createParamInfo(false, renamePattern), adaptCallback(callback));
                    	} catch (SDKException e) {
                    		result.getExceptionsCollector().collect(e);
                    		return result;
                    	}
                    }
                    
                    /**
                     * Commits an object stream in two passes. The first fills objs with up to
                     * getBufferSize objects at a time, packs and commits them, and tells the
                     * stream and callback of each object whose ID did not fail. The stream is then
                     * reset and read again, skipping failed IDs, to commit files and rights buffer
                     * by buffer; progress runs from 0 to 0.5 over the first pass and from 0.5 to 1
                     * over the second.
                     */
                    private <P, I extends InfoObjectWireIteratorEx3> 
                    ICommitResult commit(IWireStrategy<P, I> wireStrategy, 
                    		ICommitStream stream, 
                    		int flags, 
                    		boolean atomic, 
                    		CommitMode mode, 
                    		IInfoObject paramInfo, 
                    		ICommitCallback2 callback) {
                    	
                         // batch state, atomic and leniency flags and batch ID packed for the server
                         int commitArg;

                    	 int isAtomic = atomic ? 1 : 0;
                    	 int isLenient = mode.toInteger();
                         // Starts at NO_BATCH (0), so the first batch carries no ID; unlike
                         // commitHelper, the ID is added to every batch.
                         int batchID = CommitType.NO_BATCH;

                    	 // totalSize, the stream's size, scales the progress of the property pass
                    	 // and, less the failed IDs, that of the file pass.
                    	 long totalSize = stream.getSize(), commitedSize = 0;
                    	 
                    	 boolean onHalt = false, stopCommit = false;

                         // One collection bound to this store is refilled for each buffer and
                         // cleared after it.
                         InfoObjects objs = (InfoObjects) newInfoObjectCollection();
                         CommitResult result = new CommitResult();
                         
                         {
                        	 // The callback is asked before any work; a true answer makes the very
                        	 // first batch a CANCEL.
                        	 if (callback != null) onHalt = callback.onHaltDecision();
                         }
                         
                         try {
                            int iUpdateStart = 0;
                            // The parameter object sits at index 0 of the first buffer only;
                            // iUpdateStart skips it when notifying, and is reset to 0 for later
                            // buffers.
                            if (paramInfo != null) {
                                objs.add(0, paramInfo);
                                ++iUpdateStart;
                            }
                            
                            /*
                             * commit the object properties batch by batch
                             */
                			Set<Integer> failedObjIds = new HashSet<Integer>();
                            
                            // stopCommit ends the loop after a buffer in which a CANCEL was sent.
                            while(stream.hasNext() && !stopCommit) {

                                for(int i=0; i<stream.getBufferSize() && stream.hasNext(); i++) {
                                         objs.add(stream.next());
                                }

                            P[] packed = wireStrategy.startPack(objs, flags);
                                 while (packed != null && packed.length > 0) {
                                 int batchState;
                                 
                                 // FINAL only when the stream is exhausted and this buffer has
                                 // nothing left to pack; a halt overrides the state with CANCEL.
                                 if (!stream.hasNext() && !objs.hasMoreToPack())
                            		 batchState = CommitType.BATCH_FINAL;
                            	 else 
                            		 batchState = CommitType.BATCH_INPROG;
                            	
                            	 // Every remaining batch of this buffer is still sent, each as
                            	 // CANCEL, before the outer loop stops.
                            	 if(onHalt){
                            		 batchState = CommitType.BATCH_CANCEL;
                            		 stopCommit = true;
                            	 }
                            	 
                            	commitArg = batchState;

                        	        commitArg  |= (isAtomic     << ATOMIC_SHIFT);
                        	        commitArg  |= (isLenient    << LENIENCY_SHIFT);
                                    // Example: atomic, leniency 0, batch ID 5, state FINAL give 1
                                    // | 4 | (5 << 25) = 167772165.
                                    commitArg  |= (batchID      << BATCH_ID_SHIFT);

                                    Holder<P[]> out = new Holder<P[]>();
                                       
                                    SeqAnyHolder errors = new SeqAnyHolder ();
                                    SeqAnyHolder warnings = new SeqAnyHolder ();

                                    try {
        	        	           		batchID = wireStrategy.commit(commitArg, packed, out, errors, warnings);

                                         packageCommitOutParams(wireStrategy, objs, atomic, errors, warnings, failedObjIds, out, result, callback);
                                     } catch (oca_abuse oca_abuse) {                  	   
                                            // No retry here, unlike commitHelper; the mapped
                                            // exception ends both passes.
                                            throw InfoStoreException.map(oca_abuse);
                                     }
                                     
                 		            // Counts wire objects sent, not stream objects.
                 		            commitedSize += packed.length;
                 		            if (callback != null) {
                                        callback.onProgressUpdate(.5f*commitedSize/totalSize);
                                     }
                        		    
                                    // Replies are merged after each batch, not deferred as in
                                    // commitHelper, so objs holds the server's reply before the
                                    // stream and callback are notified.
                                    wireStrategy.mergeInto(out.val, objs);
                                 
                                    packed = wireStrategy.continuePack(objs, flags);
                                 }
                                 
                                 {
                                	 /* notify the stream and the callback of the committed objects */
                                     for (int i = iUpdateStart; i < objs.size(); ++i) {
                                         IInfoObject committedObj = (IInfoObject) objs.get(i);
                                         int objId = committedObj.getID();
                                         
                                         // Objects whose ID appears in a server error are not
                                         // reported as committed.
                                         if(!failedObjIds.contains(objId)){
                                         	stream.onUpdate(committedObj);
                                        	
                                             if (callback != null) {
                                            	 callback.onCommitted(objId);
                                                 callback.onCommitted(committedObj);
                                             }
                                         }
                                     }
                                 }
                                 objs.clear();
                                 iUpdateStart = 0;
                                 
                                 if (callback != null) onHalt = callback.onHaltDecision();
                            }
                            // Rewinds the stream for the second pass over the same objects.
                            stream.reset();

                            /*
                             * Commit files and rights
                             */
                            { 
                            	IInfoObject curInfoObj;
                            	commitedSize = 0;

                            	// Example: 100 stream objects with 4 failed IDs give 96 as the
                            	// divisor for file-pass progress.
                            	long successCount = totalSize - failedObjIds.size();

                            	{
                            		// The callback is asked again, so the file pass can still run
                            		// after a halted property pass, and a true answer skips it.
                            		if (callback != null) onHalt = callback.onHaltDecision();
                            	}

                            	while(stream.hasNext() && !onHalt) {
                            		/*
                            		 * fill in objs
                            		 */
                            		for(int i=0; i<stream.getBufferSize() && stream.hasNext(); i++) {
                            			curInfoObj = stream.next();
                            			if(!failedObjIds.contains(curInfoObj.getID()))
                            				objs.add(curInfoObj);
                            		}

                            		/*
                            		 * commit the file
                            		 */
                            		try {
                            			// The result holding the first-pass errors is passed in,
                            			// so commitFileAndRightsChanges filters failed objects
                            			// once more.
                            			commitFileAndRightsChanges(objs, 0, result, atomic);
                            		}
                            		catch (SDKException sdke) {
                            			if (sdke instanceof SDKBatchException)  {
                            				// process batch exception
                            				Iterator iter = ((SDKBatchException)sdke).getExceptions().iterator();
                            				while (iter.hasNext()) {
                            					SDKException sdkeface = (SDKException)iter.next();
                            					packageFileRightsException(sdkeface, result);
                            				}
                            			}
                            			else {
                            				packageFileRightsException(sdke, result);
                            			}
                            		}

                            		if (callback != null) {
                            			commitedSize += objs.size();
                            			// Example: successCount 96 and 48 objects done give 0.5 *
                            			// 48 / 96 + 0.5 = 0.75.
                            			callback.onProgressUpdate(.5f*commitedSize/successCount + .5f);
                            		}

                            		/*
                            		 * send out the update notification
                            		 */
                            		for (int i = iUpdateStart; i < objs.size(); i++)
                            			stream.onUpdate((IInfoObject) objs.get(i));
                            		
					objs.clear();
                            		iUpdateStart = 0;
                            		
                            		if (callback != null) onHalt = callback.onHaltDecision();
                            	}
                            }
                         } catch (SDKException e) {
                            // An SDKException from either pass stops the commit and is collected
                            // into the result instead of being thrown.
                            result.getExceptionsCollector().collect(e);
                        } 
                               
                        return result;
                    }
    			/**
    			 * Null stays null and an ICommitCallback2 is used as it is; any other callback is
    			 * wrapped so each method forwards to it, except onCommitted for an object, which
    			 * does nothing.
    			 */
    			private static ICommitCallback2 adaptCallback(final ICommitCallback callback) {
                    if (null == callback) {
                        return null;
                    }
                    if (callback instanceof ICommitCallback2) {
                        return (ICommitCallback2)callback;
                    }
                    return new ICommitCallback2() {
                        public void onWarning(ICommitWarning warning) {
                            callback.onWarning(warning);
                        }
                        public void onProgressUpdate(float fractionComplete) {
                            callback.onProgressUpdate(fractionComplete);
                        }
                        public boolean onHaltDecision() {
                            return callback.onHaltDecision();
                        }
                        public void onError(ICommitError error) {
                            callback.onError(error);
                        }
                        public void onCommitted(int objectID) {
                            callback.onCommitted(objectID);
                        }
                        public void onCommitted(IInfoObject infoObj) {}
                    };
                }
}
