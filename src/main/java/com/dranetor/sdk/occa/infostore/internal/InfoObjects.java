/*
 * Holds a list of info objects and moves them to and from the server's wire format, while also
 * acting as a java.util.List that unwraps proxies on the way in and rewraps them on the way out. A
 * list is filled by initialize, which leaves it empty, or by startUnpack followed by any number of
 * continueUnpack calls, each turning wire objects into plugin-specific objects; merge later
 * applies fresh wire data to elements matched by ID. Sending starts with startPack, which resets
 * the shared cursor m_nextIter, and continues with continuePack until it returns null or
 * hasMoreToPack is false, each call producing one size-limited batch; afterCommit, the file commit
 * and abort methods and cleanUpChanges run after a commit. add, copy, update and merge create,
 * copy or reconcile elements using plugin information from the info store. Many public methods
 * raise a shared flow counter around their work, and the traced ones open a trace scope only when
 * that counter shows no enclosing call.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob_xrl4;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.occa.infostore.IBatchSecurityItems;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import java.io.ObjectStreamException;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InfoObjects extends java.util.AbstractList implements IInfoObjects, com.dranetor.sdk.occa.infostore.internal.IInternalInfoObjects, IPersistInfoObjects, IPersistRights, java.io.Serializable
{
    private static final ILogger LOG;
    /**
     * Marker value of m_resultSize meaning no server-reported total was seen; getResultSize then
     * falls back to size().
     */
    private static final int UNINITIALIZED = -1;
    /**
     * Backing store of the elements. The add, set and addAll paths store unproxied elements, and
     * get and remove hand them back through proxyElement. Null until initialize, startUnpack or
     * initFromSerialization assigns it; startUnpack replaces it, dropping earlier elements.
     */
    private List m_list;
    /**
     * Session whose key converts XRL4 wire objects, whose server version and cluster name gate
     * packing, copy, update and merge, and which is handed to elements on unpack, copy and update.
     * Package-private, so same-package code reads it directly.
     */
    ISecuritySession m_session;
    protected IInternalInfoStore m_infoStore;
    /**
     * Total result count taken from an ID-0 wire object during unpack, or UNINITIALIZED.
     */
    private int m_resultSize;
    /**
     * Cursor shared by startPack, continuePack, hasMoreToPack and afterCommit; it survives between
     * calls so each continuePack resumes where the previous batch stopped. Null until startPack or
     * afterCommit sets it.
     */
    private Iterator m_nextIter;
    /**
     * Built lazily by getSecurityInfo and reused afterwards.
     */
    private BatchSecurityInfo m_securityInfo;
    /**
     * Either 0 or 1, as setCommitLevel enforces; level 1 is also applied to objects created later
     * by add.
     */
    private int m_commitLevel;
    /**
     * Static join point descriptions, one per traced public method, built in the static
     * initializer and passed to pushTrace to name the trace scope.
     */
    private static final JoinPoint.StaticPart JP_ADD_INFO;
    private static final JoinPoint.StaticPart JP_ADD_INDEX;
    private static final JoinPoint.StaticPart JP_REMOVE;
    private static final JoinPoint.StaticPart JP_CLEAR;
    private static final JoinPoint.StaticPart JP_COPY;
    private static final JoinPoint.StaticPart JP_UPDATE;
    private static final JoinPoint.StaticPart JP_MERGE;
    private static final JoinPoint.StaticPart JP_ADD_KIND;
    
    /**
     * Hands out the backing list itself rather than a copy, so changes made through it skip the
     * type checks and proxy unwrapping of the List methods.
     */
    List getList() {
        return this.m_list;
    }
    
    /**
     * Clears the change state of each dirty element and skips clean ones. Every element must
     * implement IPersistInfoObject or the cast throws ClassCastException.
     */
    public void cleanupChanges() {
        final Iterator iter = this.m_list.iterator();
        while (iter.hasNext()) {
            final IPersistInfoObject obj = (IPersistInfoObject)iter.next();
            if (obj.isDirty()) {
                obj.cleanupChanges();
            }
        }
        InfoObjects.LOG.debug("cleanupChanges(): exit");
    }
    
    /**
     * Binds a session and store to a new empty list; any earlier elements are dropped, while the
     * result size and m_nextIter keep their values.
     */
    public void initialize(final ISecuritySession session, final IInternalInfoStore infoStore) {
        this.m_session = session;
        this.m_infoStore = infoStore;
        this.m_list = new ArrayList();
    }
    
    /**
     * Returns true as soon as one element is dirty; an empty list is never dirty.
     */
    public boolean isDirty() {
        final Iterator iter = this.m_list.iterator();
        while (iter.hasNext()) {
            final IPersistInfoObject obj = (IPersistInfoObject)iter.next();
            if (obj.isDirty()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Starts a new packing pass from the first element, whatever a previous pass left, and returns
     * the first batch. The flag picks the path: 1, 2 and 5 take the non-commit path, 0, 3, 4 and 6
     * the commit path, and any other value throws OutOfRange once the list has elements.
     */
    public info_wire_ob3[] startPack(final int maxPackSize, final boolean dirtyOnly, final int flag) throws SDKException {
        if (InfoObjects.LOG.isDebugEnabled()) {
            InfoObjects.LOG.debug("startPack(): dirtyOnly=" + dirtyOnly + ",forSchedule=" + flag + ",maxPackSize=" + maxPackSize);
        }
        this.m_nextIter = this.m_list.iterator();
        return this.continuePack(maxPackSize, dirtyOnly, flag);
    }
    
    /**
     * Same as startPack, but each batch is returned as XRL4 wire objects converted with the
     * session key.
     */
    public info_wire_ob_xrl4[] startPack_XRL4(final int maxPackSize, final boolean dirtyOnly, final int flag) throws SDKException {
        if (InfoObjects.LOG.isDebugEnabled()) {
            InfoObjects.LOG.debug("startPack(): dirtyOnly=" + dirtyOnly + ",forSchedule=" + flag + ",maxPackSize=" + maxPackSize);
        }
        this.m_nextIter = this.m_list.iterator();
        return this.continuePack_XRL4(maxPackSize, dirtyOnly, flag);
    }
    
    /**
     * Returns the next batch as an array, or null once the cursor is exhausted, so callers loop
     * until null. Requires an earlier startPack, since the cursor starts null.
     */
    public info_wire_ob3[] continuePack(final int maxPackSize, final boolean dirtyOnly, final int flag) throws SDKException {
        final List wire = this.continuePackHelper(maxPackSize, dirtyOnly, flag, false);
        if (wire != null) {
            return (info_wire_ob3[])wire.toArray(new info_wire_ob3[wire.size()]);
        }
        return null;
    }
    
    /**
     * XRL4 counterpart of continuePack; the helper converts each object before sizing it, so the
     * size limit applies to the converted form.
     */
    public info_wire_ob_xrl4[] continuePack_XRL4(final int maxPackSize, final boolean dirtyOnly, final int flag) throws SDKException {
        final List wire = this.continuePackHelper(maxPackSize, dirtyOnly, flag, true);
        if (wire != null) {
            return (info_wire_ob_xrl4[])wire.toArray(new info_wire_ob_xrl4[wire.size()]);
        }
        return null;
    }
    
    /**
     * Builds one batch starting at m_nextIter. packedSize starts at zero for each batch and counts
     * an object only when more objects remain and maxPackSize is positive, so a non-positive limit
     * packs everything in one call and the object that crosses the limit is still included.
     * Example with limit 1000 and four objects of 400 each: totals run 400, 800, 1200, so the
     * batch holds three and the fourth opens the next call.
     */
    private List continuePackHelper(final int maxPackSize, final boolean dirtyOnly, final int flag, final boolean bXRL4) throws SDKException {
        // An exhausted cursor yields null rather than an empty list, which the callers pass on as
        // the end signal.
        if (!this.m_nextIter.hasNext()) {
            return null;
        }
        final List wire = new ArrayList(this.m_list.size());
        int packedSize = 0;
        // Non-commit paths: flags 1 and 5 fire event 3 before packing and differ only in the
        // options bits ORed in, while flag 2 fires event 7.
        if (flag == 1 || flag == 5) {
            if (flag == 1) {
                this.packForNonCommitOperation(dirtyOnly, wire, maxPackSize, packedSize, 3, 16777216, bXRL4);
            }
            else {
                final int scheduleOnSelfFlag = 20971520;
                this.packForNonCommitOperation(dirtyOnly, wire, maxPackSize, packedSize, 3, scheduleOnSelfFlag, bXRL4);
            }
        }
        else if (flag == 2) {
            this.packForNonCommitOperation(dirtyOnly, wire, maxPackSize, packedSize, 7, 67108864, bXRL4);
        }
        else {
            // Only 0, 3, 4 and 6 reach the commit path below; other values are rejected before any
            // element is consumed.
            if (flag != 0 && flag != 3 && flag != 6 && flag != 4) {
                throw new SDKException.OutOfRange(flag, 0, 2);
            }
            while (this.m_nextIter.hasNext()) {
                final IInternalInfoObject obj = (IInternalInfoObject)this.m_nextIter.next();
                // Read-only objects drop all pending changes except security ones before the dirty
                // check below.
                if (((InfoObject)obj).isReadOnly()) {
                    if (InfoObjects.LOG.isDebugEnabled()) {
                        InfoObjects.LOG.debug("Read only object, only keep security changes discard all others");
                    }
                    ((InfoObject)obj).cleanupChanges(true);
                }
                // Security is packed into each object's properties first, but only when the server
                // version exceeds 1200 and the store's non-atomic security commit switch is off;
                // this happens even for objects that are then skipped as clean.
                if (this.m_session.getAPSVersion() > 1200) {
                    if (!InternalInfoStore.s_isNonAtomicSecCommit) {
                        obj.packSecurity(dirtyOnly);
                        if (InfoObjects.LOG.isDebugEnabled()) {
                            InfoObjects.LOG.debug("Security commit bag:");
                            InfoObjects.LOG.debug(new SecurityPacker(obj.properties(), this.m_infoStore.getPluginMgr()));
                        }
                    }
                }
                // With dirtyOnly, clean objects are skipped before any listener fires.
                if (dirtyOnly && !obj.isDirty()) {
                    continue;
                }
                IInfoObjectEventListener listener;
                // Objects with flag bit 2097152 set get event 4, others event 2; the same bit
                // picks the event in afterCommit and excludes an object from saveRights,
                // saveRights2 and packSecurity.
                if (obj.isFlagSet(2097152)) {
                    listener = obj.getInfoObjectEventListener(4);
                }
                else {
                    listener = obj.getInfoObjectEventListener(2);
                }
                if (listener != null) {
                    listener.process(new AbstractInfoObjectEvent() {
                        @Override
                        public IPersistInfoObject getInfoObject() {
                            return obj;
                        }
                        
                        @Override
                        public IInternalInfoStore getInfoStore() {
                            return InfoObjects.this.m_infoStore;
                        }
                    });
                }
                // Flags 3 and 6 also fire event 9 and flag 4 fires event 10, after the event above
                // and before packing.
                if (flag == 3 || flag == 6) {
                    final IInfoObjectEventListener listenerImport = obj.getInfoObjectEventListener(9);
                    if (listenerImport != null) {
                        listenerImport.process(new AbstractInfoObjectEvent() {
                            @Override
                            public IPersistInfoObject getInfoObject() {
                                return obj;
                            }
                            
                            @Override
                            public IInternalInfoStore getInfoStore() {
                                return InfoObjects.this.m_infoStore;
                            }
                        });
                    }
                }
                if (flag == 4) {
                    final IInfoObjectEventListener listenerDeliverToInbox = obj.getInfoObjectEventListener(10);
                    if (listenerDeliverToInbox != null) {
                        listenerDeliverToInbox.process(new AbstractInfoObjectEvent() {
                            @Override
                            public IPersistInfoObject getInfoObject() {
                                return obj;
                            }
                            
                            @Override
                            public IInternalInfoStore getInfoStore() {
                                return InfoObjects.this.m_infoStore;
                            }
                        });
                    }
                }
                // the listeners above may have changed the dirty state
                if (dirtyOnly && !obj.isDirty()) {
                    continue;
                }
                final info_wire_ob3 tmpObj = obj.pack(dirtyOnly);
                // Each of flags 3, 6 and 4 ORs its own bits into the packed options; flag 6 sets
                // the union of the bits used by flags 3 and 4, and flag 0 adds none.
                if (flag == 3) {
                    tmpObj.options |= 0x20000000;
                }
                else if (flag == 6) {
                    tmpObj.options |= 0x60000000;
                }
                else if (flag == 4) {
                    tmpObj.options |= 0x40000000;
                }
                // With bXRL4 the object is converted with the session key before it is added and
                // sized, so one call's list holds a single wire type.
                Object packed = tmpObj;
                if (bXRL4) {
                    packed = WireObConversion.toWireOb4(tmpObj, this.m_session.getSessionKey());
                }
                wire.add(packed);
                // The last object and unlimited batches skip size accounting, so the last object's
                // size never counts.
                if (!this.m_nextIter.hasNext() || maxPackSize <= 0) {
                    continue;
                }
                if (!bXRL4) {
                    packedSize += (int)OCASizeOf.sizeof((info_wire_ob3)packed);
                }
                else {
                    packedSize += (int)OCASizeOf.sizeof((info_wire_ob_xrl4)packed);
                }
                if (packedSize > maxPackSize) {
                    break;
                }
            }
        }
        if (InfoObjects.LOG.isDebugEnabled()) {
            InfoObjects.LOG.debug("pack(): packed size=" + wire.size());
        }
        return wire;
    }
    
    /**
     * Prints a property bag to standard output, one property per line as name=value with IDs
     * turned into names by IDHelper, indenting two more spaces per nesting level; a nested bag
     * prints its name alone followed by its contents.
     */
    private void unpackPropertyBag(final String space, final PropertyBag bag) {
        final Set keys = bag.keySet();
        final Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            final Integer id = (Integer)iter.next();
            final Property prop = bag.getItem(id);
            final Object object = prop.getValue();
            if (object instanceof PropertyBag) {
                System.out.println(space + IDHelper.idToName(id));
                final String myspace = space + "  ";
                this.unpackPropertyBag(myspace, (PropertyBag)object);
            }
            else if (object == null) {
                System.out.println(space + IDHelper.idToName(id) + "= null");
            }
            else {
                System.out.println(space + IDHelper.idToName(id) + "=" + object.toString());
            }
        }
    }
    
    /**
     * Packs objects for the non-commit operations with the same batching and size rule as the
     * commit path, but fires only the given before-event, has no read-only or skip-if-clean
     * checks, so every remaining object up to the limit is packed, and ORs persistFlag into each
     * object's options. packedSize arrives by value, so the caller's counter is not changed.
     */
    private void packForNonCommitOperation(final boolean dirtyOnly, final List wire, final int maxPackSize, int packedSize, final int beforeEvent, final int persistFlag, final boolean bXRL4) throws SDKException {
        while (this.m_nextIter.hasNext()) {
            final IInternalInfoObject obj = (IInternalInfoObject)this.m_nextIter.next();
            final IInfoObjectEventListener listener = obj.getInfoObjectEventListener(beforeEvent);
            if (listener != null) {
                listener.process(new AbstractInfoObjectEvent() {
                    @Override
                    public IPersistInfoObject getInfoObject() {
                        return obj;
                    }
                    
                    @Override
                    public IInternalInfoStore getInfoStore() {
                        return InfoObjects.this.m_infoStore;
                    }
                });
            }
            Object packed = null;
            final info_wire_ob3 tmp = obj.pack(dirtyOnly);
            tmp.options |= persistFlag;
            packed = tmp;
            if (bXRL4) {
                packed = WireObConversion.toWireOb4(tmp, this.m_session.getSessionKey());
            }
            wire.add(packed);
            if (!this.m_nextIter.hasNext() || maxPackSize <= 0) {
                continue;
            }
            if (!bXRL4) {
                packedSize += (int)OCASizeOf.sizeof((info_wire_ob3)packed);
            }
            else {
                packedSize += (int)OCASizeOf.sizeof((info_wire_ob_xrl4)packed);
            }
            if (packedSize > maxPackSize) {
                break;
            }
        }
    }
    
    /**
     * Restarts m_nextIter at the first element and walks every element, so an unfinished packing
     * pass is lost and hasMoreToPack returns false afterwards. Objects with flag bit 2097152 get
     * event 6; others get event 5, whose event also exposes the session.
     */
    void afterCommit() throws SDKException {
        this.m_nextIter = this.m_list.iterator();
        if (!this.m_nextIter.hasNext()) {
            return;
        }
        while (this.m_nextIter.hasNext()) {
            final IInternalInfoObject obj = (IInternalInfoObject)this.m_nextIter.next();
            if (obj.isFlagSet(2097152)) {
                final IInfoObjectEventListener listener = obj.getInfoObjectEventListener(6);
                if (listener != null) {
                    listener.process(new AbstractInfoObjectEvent() {
                        @Override
                        public IPersistInfoObject getInfoObject() {
                            return obj;
                        }
                        
                        @Override
                        public IInternalInfoStore getInfoStore() {
                            return InfoObjects.this.m_infoStore;
                        }
                    });
                }
            }
            else {
                final IInfoObjectEventListener listener = obj.getInfoObjectEventListener(5);
                if (listener == null) {
                    continue;
                }
                listener.process(new AbstractInfoObjectEvent() {
                    @Override
                    public IPersistInfoObject getInfoObject() {
                        return obj;
                    }
                    
                    @Override
                    public IInternalInfoStore getInfoStore() {
                        return InfoObjects.this.m_infoStore;
                    }
                    
                    @Override
                    public ISecuritySession getSecuritySession() {
                        return InfoObjects.this.m_session;
                    }
                });
            }
        }
    }
    
    /**
     * Binds the session and store, replaces the list with a new one sized to the wire array, then
     * unpacks the first batch; later batches go through continueUnpack, which appends. A null
     * array throws NullPointerException at the length access.
     */
    public void startUnpack(final ISecuritySession session, final IInternalInfoStore infoStore, final info_wire_ob3[] wireObjs) throws SDKException {
        this.m_session = session;
        this.m_infoStore = infoStore;
        if (InfoObjects.LOG.isDebugEnabled()) {
            InfoObjects.LOG.debug("startUnpack(): wire objects size=" + wireObjs.length);
        }
        this.m_list = new ArrayList(wireObjs.length);
        this.continueUnpack(wireObjs);
        InfoObjects.LOG.debug("startUnpack(): exit");
    }
    
    /**
     * The session is bound before continueUnpack runs because converting XRL4 objects needs its
     * key.
     */
    public void startUnpack(final ISecuritySession session, final IInternalInfoStore infoStore, final info_wire_ob_xrl4[] wireObjs) throws SDKException {
        this.m_session = session;
        this.m_infoStore = infoStore;
        if (InfoObjects.LOG.isDebugEnabled()) {
            InfoObjects.LOG.debug("startUnpack(): wire objects size=" + wireObjs.length);
        }
        this.m_list = new ArrayList(wireObjs.length);
        this.continueUnpack(wireObjs);
        InfoObjects.LOG.debug("startUnpack(): exit");
    }
    
    public void continueUnpack(final info_wire_ob_xrl4[] wireObjs) throws SDKException {
        this.continueUnpackHelper(wireObjs);
    }
    
    public void continueUnpack(final info_wire_ob3[] wireObjs) throws SDKException {
        this.continueUnpackHelper(wireObjs);
    }
    
    /**
     * Turns wire objects into elements and appends them in array order, converting XRL4 objects to
     * the ob3 form with the session key first. A uid of 0 marks an object whose SI_RESULT_SIZE,
     * when present, becomes m_resultSize and is then cleared; that object is kept only when its
     * SI_AGGREGATE_COUNT holds a property bag, otherwise it is dropped. Other objects become
     * plugin-specific instances chosen by the low 15 bits of objType.
     */
    private void continueUnpackHelper(final Object[] wireObjs) throws SDKException {
        InfoObjects.LOG.debug("continueUnpack(): enter");
        InfoObjects.LOG.assertNotNull(this.m_list, "m_list is null.");
        for (int i = 0; i < wireObjs.length; ++i) {
            final Object tmpObj = wireObjs[i];
            info_wire_ob3 wireObj = null;
            if (tmpObj instanceof info_wire_ob_xrl4) {
                wireObj = WireObConversion.toWireOb3((info_wire_ob_xrl4)tmpObj, this.m_session.getSessionKey());
            }
            else {
                wireObj = (info_wire_ob3)tmpObj;
            }
            if (wireObj.uid == 0) {
                if (InfoObjects.LOG.isDebugEnabled()) {
                    InfoObjects.LOG.debug("continueUnpack(): handling ID=0 object");
                }
                final IInfoObject obj = (IInfoObject)this.newInfoObject();
                final IPersistInfoObject persistInfoObject = (IPersistInfoObject)obj;
                // unpack followed by cleanupChanges, so a freshly received object starts out
                // clean.
                persistInfoObject.unpack(this.m_session, this, wireObj);
                persistInfoObject.cleanupChanges();
                final IProperty prop = obj.properties().getProperty(PropertyIDs.SI_RESULT_SIZE);
                if (prop != null) {
                    if (InfoObjects.LOG.isDebugEnabled()) {
                        InfoObjects.LOG.debug("continueUnpack(): result size=" + prop.getValue());
                    }
                    // Unboxing assumes an Integer value; any other type throws ClassCastException.
                    this.m_resultSize = (Integer)prop.getValue();
                    obj.properties().setProperty(PropertyIDs.SI_RESULT_SIZE, null);
                }
                final IProperty countProp = obj.properties().getProperty(PropertyIDs.SI_AGGREGATE_COUNT);
                if (countProp == null || !(countProp.getValue() instanceof IProperties)) {
                    continue;
                }
                InfoObjects.LOG.debug("SI_AGGREGATE_COUNT found");
                this.m_list.add(obj);
            }
            else {
                // Example: objType 0x18005 masks to type 5, the key handed to the plugin manager.
                final int type = wireObj.objType & 0x7FFF;
                IPersistInfoObject obj2 = null;
                try {
                    // PluginNotFound falls back to an instance chosen from the plugin info
                    // capabilities, while PluginNotFoundAtCMS falls back to a plain InfoObject
                    // without consulting plugin info; other errors propagate and stop the unpack
                    // partway.
                    obj2 = (IPersistInfoObject)this.m_infoStore.getPluginMgr().getPluginInterface(new Integer(type), "desktop");
                }
                catch (SDKException.PluginNotFound e) {
                    if (InfoObjects.LOG.isWarnEnabled()) {
                        InfoObjects.LOG.warn("continueUnpack(): plugin not found, type=" + type, e);
                    }
                    obj2 = (IPersistInfoObject)this.newInfoObject(new Integer(type));
                }
                catch (SDKException.PluginNotFoundAtCMS e2) {
                    if (InfoObjects.LOG.isWarnEnabled()) {
                        InfoObjects.LOG.warn("continueUnpack(): plugin not found at CMS, type=" + type, e2);
                    }
                    obj2 = (IPersistInfoObject)this.newInfoObject();
                }
                obj2.unpack(this.m_session, this, wireObj);
                obj2.cleanupChanges();
                this.m_list.add(obj2);
            }
        }
        InfoObjects.LOG.debug("continueUnpack(): exit");
    }
    
    /**
     * Default element type and the last fallback of newInfoObject(Object); subclasses can override
     * it to return another class.
     */
    protected Object newInfoObject() {
        return new InfoObject();
    }
    
    /**
     * A kind with a Java plugin gets the object its plugin factory makes. Otherwise falls back to a
     * plain InfoObject when the plugin info lookup throws anything, or when the plugin is neither
     * schedulable nor category-content; else the class follows those two capabilities.
     */
    protected Object newInfoObject(final Object plgKey) {
        Object obj = null;
        try {
            IPluginInfo pi;
            if (plgKey instanceof IPluginInfo) {
                pi = (IPluginInfo)plgKey;
            }
            else {
                pi = this.m_infoStore.getPluginMgr().getPluginInfo(plgKey);
            }
            final boolean hasjavaplugin = pi.hasPlugin();
            if (hasjavaplugin) {
                final IPluginFactory factory = pi.getFactory();
                if (factory != null) {
                    return factory.makePlugin("desktop");
                }
                // A plugin whose factory is null falls through to the capability-based choice
                // below.
                InfoObjects.LOG.warn("newInfoObject(): Java plugin for " + pi.getKind() + " is not loaded.");
            }
            final boolean isSupportCategoryContent = pi.isSupportCategoryContent();
            final boolean isSchedulable = pi.isSchedulable();
            if (isSchedulable && isSupportCategoryContent) {
                obj = new SchedulableCategoryContentInfoObject();
            }
            else if (isSchedulable) {
                obj = new SchedulableInfoObject();
            }
            else if (isSupportCategoryContent) {
                obj = new CategoryContentInfoObject();
            }
        }
        catch (Throwable e) {
            // Any throwable from the lookup, the factory or the capability queries, including a
            // NullPointerException when no plugin info comes back, is only logged and leads to the
            // plain default.
            if (InfoObjects.LOG.isWarnEnabled()) {
                InfoObjects.LOG.warn("newInfoObject(): plugin info not found, type=" + plgKey, e);
            }
        }
        if (obj == null) {
            obj = this.newInfoObject();
        }
        return obj;
    }
    
    /**
     * Does nothing; unpacking has no closing step in this class.
     */
    public void finishUnpack() throws SDKException {
    }
    
    /**
     * Applies fresh wire data to existing elements by matching each wire uid to getID; wire
     * objects without a matching element and elements without wire data are left alone, and
     * nothing is added or removed. When two wire objects share a uid the later one wins, because
     * the map keeps the last put.
     */
    public void merge(final info_wire_ob3[] wireObjs) throws SDKException {
        if (wireObjs.length == 0) {
            return;
        }
        final Map objs = new HashMap();
        for (int i = 0; i < wireObjs.length; ++i) {
            final info_wire_ob3 wireObj = wireObjs[i];
            objs.put(new Integer(wireObj.uid), wireObj);
        }
        final Iterator iter = this.m_list.iterator();
        while (iter.hasNext()) {
            final Object object = iter.next();
            if (object instanceof IPersistInfoObject) {
                final IPersistInfoObject obj = (IPersistInfoObject)object;
                final info_wire_ob3 wire_ob = (info_wire_ob3)objs.get(new Integer(((IInfoObject)obj).getID()));
                if (wire_ob == null) {
                    continue;
                }
                obj.merge(wire_ob);
            }
        }
        if (InfoObjects.LOG.isDebugEnabled()) {
            InfoObjects.LOG.debug("merge(): exit");
        }
    }
    
    /**
     * Converts every XRL4 object with the session key up front, then delegates to the ob3 merge.
     */
    public void merge(final info_wire_ob_xrl4[] wireObjs) throws SDKException {
        if (wireObjs.length == 0) {
            return;
        }
        final info_wire_ob3[] convertedWireObjs = new info_wire_ob3[wireObjs.length];
        for (int i = 0; i < wireObjs.length; ++i) {
            convertedWireObjs[i] = WireObConversion.toWireOb3(wireObjs[i], this.m_session.getSessionKey());
        }
        this.merge(convertedWireObjs);
    }
    
    /**
     * Saves rights for each element except those with flag bit 2097152 set.
     */
    public void saveRights(final IRightsAdmin rightsAdmin) throws SDKException {
        final Iterator iter = this.m_list.iterator();
        while (iter.hasNext()) {
            final IInternalInfoObject obj = (IInternalInfoObject)iter.next();
            if (!obj.isFlagSet(2097152)) {
                obj.saveRights(rightsAdmin);
            }
        }
    }
    
    public void saveRights2(final ISecRightsAdmin rightsAdmin) throws SDKException {
        final Iterator iter = this.m_list.iterator();
        while (iter.hasNext()) {
            final IInternalInfoObject obj = (IInternalInfoObject)iter.next();
            if (!obj.isFlagSet(2097152)) {
                obj.saveRights2(rightsAdmin);
            }
        }
    }
    
    /**
     * Uses the same filter as saveRights; each remaining element packs its own security, with
     * dirtyOnly passed through.
     */
    public void packSecurity(final boolean dirtyOnly) throws SDKException {
        final Iterator iter = this.m_list.iterator();
        while (iter.hasNext()) {
            final IInternalInfoObject obj = (IInternalInfoObject)iter.next();
            if (!obj.isFlagSet(2097152)) {
                obj.packSecurity(dirtyOnly);
            }
        }
    }
    
    /**
     * Returns the stored element's proxy when it offers one, so callers see proxies while the list
     * holds the raw objects.
     */
    @Override
    public Object get(final int index) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return proxyElement(this.m_list.get(index));
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    @Override
    public int size() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.m_list.size();
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    /**
     * Creates an object of the given plugin, initializes it with a fresh ID and appends it;
     * addImpl has the details.
     */
    public IInfoObject add(final IPluginInfo info) throws SDKException {
        // only the outermost call of this collection is traced
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            final BooleanHolder setBySDK = new BooleanHolder();
            final Scope.Scoper scoper = pushTrace(InfoObjects.JP_ADD_INFO, setBySDK);
            try {
                return this.addImpl(info);
            }
            finally {
                TraceHelper.pop(scoper, setBySDK);
            }
        }
        return this.addImpl(info);
    }
    
    /**
     * Delegates deletion to the element itself; the element is not removed from this list here.
     */
    public void delete(final IInfoObject object) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            ((IPersistInfoObject)object).delete();
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    /**
     * Inserts after the same type check and proxy unwrapping that set applies.
     */
    @Override
    public void add(final int index, final Object element) {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            final BooleanHolder setBySDK = new BooleanHolder();
            final Scope.Scoper scoper = pushTrace(InfoObjects.JP_ADD_INDEX, setBySDK);
            try {
                this.addImpl(index, element);
            }
            finally {
                TraceHelper.pop(scoper, setBySDK);
            }
            return;
        }
        this.addImpl(index, element);
    }
    
    /**
     * Removes the element at index and returns it rewrapped in its proxy when it has one.
     */
    @Override
    public Object remove(final int index) {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            final BooleanHolder setBySDK = new BooleanHolder();
            final Scope.Scoper scoper = pushTrace(InfoObjects.JP_REMOVE, setBySDK);
            try {
                return this.removeImpl(index);
            }
            finally {
                TraceHelper.pop(scoper, setBySDK);
            }
        }
        return this.removeImpl(index);
    }
    
    /**
     * Stores the unproxied argument and returns the previous raw element, not its proxy. null
     * throws UnsupportedOperationException and a non-IInfoObject throws ClassCastException, both
     * before the list changes.
     */
    @Override
    public Object set(final int index, final Object element) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (!(element instanceof IInfoObject)) {
                if (element != null) {
                    throw new ClassCastException(element.getClass().toString());
                }
                throw new UnsupportedOperationException();
            }
            return this.m_list.set(index, unproxyElement(element));
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    /**
     * The whole collection is checked and unproxied before inserting, so a bad element anywhere
     * leaves the list unchanged.
     */
    @Override
    public boolean addAll(final int index, final Collection c) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final Collection col = this.ensureIInfoObjectTypeAndUnproxy(c);
            return this.m_list.addAll(index, col);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    /**
     * Empties the backing list; the result size, packing cursor and commit level are kept.
     */
    @Override
    public void clear() {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            final BooleanHolder setBySDK = new BooleanHolder();
            final Scope.Scoper scoper = pushTrace(InfoObjects.JP_CLEAR, setBySDK);
            try {
                this.clearImpl();
            }
            finally {
                TraceHelper.pop(scoper, setBySDK);
            }
            return;
        }
        this.clearImpl();
    }
    
    @Override
    public boolean addAll(final Collection c) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final Collection col = this.ensureIInfoObjectTypeAndUnproxy(c);
            return this.m_list.addAll(col);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    /**
     * Copies the collection into a new list of unproxied elements; a null element throws
     * UnsupportedOperationException and any other non-IInfoObject throws ClassCastException, so
     * callers touch m_list only after every element passed.
     */
    private Collection ensureIInfoObjectTypeAndUnproxy(final Collection c) {
        final List unProxyElements = new ArrayList(c.size());
        final Iterator iterator = c.iterator();
        while (iterator.hasNext()) {
            final Object obj = iterator.next();
            if (!(obj instanceof IInfoObject)) {
                if (obj == null) {
                    throw new UnsupportedOperationException();
                }
                throw new ClassCastException(obj.getClass().toString());
            }
            else {
                unProxyElements.add(unproxyElement(obj));
            }
        }
        return unProxyElements;
    }
    
    /**
     * Copies source into this list with the given mode; copyImpl holds the mode rules.
     */
    public IInfoObject copy(final IInfoObject source, final int mode) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            final BooleanHolder setBySDK = new BooleanHolder();
            final Scope.Scoper scoper = pushTrace(InfoObjects.JP_COPY, setBySDK);
            try {
                return this.copyImpl(source, mode);
            }
            finally {
                TraceHelper.pop(scoper, setBySDK);
            }
        }
        return this.copyImpl(source, mode);
    }
    
    /**
     * Modes 2, 3, 4 and 5 create an object with a fresh ID; any other mode reuses the source ID.
     */
    static boolean isCopyNewObject(final int copyMode) {
        return copyMode == 3 || copyMode == 2 || copyMode == 4 || copyMode == 5;
    }
    
    /**
     * Creates the destination object and appends it before copying into it. Within the same
     * cluster the plugin key is the low 15 bits of the source type and that type is kept; across
     * clusters the key is the source prog ID and the type comes from this store's plugin info. The
     * type is set after copy so it is the final value. PluginNotFound falls back to newInfoObject;
     * other lookup errors propagate before anything is added.
     */
    private IPersistInfoObject doCopy(final IInfoObject source, final ObjectID_Ex id, final int mode, final boolean inCluster) throws SDKException {
        Object plgKey = null;
        int obType = ((IInternalInfoObject)source).getObjType();
        if (inCluster) {
            plgKey = new Integer(((IInternalInfoObject)source).getObjType() & 0x7FFF);
        }
        else {
            plgKey = ((InfoObject)source).getProgID();
            final IPluginInfo plgInfo = this.m_infoStore.getPluginMgr().getPluginInfo(plgKey);
            obType = plgInfo.getType();
        }
        IPersistInfoObject obj;
        try {
            obj = (IPersistInfoObject)this.m_infoStore.getPluginMgr().getPluginInterface(plgKey, "desktop");
        }
        catch (SDKException.PluginNotFound e) {
            InfoObjects.LOG.warn("add(): plugin not found, progid=" + plgKey, e);
            obj = (IPersistInfoObject)this.newInfoObject(plgKey);
        }
        this.m_list.add(obj);
        obj.copy(this.m_session, this, id, source, mode);
        ((IInternalInfoObject)obj).setObjType(obType);
        return obj;
    }
    
    /**
     * Copies or updates the package components of source when it supports deep copy, fetching them
     * in ID-ordered batches from the source's own store. Each copied component gets a reserved ID,
     * SI_PARENTID set to parentId and the source RUID when present; in update mode a component
     * whose CUID already exists here is updated in place instead. Needs right 61 on the fetched
     * children, and m_list must be an ArrayList.
     */
    private void deepOperation(final IInfoObject source, final int parentId, final boolean isUpdate, final boolean inCluster) throws SDKException {
        if (((IPersistInfoObject)source).isDeepCopySupported()) {
            int nextBatchStartId = 0;
            final IInternalInfoStore srcInfoStore = this.getInfoStore(source);
            IInfoObjects children = null;
            // fetch the package components in batches ordered by ID
            do {
                final String query = "select * from ci_infoobjects where selectUsingProperty(" + source.getID() + ", si_package_components, si_cuid)  " + "and si_id > " + nextBatchStartId + " order by si_id";
                final IInfoObjects nextCol = srcInfoStore.query(query);
                // An empty batch ends fetching, including on the first query, which then returns
                // with nothing done.
                if (nextCol == null || nextCol.size() == 0) {
                    break;
                }
                if (children == null) {
                    children = nextCol;
                }
                else {
                    // merge appends only IDs not yet collected, so overlapping batches do not
                    // duplicate components.
                    children.merge(nextCol);
                }
                final IInfoObject lastChild = (IInfoObject)nextCol.get(nextCol.size() - 1);
                // Fetching goes on while the collected count is below the first batch's reported
                // total. Example: total 250 arriving 100 per batch; the last child's ID becomes
                // the next lower bound, the count grows to 200 and then 250, and the start ID
                // drops to 0, ending the loop.
                nextBatchStartId = ((children.getResultSize() > children.size() && lastChild != null) ? lastChild.getID() : 0);
            } while (nextBatchStartId > 0);
            if (children == null || children.size() == 0) {
                if (InfoObjects.LOG.isInfoEnabled()) {
                    InfoObjects.LOG.info("source object " + source.getID() + " contains no component objects");
                }
                return;
            }
            // The right is checked on the collected children as one batch, through the lazily
            // built security info of that collection.
            if (!((InfoObjects)children).getSecurityInfo().checkRight(61, null, false)) {
                throw new SDKException.NoRightChildren(61, parentId);
            }
            // IDs for every component are reserved in one call, even for those later updated in
            // place; indx advances only when a copy is made.
            final ObjectID_Ex[] ids = ((INewID)this.m_infoStore).newIDs(children.size());
            final ArrayList arrayList = (ArrayList)this.m_list;
            arrayList.ensureCapacity(this.m_list.size() + children.size());
            int indx = 0;
            IInfoObject nextObj = null;
            final Iterator iter = children.iterator();
            while (iter.hasNext()) {
                // Children are unproxied so copy and update read the raw objects.
                nextObj = (IInfoObject)unproxyElement(iter.next());
                IPersistInfoObject obj = null;
                if (isUpdate) {
                    obj = this.getUpdateCopy(nextObj.getCUID());
                }
                if (obj == null) {
                    // Components are always copied with mode 3, a new-object mode, whatever mode
                    // the parent used.
                    obj = this.doCopy(nextObj, ids[indx++], 3, inCluster);
                    final IInfoObject infoObject = (IInfoObject)obj;
                    infoObject.properties().setProperty(PropertyIDs.SI_PARENTID, parentId);
                    if (nextObj.getRUID() != null) {
                        ((IInfoObject)obj).properties().setProperty(PropertyIDs.SI_RUID, nextObj.getRUID());
                    }
                }
                else {
                    obj.update(this.m_session, nextObj);
                }
            }
        }
    }
    
    /**
     * Updates the matching object in this list from an object of another deployment; updateImpl
     * holds the rules.
     */
    public IInfoObject update(final IInfoObject source) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            final BooleanHolder setBySDK = new BooleanHolder();
            final Scope.Scoper scoper = pushTrace(InfoObjects.JP_UPDATE, setBySDK);
            try {
                return this.updateImpl(source);
            }
            finally {
                TraceHelper.pop(scoper, setBySDK);
            }
        }
        return this.updateImpl(source);
    }
    
    /**
     * Builds a new BatchSecurityItems for the session on each call; nothing is cached.
     */
    public IBatchSecurityItems getBatchSecurityItems() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return new BatchSecurityItems(this.m_session);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    /**
     * Compares the cluster names of the source's session and this session ignoring case; the
     * answer chooses the in-cluster copy path and makes update reject the source.
     */
    private boolean isObjFromSameDeployment(final IInfoObject source) {
        return ((IInternalInfoObject)source).getSession().getClusterName().equalsIgnoreCase(this.m_session.getClusterName());
    }
    
    /**
     * Linear search for the first element with an equal CUID, or null when none matches; an
     * element with a null CUID throws NullPointerException at equals.
     */
    private IPersistInfoObject getUpdateCopy(final String srcCUID) throws SDKException {
        IPersistInfoObject existingObj = null;
        final Iterator iter = this.m_list.iterator();
        while (iter.hasNext()) {
            final IInfoObject nextObj = (IInfoObject)iter.next();
            if (nextObj.getCUID().equals(srcCUID)) {
                existingObj = (IPersistInfoObject)nextObj;
                break;
            }
        }
        return existingObj;
    }
    
    private void deepCopy(final IInfoObject source, final int parentId, final boolean inCluster) throws SDKException {
        this.deepOperation(source, parentId, false, inCluster);
    }
    
    /**
     * Update never takes the in-cluster path, so component plugin keys come from prog IDs.
     */
    private void deepUpdate(final IInfoObject source, final int parentId) throws SDKException {
        this.deepOperation(source, parentId, true, false);
    }
    
    /**
     * Gets a store for the object's own session from the factory by that session's APS name, so
     * component queries go to the store the object came from.
     */
    private IInternalInfoStore getInfoStore(final IInfoObject obj) throws SDKException {
        final ISecuritySession sec = ((IInternalInfoObject)obj).getSession();
        return (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(sec.getAPSName(), sec);
    }
    
    /**
     * Appends source elements whose IDs are missing here; mergeImpl holds the rules.
     */
    public void merge(final IInfoObjects sourceObjects) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            final BooleanHolder setBySDK = new BooleanHolder();
            final Scope.Scoper scoper = pushTrace(InfoObjects.JP_MERGE, setBySDK);
            try {
                this.mergeImpl(sourceObjects);
            }
            finally {
                TraceHelper.pop(scoper, setBySDK);
            }
            return;
        }
        this.mergeImpl(sourceObjects);
    }
    
    /**
     * Commits the file sets of each writable element not listed in skippedIDs, one locale at a
     * time. A failing commit is collected as FileCommitError with the object ID and the loop goes
     * on, so the caller must inspect the returned collector. Removed-file tracking is reset for
     * each processed element even when one of its commits failed; elements without a file map are
     * skipped.
     */
    SDKExceptionsCollector commitFileChanges(final Set skippedIDs) throws SDKException {
        final SDKExceptionsCollector collector = new SDKExceptionsCollector();
        final Iterator iter = this.m_list.iterator();
        while (iter.hasNext()) {
            final Object element = iter.next();
            if (element instanceof IInfoObject) {
                final IInfoObject obj = (IInfoObject)element;
                if (obj.isReadOnly()) {
                    continue;
                }
                if (skippedIDs != null && skippedIDs.contains(new Integer(obj.getID()))) {
                    continue;
                }
                final IInternalInfoObject infoObject = (IInternalInfoObject)obj;
                final Map<String, Files> fileObjectsMap = infoObject.getRawFileObjectsMap();
                if (fileObjectsMap == null) {
                    continue;
                }
                final Set<String> keys = fileObjectsMap.keySet();
                final Iterator<String> keyIter = keys.iterator();
                while (keyIter.hasNext()) {
                    final String locale = keyIter.next();
                    final IFiles files = fileObjectsMap.get(locale);
                    if (files != null) {
                        try {
                            files.commit();
                        }
                        catch (SDKException e) {
                            collector.collect(new SDKException.FileCommitError(obj.getID(), e));
                        }
                    }
                }
                ((InfoObject)obj).resetRemovedFiles();
            }
        }
        return collector;
    }
    
    /**
     * Aborts pending file changes per locale for each element not in skippedIDs; unlike
     * commitFileChanges it includes read-only elements and lets the first failure propagate.
     */
    void abortFileChanges(final Set skippedIDs) throws SDKException {
        final Iterator iter = this.m_list.iterator();
        while (iter.hasNext()) {
            final Object element = iter.next();
            if (element instanceof IInfoObject) {
                final IInfoObject obj = (IInfoObject)element;
                if (skippedIDs != null && skippedIDs.contains(new Integer(obj.getID()))) {
                    continue;
                }
                final IInternalInfoObject infoObject = (IInternalInfoObject)obj;
                final Map<String, Files> fileObjectsMap = infoObject.getRawFileObjectsMap();
                if (fileObjectsMap == null) {
                    continue;
                }
                final Set<String> keys = fileObjectsMap.keySet();
                final Iterator<String> keyIter = keys.iterator();
                while (keyIter.hasNext()) {
                    final String locale = keyIter.next();
                    final IFiles files = fileObjectsMap.get(locale);
                    if (files == null) {
                        continue;
                    }
                    files.abort();
                }
            }
        }
    }
    
    /**
     * Returns the server-reported total when an unpack saw one, else the current size; the total
     * can exceed size when results arrive in batches, which deepOperation relies on.
     */
    public int getResultSize() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (this.m_resultSize != UNINITIALIZED) {
                return this.m_resultSize;
            }
            return this.size();
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    /**
     * Cleans dirty elements except those whose IDs are in skippedIDs; a null set skips none.
     */
    void cleanUpChanges(final Set skippedIDs) {
        final Iterator iter = this.m_list.iterator();
        while (iter.hasNext()) {
            final IPersistInfoObject obj = (IPersistInfoObject)iter.next();
            final IInfoObject infoObject = (IInfoObject)obj;
            if (skippedIDs != null && skippedIDs.contains(new Integer(infoObject.getID()))) {
                continue;
            }
            if (!obj.isDirty()) {
                continue;
            }
            obj.cleanupChanges();
        }
    }
    
    /**
     * Created on first use with this collection and session and then cached, so later changes to
     * the list do not rebuild it.
     */
    private ISecurityInfo2 getSecurityInfo() {
        if (this.m_securityInfo == null) {
            this.m_securityInfo = new BatchSecurityInfo(this, this.m_session);
        }
        return this.m_securityInfo;
    }
    
    /**
     * Looks up the plugin info for the kind and delegates to add(IPluginInfo).
     */
    public IInfoObject add(final String kind) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            final BooleanHolder setBySDK = new BooleanHolder();
            final Scope.Scoper scoper = pushTrace(InfoObjects.JP_ADD_KIND, setBySDK);
            try {
                return this.addImpl(kind);
            }
            finally {
                TraceHelper.pop(scoper, setBySDK);
            }
        }
        return this.addImpl(kind);
    }
    
    /**
     * Serialization writes a SerializableInfoObjects holding the list, store, result size and prog
     * ID in place of this object; the session is not passed along and initFromSerialization
     * recovers it from the store.
     */
    protected final Object writeReplace() throws ObjectStreamException {
        return new SerializableInfoObjects(this.m_list, this.m_infoStore, this.m_resultSize, this.getProgID());
    }
    
    /**
     * Null in this class; subclasses can return a prog ID to carry through serialization.
     */
    protected String getProgID() {
        return null;
    }
    
    /**
     * Restores state after deserialization using the given list as is; the store must be an
     * InternalInfoStore, because the session is read from it.
     */
    public void initFromSerialization(final List list, final IInternalInfoStore infoStore, final int resultSize) {
        this.m_list = list;
        this.m_infoStore = infoStore;
        this.m_resultSize = resultSize;
        this.m_session = ((InternalInfoStore)this.m_infoStore).getSecuritySession();
    }
    
    /**
     * Accepts only 0 and 1; the level is kept for later add calls and pushed to each current
     * element, each of which must be an InfoObject.
     */
    public void setCommitLevel(final int cl) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (cl != 0 && cl != 1) {
                throw new SDKException.InvalidArg();
            }
            this.m_commitLevel = cl;
            final Iterator objIter = this.m_list.iterator();
            while (objIter.hasNext()) {
                final InfoObject infoObj = (InfoObject)objIter.next();
                infoObj.setCommitLevel(cl);
            }
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    /**
     * Returns the wrapped object when element is a dynamic proxy whose handler is an
     * IProxyHandler; anything else, including null, comes back unchanged.
     */
    static Object unproxyElement(final Object element) {
        if (element != null && java.lang.reflect.Proxy.isProxyClass(element.getClass())) {
            final InvocationHandler invocationHandler = java.lang.reflect.Proxy.getInvocationHandler(element);
            if (invocationHandler instanceof IProxyHandler) {
                return ((IProxyHandler)invocationHandler).getObject();
            }
        }
        return element;
    }
    
    /**
     * Returns the element's proxy when it supports one, otherwise the element itself.
     */
    static Object proxyElement(final Object element) {
        if (element instanceof IProxySupport) {
            return ((IProxySupport)element).getProxy();
        }
        return element;
    }
    
    /**
     * True while the current packing pass has objects left; startPack or afterCommit must have run
     * first, since m_nextIter starts null.
     */
    public boolean hasMoreToPack() {
        return this.m_nextIter.hasNext();
    }
    
    /**
     * Looks up the desktop plugin interface by prog ID, falling back to newInfoObject when the
     * plugin is missing, then initializes it with a fresh ID and the plugin type. Commit level 1
     * is applied before the object joins the list, and the raw object, not its proxy, is returned.
     */
    private IInfoObject addImpl(final IPluginInfo info) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            IPersistInfoObject obj;
            try {
                obj = (IPersistInfoObject)this.m_infoStore.getPluginMgr().getPluginInterface(info.getProgID(), "desktop");
            }
            catch (SDKException.PluginNotFound e) {
                InfoObjects.LOG.warn("add(): plugin not found, progid=" + info.getProgID(), e);
                obj = (IPersistInfoObject)this.newInfoObject(info);
            }
            obj.initialize(this.m_session, this, ((INewID)this.m_infoStore).newID(), info.getType());
            if (this.m_commitLevel == 1) {
                ((IInfoObject)obj).setCommitLevel(1);
            }
            this.m_list.add(obj);
            return (IInfoObject)obj;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    private void addImpl(final int index, final Object element) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (!(element instanceof IInfoObject)) {
                if (element != null) {
                    throw new ClassCastException(element.getClass().toString());
                }
                throw new UnsupportedOperationException();
            }
            this.m_list.add(index, unproxyElement(element));
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    private Object removeImpl(final int index) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return proxyElement(this.m_list.remove(index));
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    private void clearImpl() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            this.m_list.clear();
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    /**
     * Fires event 1 on the source before copying and event 12 on the result afterwards, both
     * carrying the mode. Modes 2, 4 and 5 also deep-copy the package components under the new
     * object's ID, while mode 3 copies only the object. Example: mode 2 gets a fresh ID, copies
     * source, then copies its components with parentId set to that ID; mode 0 keeps the source ID
     * and copies no components.
     */
    private IInfoObject copyImpl(final IInfoObject source, final int mode) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final IInfoObject unproxiedSource = (IInfoObject)unproxyElement(source);
            final IInfoObjectEventListener listener = ((IPersistInfoObject)unproxiedSource).getInfoObjectEventListener(1);
            if (listener != null) {
                final int iMode = mode;
                final IInternalInfoObject obj = (IInternalInfoObject)unproxiedSource;
                listener.process(new AbstractInfoObjectEvent() {
                    public IPersistInfoObject getInfoObject() {
                        return obj;
                    }
                    
                    @Override
                    public ISecuritySession getSecuritySession() {
                        return InfoObjects.this.m_session;
                    }
                    
                    @Override
                    public int getMode() {
                        return iMode;
                    }
                });
            }
            ObjectID_Ex id;
            if (isCopyNewObject(mode)) {
                id = ((INewID)this.m_infoStore).newID();
            }
            else {
                id = new ObjectID_Ex(unproxiedSource.getID(), null);
            }
            final boolean copyWithinCluster = this.isObjFromSameDeployment(unproxiedSource);
            final IPersistInfoObject obj = this.doCopy(unproxiedSource, id, mode, copyWithinCluster);
            if (mode == 2 || mode == 4 || mode == 5) {
                this.deepCopy(unproxiedSource, id.id, copyWithinCluster);
            }
            // Event 12 is looked up on the proxied result, so the proxy must also implement
            // IPersistInfoObject and IInternalInfoObject for these casts.
            final IInfoObject dest = (IInfoObject)proxyElement(obj);
            final IInfoObjectEventListener afterCopyListener = ((IPersistInfoObject)dest).getInfoObjectEventListener(12);
            if (afterCopyListener != null) {
                final int iMode = mode;
                final IInternalInfoObject dObj = (IInternalInfoObject)dest;
                afterCopyListener.process(new AbstractInfoObjectEvent() {
                    public IPersistInfoObject getInfoObject() {
                        return dObj;
                    }
                    
                    @Override
                    public ISecuritySession getSecuritySession() {
                        return InfoObjects.this.m_session;
                    }
                    
                    @Override
                    public int getMode() {
                        return iMode;
                    }
                });
            }
            return dest;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    /**
     * Accepts only an object from another deployment that holds right 61. The target is the
     * element here with the same CUID; when none exists ObjectNotFound is thrown and nothing is
     * created. Components are then updated or copied with the target's ID as parent.
     */
    private IInfoObject updateImpl(final IInfoObject source) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final IInfoObject unproxiedSource = (IInfoObject)unproxyElement(source);
            if (this.isObjFromSameDeployment(unproxiedSource)) {
                throw new SDKException.SameDeployment();
            }
            final ISecurityInfo2 securityInfo = unproxiedSource.getSecurityInfo2();
            if (!securityInfo.checkRight(61, null, true)) {
                throw new SecurityInfoException.NoRight(61, unproxiedSource, unproxiedSource.getKind());
            }
            IPersistInfoObject obj = null;
            obj = this.getUpdateCopy(unproxiedSource.getCUID());
            if (obj == null) {
                throw new SDKException.ObjectNotFound(unproxiedSource.getCUID());
            }
            obj.update(this.m_session, unproxiedSource);
            this.deepUpdate(unproxiedSource, ((IInfoObject)obj).getID());
            return (IInfoObject)proxyElement(obj);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    /**
     * Requires equal server versions and exactly equal cluster names, compared case-sensitively
     * unlike isObjFromSameDeployment, then appends source elements whose IDs are not here yet. The
     * same element instances are added, so both collections share them, and the source list is not
     * changed; sourceObjects must be an InfoObjects.
     */
    private void mergeImpl(final IInfoObjects sourceObjects) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final int destAPSVersion = this.m_session.getAPSVersion(true);
            final int srcAPSVersion = ((InfoObjects)sourceObjects).m_session.getAPSVersion(true);
            if (destAPSVersion != srcAPSVersion) {
                throw new SDKException.DifferentEnterpriseVersion(destAPSVersion, srcAPSVersion);
            }
            final String destClusterName = this.m_session.getClusterName();
            final String srcClusterName = ((InfoObjects)sourceObjects).m_session.getClusterName();
            if (!destClusterName.equals(srcClusterName)) {
                throw new SDKException.DifferentDeployment(destClusterName, srcClusterName);
            }
            // IDs present before merging, held in a set sized to the current count with load
            // factor 0.9.
            final HashSet destIDs = new HashSet(this.size(), 0.9F);
            for (int destIndex = 0; destIndex < this.m_list.size(); ++destIndex) {
                final IInfoObject destObj = (IInfoObject)this.m_list.get(destIndex);
                final int destObjID = destObj.getID();
                destIDs.add(new Integer(destObjID));
            }
            final List sourceList = ((InfoObjects)sourceObjects).m_list;
            for (int srcIndex = 0; srcIndex < sourceList.size(); ++srcIndex) {
                final IInfoObject srcObj = (IInfoObject)sourceList.get(srcIndex);
                final int srcObjID = srcObj.getID();
                if (!destIDs.contains(new Integer(srcObjID))) {
                    this.m_list.add(srcObj);
                }
            }
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    /**
     * Errors from getPluginInfo propagate; add runs while this method holds the counter up, so it
     * does not open a second trace scope.
     */
    private IInfoObject addImpl(final String kind) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final IPluginInfo info = this.m_infoStore.getPluginMgr().getPluginInfo(kind);
            return this.add(info);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    // Opens a trace scope named after the simple class name and the method of the join point.
    private static Scope.Scoper pushTrace(final JoinPoint.StaticPart joinPoint, final BooleanHolder setBySDK) {
        LoggingContextAspect.aspectOf();
        String className = joinPoint.getSignature().getDeclaringTypeName();
        // Example: a declaring type of a.b.InfoObjects gives InfoObjects; a name without a dot is
        // used whole.
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        final String methodName = joinPoint.getSignature().getName();
        return TraceHelper.push(className, methodName, setBySDK);
    }
    
    /**
     * Throws any throwable unchecked: the cast to the type parameter is erased, so checked
     * exceptions pass without a throws clause, and the return type only lets callers write throw
     * rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }
    
    static {
        // Builds the join point descriptions and the logger when the class loads; any failure is
        // rethrown as is, so class initialization fails instead of leaving these finals unset.
        try {
            final Factory factory = new Factory("InfoObjects.java", Class.forName("com.dranetor.sdk.occa.infostore.internal.InfoObjects"));
            JP_ADD_INFO = factory.makeSJP("method-execution", factory.makeMethodSig("1-add-com.dranetor.sdk.occa.infostore.internal.InfoObjects-com.dranetor.sdk.occa.pluginmgr.IPluginInfo:-info:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IInfoObject-"), 721);
            JP_ADD_INDEX = factory.makeSJP("method-execution", factory.makeMethodSig("1-add-com.dranetor.sdk.occa.infostore.internal.InfoObjects-int:java.lang.Object:-index:element:--void-"), 749);
            JP_REMOVE = factory.makeSJP("method-execution", factory.makeMethodSig("1-remove-com.dranetor.sdk.occa.infostore.internal.InfoObjects-int:-index:--java.lang.Object-"), 766);
            JP_CLEAR = factory.makeSJP("method-execution", factory.makeMethodSig("1-clear-com.dranetor.sdk.occa.infostore.internal.InfoObjects----void-"), 788);
            JP_COPY = factory.makeSJP("method-execution", factory.makeMethodSig("1-copy-com.dranetor.sdk.occa.infostore.internal.InfoObjects-com.dranetor.sdk.occa.infostore.IInfoObject:int:-source:mode:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IInfoObject-"), 827);
            JP_UPDATE = factory.makeSJP("method-execution", factory.makeMethodSig("1-update-com.dranetor.sdk.occa.infostore.internal.InfoObjects-com.dranetor.sdk.occa.infostore.IInfoObject:-source:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IInfoObject-"), 1000);
            JP_MERGE = factory.makeSJP("method-execution", factory.makeMethodSig("1-merge-com.dranetor.sdk.occa.infostore.internal.InfoObjects-com.dranetor.sdk.occa.infostore.IInfoObjects:-sourceObjects:-com.dranetor.sdk.exception.SDKException:-void-"), 1061);
            JP_ADD_KIND = factory.makeSJP("method-execution", factory.makeMethodSig("1-add-com.dranetor.sdk.occa.infostore.internal.InfoObjects-java.lang.String:-kind:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IInfoObject-"), 1213);
            LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoObjects");
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    /**
     * Starts without a list, which initialize, startUnpack or initFromSerialization assign later,
     * with result size UNINITIALIZED and commit level 0.
     */
    public InfoObjects() {
        this.m_resultSize = -1;
        this.m_commitLevel = 0;
        this.m_list = null;
    }
}
