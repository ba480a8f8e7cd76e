package com.torvevia.sdk.cluster.internal;

import com.dranetor.celib.collections.ISimpleCache;
import com.dranetor.celib.collections.SimpleCache;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.HashMap;

/**
 * The properties of the cluster object of each cluster, read from its CMS
 * (CI_SYSTEMOBJECTS, SI_KIND 'Cluster'), cached by cluster name: for ten minutes, or for the life
 * of the process for values that never change (the cluster GUID). A refresh is passed
 * {session, property ID}; all the cluster's properties are fetched.
 */
public class ClusterObjectCache
{
    private static final long TIMEOUT = 10 * 60 * 1000L;

    public static final ISimpleCache CLUSTER_OBJECT_CACHE = new SimpleCache(new HashMap(), TIMEOUT);
    public static final ISimpleCache CLUSTER_OBJECT_NO_EXPIRE_CACHE = new SimpleCache(new HashMap(), -1L);

    public static final ISimpleCache.IRefreshHelper CLUSTER_OBJECT_HELPER = new Helper();
    public static final ISimpleCache.IRefreshHelper CLUSTER_OBJECT_NO_EXPIRE_HELPER = CLUSTER_OBJECT_HELPER;

    private static class Helper implements ISimpleCache.IRefreshHelper
    {
        public Object refresh(Object clusterName, Object param) throws ISimpleCache.RefreshException
        {
            ISecuritySession session = (ISecuritySession) ((Object[]) param)[0];
            try
            {
                IInternalInfoStore store = (IInternalInfoStore) InternalInfoStoreFactory.getFactory()
                        .makeOCCA(session.getAPSName(), session);
                IInfoObjects objs = store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Cluster'");
                return objs.isEmpty() ? null
                        : ((com.dranetor.sdk.occa.infostore.IInfoObject) objs.get(0)).properties();
            }
            catch (SDKException e)
            {
                throw new ISimpleCache.RefreshException(e);
            }
        }
    }
}
