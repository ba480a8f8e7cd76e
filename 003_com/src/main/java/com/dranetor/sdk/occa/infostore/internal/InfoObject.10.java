package com.dranetor.sdk.occa.infostore.internal;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.IInternalPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.sap.tracelog.Scope;
import java.io.Serializable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * This is an InfoObject.
 */

//The InfoObject is also implements advanced SDK specific interfaces
public class InfoObject implements Serializable, IInternalInfoObject
{
    /**
     * This holds the last property set merged by retrievePropertySet. A request runs a query only
     * when it is larger than this value.
     */
    private int m_lastPropertiesSet;

    /**
     * backing property bag
     */
    protected SDKPropertyBag m_props;

    /**
     * objects associated with this object
     */
    private CaseInsensHashMap<String, Files> m_fileObjectsMap;

    /**
     * When true, retrievePropertySet returns without querying or validating its argument.
     */
    private boolean m_isNew;

    /**
     * contains the CMS session Object
     */
    protected ISecuritySession m_session;
    /**
     * Bit 32768 is masked off before this value is used for plugin lookups.
     */
    private short m_objType;

    /**
     * These are static and shared by all instances; getInfoObjectEventListener hands out one of
     * them per event type.
     */
    private static final AbstractInfoObjectEventListener s_prepareCopyEventListener;
    private static final AbstractInfoObjectEventListener s_prepareSendToEventListener;
    private static final AbstractInfoObjectEventListener s_prepareDeliveryToInboxEventListener;
    private static final AbstractInfoObjectEventListener s_prepareCommitEventListener;
    private static final AbstractInfoObjectEventListener s_prepareImportEventListener;
    private static final AbstractInfoObjectEventListener s_afterFileUpdateEventListener;
    private static final AbstractInfoObjectEventListener s_afterCopyEventListener;
    private static final AbstractInfoObjectEventListener s_afterCommitEventListener;

