/*
 * Wraps an internal info store and a security session, passing commits, queries, scheduling and
 * delivery straight to the internal store while adding its own logic in a few places. That logic
 * covers page-count tracking for CMS queries, pagers over top-level folders and categories, and
 * lookups of the current user's favorites folder, personal category and inbox. The package-private
 * constructor builds the internal store through a factory from a connection name and session. The
 * session supplies the user ID for the per-user where clauses. The Externalizable methods write
 * and read both fields in the same order, and Externalizable needs the public no-arg constructor,
 * which leaves both fields null until readExternal runs.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.category.ICategory;
import com.torvevia.sdk.plugin.desktop.category.internal.Categories;
import com.torvevia.sdk.plugin.desktop.inbox.IInbox;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICMSQuery;
import com.dranetor.sdk.occa.infostore.ICategoryPager;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IFolderPager;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
import com.dranetor.sdk.occa.infostore.IStreamingQuery;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.uri.IPageResult;
import com.dranetor.sdk.uri.IStatelessPageInfo;
import com.dranetor.sdk.uri.PagingQueryOptions;
import com.dranetor.sdk.uri.internal.URIPageFactory;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class InfoStore implements IInfoStore, IInfoStoreSecurity, Externalizable
{
   /**
    * Delegate for nearly every public call; it stays null after the no-arg constructor until
    * readExternal fills it.
    */
   private IInternalInfoStore m_infostore;
   /**
    * Used only for the current user's ID in the getMy* lookups; getSecuritySession reads the
    * session from the internal store instead.
    */
   private ISecuritySession m_secSession;
   private static final ILogger LOG;

   /**
    * Accepts only property sets 7, 1, 4 and 2 and throws InvalidArg for any other, then fills in
    * the search pattern's parent ID only when it is not already positive.
    */
   private void pagingSetup( int propSet, SearchPattern pat, SortType st, String progid, String TOP_LEVEL_TABLE, boolean bTopLevel ) throws SDKException
   {
      switch( propSet )
      {
         case 7:
         case 1:
         case 4:
         case 2:
            break;
         default:
            throw new SDKException.InvalidArg();
      }
      // The top-level path uses parent 0 directly; the other path resolves the root folder ID of
      // the plugin named by progid.
      if (bTopLevel)
      {
         modifySearchPattern(pat, 0);
      }
      else
      {
         modifySearchPattern(pat, progid);
      }
   }

   /**
    * Leaves any positive parent ID alone. For example, getTopCategories sets 45 first, so this
    * returns at once and the plugin manager is never asked.
    */
   private void modifySearchPattern( SearchPattern pat, String progid ) throws SDKException
   {
      int parentid = pat.getParentID();
      if (parentid > 0)
      {
         return;
      }
      int rootFolderID = this.m_infostore.getPluginMgr().getPluginInfo(progid).getRootFolderID();
      pat.setParentID(rootFolderID);
   }

   /**
    * Same rule with a fixed ID; getTopFolders has already set 0, so the pattern keeps parent 0.
    */
   private void modifySearchPattern( SearchPattern pat, int parentID )
   {
      int parentid = pat.getParentID();
      if (parentid > 0)
      {
         return;
      }
      pat.setParentID(parentID);
   }

   public InfoStore()
   {
   }

   InfoStore( String serverConnectionName, ISecuritySession sess ) throws SDKException
   {
      // The factory result is cast, so it must implement IInternalInfoStore or a
      // ClassCastException follows.
      this.m_infostore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(serverConnectionName, sess);
      this.m_secSession = sess;
   }

   public ISecuritySession getSecuritySession()
   {
      // Casts to the concrete InternalInfoStore, so any other IInternalInfoStore implementation
      // fails here with ClassCastException.
      InternalInfoStore istore = (InternalInfoStore)this.m_infostore;
      return istore.getSecuritySession();
   }

   public IPageResult getPagingQuery( String uri, PagingQueryOptions options ) throws SDKException
   {
      // Hands this store to URIPageFactory, which builds a page result for the URI;
      // getStatelessPageInfo below uses fetchPage instead.
      return URIPageFactory.pageResult(this, uri, options);
   }

   public IStatelessPageInfo getStatelessPageInfo( String uri, PagingQueryOptions options ) throws SDKException
   {
      return URIPageFactory.fetchPage(this, uri, options);
   }

   /** @deprecated */
   @Deprecated
   public IPagingQuery getPagingQuery() throws SDKException
   {
      return this.m_infostore.getPagingQuery();
   }

   @Logging
   public void commit( IInfoObjects objects ) throws SDKException
   {
      this.m_infostore.commit(objects);
   }

   @Logging
   public void commit( IInfoObjects objects, boolean atomic ) throws SDKException
   {
      this.m_infostore.commit(objects, atomic);
   }

   @Logging
   public ICommitResult commit( IInfoObjects objects, boolean atomic, CommitMode mode )
   {
      return this.m_infostore.commit(objects, atomic, mode);
   }

   @Logging
   public ICommitResult commit( IInfoObjects objects, boolean atomic, CommitMode mode, String renamePattern )
   {
      return this.m_infostore.commit(objects, atomic, mode, renamePattern);
   }

   public IInfoObjects newInfoObjectCollection()
   {
      return this.m_infostore.newInfoObjectCollection();
   }

   public IProperties newPropertyCollection()
   {
      return this.m_infostore.newPropertyCollection();
   }

   public IPluginMgr getPluginMgr()
   {
      return this.m_infostore.getPluginMgr();
   }

   @Logging
   public IInfoObjects query( String query ) throws SDKException
   {
      return this.m_infostore.query(query);
   }

   @Logging
   public IInfoObjects query( ICMSQuery query ) throws SDKException
   {
      // Only CMSQuery instances, such as those from createCMSQuery, are accepted; the cast fails
      // for other ICMSQuery types.
      CMSQuery internalQuery = (CMSQuery)query;
      IInfoObjects result = null;
      int pageNum = internalQuery.getCurrentPageNumber();
      int pageSize = internalQuery.getPageSize();
      int numPages = internalQuery.getEstimatedNumPages();
      boolean isPagesEstimate = !internalQuery.isNumPagesAccurate();
      // A page number of zero or less means no paging, and the plain query in the else branch
      // runs.
      if( pageNum > 0 )
      {
         // Runs the page query as is when the page lies below the estimated count or the count is
         // already accurate.
         if( numPages > pageNum || !isPagesEstimate )
         {
            result = this.m_infostore.query(internalQuery.toString());
            if( pageNum <= numPages )
            {
               if( result.size() == 0 )
               {
                  // An empty page resets the count to 0 and marks it accurate.
                  internalQuery.updateNumPages(0, true);
               }
               else if( pageNum < numPages && result.size() < pageSize )
               {
                  // A short page before the estimated last page ends the data. For example, with
                  // pageNum 2, numPages 5, pageSize 10 and 4 rows, the count becomes 2, still an
                  // estimate.
                  internalQuery.updateNumPages(pageNum, false);
               }
            }
            else if( pageNum > numPages && result.size() > 0 )
            {
               // A page past an accurate count that still returns rows raises the count to this
               // page and keeps it accurate.
               internalQuery.updateNumPages(pageNum, true);
            }
         }
         else
         {
            // Estimated count with the page at or past it: fetches the page plus one extra row to
            // probe for more data.
            IInfoObjects objs = this.m_infostore.query(internalQuery.toStringPlusNext());
            if( objs.size() > pageSize )
            {
               // With pageSize 10 and 11 rows returned, a further page exists, so the count
               // becomes pageNum + 1. The extra row is then dropped so the caller gets exactly
               // pageSize objects.
               internalQuery.updateNumPages(pageNum + 1, true);
               objs.remove(objs.size() - 1);
            }
            else if( objs.size() > 0 )
            {
               internalQuery.updateNumPages(pageNum, false);
            }
            else if( pageNum == 1 )
            {
               // An empty first page means no pages at all.
               internalQuery.updateNumPages(0, false);
            }
            result = objs;
         }
      }
      else
      {
         result = this.m_infostore.query(internalQuery.toString());
      }

      // The query's configuration is cleaned after every branch, just before returning.
      QueryConfiguration internalConfig = internalQuery.getQueryConfig();
      internalConfig.clean();
      return result;
   }

   @Logging
   public IInfoObjects[] query( String[] queries ) throws SDKException
   {
      return this.m_infostore.query(queries);
   }

   @Logging
   public void schedule( IInfoObjects objects ) throws SDKException
   {
      this.m_infostore.schedule(objects);
   }

   @Logging
   public void sendTo( IInfoObjects objects ) throws SDKException
   {
      this.m_infostore.sendTo(objects);
   }

   @Logging
   public void deliverToInbox( IInfoObjects objects ) throws SDKException
   {
      this.m_infostore.deliverToInbox(objects);
   }

   @Logging
   public IInfoObjects find( int propertySet, SearchPattern pat, SortType st ) throws SDKException
   {
      // Uses the same four allowed property sets as pagingSetup and searches three tables at once,
      // with where and order clauses built from the pattern and sort.
      switch( propertySet )
      {
         case 7:
         case 1:
         case 4:
         case 2:
            QuerySettings q = new QuerySettings(this.m_infostore, "CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS", QuerySettings.ToFields(propertySet), QuerySettings.generateWhereClause(pat), QuerySettings.getOrderClause(st));
            return q.executeQuery();
         default:
            throw new SDKException.InvalidArg("propertySet");
      }
   }

   public IFolderPager getTopFolders() throws SDKException
   {
      // Defaults to property set 1 with no pattern and no sort.
      return this.getTopFolders(1, null, null);
   }

   public IFolderPager getTopFolders( int propertySet, SearchPattern pat, SortType st ) throws SDKException
   {
      String progid = "CrystalEnterprise.Folder";
      String TOP_LEVEL_TABLE = "CI_INFOOBJECTS";
      // The kind and parent ID are set on a new SearchPattern built from the argument, and the
      // sort is wrapped the same way.
      SearchPattern topSearch = new SearchPattern(pat);
      topSearch.setObjectKind("Folder");
      topSearch.setParentID(0);
      SortType topSortType = new SortType(st);
      this.pagingSetup(propertySet, topSearch, topSortType, progid, TOP_LEVEL_TABLE, true);
      // The pager gets the same table, property set, pattern and sort that pagingSetup checked.
      FolderPager ans = new FolderPager();
      ans.initialize(this.m_infostore, TOP_LEVEL_TABLE, propertySet, topSearch, topSortType);
      return ans;
   }

   @Logging
   public IFolder getMyFavoritesFolder() throws SDKException
   {
      // Where clause takes a fixed parent ID and the current user as owner; only the first
      // matching row is returned.
      StringBuffer whereClause = new StringBuffer(50);
      whereClause.append("SI_PARENTID=");
      whereClause.append(18);
      whereClause.append(" AND SI_OWNERID=");
      whereClause.append(this.m_secSession.getUserInfo().getUserID());
      QuerySettings query = new QuerySettings(this.m_infostore, "CI_INFOOBJECTS", "SI_ID, SI_CUID, SI_NAME, SI_PARENTID, SI_PARENT_CUID, SI_KIND, SI_INSTANCE", whereClause.toString());
      IInfoObjects fldrs = query.executeQuery();
      if( fldrs.size() == 0 )
      {
         // When nothing matches, the miss is logged and ObjectNotFound is thrown instead of
         // returning null.
         LOG.error("Couldn't get my favoritefolder");
         throw new SDKException.ObjectNotFound("");
      }
      else
      {
         // The cast assumes the first row is a folder object.
         return (IFolder)fldrs.get(0);
      }
   }

   public IInternalInfoStore getInternalInfoStore()
   {
      return this.m_infostore;
   }

   @Logging
   public int getSessionFolderID() throws SDKException
   {
      return this.m_infostore.getSessionFolderID();
   }

   public ICategoryPager getTopCategories() throws SDKException
   {
      return this.getTopCategories(1, null, null);
   }

   public ICategoryPager getTopCategories( int propertySet, SearchPattern pat, SortType st ) throws SDKException
   {
      String progid = "CrystalEnterprise.Category";
      String TOP_LEVEL_TABLE = "CI_INFOOBJECTS";
      // Unlike getTopFolders, the caller's SortType goes on to pagingSetup and the pager
      // unchanged.
      SearchPattern mySearch = new SearchPattern(pat);
      mySearch.setParentID(45);
      mySearch.setObjectKind("Category");
      this.pagingSetup(propertySet, mySearch, st, progid, TOP_LEVEL_TABLE, false);
      CategoryPager ans = new CategoryPager();
      ans.initialize(this.m_infostore, TOP_LEVEL_TABLE, propertySet, mySearch, st);
      return ans;
   }

   @Logging
   public ICategory getMyPersonalCategory() throws SDKException
   {
      StringBuffer whereClause = new StringBuffer(50);
      whereClause.append("SI_PARENTID=");
      whereClause.append(47);
      whereClause.append(" AND SI_OWNERID=");
      whereClause.append(this.m_secSession.getUserInfo().getUserID());
      // An empty Categories collection is given to executeQuery to receive the rows, so the result
      // can be read through getCategory.
      Categories cats = new Categories((IInfoObjects)null);
      QuerySettings query = new QuerySettings(this.m_infostore, "CI_INFOOBJECTS", "SI_ID, SI_CUID, SI_NAME, SI_PARENTID, SI_PARENT_CUID, SI_KIND, SI_INSTANCE", whereClause.toString());
      cats = (Categories)query.executeQuery(cats);
      if( cats.size() == 0 )
      {
         LOG.error("Couldn't get my personal category");
         throw new SDKException.ObjectNotFound("");
      }
      return cats.getCategory(0);
   }

   @Logging
   public IInbox getMyInbox() throws SDKException
   {
      // Same owner-based lookup as the favorites folder with a different parent ID, and
      // SI_INBOX_USER added to the fetched properties.
      StringBuffer whereClause = new StringBuffer();
      whereClause.append("SI_PARENTID=");
      whereClause.append(48);
      whereClause.append(" AND SI_OWNERID=");
      whereClause.append(this.m_secSession.getUserInfo().getUserID());
      String properties = "SI_ID, SI_CUID, SI_NAME, SI_PARENTID, SI_PARENT_CUID, SI_KIND, SI_INSTANCE, SI_INBOX_USER";
      QuerySettings query = new QuerySettings(this.m_infostore, "CI_INFOOBJECTS", properties, whereClause.toString());
      IInfoObjects fldrs = query.executeQuery();
      if( fldrs.size() == 0 )
      {
         LOG.error("Couldn't get my inbox");
         throw new SDKException.ObjectNotFound("");
      }
      else
      {
         return (IInbox)fldrs.get(0);
      }
   }

   public void writeExternal( ObjectOutput out ) throws IOException
   {
      // The write order must match readExternal, which reads the store first and the session
      // second.
      out.writeObject(this.m_infostore);
      out.writeObject(this.m_secSession);
   }

   public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
   {
      this.m_infostore = (IInternalInfoStore)in.readObject();
      this.m_secSession = (ISecuritySession)in.readObject();
   }

   @Logging
   public IStreamingQuery getStreamingQuery( String query ) throws SDKException
   {
      // Streaming support is built by the internal store from the query string.
      return this.m_infostore.getStreamingQuerySupport(query);
   }

   public ICMSQuery createCMSQuery( String initQuery ) throws SDKException
   {
      // The new query is bound to this store, and running it through query(ICMSQuery) updates its
      // page tracking.
      return new CMSQuery(this, initQuery);
   }

   static
   {
      // The logger is created once per class and is used to report failed per-user lookups.
      LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoStore");
   }
}
