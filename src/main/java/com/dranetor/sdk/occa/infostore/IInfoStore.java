/*
 * Declares the session's entry point to the repository: it runs queries as text, as ICMSQuery
 * objects, in batches, page by page or as a stream, commits collections of InfoObjects made by
 * newInfoObjectCollection, schedules and sends them, and reaches the user's top folders,
 * categories, favorites folder and inbox. The finders and pagers take a property set, a
 * SearchPattern and a SortType.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.uri.IPageResult;
import com.dranetor.sdk.uri.IStatelessPageInfo;
import com.dranetor.sdk.uri.PagingQueryOptions;
import com.torvevia.sdk.plugin.desktop.category.ICategory;
import com.torvevia.sdk.plugin.desktop.inbox.IInbox;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * IInfoStore (implemented by InfoStore).
 */
public interface IInfoStore
{
    ISecuritySession getSecuritySession();

    IPageResult getPagingQuery( String uri, PagingQueryOptions options ) throws SDKException;

    IStatelessPageInfo getStatelessPageInfo( String uri, PagingQueryOptions options ) throws SDKException;

    IPagingQuery getPagingQuery() throws SDKException;

    void commit( IInfoObjects objects ) throws SDKException;

    /**
     * The commit overloads report differently: these two throw SDKException, while those taking a
     * CommitMode return an ICommitResult and declare no checked exception.
     */
    void commit( IInfoObjects objects, boolean atomic ) throws SDKException;

    ICommitResult commit( IInfoObjects objects, boolean atomic, CommitMode mode );

    /**
     * Takes the rename pattern that IRenameRecord refers to, for objects the CMS renames during
     * this commit.
     */
    ICommitResult commit( IInfoObjects objects, boolean atomic, CommitMode mode, String renamePattern );

    IInfoObjects newInfoObjectCollection();

    IProperties newPropertyCollection();

    IPluginMgr getPluginMgr();

    IInfoObjects query( String query ) throws SDKException;

    IInfoObjects query( ICMSQuery query ) throws SDKException;

    /**
     * Runs several query strings in one call and returns an array of collections rather than a
     * single one.
     */
    IInfoObjects[] query( String[] queries ) throws SDKException;

    void schedule( IInfoObjects objects ) throws SDKException;

    void sendTo( IInfoObjects objects ) throws SDKException;

    void deliverToInbox( IInfoObjects objects ) throws SDKException;

    /**
     * A SearchPattern left at parent ID -1, its default, matches objects under any parent.
     */
    IInfoObjects find( int propertySet, SearchPattern pat, SortType st ) throws SDKException;

    IFolderPager getTopFolders() throws SDKException;

    IFolderPager getTopFolders( int propertySet, SearchPattern pat, SortType st ) throws SDKException;

    IFolder getMyFavoritesFolder() throws SDKException;

    IInternalInfoStore getInternalInfoStore();

    int getSessionFolderID() throws SDKException;

    ICategoryPager getTopCategories() throws SDKException;

    ICategoryPager getTopCategories( int propertySet, SearchPattern pat, SortType st ) throws SDKException;

    ICategory getMyPersonalCategory() throws SDKException;

    IInbox getMyInbox() throws SDKException;

    /**
     * The result is read one batch at a time through hasNext and next, then released with close.
     */
    IStreamingQuery getStreamingQuery( String query ) throws SDKException;

    ICMSQuery createCMSQuery( String initQuery ) throws SDKException;
}