    // Objects with the same ID are equal when their GUIDs match, or, if the other
    // object has no GUID, when both sessions belong to the same cluster.
    private static final boolean equals_aroundBody52(InfoObject ajc$this, Object obj)
    {
        // The counter is incremented before the try and decremented in finally, so every exit,
        // including early returns and exceptions, leaves it balanced.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        boolean result;
        try
        {
            if (ajc$this == obj)
            {
                result = true;
            }
            else
            {
                // The argument is passed through InfoObjects.unproxyElement first, and only what
                // that returns is type-checked and compared by ID.
                Object unwrapped = InfoObjects.unproxyElement(obj);
                if (unwrapped instanceof IInternalInfoObject)
                {
                    IInternalInfoObject infoObject = (IInternalInfoObject) unwrapped;
                    if (infoObject.getID() == ajc$this.getID())
                    {
                        IProperty guidProp = ajc$this.getProperty(PropertyIDs.SI_GUID);
                        // If this object has no SI_GUID, objects with equal IDs still compare
                        // unequal. The cluster fallback applies only when the other object lacks a
                        // GUID.
                        if (guidProp != null)
                        {
                            IProperty otherGuidProp = infoObject.getProperty(PropertyIDs.SI_GUID);
                            if (otherGuidProp != null)
                            {
                                // Returning from inside the try still runs the finally, so the
                                // counter is decremented on this path too.
                                return guidProp.getValue().equals(otherGuidProp.getValue());
                            }
                            String cluster = ajc$this.getSession().getClusterName();
                            String otherCluster = infoObject.getSession().getClusterName();
                            return cluster.equalsIgnoreCase(otherCluster);
                        }
                    }
                }
                result = false;
            }
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
        return result;
    }

    // Runs the call inside a trace scope named after the simple class name and the method name.
    private static final Object equals_aroundBody53$advice(InfoObject ajc$this, Object obj,
        LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
        JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        // This reduces the declaring type name to its simple name. For "a.b.InfoObject", lastIndex
        // is 3 and substring(4) is "InfoObject"; a name without a dot is used unchanged.
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        // The same holder is given to push and to pop, so pop sees whatever push recorded in it.
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = ajc$aroundClosure;
            // The boolean result is boxed because the advice returns Object.
            return Conversions.booleanObject(equals_aroundBody52(ajc$this, obj));
        }
        finally
        {
            // The scope is popped in finally, so it is closed even when the wrapped call throws.
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final String toString_aroundBody54(InfoObject ajc$this)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // String concatenation prints null fields as "null", so this works on a partly built
            // object.
            return "(InfoObject:main property bag=" + ajc$this.m_props + ",isNew=" + ajc$this.m_isNew + ",file objects="
                + ajc$this.m_fileObjectsMap + ",session=" + ajc$this.m_session + ")";
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object toString_aroundBody55$advice(InfoObject ajc$this,
        LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
        JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = ajc$aroundClosure;
            return toString_aroundBody54(ajc$this);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final String getProgID_aroundBody56(InfoObject ajc$this) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        String progID;
        try
        {
            // A stored SI_PROGID always wins; the plugin manager is consulted only when the
            // property is absent.
            IProperty progIDProp = ajc$this.getProperty(PropertyIDs.SI_PROGID);
            if (progIDProp == null)
            {
                IPluginMgr pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", ajc$this.m_session);
                // The 32768 bit is cleared from the type before the plugin lookup, so a type of
                // 32773 looks up plugin 5, the same as a type of 5.
                IPluginInfo pluginInfo = pluginMgr.getPluginInfo(new Integer(ajc$this.m_objType & ~32768));
                int cmsVersion = ajc$this.m_session.getAPSVersion();
                // Servers reporting an APS version below 1400 use the plugin's own prog ID. From
                // 1400 on, the parent's prog ID is used.
                if (cmsVersion < 1400)
                {
                    progID = pluginInfo.getProgID();
                }
                else
                {
                    // for plugin objects use the prog id of the parent plugin.
                    progID = ((IInternalPluginInfo) pluginInfo).getParentProgID();
                }
            }
            else
            {
                progID = (String) progIDProp.getValue();
            }
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
        return progID;
    }

    private static final Object getProgID_aroundBody57$advice(InfoObject ajc$this,
        LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
        JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = ajc$aroundClosure;
            return getProgID_aroundBody56(ajc$this);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    // Re-reads the object with a larger property set and merges the result into this object.
    private static final void retrievePropertySet_aroundBody58(InfoObject ajc$this, int propertySet)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // New objects are left untouched, and the requested set is not even validated for
            // them.
            if (!ajc$this.m_isNew)
            {
                if (propertySet != 1 && propertySet != 7 && propertySet != 4 && propertySet != 2)
                {
                    throw new SDKException.InvalidArg(propertySet);
                }
                // Property sets are ranked by their numeric value, so only a request larger than
                // the last one merged runs a query. After 4 has been merged, asking for 2 does
                // nothing, while asking for 7 queries again.
                if (ajc$this.m_lastPropertiesSet < propertySet)
                {
                    StringBuffer where = new StringBuffer();
                    where.append("SI_ID = ");
                    where.append(ajc$this.getID());
                    // Each call obtains the info store from the factory using the session's APS
                    // name; save, deleteNow and unlockNow follow the same pattern.
                    IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory.getFactory()
                        .makeOCCA(ajc$this.m_session.getAPSName(), ajc$this.m_session);
                    // The lookup spans all three object tables and selects by SI_ID alone, for
                    // example "SI_ID = 42".
                    QuerySettings query = new QuerySettings(infoStore,
                        "CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS", QuerySettings.ToFields(propertySet),
                        where.toString());
                    IInfoObjects objs = query.executeQuery();
                    // Zero matches and more than one match are both reported as ObjectNotFound,
                    // using the CUID of this object.
                    if (objs.size() != 1)
                    {
                        throw new SDKException.ObjectNotFound(ajc$this.getCUID());
                    }
                    Object obj = InfoObjects.unproxyElement(objs.get(0));
                    if (obj instanceof IInternalInfoObject)
                    {
                        IInternalInfoObject fetched = (IInternalInfoObject) obj;
                        // The packed state of the fetched object is merged into this instance, so
                        // references already held to it see the new properties.
                        ajc$this.merge(fetched.pack(false));
                        // This is recorded only after the merge returns. A failed merge, or a
                        // result that is not an IInternalInfoObject, leaves the old value, and the
                        // next call queries again.
                        ajc$this.m_lastPropertiesSet = propertySet;
                    }
                }
            }
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object retrievePropertySet_aroundBody59$advice(InfoObject ajc$this, int propertySet,
        LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
        JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = ajc$aroundClosure;
            retrievePropertySet_aroundBody58(ajc$this, propertySet);
            // The wrapped method is void, so the advice returns null.
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final IInfoObject getParent_aroundBody60(InfoObject ajc$this) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // The no-argument form always asks for property set 1.
            return ajc$this.getParent(1);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getParent_aroundBody61$advice(InfoObject ajc$this,
        LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
        JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = ajc$aroundClosure;
            return getParent_aroundBody60(ajc$this);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final IInfoObject getParent_aroundBody62(InfoObject ajc$this, int propertySet)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        IInfoObject object;
        try
        {
            long id = ajc$this.getParentID();
            // objects without a parent are looked up under ID 4
            if (id == 0L)
            {
                id = 4L;
            }
            IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory.getFactory()
                .makeOCCA(ajc$this.m_session.getAPSName(), ajc$this.m_session);
            // The propertySet is not validated here; it goes straight to QuerySettings.ToFields.
            QuerySettings query = new QuerySettings(infoStore, "CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS",
                QuerySettings.ToFields(propertySet), "SI_ID=" + id);
            IInfoObjects objs = query.executeQuery();
            // Unlike retrievePropertySet, a missing or ambiguous parent yields null instead of an
            // exception, so callers must check for null.
            if (objs.size() != 1)
            {
                object = null;
            }
            else
            {
                // The element is returned as the query gives it, without passing it through
                // unproxyElement.
                object = (IInfoObject) objs.get(0);
            }
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
        return object;
    }

    private static final Object getParent_aroundBody63$advice(InfoObject ajc$this, int propertySet,
        LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
        JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = ajc$aroundClosure;
            return getParent_aroundBody62(ajc$this, propertySet);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final void save_aroundBody64(InfoObject ajc$this) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory.getFactory()
                .makeOCCA(ajc$this.m_session.getAPSName(), ajc$this.m_session);
            // A fresh collection holding only this object is committed, so each call is its own
            // commit.
            IInfoObjects objs = infoStore.newInfoObjectCollection();
            objs.add(ajc$this);
            infoStore.commit(objs);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object save_aroundBody65$advice(InfoObject ajc$this, LoggingContextAspect ajc$aspectInstance,
        AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = ajc$aroundClosure;
            save_aroundBody64(ajc$this);
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final void deleteNow_aroundBody66(InfoObject ajc$this) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory.getFactory()
                .makeOCCA(ajc$this.m_session.getAPSName(), ajc$this.m_session);
            IInfoObjects objs = infoStore.newInfoObjectCollection();
            ((InfoObjects) objs).add(ajc$this);
            // The object is added before delete is called on it, and the deletion is sent only by
            // the commit that follows.
            objs.delete(ajc$this);
            infoStore.commit(objs);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object deleteNow_aroundBody67$advice(InfoObject ajc$this,
        LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
        JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = ajc$aroundClosure;
            deleteNow_aroundBody66(ajc$this);
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final void unlockNow_aroundBody68(InfoObject ajc$this) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory.getFactory()
                .makeOCCA(ajc$this.m_session.getAPSName(), ajc$this.m_session);
            IInfoObjects objs = infoStore.newInfoObjectCollection();
            ((InfoObjects) objs).add(ajc$this);
            // The unlock acts on a one-element collection and needs no commit.
            infoStore.unlock(objs);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object unlockNow_aroundBody69$advice(InfoObject ajc$this,
        LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
        JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = ajc$aroundClosure;
            unlockNow_aroundBody68(ajc$this);
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    // Maps an event type to the shared listener for it; unknown types have none.
    private static final IInfoObjectEventListener getInfoObjectEventListener_aroundBody70(InfoObject object, int type)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        AbstractInfoObjectEventListener listener;
        try
        {
            // Type codes are matched exactly. Any other value, such as 3, 4, 6 or 8, returns null,
            // so callers must handle a missing listener.
            if (type == 1)
            {
                listener = s_prepareCopyEventListener;
            }
            else if (type == 7)
            {
                listener = s_prepareSendToEventListener;
            }
            else if (type == 2)
            {
                listener = s_prepareCommitEventListener;
            }
            else if (type == 9)
            {
                listener = s_prepareImportEventListener;
            }
            else if (type == 10)
            {
                listener = s_prepareDeliveryToInboxEventListener;
            }
            else if (type == 11)
            {
                listener = s_afterFileUpdateEventListener;
            }
            else if (type == 12)
            {
                listener = s_afterCopyEventListener;
            }
            else if (type == 5)
            {
                listener = s_afterCommitEventListener;
            }
            else
            {
                listener = null;
            }
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
        return listener;
    }

    private static final Object getInfoObjectEventListener_aroundBody71$advice(InfoObject ajc$this, int type,
        LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
        JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = ajc$aroundClosure;
            return getInfoObjectEventListener_aroundBody70(ajc$this, type);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final String getKind_aroundBody72(InfoObject ajc$this) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        String result;
        try
        {
            // Unlike getProgID, SI_KIND is read straight from m_props, and only a null value falls
            // back to the plugin lookup.
            String kind = ajc$this.m_props.getString(PropertyIDs.SI_KIND);
            if (kind != null)
            {
                result = kind;
            }
            else
            {
                IPluginMgr pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", ajc$this.m_session);
                // This is the same lookup as in getProgID, with the 32768 bit cleared before
                // asking the plugin manager.
                IPluginInfo pluginInfo = pluginMgr.getPluginInfo(new Integer(ajc$this.m_objType & ~32768));
                int cmsVersion = ajc$this.m_session.getAPSVersion();
                // The version split matches getProgID: below 1400 the plugin's own kind is used.
                if (cmsVersion < 1400)
                {
                    result = pluginInfo.getKind();
                }
                else
                {
                    // for plugin objects use kind of the parent plugin.
                    result = ((IInternalPluginInfo) pluginInfo).getParentKind();
                }
            }
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
        return result;
    }

}
