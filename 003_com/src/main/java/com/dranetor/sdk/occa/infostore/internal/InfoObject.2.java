package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICategoryContent;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint$StaticPart;
import org.aspectj.runtime.reflect.Factory;

/**
 * An InfoObject is serializable. Its static state (logger, string handler, property IDs and event
 * listeners) is built once when the class initializes and is never part of an instance's
 * serialized form.
 */
public class InfoObject implements Serializable, IInternalInfoObject {
    private static final ILogger LOG;
    protected static final StringHandler s_encryptor;
    private static final Integer SI_DELTA_METAINFO;
    private static final Integer SI_DELTA_FILEOPS;
    private static final Integer SI_BASE_LAST_PROPSET;
    private static final Integer SI_BASE_ISNEW;
    private static final Integer SI_BASE_ISUPDATE;
    private static final Integer SI_BASE_OPTIONS;
    private static final Integer SI_BASE_LAST_TS;
    private static final AbstractInfoObjectEventListener s_prepareCopyEventListener;
    private static final AbstractInfoObjectEventListener s_prepareSendToEventListener;
    private static final AbstractInfoObjectEventListener s_prepareDeliveryToInboxEventListener;
    private static final AbstractInfoObjectEventListener s_prepareCommitEventListener;
    private static final AbstractInfoObjectEventListener s_prepareImportEventListener;
    private static final AbstractInfoObjectEventListener s_afterFileUpdateEventListener;
    private static final AbstractInfoObjectEventListener s_afterCopyEventListener;
    private static final AbstractInfoObjectEventListener s_afterCommitEventListener;
    private static final Integer ADM_ADD_CATEGORIES;
    private static final Integer ADM_DEL_CATEGORIES;
    // Join points for the methods traced by the aspect weaver
    private static final JoinPoint$StaticPart ajc$tjp_0;
    private static final JoinPoint$StaticPart ajc$tjp_1;
    private static final JoinPoint$StaticPart ajc$tjp_2;
    private static final JoinPoint$StaticPart ajc$tjp_3;
    private static final JoinPoint$StaticPart ajc$tjp_4;
    private static final JoinPoint$StaticPart ajc$tjp_5;
    private static final JoinPoint$StaticPart ajc$tjp_6;
    private static final JoinPoint$StaticPart ajc$tjp_7;
    private static final JoinPoint$StaticPart ajc$tjp_8;
    private static final JoinPoint$StaticPart ajc$tjp_9;
    private static final JoinPoint$StaticPart ajc$tjp_10;
    private static final JoinPoint$StaticPart ajc$tjp_11;
    private static final JoinPoint$StaticPart ajc$tjp_12;
    private static final JoinPoint$StaticPart ajc$tjp_13;
    private static final JoinPoint$StaticPart ajc$tjp_14;
    private static final JoinPoint$StaticPart ajc$tjp_15;
    private static final JoinPoint$StaticPart ajc$tjp_16;
    private static final JoinPoint$StaticPart ajc$tjp_17;
    private static final JoinPoint$StaticPart ajc$tjp_18;
    private static final JoinPoint$StaticPart ajc$tjp_19;
    private static final JoinPoint$StaticPart ajc$tjp_20;
    private static final JoinPoint$StaticPart ajc$tjp_21;
    private static final JoinPoint$StaticPart ajc$tjp_22;
    private static final JoinPoint$StaticPart ajc$tjp_23;
    private static final JoinPoint$StaticPart ajc$tjp_24;
    private static final JoinPoint$StaticPart ajc$tjp_25;
    private static final JoinPoint$StaticPart ajc$tjp_26;
    private static final JoinPoint$StaticPart ajc$tjp_27;
    private static final JoinPoint$StaticPart ajc$tjp_28;
    private static final JoinPoint$StaticPart ajc$tjp_29;
    private static final JoinPoint$StaticPart ajc$tjp_30;
    private static final JoinPoint$StaticPart ajc$tjp_31;
    private static final JoinPoint$StaticPart ajc$tjp_32;
    private static final JoinPoint$StaticPart ajc$tjp_33;
    private static final JoinPoint$StaticPart ajc$tjp_34;
    private static final JoinPoint$StaticPart ajc$tjp_35;
    private static final JoinPoint$StaticPart ajc$tjp_36;
    private static final JoinPoint$StaticPart ajc$tjp_37;
    private static final JoinPoint$StaticPart ajc$tjp_38;
    private static final JoinPoint$StaticPart ajc$tjp_39;
    private static final JoinPoint$StaticPart ajc$tjp_40;
    private static final JoinPoint$StaticPart ajc$tjp_41;
    private static final JoinPoint$StaticPart ajc$tjp_42;
    private static final JoinPoint$StaticPart ajc$tjp_43;
    private static final JoinPoint$StaticPart ajc$tjp_44;
    private static final JoinPoint$StaticPart ajc$tjp_45;
    private static final JoinPoint$StaticPart ajc$tjp_46;
    private static final JoinPoint$StaticPart ajc$tjp_47;
    private static final JoinPoint$StaticPart ajc$tjp_48;
    private static final JoinPoint$StaticPart ajc$tjp_49;

    static {
        try {
            // The Factory is bound to this class by name, so the name string must match the
            // class's own package and name.
            Factory factory = new Factory("InfoObject.java", Class.forName("com.dranetor.sdk.occa.infostore.internal.InfoObject"));
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1-cleanupChanges-com.dranetor.sdk.occa.infostore.internal.InfoObject----void-"), 501);
            ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1-copy-com.dranetor.sdk.occa.infostore.internal.InfoObject-com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:com.dranetor.sdk.occa.infostore.IInfoObject:int:-session:collection:id:source:mode:-com.dranetor.sdk.exception.SDKException:-void-"), 522);
            ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1-isDeepCopySupported-com.dranetor.sdk.occa.infostore.internal.InfoObject----boolean-"), 818);
            ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1-setInstanceOperationFlag-com.dranetor.sdk.occa.infostore.internal.InfoObject----void-"), 822);
            ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1-saveRights-com.dranetor.sdk.occa.infostore.internal.InfoObject-com.dranetor.sdk.occa.security.internal.IRightsAdmin:-rightsAdmin:-com.dranetor.sdk.exception.SDKException:-void-"), 831);
            ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1-saveRights2-com.dranetor.sdk.occa.infostore.internal.InfoObject-com.dranetor.sdk.occa.security.ISecRightsAdmin:-rightsAdmin:-com.dranetor.sdk.exception.SDKException:-void-"), 837);
            ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("1-packSecurity-com.dranetor.sdk.occa.infostore.internal.InfoObject-boolean:-dirtyOnly:-com.dranetor.sdk.exception.SDKException:-void-"), 846);
            ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1-isSecurityDirty-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-boolean-"), 873);
            ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getParentID-com.dranetor.sdk.occa.infostore.internal.InfoObject----int-"), 993);
            ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getSecurityInfo-com.dranetor.sdk.occa.infostore.internal.InfoObject----com.dranetor.sdk.occa.infostore.ISecurityInfo-"), 1046);
            ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getSecurityInfo2-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ISecurityInfo2-"), 1066);
            ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getFiles-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFiles-"), 1261);
            ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1-update-com.dranetor.sdk.occa.infostore.internal.InfoObject-com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObject:-session:source:-com.dranetor.sdk.exception.SDKException:-void-"), 600);
            ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getFiles-com.dranetor.sdk.occa.infostore.internal.InfoObject-java.util.Locale:com.dranetor.sdk.occa.infostore.IInfoObject$LocaleOption:-locale:option:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFiles-"), 1300);
            ajc$tjp_21 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getSourceFiles-com.dranetor.sdk.occa.infostore.internal.InfoObject-com.dranetor.sdk.occa.infostore.IInfoObject$LocaleOption:-option:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFiles-"), 1351);
            ajc$tjp_22 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getFileObjectsMap-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-java.util.Map-"), 1590);
            ajc$tjp_23 = factory.makeSJP("method-execution", factory.makeMethodSig("1-removeFiles-com.dranetor.sdk.occa.infostore.internal.InfoObject-java.util.Locale:-locale:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFiles-"), 1624);
            ajc$tjp_24 = factory.makeSJP("method-execution", factory.makeMethodSig("1-removeSourceFiles-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFiles-"), 1684);
            ajc$tjp_25 = factory.makeSJP("method-execution", factory.makeMethodSig("1-hashCode-com.dranetor.sdk.occa.infostore.internal.InfoObject----int-"), 1694);
            ajc$tjp_26 = factory.makeSJP("method-execution", factory.makeMethodSig("1-equals-com.dranetor.sdk.occa.infostore.internal.InfoObject-java.lang.Object:-obj:--boolean-"), 1702);
            ajc$tjp_27 = factory.makeSJP("method-execution", factory.makeMethodSig("1-toString-com.dranetor.sdk.occa.infostore.internal.InfoObject----java.lang.String-"), 2064);
            ajc$tjp_28 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getProgID-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-java.lang.String-"), 2159);
            ajc$tjp_29 = factory.makeSJP("method-execution", factory.makeMethodSig("1-retrievePropertySet-com.dranetor.sdk.occa.infostore.internal.InfoObject-int:-propertySet:-com.dranetor.sdk.exception.SDKException:-void-"), 2203);
            ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1-delete-com.dranetor.sdk.occa.infostore.internal.InfoObject----void-"), 648);
            ajc$tjp_30 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getParent-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IInfoObject-"), 2238);
            ajc$tjp_31 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getParent-com.dranetor.sdk.occa.infostore.internal.InfoObject-int:-propertySet:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IInfoObject-"), 2245);
            ajc$tjp_32 = factory.makeSJP("method-execution", factory.makeMethodSig("1-save-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-void-"), 2265);
            ajc$tjp_33 = factory.makeSJP("method-execution", factory.makeMethodSig("1-deleteNow-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-void-"), 2275);
            ajc$tjp_34 = factory.makeSJP("method-execution", factory.makeMethodSig("1-unlockNow-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-void-"), 2287);
            ajc$tjp_35 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getInfoObjectEventListener-com.dranetor.sdk.occa.infostore.internal.InfoObject-int:-type:--com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener-"), 2295);
            ajc$tjp_36 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getKind-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-java.lang.String-"), 2336);
            ajc$tjp_37 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getDelta-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-java.lang.String-"), 2369);
            ajc$tjp_38 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getDelta-com.dranetor.sdk.occa.infostore.internal.InfoObject-int:-deltaFlags:-com.dranetor.sdk.exception.SDKException:-java.lang.String-"), 2373);
            ajc$tjp_39 = factory.makeSJP("method-execution", factory.makeMethodSig("1-applyDelta-com.dranetor.sdk.occa.infostore.internal.InfoObject-java.lang.String:-delta:-com.dranetor.sdk.exception.SDKException:-boolean-"), 2499);
            ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1-initialize-com.dranetor.sdk.occa.infostore.internal.InfoObject-com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:short:-session:collection:id:type:-com.dranetor.sdk.exception.SDKException:-void-"), 671);
            ajc$tjp_40 = factory.makeSJP("method-execution", factory.makeMethodSig("1-applyDelta-com.dranetor.sdk.occa.infostore.internal.InfoObject-java.lang.String:int:-delta:deltaFlags:-com.dranetor.sdk.exception.SDKException:-boolean-"), 2504);
            ajc$tjp_41 = factory.makeSJP("method-execution", factory.makeMethodSig("1-initFromSerialization-com.dranetor.sdk.occa.infostore.internal.InfoObject-com.dranetor.sdk.occa.security.internal.ISecuritySession:java.lang.String:java.lang.String:com.dranetor.sdk.occa.infostore.IFiles:com.dranetor.sdk.occa.infostore.ISecurityInfo:com.dranetor.sdk.occa.infostore.ISecurityInfo2:-session:packedRootProps:packedSerProps:files:deltaSecurityInfo:deltaSecurityInfo2:-com.dranetor.sdk.exception.SDKException:-void-"), 2663);
            ajc$tjp_42 = factory.makeSJP("method-execution", factory.makeMethodSig("1-initFromSerializedFilesMap-com.dranetor.sdk.occa.infostore.internal.InfoObject-java.util.Map:java.util.Map:-filesMap:removedFileBags:-com.dranetor.sdk.exception.SDKException:-void-"), 2717);
            ajc$tjp_43 = factory.makeSJP("method-execution", factory.makeMethodSig("1-setFileRepository-com.dranetor.sdk.occa.infostore.internal.InfoObject-int:-frsHost:-com.dranetor.sdk.exception.SDKException:-boolean-"), 2992);
            ajc$tjp_44 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getSpecificKind-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-java.lang.String-"), 3070);
            ajc$tjp_45 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getSpecificProgID-com.dranetor.sdk.occa.infostore.internal.InfoObject---com.dranetor.sdk.exception.SDKException:-java.lang.String-"), 3079);
            ajc$tjp_46 = factory.makeSJP("method-execution", factory.makeMethodSig("1-setMobileProperties-com.dranetor.sdk.occa.infostore.internal.InfoObject-java.lang.String:-mobileProps:--void-"), 3180);
            ajc$tjp_47 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getMobileProperties-com.dranetor.sdk.occa.infostore.internal.InfoObject----java.lang.String-"), 3184);
            ajc$tjp_48 = factory.makeSJP("method-execution", factory.makeMethodSig("1-setMobileReadyTypes-com.dranetor.sdk.occa.infostore.internal.InfoObject-java.lang.String:-types:--void-"), 3189);
            ajc$tjp_49 = factory.makeSJP("method-execution", factory.makeMethodSig("1-getMobileReadyTypes-com.dranetor.sdk.occa.infostore.internal.InfoObject----java.lang.String-"), 3193);
            ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1-pack-com.dranetor.sdk.occa.infostore.internal.InfoObject-boolean:-dirtyOnly:--com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3-"), 707);
            ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1-pack-com.dranetor.sdk.occa.infostore.internal.InfoObject-boolean:boolean:-dirtyOnly:includeDynamic:--com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3-"), 711);
            ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1-pack-com.dranetor.sdk.occa.infostore.internal.InfoObject-int:int:int:int:-includeMask:excludeMask:clearMask:setMask:--com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3-"), 719);
            ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1-unpack-com.dranetor.sdk.occa.infostore.internal.InfoObject-com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3:-session:collection:obj:--void-"), 758);
            ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1-merge-com.dranetor.sdk.occa.infostore.internal.InfoObject-com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3:-wireObj:--void-"), 799);
            LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoObject");
            // One string handler is shared by every instance and by subclasses, since the field is
            // protected and static.
            s_encryptor = StringHandlerFactory.getDefaultStringHandler();
            // The property IDs are copied into static fields once, so the methods of this class
            // read a field rather than calling into PropertyIDs each time.
            SI_DELTA_METAINFO = PropertyIDs.SI_DELTA_METAINFO;
            SI_DELTA_FILEOPS = PropertyIDs.SI_DELTA_FILEOPS;
            SI_BASE_LAST_PROPSET = PropertyIDs.SI_BASE_LAST_PROPSET;
            SI_BASE_ISNEW = PropertyIDs.SI_BASE_ISNEW;
            SI_BASE_ISUPDATE = PropertyIDs.SI_BASE_ISUPDATE;
            SI_BASE_OPTIONS = PropertyIDs.SI_BASE_OPTIONS;
            SI_BASE_LAST_TS = PropertyIDs.SI_BASE_LAST_TS;

            // The listeners are static and shared by every InfoObject. They must keep no
            // per-object state and take everything from the event they are given.
            s_prepareCopyEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    // Every listener here casts the event's object without checking it. An object
                    // that does not implement IInternalInfoObject fails with ClassCastException
                    // before any rule runs.
                    IInternalInfoObject iObj = (IInternalInfoObject) event.getInfoObject();

                    // copying an existing object into a new one needs right 61 on the source
                    if (!iObj.isNew() && InfoObjects.isCopyNewObject(event.getMode())) {
                        ISecurityInfo2 security = iObj.getSecurityInfo2();
                        // If the source lacks right 61, the copy is refused with NoRight, which
                        // carries the right, the object and its kind.
                        if (!security.checkRight(61, null, true)) {
                            throw new SecurityInfoException.NoRight(61, iObj, iObj.getKind());
                        }
                    }
                }
            };

            // A new object is rejected before checkSendable runs, so checkSendable never sees an
            // unsaved object from this listener.
            s_prepareSendToEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {

                    IInternalInfoObject obj = (IInternalInfoObject) event.getInfoObject();

                    if (obj.isNew()) {
                        throw new SDKException.InvalidOperation();
                    }

                    InfoObject.checkSendable(obj, event.getInfoStore());
                }
            };

            // Unlike send-to, new objects are not rejected here. checkSendable runs for them too,
            // and if it throws, the category getters below are never reached.
            s_prepareDeliveryToInboxEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    IInternalInfoObject obj = (IInternalInfoObject) event.getInfoObject();

                    InfoObject.checkSendable(obj, event.getInfoStore());

                    // These getters are called only for their effect on a new object, and their
                    // results are discarded. Both corporate and personal categories are fetched,
                    // in that order.
                    if (obj.isNew() && obj instanceof ICategoryContent) {
                        ((ICategoryContent) obj).getCorporateCategories();
                        ((ICategoryContent) obj).getPersonalCategories();
                    }
                }
            };

            // The commit listener first fetches categories for new objects, then trims the
            // original edge information. Both steps work on the same object's property bag.
            s_prepareCommitEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    IInternalInfoObject obj = (IInternalInfoObject) event.getInfoObject();

                    // load the categories of a new object before it is committed
                    if (obj.isNew() && obj instanceof ICategoryContent) {
                        ((ICategoryContent) obj).getCorporateCategories();
                        ((ICategoryContent) obj).getPersonalCategories();
                    }

                    // Trim the SI_ADM_ORIG_EDGE_INFO bag down to the edge properties
                    // that are dirty on the object itself
                    Property origEdgeInfoProp = (Property) obj.properties().getProperty(PropertyIDs.SI_ADM_ORIG_EDGE_INFO);
                    PropertyBag origEdgeInfoBag = null;

                    // Nothing is trimmed when the property is absent or is a plain value rather
                    // than a container.
                    if (origEdgeInfoProp != null && origEdgeInfoProp.isContainer()) {
                        origEdgeInfoBag = origEdgeInfoProp.getPropertyBag();

                        // At commit level 0 the whole SI_ADM_ORIG_EDGE_INFO property is dropped,
                        // whatever the bag holds. Per-entry trimming happens only at other levels.
                        if (obj.getCommitLevel() == 0) {
                            obj.properties().removeLocal(PropertyIDs.SI_ADM_ORIG_EDGE_INFO);
                        } else {
                            // Collect the IDs first and remove them in a second loop, so the bag
                            // is never changed while its iterator is still being walked.
                            Iterator<Property> iter = origEdgeInfoBag.allIterator();
                            // The capacity of 5 is only an initial size. The list grows if more
                            // entries need removing.
                            List<Integer> removeList = new ArrayList<Integer>(5);
                            while (iter.hasNext()) {
                                Property origBagProp = iter.next();
                                Property mainBagProp = (Property) obj.properties().getProperty(origBagProp.getID());
                                // An entry is kept only if the same property exists on the object
                                // and is dirty there. For example, if the bag holds A, B and C,
                                // with A dirty on the object, B clean and C absent, only A
                                // survives.
                                if (mainBagProp == null || (!mainBagProp.isDirty())) {
                                    // missing or not dirty on the object
                                    removeList.add(origBagProp.getID());
                                }
                            }

                            Iterator<Integer> removeIter = removeList.iterator();
                            while (removeIter.hasNext()) {
                                Integer id = removeIter.next();
                                origEdgeInfoBag.removeLocal(id);
                            }

                            // Remove the original edge information property from the
                            // root bag, if the bag is now empty
                            if (origEdgeInfoBag.isEmpty()) {
                                obj.properties().removeLocal(PropertyIDs.SI_ADM_ORIG_EDGE_INFO);
                            }
                        }
                    }
                }
            };

            s_prepareImportEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    IInternalInfoObject obj = (IInternalInfoObject) event.getInfoObject();

                    Integer propid = PropertyIDs.SI_UPDATE_TS;
                    Property prop = (Property) obj.properties().getProperty(propid);

                    // A missing SI_UPDATE_TS is created with the current time and flags 0. An
                    // existing one keeps its value and only gains the flag set below.
                    if (prop == null) {
                        obj.properties().add(propid, new Date(), 0);
                    } else {
                        prop.setFlag(536870912);
                    }
                }
            };

            s_afterFileUpdateEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                }
            };

            s_afterCopyEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                }
            };

            // SI_REMOVE_TREE_UPDATES is removed locally after every commit, so it never carries
            // over into the next commit of the same object. Only the IInfoObject view is needed
            // here, not the internal interface.
            s_afterCommitEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    IInfoObject obj = (IInfoObject) event.getInfoObject();
                    obj.properties().removeLocal(PropertyIDs.SI_REMOVE_TREE_UPDATES);
                }
            };

            // The category property IDs are looked up by name while the class initializes. A
            // failing lookup fails initialization of the whole class, not just these two fields.
            ADM_ADD_CATEGORIES = PropertyIDs.nameToID("SI_ADM_ADD_SI_CATEGORIES");
            ADM_DEL_CATEGORIES = PropertyIDs.nameToID("SI_ADM_DEL_SI_CATEGORIES");
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

}
