/*
 * Holds one repository object as a tree of property bags and keeps cached copies of its ID, name,
 * parent, type and option bits in step with that tree. Objects go to the server and come back
 * through pack and unpack. Delta strings go through getDelta and applyDelta, and Java
 * serialization through writeReplace and initFromSerialization; copy and update build one object
 * from another with the same pack and unpack steps. Attached files are cached per locale as Files
 * objects whose bags join SI_FILES lazily, on their first change. Security info is created on
 * first use according to the server version. Most public methods raise a per-thread trace counter
 * while they run, and the methods with a separate body go through a trace scope named after class
 * and method when that counter is zero.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import java.io.Serializable;
import java.util.Set;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICategoryContent;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import java.util.Locale;
import org.aspectj.runtime.internal.Conversions;
import com.torvevia.multilingual.fallback.LocaleConversion;
import com.torvevia.multilingual.fallback.LocaleFallback;
import com.dranetor.celib.conversion.IntegerConversion;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.sdk.occa.infostore.IFiles;
import java.util.HashSet;
import java.util.Map;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.io.FileCleaner;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.dranetor.sdk.occa.infostore.ILockInfo;
import java.io.ObjectStreamException;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.sap.tracelog.Scope;
import org.aspectj.runtime.internal.AroundClosure;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.IInternalPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;

/**
 * Every change to the main bag reaches handlePropertyChange through the listener that the
 * no-argument constructor installs, which keeps the cached fields and the bits in m_options in
 * step. m_isNew and m_isUpdate choose between dirty-only and full packing, and pack resets both,
 * so a dirty-only pack after a full one writes only changes. Java serialization writes the
 * SerializableInfoObject returned by writeReplace in place of this object.
 */
public class InfoObject implements Serializable, IInternalInfoObject {
    private static final ILogger LOG;
    /**
     * The same host names appear as literals where m_frsHostName is assigned, in the copy helpers,
     * setFileRepository and getDefaultFRSFriendlyName.
     */
    private static final String INPUT_FRS_FRIENDLY_NAME = "Input";       
    private static final String OUTPUT_FRS_FRIENDLY_NAME = "Output";      
    private static final int LEVEL = 256;
    public static final String DESTINATION = "CrystalEnterprise.Destination";


    /**
     * Bit of m_objType that isInstance tests for objects that are not new; getNonInstanceObjType,
     * writeReplace and the plugin lookups clear it before using the type.
     */
    private static final int INSTANCE_MASK = 0x8000;
    private static final int OBTYPE_MASK = 0xffff;
    /**
     * Shared by all instances; both constructors set it as the string handler of the main bag.
     */
    protected static final StringHandler s_encryptor;
    /**
     * Property IDs copied from PropertyIDs when the class loads. The two SI_DELTA_ records group
     * meta information and file operations inside a delta string, and the SI_BASE_ records hold
     * the scalar fields in m_serBag for serialization.
     */
    private static final Integer SI_DELTA_METAINFO;
    private static final Integer SI_DELTA_FILEOPS;
    private static final Integer SI_BASE_LAST_PROPSET;
    private static final Integer SI_BASE_ISNEW;
    private static final Integer SI_BASE_ISUPDATE;
    private static final Integer SI_BASE_OPTIONS;
    private static final Integer SI_BASE_LAST_TS;
    /**
     * Largest property set merged by retrievePropertySet so far; a request for a set not larger
     * than this is skipped. It is saved to m_serBag and read back across serialization.
     */
    private int m_lastPropertiesSet;
    /**
     * Main property bag, read and written by most getters and setters. Normally it is the bag
     * inside the SI_MAINBAG item of m_rootBag, but the IProperties constructor and useAsDelegate
     * replace it with a bag supplied from outside.
     */
    protected SDKPropertyBag m_props;
    /**
     * Outer bag holding the main bag under SI_MAINBAG; writeReplace passes it on for serialization
     * and initFromSerialization merges the packed root properties back into it.
     */
    protected SDKPropertyBag m_rootBag;
    /**
     * Snapshot of the scalar fields (ID, parent, name, type, property set, new and update flags,
     * options, time stamp and surrogate), written by prepareForSerialization and read back by
     * initFromSerialization.
     */
    protected PropertyBag m_serBag;
    /**
     * Created on first use by getSecurityInfo: SecurityInfoBackward for server versions 1150 to
     * 1199, SecurityInfo for all others. cleanupSecurityChanges drops it only while it is dirty;
     * removeAllLocalSecurity drops it in any case.
     */
    private ISecurityInfo m_securityInfo;
    /**
     * Created on first use by getSecurityInfo2 and dropped under the same rules as m_securityInfo.
     */
    private ISecurityInfo2 m_securityInfo2;
    /**
     * ID of the object whose security stands in for this one; 0 means none is set, and
     * getSecuritySurrogate then answers with the parent ID.
     */
    private int m_securitySurrogateID;
    /**
     * Key of the file map entry for files stored directly in SI_FILES, which is only possible
     * while the files are not multilingual.
     */
    public static final String SINGLE_VALUED_FILES = "SINGLE";
    /**
     * Key of the file map entry for the SOURCE record inside a multilingual SI_FILES bag.
     */
    public static final String SOURCE_FILES = "SOURCE";
    /**
     * Cache of Files objects, keyed case-insensitively by SINGLE, SOURCE or a locale name. It is
     * created lazily by getFileObjects, createFileObjects and getFileObjectsMap, and an entry may
     * hold null when a lookup found no bag.
     */
    private CaseInsensHashMap<String, Files> m_fileObjectsMap;
    /**
     * Translations taken out by removeFiles, kept so getFiles with CREATE_IF_NOT_EXIST,
     * getFileObjects and the lazy-init listener can restore or drop them; null until the first
     * removal.
     */
    private CaseInsensHashMap<String, Files> m_removedFileObjectsMap;
    /**
     * Becomes true in the constructor, initialize, a copy to a new object, and unpack of a wire
     * object whose options carry bit 0x100000. Becomes false in pack, merge and update.
     */
    private boolean m_isNew;
    /**
     * Set only by update. While this or m_isNew is true, pack and getDelta write every property
     * instead of only dirty ones.
     */
    private boolean m_isUpdate;
    /**
     * Session used for server version checks, info store and plugin lookups, and for the owner of
     * new objects. Set by initialize, unpack, useAsDelegate and initFromSerialization.
     */
    protected ISecuritySession m_session;
    /**
     * Option bit field sent with the wire object. Bits used in this class: 0x200 tested by
     * isReadOnly; 0x80000, 0x100000, 0x200000 and 0x400000 making up the isDirty mask 0x780000;
     * 0x08000000 set when the parent is given by CUID; 0x80000000 and 0x2000000 encoding the
     * commit level.
     */
    private int m_options;
    /**
     * Cached copy of SI_ID, read by getID, hashCode and the wire object. m_parentId and m_name
     * below are also refreshed by handlePropertyChange and applyDelta.
     */
    private int m_uid;
    private int m_parentId;
    private String m_name;
    /**
     * Object type held as a short, so a type with the 0x8000 instance bit reads back as a negative
     * int; getNonInstanceObjType masks it back to 16 bits.
     */
    private short m_objType;
    /**
     * Time stamp taken from the wire object; a copy to a new object takes over the source's value.
     */
    private int m_lastTimeStamp;
    /**
     * FRS host used by createFrsUrl; null means the default chosen by getDefaultFRSFriendlyName.
     * The copy helpers and setFileRepository set it.
     */
    private String m_frsHostName = null;
    /**
     * Category relatives, built as a pair by createCategories on the first call to either getter.
     */
    protected Set<Integer> m_corporateCategoryIDs;
    protected Set<Integer> m_personalCategoryIDs;
    private boolean m_isClientAppSkipCommitSupported = false;

    private boolean m_isSkipCommit = false;    
    /**
     * Shared listeners with no per-object state; getInfoObjectEventListener returns one of them by
     * event type number, so every instance gets the same objects.
     */
    private static final AbstractInfoObjectEventListener s_prepareCopyEventListener;
    private static final AbstractInfoObjectEventListener s_prepareSendToEventListener;
    private static final AbstractInfoObjectEventListener s_prepareDeliveryToInboxEventListener;
    private static final AbstractInfoObjectEventListener s_prepareCommitEventListener;
    private static final AbstractInfoObjectEventListener s_prepareImportEventListener;
    private static final AbstractInfoObjectEventListener s_afterFileUpdateEventListener;
    private static final AbstractInfoObjectEventListener s_afterCopyEventListener;
    private static final AbstractInfoObjectEventListener s_afterCommitEventListener;
    /**
     * IDs resolved by name when the class loads; copy removes these records so a new copy starts
     * without its source's category change records.
     */
    private static final Integer ADM_ADD_CATEGORIES;
    private static final Integer ADM_DEL_CATEGORIES;

    // Join points for the methods traced by the aspect weaver
    private static final JoinPoint.StaticPart ajc$tjp_0;
    private static final JoinPoint.StaticPart ajc$tjp_1;
    private static final JoinPoint.StaticPart ajc$tjp_2;
    private static final JoinPoint.StaticPart ajc$tjp_3;
    private static final JoinPoint.StaticPart ajc$tjp_4;
    private static final JoinPoint.StaticPart ajc$tjp_5;
    private static final JoinPoint.StaticPart ajc$tjp_6;
    private static final JoinPoint.StaticPart ajc$tjp_7;
    private static final JoinPoint.StaticPart ajc$tjp_8;
    private static final JoinPoint.StaticPart ajc$tjp_9;
    private static final JoinPoint.StaticPart ajc$tjp_10;
    private static final JoinPoint.StaticPart ajc$tjp_11;
    private static final JoinPoint.StaticPart ajc$tjp_12;
    private static final JoinPoint.StaticPart ajc$tjp_13;
    private static final JoinPoint.StaticPart ajc$tjp_14;
    private static final JoinPoint.StaticPart ajc$tjp_15;
    private static final JoinPoint.StaticPart ajc$tjp_16;
    private static final JoinPoint.StaticPart ajc$tjp_17;
    private static final JoinPoint.StaticPart ajc$tjp_18;
    private static final JoinPoint.StaticPart ajc$tjp_19;
    private static final JoinPoint.StaticPart ajc$tjp_20;
    private static final JoinPoint.StaticPart ajc$tjp_21;
    private static final JoinPoint.StaticPart ajc$tjp_22;
    private static final JoinPoint.StaticPart ajc$tjp_23;
    private static final JoinPoint.StaticPart ajc$tjp_24;
    private static final JoinPoint.StaticPart ajc$tjp_25;
    private static final JoinPoint.StaticPart ajc$tjp_26;
    private static final JoinPoint.StaticPart ajc$tjp_27;
    private static final JoinPoint.StaticPart ajc$tjp_28;
    private static final JoinPoint.StaticPart ajc$tjp_29;
    private static final JoinPoint.StaticPart ajc$tjp_30;
    private static final JoinPoint.StaticPart ajc$tjp_31;
    private static final JoinPoint.StaticPart ajc$tjp_32;
    private static final JoinPoint.StaticPart ajc$tjp_33;
    private static final JoinPoint.StaticPart ajc$tjp_34;
    private static final JoinPoint.StaticPart ajc$tjp_35;
    private static final JoinPoint.StaticPart ajc$tjp_36;
    private static final JoinPoint.StaticPart ajc$tjp_37;
    private static final JoinPoint.StaticPart ajc$tjp_38;
    private static final JoinPoint.StaticPart ajc$tjp_39;
    private static final JoinPoint.StaticPart ajc$tjp_40;
    private static final JoinPoint.StaticPart ajc$tjp_41;
    private static final JoinPoint.StaticPart ajc$tjp_42;
    private static final JoinPoint.StaticPart ajc$tjp_43;
    private static final JoinPoint.StaticPart ajc$tjp_44;
    private static final JoinPoint.StaticPart ajc$tjp_45;
    private static final JoinPoint.StaticPart ajc$tjp_46;
    private static final JoinPoint.StaticPart ajc$tjp_47;
    private static final JoinPoint.StaticPart ajc$tjp_48;
    private static final JoinPoint.StaticPart ajc$tjp_49;

    static {
        // Builds the trace static parts, the logger, the property ID constants and the event
        // listeners in one block; any Throwable is passed on unchanged through rethrow.
        try {
            // Each static part carries a method signature; the tracing advice reads its declaring
            // type name and method name to label the trace scope.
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
            s_encryptor = StringHandlerFactory.getDefaultStringHandler();
            SI_DELTA_METAINFO = PropertyIDs.SI_DELTA_METAINFO;
            SI_DELTA_FILEOPS = PropertyIDs.SI_DELTA_FILEOPS;
            SI_BASE_LAST_PROPSET = PropertyIDs.SI_BASE_LAST_PROPSET;
            SI_BASE_ISNEW = PropertyIDs.SI_BASE_ISNEW;
            SI_BASE_ISUPDATE = PropertyIDs.SI_BASE_ISUPDATE;
            SI_BASE_OPTIONS = PropertyIDs.SI_BASE_OPTIONS;
            SI_BASE_LAST_TS = PropertyIDs.SI_BASE_LAST_TS;

            // Runs before a copy: copying an existing object into a new one needs right 61 on the
            // source, and lacking it throws SecurityInfoException.NoRight. New sources and modes
            // that do not create a new object are not checked.
            s_prepareCopyEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    IInternalInfoObject iObj = (IInternalInfoObject) event.getInfoObject();

                    // copying an existing object into a new one needs right 61 on the source
                    if (!iObj.isNew() && InfoObjects.isCopyNewObject(event.getMode())) {
                        ISecurityInfo2 security = iObj.getSecurityInfo2();
                        if (!security.checkRight(61, null, true)) {
                            throw new SecurityInfoException.NoRight(61, iObj, iObj.getKind());
                        }
                    }
                }
            };

            // Runs before a send: a new object is rejected with InvalidOperation before anything
            // else, then the sendable check runs with the event's info store.
            s_prepareSendToEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {

                    IInternalInfoObject obj = (IInternalInfoObject) event.getInfoObject();

                    if (obj.isNew()) {
                        throw new SDKException.InvalidOperation();
                    }

                    // The event's info store is passed on, so checkSendable builds its own only
                    // when this is null.
                    InfoObject.checkSendable(obj, event.getInfoStore());
                }
            };

            // Runs before delivery to an inbox. Unlike send, a new object passes if it is
            // sendable, and its category relatives are then loaded.
            s_prepareDeliveryToInboxEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    IInternalInfoObject obj = (IInternalInfoObject) event.getInfoObject();

                    InfoObject.checkSendable(obj, event.getInfoStore());

                    // The returned sets are discarded; the calls only make the category relatives
                    // exist before the object goes on.
                    if (obj.isNew() && obj instanceof ICategoryContent) {
                        ((ICategoryContent) obj).getCorporateCategories();
                        ((ICategoryContent) obj).getPersonalCategories();
                    }
                }
            };

            // Runs before a commit: loads the categories of new objects and trims
            // SI_ADM_ORIG_EDGE_INFO to match the commit.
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

                    // Nothing happens when the record is missing or is not a container.
                    if (origEdgeInfoProp != null && origEdgeInfoProp.isContainer()) {
                        origEdgeInfoBag = origEdgeInfoProp.getPropertyBag();

                        // At commit level 0 the whole record is dropped.
                        if (obj.getCommitLevel() == 0) {
                            obj.properties().removeLocal(PropertyIDs.SI_ADM_ORIG_EDGE_INFO);
                        } else {
                            // At levels 1 and 2 an entry stays only while a property with the same
                            // ID exists in the main bag and is dirty there. Example: entries 10
                            // and 11 with only property 10 dirty leave just entry 10.
                            Iterator<Property> iter = origEdgeInfoBag.allIterator();
                            // IDs are collected first and removed in a second loop, so the bag is
                            // not changed while its iterator is open.
                            List<Integer> removeList = new ArrayList<Integer>(5);
                            while (iter.hasNext()) {
                                Property origBagProp = iter.next();
                                Property mainBagProp = (Property) obj.properties().getProperty(origBagProp.getID());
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

            // Runs before an import: SI_UPDATE_TS is added with the current time when missing; an
            // existing one keeps its value and is only marked dirty so it is written again.
            s_prepareImportEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    IInternalInfoObject obj = (IInternalInfoObject) event.getInfoObject();

                    Integer propid = PropertyIDs.SI_UPDATE_TS;
                    Property prop = (Property) obj.properties().getProperty(propid);

                    if (prop == null) {
                        obj.properties().add(propid, new Date(), 0);
                    } else {
                        prop.setFlag(Property.DIRTY);
                    }
                }
            };

            // Empty body: the after-file-update event type still maps to a listener, but
            // processing it changes nothing.
            s_afterFileUpdateEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                }
            };

            // Empty body, like the after-file-update listener.
            s_afterCopyEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                }
            };

            // Runs after a commit and drops SI_REMOVE_TREE_UPDATES, which copy sets on every new
            // copy.
            s_afterCommitEventListener = new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    IInfoObject obj = (IInfoObject) event.getInfoObject();
                    obj.properties().removeLocal(PropertyIDs.SI_REMOVE_TREE_UPDATES);
                }
            };

            ADM_ADD_CATEGORIES = PropertyIDs.nameToID("SI_ADM_ADD_SI_CATEGORIES");
            ADM_DEL_CATEGORIES = PropertyIDs.nameToID("SI_ADM_DEL_SI_CATEGORIES");
        } catch (Throwable t) {
            // Written as a throw so the final static fields count as assigned on every path;
            // rethrow itself never returns.
            throw rethrow(t);
        }
    }


    /**
     * Fails with InvalidOperation unless the object may be sent. An SI_SENDABLE property decides
     * alone when present; otherwise the plugin for the object's prog ID must exist and report
     * sendable.
     */
    protected static void checkSendable(IInternalInfoObject obj, IInternalInfoStore infostore)
            throws SDKException
    {
        IProperty prop = obj.properties().getProperty(PropertyIDs.SI_SENDABLE);
        if (prop != null) {
            if (!(Boolean)prop.getValue()) {
                throw new SDKException.InvalidOperation();
            }
        }
        else {
            // no explicit flag on the object, ask its plugin
            if (infostore == null) {
                // An info store is built from the object's own session only when the caller passed
                // none.
                infostore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory()
                        .makeOCCA(obj.getSession().getAPSName(), obj.getSession());
            }
            IPluginInfo pi = infostore.getPluginMgr().getPluginInfo(obj.getProgID());
            if (pi == null || !pi.isSendable()) {
                throw new SDKException.InvalidOperation();
            }
        }
    }

    /**
     * Builds an empty new object: a root bag, a snapshot bag for serialization, and a main bag
     * added to the root under SI_MAINBAG with a listener that sends every change to
     * handlePropertyChange.
     */
    InfoObject()
    {
        m_rootBag = new SDKPropertyBag();
        m_serBag = new PropertyBag();
        IPropertyChangeListener mainPropsListener = new IPropertyChangeListener() {
            public void propertyChange(Property property)
            {
                handlePropertyChange(property);
            }
        };
        // m_props is the bag inside the SI_MAINBAG container item, not a separate copy, so the
        // root bag holds the live main bag.
        m_props = (SDKPropertyBag)m_rootBag.addPropertyBag(PropertyIDs.SI_MAINBAG,
                                                           mainPropsListener)
                .getPropertyBag();
        m_props.setStringHandler(s_encryptor);
        // A fresh object counts as new until unpack, merge, pack or update says otherwise.
        m_isNew = true;
        m_isUpdate = false;
    }

    /**
     * Called for each change in the main bag. It marks the object dirty, passes the change up to
     * the root bag's SI_MAINBAG item, and refreshes the cached parent or name when the change is
     * to SI_PARENTID, SI_PARENT_CUID or the object's own SI_NAME.
     */
    protected void handlePropertyChange(Property property)
    {
        // 0x80000 is one of the isDirty bits, so any property change makes isDirty true until
        // cleanupChanges clears it.
        setFlag(0x80000);
        // Passes the change up so the root bag sees its main bag item as changed too.
        m_rootBag.getItem(PropertyIDs.SI_MAINBAG).propertyChange(property);

        // A null property still marks the object dirty but updates no cached field.
        if (property != null) {
            if (PropertyIDs.SI_PARENTID.equals(property.getID())) {
                // treat it as valid ParentID property
                clearFlag(0x08000000);
                m_parentId = property.getInt();
            }
            else if (PropertyIDs.SI_PARENT_CUID.equals(property.getID()))
                
            {
                // clear the parentId and mark the parent as given by its CUID
                setProperty(PropertyIDs.SI_PARENTID, new Integer(0));
                // Set after setProperty, so even if the SI_PARENTID change comes back through this
                // handler and clears the flag, the flag ends up set.
                setFlag(0x08000000);
            }
            else if (PropertyIDs.SI_NAME.equals(property.getID()) && property == m_props.getItem(PropertyIDs.SI_NAME)) {
                // only the object's own name; an SI_NAME inside a nested bag is an entry's
                m_name = property.getString();
            }
        }
    }

    /**
     * Wraps an existing bag, which must be an SDKPropertyBag, and caches its ID, name, type and
     * parent; the object still counts as new.
     */
    public InfoObject(IProperties props)
    {
        this();
        // Replaces the main bag built by this(); the root bag still holds the bag created there
        // under SI_MAINBAG.
        m_props = (SDKPropertyBag)props;
        m_props.setStringHandler(s_encryptor);
        m_uid = m_props.getInt(PropertyIDs.SI_ID);
        // The setters write the values just read back into the same bag and fill the cached
        // fields.
        setTitle(m_props.getString(PropertyIDs.SI_NAME));
        setObjType(m_props.getInt(PropertyIDs.SI_OBTYPE));
        setParentID(m_props.getInt(PropertyIDs.SI_PARENTID));
    }

    /**
     * Public entry for cleanupChanges(false), run through the tracing advice when the trace
     * counter is zero and directly otherwise.
     */
    public void cleanupChanges()
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            cleanupChanges_aroundBody1$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_0);
            return;
        }
        cleanupChanges_aroundBody0(this);
    }

    /**
     * Drops local change tracking: the dirty security infos unless bKeepSecurity is true, the
     * dirty marks inside the main bag, and the dirty and parent-CUID bits in m_options.
     */
    public void cleanupChanges(boolean bKeepSecurity)
    {
        // With bKeepSecurity true, both security infos and the SecurityPacker state are left
        // untouched.
        if (!bKeepSecurity)
            cleanupSecurityChanges();

        m_props.cleanupChanges();

        // clear the dirty flags and the parent-CUID flag
        m_options &= 0xf787ffff;
    }

    /**
     * Makes this object a copy of source under the given ID; the steps are in copy_aroundBody2.
     */
    public void copy(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, IInfoObject source, int mode) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            copy_aroundBody3$advice(this, session, collection, id, source, mode, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_1);
            return;
        }
        copy_aroundBody2(this, session, collection, id, source, mode);
    }

    /**
     * Overwrites this object with the content of source while keeping its identity; the steps are
     * in update_aroundBody4.
     */
    public void update(ISecuritySession session, IInfoObject source)
            throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            update_aroundBody5$advice(this, session, source, LoggingContextAspect.aspectOf(), null, ajc$tjp_2);
            return;
        }
        update_aroundBody4(this, session, source);
    }

    /**
     * Only marks the object for deletion by setting option bit 0x200000, which also makes isDirty
     * true; nothing is sent to the server here.
     */
    public void delete()
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            delete_aroundBody7$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_3);
            return;
        }
        delete_aroundBody6(this);
    }

    /**
     * True when any bit of the mask 0x780000 is set in m_options.
     */
    public boolean isDirty()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Example: after delete m_options holds 0x200000, and 0x200000 & 0x780000 is not 0, so
            // the result is true; bit 0x200 alone gives false.
            return (m_options & 0x780000) != 0;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Tests option bit 0x200; copy clears it on new copies.
     */
    public boolean isReadOnly()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return (this.m_options & 512) != 0;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Sets up a brand-new object for the session; the steps are in initialize_aroundBody8.
     */
    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
            throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            initialize_aroundBody9$advice(this, session, collection, id, type, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_4);
            return;
        }
        initialize_aroundBody8(this, session, collection, id, type);
    }

    /**
     * Shortcut for pack(dirtyOnly, false), so dynamic properties are left out.
     */
    public info_wire_ob3 pack(boolean dirtyOnly)
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (info_wire_ob3)pack_aroundBody11$advice(this, dirtyOnly, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_5);
        }
        return pack_aroundBody10(this, dirtyOnly);
    }

    /**
     * Turns dirtyOnly and includeDynamic into masks for the four-mask pack; the mapping is in
     * pack_aroundBody12.
     */
    public info_wire_ob3 pack(boolean dirtyOnly, boolean includeDynamic)
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (info_wire_ob3)pack_aroundBody13$advice(this, dirtyOnly, includeDynamic,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_6);
        }
        return pack_aroundBody12(this, dirtyOnly, includeDynamic);
    }

    /**
     * Builds the wire object with the given bag masks, as in pack_aroundBody14; afterwards m_isNew
     * and m_isUpdate are false.
     */
    public info_wire_ob3 pack(int includeMask, int excludeMask, int clearMask, int setMask)
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (info_wire_ob3)pack_aroundBody15$advice(this, includeMask, excludeMask, clearMask, setMask,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_7);
        }
        return pack_aroundBody14(this, includeMask, excludeMask, clearMask, setMask);
    }

    /**
     * Replaces this object's state with the wire object's, as in unpack_aroundBody16.
     */
    public void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj)
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            unpack_aroundBody17$advice(this, session, collection, obj, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_8);
            return;
        }
        unpack_aroundBody16(this, session, collection, obj);
    }

    /**
     * Shares the delegate's session and main bag, so later changes through either object land in
     * the same bag. The cached ID, name, parent and type keep their values.
     */
    public void useAsDelegate(IInternalInfoObject delegate)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            m_session = delegate.getSession();
            m_props = (SDKPropertyBag)delegate.properties();
            m_isUpdate = false;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Merges a wire object's properties into the existing bag while the cached scalar fields keep
     * their values; retrievePropertySet uses it.
     */
    public void merge(info_wire_ob3 wireObj)
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            merge_aroundBody19$advice(this, wireObj, LoggingContextAspect.aspectOf(), null, ajc$tjp_9);
            return;
        }
        merge_aroundBody18(this, wireObj);
    }

    /**
     * Always false in this class.
     */
    public boolean isDeepCopySupported()
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return Conversions.booleanValue(isDeepCopySupported_aroundBody21$advice(this,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_10));
        }
        return isDeepCopySupported_aroundBody20(this);
    }

    /**
     * Sets option bit 0x400000, which is part of the isDirty mask.
     */
    public void setInstanceOperationFlag()
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            setInstanceOperationFlag_aroundBody23$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_11);
            return;
        }
        setInstanceOperationFlag_aroundBody22(this);
    }

    /**
     * Only m_securityInfo is saved, and only when it has been created.
     */
    public void saveRights(IRightsAdmin rightsAdmin) throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            saveRights_aroundBody25$advice(this, rightsAdmin, LoggingContextAspect.aspectOf(), null, ajc$tjp_12);
            return;
        }
        saveRights_aroundBody24(this, rightsAdmin);
    }

    /**
     * Saves each security info that has been created; one never requested is skipped.
     */
    public void saveRights2(ISecRightsAdmin rightsAdmin) throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            saveRights2_aroundBody27$advice(this, rightsAdmin, LoggingContextAspect.aspectOf(), null, ajc$tjp_13);
            return;
        }
        saveRights2_aroundBody26(this, rightsAdmin);
    }

    /**
     * Packs each security info that has been created.
     */
    public void packSecurity(boolean dirtyOnly) throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            packSecurity_aroundBody29$advice(this, dirtyOnly, LoggingContextAspect.aspectOf(), null, ajc$tjp_14);
            return;
        }
        packSecurity_aroundBody28(this, dirtyOnly);
    }

    /**
     * Drops a security info only while it is dirty, so the next getter builds a fresh one; a clean
     * one stays cached.
     */
    public void cleanupSecurityChanges()
    {
        if (m_securityInfo != null && ((SecurityInfo)m_securityInfo).isDirty()) {
            m_securityInfo = null;
        }
        if (m_securityInfo2 != null && ((SecurityInfo2)m_securityInfo2).isDirty()) {
            m_securityInfo2 = null;
        }
        // A SecurityPacker on the main bag then cleans up its own changes.
        new SecurityPacker(m_props, null).cleanupChanges();
    }

    /**
     * True when either created security info reports dirty; the body is
     * isSecurityDirty_aroundBody30.
     */
    public boolean isSecurityDirty() throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return Conversions.booleanValue(isSecurityDirty_aroundBody31$advice(this,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_15));
        }
        return isSecurityDirty_aroundBody30(this);
    }

    /**
     * <p>See {@link
     * com.dranetor.sdk.occa.infostore.IInfoObject#getDescription()}.</p>
     */
    public String getDescription()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // A missing description reads as the empty string, not null.
            String val = m_props.getString(PropertyIDs.SI_DESCRIPTION);
            if (val == null) {
                val = "";
            }
            return val;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * <p>See {@link
     * com.dranetor.sdk.occa.infostore.IInfoObject#getDescription(Locale)}.</p>
     */
    public String getDescription(Locale locale) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return getDescription(locale, true);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Reads the SI_ML_DESCRIPTION translation for locale. When SI_TRANSLATION_STATE lists usable
     * languages for SI_DESCRIPTION, only those entries count. With doFallback the bag may use
     * getFallbackLocale and then the plain description; without it only the exact locale is read,
     * giving null when absent.
     */
    public String getDescription(Locale locale, boolean doFallback)
            throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            Property prop = (Property)getProperty(PropertyIDs.SI_ML_DESCRIPTION);

            // No multilingual container: the plain description with fallback, null without.
            if (prop != null && prop.isContainer()) {
                PropertyBag properties = prop.getPropertyBag();

                if (properties != null) {
                    try {
                        String translatedLocales =
                            getTranslatedLocales(PropertyIDs.SI_DESCRIPTION);
                        // null means no translation state for the property, and a list containing
                        // ALL allows every locale; in both cases nothing is filtered.
                        if (translatedLocales != null
                        && !translatedLocales.contains("ALL")) {
                            // keep only the translated locales, working on a copy
                            // so that the cached properties are left untouched
                            PropertyBag justTranslatedProps = properties.copy();
                            // Keys are locale IDs; a key stays when its English-uppercased name
                            // occurs in translatedLocales, a substring test on the joined list.
                            Iterator iter = justTranslatedProps.keySet().iterator();
                            while (iter.hasNext()) {
                                Integer localID = (Integer)iter.next();
                                String localeName = IDHelper.idToName(localID);
                                if (!translatedLocales.contains(
                                        localeName.toUpperCase(Locale.ENGLISH))) {
                                    iter.remove();
                                }
                            }

                            // need to reference the filtered copy going forward
                            properties = justTranslatedProps;
                        }

                        if (doFallback) {
                            return properties.getString(locale,
                                                        getFallbackLocale(),
                                                        getDescription());
                        }
                        return properties.getStringNoFallback(locale);
                    }
                    catch (Exception e) {
                        // Any failure while reading is logged and reported as PropertyNotFound for
                        // SI_ML_DESCRIPTION.
                        if (LOG.isErrorEnabled()) {
                            LOG.error("getDescription() failed to get property SI_ML_DESCRIPTION, msg="
                                          + e.getMessage(), e);
                        }
                        throw new SDKException.PropertyNotFound(
                            PropertyIDs.SI_ML_DESCRIPTION);
                    }
                }
            }
            return doFallback ? getDescription() : null;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Locales with a description translation, filtered by the SI_DESCRIPTION translation state, as
     * worked out by getPropertyLocales.
     */
    public List<Locale> getDescriptionLocales() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return getPropertyLocales(PropertyIDs.SI_ML_DESCRIPTION, PropertyIDs.SI_DESCRIPTION);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * <p>See {@link
     * com.dranetor.sdk.occa.infostore.IInfoObject#setDescription(String)}.</p>
     */
    public void setDescription(String val)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            m_props.setProperty(PropertyIDs.SI_DESCRIPTION, val);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Returns the cached ID, not SI_ID from the bag; initialize, unpack, copy and applyDelta keep
     * the two equal.
     */
    public int getID()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return m_uid;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Existing objects answer from the 0x8000 bit of m_objType. New objects answer from
     * SI_INSTANCE, which counts only when it holds a Boolean; a missing property or another type
     * gives false.
     */
    public boolean isInstance()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        boolean retVal = false;
        try {
            if (!this.isNew()) {
                retVal = (this.m_objType & 0x8000) != 0;
            }
            else {
                IProperty instanceProp = this.getProperty(
                        PropertyIDs.SI_INSTANCE);
                Object prop = null;
                if (instanceProp == null) {
                    prop = null;
                }
                else {
                    prop = instanceProp.getValue();
                }
                retVal = prop != null && prop instanceof Boolean
                         ? ((Boolean)prop).booleanValue()
                         : false;
            }
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
        return retVal;
    }

    /**
     * Both paths return the value of getParentID_aroundBody32, which re-reads SI_PARENTID on every
     * call.
     */
    public int getParentID()
    {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getParentID_aroundBody32(this);
        }
        return Conversions.intValue(getParentID_aroundBody33$advice(this, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_16));
    }

    /**
     * Returns null in this class; pack, getDelta and updateProcessingInfoFilesBag skip processing
     * info when it is null.
     */
    public IProcessingInfo getProcessingInfo()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        IProcessingInfo proc = null;
        LoggingContextAspect.ajc$cflowCounter$0.dec();
        return proc;
    }

    /**
     * Copies the main bag's keys into a new array, so later changes to the bag do not alter the
     * result.
     */
    public Integer[] propertyIDs()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
        	Set keys = m_props.keySet();
        	Integer[] ids = new Integer[keys.size()];
            return (Integer[])keys.toArray(ids);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Plain lookup in the main bag; callers in this class treat null as missing.
     */
    public IProperty getProperty(Object id)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return m_props.getProperty(id);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public IProperty addProperty(Object id, Object value, int flags)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return m_props.add(id, value, flags);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Returns the live main bag, not a copy, so a caller's changes go straight into this object.
     */
    public IProperties properties()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return m_props;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Returns null in this class; pack and getDelta skip scheduling info when it is null.
     */
    public ISchedulingInfo getSchedulingInfo()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        ISchedulingInfo sched = null;
        LoggingContextAspect.ajc$cflowCounter$0.dec();
        return sched;
    }

    /**
     * Returns the lazily created security info; getSecurityInfo_aroundBody34 answers null when the
     * server version cannot be read.
     */
    public ISecurityInfo getSecurityInfo()
    {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getSecurityInfo_aroundBody34(this);
        }
        return (ISecurityInfo)getSecurityInfo_aroundBody35$advice(this, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_17);
    }


    public ISecurityInfo2 getSecurityInfo2() throws SDKException {
        // Within the aspect's control flow the plain body runs; otherwise the call goes through the logging advice.
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getSecurityInfo2_aroundBody36(this);
        }
        return (ISecurityInfo2) getSecurityInfo2_aroundBody37$advice(this, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_18);
    }

    /**
     * Returns the cached name, not SI_NAME from the bag; it is the empty string right after
     * initialize.
     */
    public String getTitle() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.m_name;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Same as getTitle(locale, true).
     */
    public String getTitle(Locale locale) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.getTitle(locale, true);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Joins the TRANSLATED, FINAL and SIGNED_OFF language lists of SI_TRANSLATION_STATE for one
     * property into a single uppercase string. Returns null when there is no container, no bag, or
     * no entry for propId.
     */
    private String getTranslatedLocales(Integer propId) {
        Property states = (Property) this.getProperty(PropertyIDs.SI_TRANSLATION_STATE);
        if (states != null && states.isContainer()) {
            final PropertyBag propbag = states.getPropertyBag();
            if (propbag == null) {
                return null;
            }
            final PropertyBag propBagTranslationStatePerProp = propbag.getPropertyBag(propId);
            if (propBagTranslationStatePerProp == null) {
                return null;
            }
            final String[] usableLangLists = { propBagTranslationStatePerProp.getString(PropertyIDs.TRANSLATED),
                    propBagTranslationStatePerProp.getString(PropertyIDs.FINAL),
                    propBagTranslationStatePerProp.getString(PropertyIDs.SIGNED_OFF) };
            final StringBuilder usableLangs = new StringBuilder();
            for (int i = 0; i < usableLangLists.length; ++i) {
                // Null and empty lists are skipped, so no stray commas appear.
                if (usableLangLists[i] != null && usableLangLists[i].length() > 0) {
                    if (usableLangs.length() > 0) {
                        usableLangs.append(',');
                    }
                    usableLangs.append(usableLangLists[i]);
                }
            }
            // Example: TRANSLATED "en,fr", FINAL empty and SIGNED_OFF "de" give "EN,FR,DE". All
            // three empty give "", which is not null, so callers then filter out every locale.
            return usableLangs.toString().toUpperCase(Locale.ENGLISH);
        }
        return null;
    }

    /**
     * Same steps as getDescription(locale, doFallback), applied to SI_ML_NAME with the SI_NAME
     * translation state and getTitle as the last fallback.
     */
    public String getTitle(Locale locale, boolean doFallback) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final Property prop = (Property) this.getProperty(PropertyIDs.SI_ML_NAME);
            if (prop != null && prop.isContainer()) {
                PropertyBag names = prop.getPropertyBag();
                if (names != null) {
                    final String translatedLocales = this.getTranslatedLocales(PropertyIDs.SI_NAME);
                    if (translatedLocales != null && !translatedLocales.contains("ALL")) {
                        // Filtering works on a copy, so the object's multilingual bag keeps all
                        // its entries.
                        final PropertyBag usableNames = names.copy();
                        Iterator<Integer> iter = usableNames.keySet().iterator();
                        while (iter.hasNext()) {
                            final Integer id = iter.next();
                            final String name = IDHelper.idToName(id);
                            if (!translatedLocales.contains(name.toUpperCase(Locale.ENGLISH))) {
                                iter.remove();
                            }
                        }
                        names = usableNames;
                    }
                    // Only reading the translation is guarded; the filtering above is outside this
                    // try.
                    try {
                        if (doFallback) {
                            return names.getString(locale, this.getFallbackLocale(), this.getTitle());
                        }
                        return names.getStringNoFallback(locale);
                    } catch (Exception e) {
                        if (InfoObject.LOG.isErrorEnabled()) {
                            InfoObject.LOG.error("getTitle() failed to get property SI_ML_NAME, msg=" + e.getMessage(), e);
                        }
                        throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_NAME);
                    }
                }
            }
            // Without an SI_ML_NAME container, fallback returns the cached title and no fallback
            // returns null.
            return doFallback ? this.getTitle() : null;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Locales with a title translation, filtered by the SI_NAME translation state.
     */
    public List<Locale> getTitleLocales() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.getPropertyLocales(PropertyIDs.SI_ML_NAME, PropertyIDs.SI_NAME);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Lists the Java locales present in the multilingual container id, keeping only those allowed
     * by the translation state of stateProp. A missing container property throws PropertyNotFound;
     * a property that is not a container gives an empty list.
     */
    private List<Locale> getPropertyLocales(final Integer id, final Integer stateProp) throws SDKException {
        final Property prop = (Property) this.getProperty(id);
        if (prop == null) {
            throw new SDKException.PropertyNotFound(IDHelper.idToName(id));
        }
        final ArrayList<Locale> locales = new ArrayList<Locale>();
        if (prop.isContainer()) {
            PropertyBag names = prop.getPropertyBag();
            if (names != null) {
                try {
                    final String translatedLocales = this.getTranslatedLocales(stateProp);
                    if (translatedLocales != null && !translatedLocales.contains("ALL")) {
                        final PropertyBag usableNames = names.copy();
                        final Iterator<Integer> iterUsable = usableNames.keySet().iterator();
                        while (iterUsable.hasNext()) {
                            final Integer idUsable = iterUsable.next();
                            final String name = IDHelper.idToName(idUsable);
                            if (!translatedLocales.contains(name.toUpperCase(Locale.ENGLISH))) {
                                iterUsable.remove();
                            }
                        }
                        names = usableNames;
                    }
                    final Set<Integer> keys = names.keySet();
                    for (final Integer localeID : keys) {
                        final String localeName = IDHelper.idToName(localeID);
                        // Keys whose name or Java locale cannot be resolved are skipped rather
                        // than failing the whole list.
                        if (localeName == null) {
                            continue;
                        }
                        final Locale locale = LocaleConversion.toJavaLocale(localeName);
                        if (locale == null) {
                            continue;
                        }
                        locales.add(locale);
                    }
                } catch (Exception e) {
                    // Failures are only logged, so the caller gets whatever locales were collected
                    // before the error.
                    if (InfoObject.LOG.isWarnEnabled()) {
                        InfoObject.LOG.warn("getPropertyLocales() msg=" + e.getMessage(), e);
                    }
                }
            }
        }
        return locales;
    }

    /**
     * Writes SI_NAME and also sets the cache directly, because a main bag supplied through the
     * IProperties constructor does not report to this object's handlePropertyChange listener.
     */
    public void setTitle(String title) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            this.setProperty(PropertyIDs.SI_NAME, title);
            this.m_name = title;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Combines the FRS host (m_frsHostName, or Input or Output from getDefaultFRSFriendlyName when
     * it is null) with the directory path built from the ID. Example: ID 70000 on a non-instance
     * with no host set uses host Input and path a_112/017/001/70000/.
     */
    public String createFrsUrl() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final String frsHost = (this.m_frsHostName == null) ? this.getDefaultFRSFriendlyName() : this.m_frsHostName;
            final FrsURL url = new FrsURL(frsHost, this.getDefaultDestFRSDirPath());
            return url.toString();
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Returns the single-language files, or for multilingual objects those chosen by fallback from
     * the user's preferred locale, creating empty files when none are found; the steps are in
     * getFiles_aroundBody38.
     */
    public IFiles getFiles() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getFiles_aroundBody38(this);
        }
        return (IFiles) getFiles_aroundBody39$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_19);
    }

    /**
     * option decides between exact match, fallback and creation; the steps are in
     * getFiles_aroundBody40.
     */
    public IFiles getFiles(Locale locale, IInfoObject.LocaleOption option) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getFiles_aroundBody40(this, locale, option);
        }
        return (IFiles) getFiles_aroundBody41$advice(this, locale, option, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_20);
    }

    /**
     * The steps are in getSourceFiles_aroundBody42.
     */
    public IFiles getSourceFiles(IInfoObject.LocaleOption option) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getSourceFiles_aroundBody42(this, option);
        }
        return (IFiles) getSourceFiles_aroundBody43$advice(this, option, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_21);
    }

    /**
     * Lists the locales of a multilingual SI_FILES bag, leaving out SOURCE and records that carry
     * flag bit 0x4000000.
     */
    public List<Locale> getFileLocales() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // An existing object without SI_FILES fails; a new one gets null in the next check.
            if (!this.hasFiles() && !this.isNew()) {
                throw new SDKException.PropertyNotFound("SI_FILES");
            }
            if (!this.hasFiles() && this.isNew()) {
                return null;
            }
            // Single-language files have no locales and also give null, so callers must handle
            // null as well as an empty list.
            if (!this.isMultilingualFiles()) {
                return null;
            }
            final ArrayList<Locale> fileLocales = new ArrayList<Locale>();
            PropertyBag rootFilesBag = null;
            rootFilesBag = this.m_props.getItem(PropertyIDs.SI_FILES).getPropertyBag();
            final Set locales = rootFilesBag.keySet();
            final Iterator iter = locales.iterator();
            while (iter.hasNext()) {
                final Integer localeid = (Integer) iter.next();
                final Property currentProp = rootFilesBag.getItem(localeid);
                // Records carrying bit 0x4000000 are not reported as locales.
                if ((currentProp.getFlags() & 0x4000000) != 0x0) {
                    continue;
                }
                final String localeStr = IDHelper.idToName(localeid);
                // SOURCE is a record of the bag but not a locale.
                if (localeStr.equalsIgnoreCase("SOURCE")) {
                    continue;
                }
                final Locale locale = LocaleConversion.toJavaLocale(localeStr);
                fileLocales.add(locale);
            }
            return fileLocales;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * True only when SI_FILES holds a bag that has a SOURCE record.
     */
    private boolean hasSourceFiles() throws SDKException {
        final Property filesProp = this.m_props.getItem(PropertyIDs.SI_FILES);
        if (filesProp == null) {
            return false;
        }
        if (filesProp.getValue() == null) {
            return false;
        }
        final PropertyBag bag = (PropertyBag) filesProp.getValue();
        final PropertyBag bag2 = bag.getPropertyBag(PropertyIDs.SOURCE);
        return bag2 != null;
    }

    /**
     * SI_FILES counts only when present and non-null.
     */
    private boolean hasFiles() {
        final Property filesProp = this.m_props.getItem(PropertyIDs.SI_FILES);
        if (filesProp == null || filesProp.getValue() == null) {
            return false;
        }
        return true;
    }

    /**
     * Tests bit 0x40000000 of SI_FILES. createFileObjects and the lazy listener create SI_FILES
     * with flags 1207959552 (0x48000000), which include that bit, and removeFiles clears it when
     * no live record remains. SI_FILES must exist before this is called.
     */
    public boolean isMultilingualFiles() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final Property filesProp = this.m_props.getItem(PropertyIDs.SI_FILES);
            return (filesProp.getFlags() & 0x40000000) != 0x0;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Picks the locale whose files stand in for locale, choosing among SOURCE (when present) and
     * the file locales, with the object's fallback locale as the only preference. The choice is
     * made by LocaleFallback; null means nothing matched.
     */
    private String getFilesFallbackLocale(final String locale) throws SDKException {
        final HashSet<String> availableLocales = new HashSet<String>();
        // SOURCE counts as an available locale so it can be chosen like a translation.
        if (this.hasSourceFiles()) {
            availableLocales.add("SOURCE");
        }
        final List<Locale> fileLocales = this.getFileLocales();
        final Iterator<Locale> iter = fileLocales.iterator();
        while (iter.hasNext()) {
            final Locale availableLocale = iter.next();
            availableLocales.add(LocaleConversion.fromJavaLocale(availableLocale));
        }
        final ArrayList<String> fallbacks = new ArrayList<String>();
        final Locale fallbackLocale = this.getFallbackLocale();
        if (fallbackLocale != null) {
            fallbacks.add(LocaleConversion.fromJavaLocale(fallbackLocale));
        }
        return LocaleFallback.getFallbackForEntity(locale, fallbacks, availableLocales,
                availableLocales);
    }

    /**
     * Returns the cached Files for locale, or reads it from SI_FILES and caches it. SINGLE reads
     * the whole SI_FILES bag, SOURCE its SOURCE record, and any other name the record of its
     * canonical form. Returns null when there are no files, when SINGLE is asked of a multilingual
     * object, or when the record is missing.
     */
    private Files getFileObjects(final String locale) throws SDKException {
        if (this.m_fileObjectsMap == null) {
            this.m_fileObjectsMap = new CaseInsensHashMap<String, Files>();
        }
        final Files storedFileObjects = this.m_fileObjectsMap.get(locale);
        if (storedFileObjects != null) {
            // A cached entry is returned at once unless it is among the removed translations.
            if (this.m_removedFileObjectsMap == null || !this.m_removedFileObjectsMap.containsKey(locale)) {
                return storedFileObjects;
            }
            // For a removed translation the entry leaves the removed map and its bag gets a fresh
            // lazy-init listener; the code then falls through and builds the entry again from
            // SI_FILES, replacing the cached one.
            final PropertyBag filesBag = (PropertyBag) storedFileObjects.properties();
            this.m_removedFileObjectsMap.remove(locale);
            filesBag.addPropertyChangeListener(new FilesBagLazyInitListener(storedFileObjects, locale));
        }
        if (!this.hasFiles()) {
            return null;
        }
        // SINGLE cannot be read from a multilingual SI_FILES, whose top level holds SOURCE and
        // locale records.
        if (this.hasFiles() && this.isMultilingualFiles() && locale.equalsIgnoreCase("SINGLE")) {
            return null;
        }
        final IProperty filesProp = this.m_props.getProperty(PropertyIDs.SI_FILES);
        final PropertyBag tempBag = (PropertyBag) filesProp.getValue();
        PropertyBag filesBag = null;
        Files filesObjects = null;
        // SINGLE uses the whole SI_FILES bag, and Files(null) carries no locale.
        if (locale.equalsIgnoreCase("SINGLE")) {
            filesBag = tempBag;
            filesObjects = new Files(null);
        } else if (locale.equalsIgnoreCase("SOURCE")) {
            filesBag = tempBag.getPropertyBag(PropertyIDs.SOURCE);
            if (filesBag != null) {
                filesObjects = new Files(null);
            }
        } else {
            // Other names are canonicalized before they become a record ID, and the Files get the
            // matching Java locale.
            final String clocale = LocaleConversion.canonicalize(locale);
            filesBag = tempBag.getPropertyBag(IDHelper.nameToID(clocale));
            if (filesBag != null) {
                filesObjects = new Files(LocaleConversion.toJavaLocale(clocale));
            }
        }
        if (filesObjects != null) {
            // Versions 1150 to 1199 read with the first security info, all others with the second,
            // the same split as in getSecurityInfo_aroundBody34.
            final int cmsVersion = this.m_session.getAPSVersion();
            if (cmsVersion >= 1150 && cmsVersion < 1200) {
                filesObjects.readFrom(filesBag, this.m_session, this.getSecurityInfo(), null, true, this, null, false);
            } else {
                filesObjects.readFrom(filesBag, this.m_session, null, this.getSecurityInfo2(), true, this, null, false);
            }
        }
        // A null result is stored too, so the locale appears as a key of the map without a Files
        // object.
        this.m_fileObjectsMap.put(locale, filesObjects);
        return filesObjects;
    }

    /**
     * Returns the cached Files for locale, or creates empty Files whose bag
     * FilesBagLazyInitListener attaches to SI_FILES on its first change. SINGLE on a multilingual
     * object gives null, as in getFileObjects.
     */
    private Files createFileObjects(final String locale) throws SDKException {
        if (this.m_fileObjectsMap == null) {
            this.m_fileObjectsMap = new CaseInsensHashMap<String, Files>();
        }
        final Files storedFileObjects = this.m_fileObjectsMap.get(locale);
        if (storedFileObjects != null) {
            return storedFileObjects;
        }
        if (this.hasFiles() && this.isMultilingualFiles() && locale.equalsIgnoreCase("SINGLE")) {
            return null;
        }
        // The FRS URL is computed once and shared by the Files built below.
        final String pathURL = this.createFrsUrl();
        // Single-language files move under SOURCE when a locale-specific set is first requested.
        if (this.hasFiles() && !this.isMultilingualFiles() && !locale.equalsIgnoreCase("SINGLE")) {
            final IProperty filesProp = this.m_props.getProperty(PropertyIDs.SI_FILES);
            final PropertyBag filesBag = (PropertyBag) filesProp.getValue();
            if (filesBag != null) {
                // Replaces SI_FILES with a new container flagged 1207959552, which includes the
                // bit isMultilingualFiles tests, and hangs the old bag under SOURCE. Example: a
                // single-language object asked for fr_FR ends with SI_FILES holding the old files
                // as SOURCE, and gains an fr_FR record once the new files first change.
                final PropertyBag newBag = this.m_props.addItem(PropertyIDs.SI_FILES, null, 1207959552)
                        .getPropertyBag();
                final Property sourceProp = newBag.addItem(PropertyIDs.SOURCE, null, Property.CONTAINER);
                sourceProp.setValue(filesBag);
                // The cached SINGLE Files, if any, moves to the SOURCE key and keeps its bag;
                // otherwise new SOURCE Files are made on the old bag.
                Files files = this.m_fileObjectsMap.remove("SINGLE");
                if (files == null) {
                    files = new Files(null);
                    files.initialize(filesBag, pathURL, this.m_session, this);
                }
                this.m_fileObjectsMap.put("SOURCE", files);
                // A request for SOURCE is answered by the moved files, so no empty set is made.
                if (locale.equalsIgnoreCase("SOURCE")) {
                    return files;
                }
            }
        }
        // New files start on a bag of their own; SI_FILES is left unchanged until that bag first
        // changes, so asking for files alone does not change the object.
        final PropertyBag filesBag = new SDKPropertyBag();
        Files tempFileObjects = null;
        // SINGLE and SOURCE files carry no locale; other keys get the Java locale for their name.
        if (locale.equalsIgnoreCase("SINGLE") || locale.equalsIgnoreCase("SOURCE")) {
            tempFileObjects = new Files(null);
        } else {
            tempFileObjects = new Files(LocaleConversion.toJavaLocale(locale));
        }
        tempFileObjects.initialize(filesBag, pathURL, this.m_session, this);
        final Files fileObjects = tempFileObjects;
        filesBag.addPropertyChangeListener(new FilesBagLazyInitListener(fileObjects, locale));
        this.m_fileObjectsMap.put(locale, fileObjects);
        return fileObjects;
    }

    /**
     * Loads every files record once and returns the live cache; the steps are in
     * getFileObjectsMap_aroundBody44.
     */
    public Map<String, Files> getFileObjectsMap() throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (Map) getFileObjectsMap_aroundBody45$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_22);
        }
        return getFileObjectsMap_aroundBody44(this);
    }

    /**
     * Returns the cache as it is, which may be null or partly filled, without loading anything.
     */
    public Map<String, Files> getRawFileObjectsMap() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.m_fileObjectsMap;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * The steps are in removeFiles_aroundBody46.
     */
    public IFiles removeFiles(final Locale locale) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return removeFiles_aroundBody46(this, locale);
        }
        return (IFiles) removeFiles_aroundBody47$advice(this, locale, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_23);
    }

    /**
     * Removes the SOURCE record by passing the pseudo-locale SOURCE to removeFiles.
     */
    public IFiles removeSourceFiles() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return removeSourceFiles_aroundBody48(this);
        }
        return (IFiles) removeSourceFiles_aroundBody49$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_24);
    }

    /**
     * The hash is the object ID, and equal objects share their ID, so this agrees with equals.
     */
    @Override
    public int hashCode() {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return hashCode_aroundBody50(this);
        }
        return Conversions.intValue(hashCode_aroundBody51$advice(this, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_25));
    }

    /**
     * Rules are in equals_aroundBody52.
     */
    @Override
    public boolean equals(final Object o) {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return equals_aroundBody52(this, o);
        }
        return Conversions.booleanValue(equals_aroundBody53$advice(this, o, LoggingContextAspect.aspectOf(), null,
                ajc$tjp_26));
    }

    public void setProperty(final Object id, final Object value) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            this.m_props.setProperty(id, value);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void setProperty(final Object id, final boolean value) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            this.setProperty(id, value ? Boolean.TRUE : Boolean.FALSE);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Boxes through IntegerConversion.getDefaultInteger before delegating to the Object setter.
     */
    public void setProperty(final Object id, final int value) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            this.setProperty(id, IntegerConversion.getDefaultInteger(value));
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }


   /**
    * Raw bit helpers on m_options; several bits take part in isDirty, the commit level and the
    * parent-CUID state, so setting bits here changes those answers too.
    */
   public void setFlag(int flag) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         this.m_options |= flag;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public void clearFlag(int flag) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         this.m_options &= ~flag;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * True when any bit of flag is set, not only when all are. Example: with m_options 0x200,
    * isFlagSet(0x201) is true.
    */
   public boolean isFlagSet(int flag) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return (this.m_options & flag) != 0;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * New reader and writer per call, so each unpack or pack works with its own instance.
    */
   IBagUnpacker getUnpacker() {
      return new WireOb3Unpacker();
   }

   IBagPacker getPacker() {
      return new WireOb3Packer();
   }

   public void setSecuritySurrogate(int surrogateID) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         this.m_securitySurrogateID = surrogateID;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Example: with no surrogate set and parent ID 23 the answer is 23; after
    * setSecuritySurrogate(40) it is 40.
    */
   public int getSecuritySurrogate() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.m_securitySurrogateID == 0 ? this.getParentID() : this.m_securitySurrogateID;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Drops both cached security infos without any cleanup, so the next getter creates fresh ones
    * from the session.
    */
   public void removeAllLocalSecurity() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         this.m_securityInfo = null;
         this.m_securityInfo2 = null;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   // Builds "a_XXX/XXX/XXX/<id>/" from the three low bytes of the object ID, each zero-padded to three digits.
   protected String getDefaultDestFRSDirPath() {
      // Example with ID 70000: 70000 % 256 = 112, then 273 % 256 = 17, then 1 % 256 = 1, giving
      // a_112/017/001/70000/.
      StringBuffer ret = new StringBuffer("a_");
      int idModLevel = 0;
      int sRemainig = this.getID();

      for(int i = 0; i < 3; ++i) {
         idModLevel = sRemainig % 256;
         sRemainig /= 256;
         // Pads each part to three digits: 7 becomes 007, 42 becomes 042, 200 stays 200.
         ret.append(idModLevel < 10 ? "00" : (idModLevel < 100 ? "0" : ""));
         ret.append(idModLevel);
         ret.append("/");
      }

      ret.append(this.getID());
      ret.append("/");
      return ret.toString();
   }

   /**
    * Output only for an instance whose scheduling info reports status 1; every other case,
    * including any exception while asking, gives Input.
    */
   protected String getDefaultFRSFriendlyName() {
      try {
         return !this.isInstance() || this.getSchedulingInfo().getStatus() != 1 ? "Input" : "Output";
      } catch (Exception e) {
         return "Input";
      }
   }

   /**
    * When both sessions have the same cluster name, ignoring case, files are copied on the same
    * repository or shared; otherwise every file is copied to this object's own location.
    */
   private void copyFiles(IInfoObject source, boolean srcIsNew, int mode) throws SDKException {
      if (((IInternalInfoObject)source).getSession().getClusterName().equalsIgnoreCase(this.getSession().getClusterName())) {
         this.copyFilesWithinDeployment(source, srcIsNew, mode);
      } else {
         this.copyFilesAcrossDeployments(source, srcIsNew, mode);
      }

   }

   /**
    * Copies SI_FILES from the main bag into the processing info for non-instances whose processing
    * info already has SI_FILES. getProcessingInfo returns null in this class, so here nothing is
    * copied.
    */
   private void updateProcessingInfoFilesBag() {
      IProcessingInfo pInfo = this.getProcessingInfo();
      IProperty mainFilesProp = this.properties().getProperty(PropertyIDs.SI_FILES);
      if (mainFilesProp != null && pInfo != null && pInfo.properties() != null && pInfo.properties().getProperty(PropertyIDs.SI_FILES) != null && !this.isInstance()) {
         // The processing info gets a copy of the bag, then the main property's flags are copied
         // onto its property.
         pInfo.properties().setProperty(PropertyIDs.SI_FILES, ((PropertyBag)mainFilesProp.getValue()).copy());
         IProperty prop = pInfo.properties().getProperty(PropertyIDs.SI_FILES);
         ((Property)prop).setFlags(mainFilesProp.getFlags());
      }

   }

   /**
    * For each source locale, files kept in the source's own FRS directory are copied to this
    * object's directory, while files kept in another object's directory are shared by adding that
    * object's ID to SI_SHARED_DOC.
    */
   private void copyFilesWithinDeployment(IInfoObject source, boolean srcIsNew, int mode) throws SDKException {
      IProperty srcFilesProp = source.properties().getProperty(PropertyIDs.SI_FILES);
      Map<String, Files> fileObjectsMap = ((IInternalInfoObject)source).getFileObjectsMap();
      Map<String, Files> destFileObjectsMap = this.getFileObjectsMap();
      // Nothing happens when the source has no SI_FILES bag or no loaded Files.
      if (srcFilesProp != null && fileObjectsMap.size() > 0 && srcFilesProp.getValue() instanceof PropertyBag) {
         Set<String> keys = fileObjectsMap.keySet();
         Iterator<String> iter = keys.iterator();

         while(iter.hasNext()) {
            String locale = iter.next();
            IFiles sourceFileObjects = fileObjectsMap.get(locale);
            // A trailing slash is added when missing, so the last path token is the directory
            // name.
            String srcFrsPath = sourceFileObjects.getFRSPathURL();
            if (srcFrsPath.charAt(srcFrsPath.length() - 1) != '/') {
               srcFrsPath = srcFrsPath + '/';
            }

            // Example: a path ending in a_112/017/001/70000/ splits into tokens ending in 70000,
            // because split drops trailing empty strings. parseInt throws NumberFormatException
            // when that token is not a number.
            String[] pathTokens = srcFrsPath.split("/");
            int fileDir = Integer.parseInt(pathTokens[pathTokens.length - 1]);
            // A directory named after a different ID means the files belong to that object, so
            // only a reference is kept.
            if (fileDir != source.getID()) {
               ObjectRelatives sharedDocs = new ObjectRelatives();
               // A new ObjectRelatives view over SI_SHARED_DOC in this object's main bag, built
               // for each shared locale.
               sharedDocs.initialize(PropertyIDs.SI_SHARED_DOC, this.m_props, false, true);
               sharedDocs.add(new Integer(fileDir));
            } else {
               // The host is set before createFrsUrl below so the copies land on it: mode 1 Input,
               // mode 2 Output, any other mode the host of the source's URL.
               if (mode == 1) {
                  this.m_frsHostName = "Input";
               } else if (mode == 2) {
                  this.m_frsHostName = "Output";
               } else {
                  try {
                     FrsURL srcFolderURL = new FrsURL(srcFrsPath);
                     this.m_frsHostName = srcFolderURL.getHost();
                  } catch (SILibException e) {
                     throw new SDKException.URIFormat(srcFrsPath, e);
                  }
               }

               // The copy is made on this object's FRS URL; the last argument is false here and
               // true for copies across deployments.
               Files newFileObjects = (Files)((Files)sourceFileObjects).copy(this.createFrsUrl(), srcIsNew, this, false);
               destFileObjectsMap.put(locale, newFileObjects);
               IProperties newFileBag = newFileObjects.properties();
               // SINGLE files become SI_FILES itself; any other locale becomes a record inside the
               // existing SI_FILES bag.
               if (locale.equalsIgnoreCase("SINGLE")) {
                  this.m_props.setProperty(PropertyIDs.SI_FILES, newFileBag);
               } else {
                  PropertyBag bag = this.m_props.getPropertyBag(PropertyIDs.SI_FILES);
                  bag.setProperty(IDHelper.nameToID(locale), newFileBag);
               }

               // Runs once per copied locale, so the processing info ends with the final SI_FILES.
               this.updateProcessingInfoFilesBag();
            }
         }

      }
   }

   /**
    * Every file is copied into new Files on this object's FRS URL, replacing the files and cached
    * Files this object had.
    */
   private void copyFilesAcrossDeployments(IInfoObject source, boolean srcIsNew, int mode) throws SDKException {
      IProperty srcFilesProp = source.properties().getProperty(PropertyIDs.SI_FILES);
      if (srcFilesProp != null && srcFilesProp.getValue() instanceof PropertyBag) {
         // Only modes 1 and 2 set the host name here. Any other mode leaves m_frsHostName
         // unchanged.
         if (mode == 1) {
            this.m_frsHostName = "Input";
         } else if (mode == 2) {
            this.m_frsHostName = "Output";
         }

         // The old SI_FILES is dropped before the copies are attached, and the destination cache
         // is emptied right after.
         this.m_props.removeLocal(PropertyIDs.SI_FILES);
         Map<String, Files> sourceFileObjectsMap = ((IInternalInfoObject)source).getFileObjectsMap();
         Map<String, Files> destFileObjectsMap = this.getFileObjectsMap();
         destFileObjectsMap.clear();
         Set<String> keys = sourceFileObjectsMap.keySet();
         Iterator<String> iter = keys.iterator();

         while(iter.hasNext()) {
            String locale = iter.next();
            Files sourceFileObjects = sourceFileObjectsMap.get(locale);
            Files newFileObjects = (Files)sourceFileObjects.copy(this.createFrsUrl(), srcIsNew, this, true);
            destFileObjectsMap.put(locale, newFileObjects);
            IProperties newFileBag = newFileObjects.properties();
            if (locale.equalsIgnoreCase("SINGLE")) {
               this.m_props.setProperty(PropertyIDs.SI_FILES, newFileBag);
            } else {
               PropertyBag bag = this.m_props.getPropertyBag(PropertyIDs.SI_FILES);
               bag.setProperty(IDHelper.nameToID(locale), newFileBag);
            }
         }
      }

      // Shared-document records are removed in every case, even when the source has no files bag.
      this.m_props.removeLocal(PropertyIDs.SI_SHARED_DOC);
      this.m_props.removeLocal(PropertyIDs.SI_ADM_ADD_SI_SHARED_DOC);
      this.m_props.removeLocal(PropertyIDs.SI_ADM_DEL_SI_SHARED_DOC);
   }

   /**
    * Used by update. With no SI_FILES here, the source's files are copied as in mode 0. Otherwise,
    * per source locale, destination files are replaced position by position and the remaining
    * source files appended. Example: source 3, destination 2 replaces indexes 0 and 1 and adds the
    * third; source 1, destination 3 replaces index 0 and leaves 1 and 2.
    */
   private void overwriteFiles(IInfoObject source) throws SDKException {
      IProperty destFilesProp = this.properties().getProperty(PropertyIDs.SI_FILES);
      if (destFilesProp == null) {
         this.copyFiles(source, false, 0);
      } else {
         IProperty srcFilesProp = source.properties().getProperty(PropertyIDs.SI_FILES);
         // Both sides must hold bags; otherwise nothing is changed.
         if (srcFilesProp != null && srcFilesProp.getValue() instanceof PropertyBag && destFilesProp.getValue() instanceof PropertyBag) {
            Map<String, Files> sourceFileObjectsMap = ((IInternalInfoObject)source).getFileObjectsMap();
            Map<String, Files> destFileObjectsMap = this.getFileObjectsMap();
            Set<String> keys = sourceFileObjectsMap.keySet();
            Iterator<String> keyIter = keys.iterator();

            while(keyIter.hasNext()) {
               String locale = keyIter.next();
               IFiles sourceFileObjects = sourceFileObjectsMap.get(locale);
               IFiles destFileObjects = destFileObjectsMap.get(locale);
               // A locale missing here gets new files; createFileObjects gives null for SINGLE on
               // a multilingual object, and that locale is skipped.
               if (destFileObjects == null) {
                  destFileObjects = this.createFileObjects(locale);
               }

               if (destFileObjects == null) {
                  continue;
               }

               int i = 0;
               Iterator iter = sourceFileObjects.iterator();
               // Replace the existing destination files first, then append the remaining source files.
               while(iter.hasNext() && destFileObjects.get(i) != null) {
                  String srcLocalFile = this.getFileLocalPath(iter.next());
                  // The index moves only after a replace, in step with the source iterator.
                  destFileObjects.replaceUnique(i++, srcLocalFile, true);
               }

               while(iter.hasNext()) {
                  String srcLocalFile = this.getFileLocalPath(iter.next());
                  destFileObjects.addUniqueFile(srcLocalFile, true);
               }
            }
         }
      }
   }

   /**
    * Turns a file from a Files object into a local path. Local files give their own path, or a
    * temporary copy of their stream when getLocalFile is unsupported; other files are downloaded
    * into a temporary file. Temporary files are registered with FileCleaner, and IO failures
    * become SDKException.Unexpected.
    */
   private String getFileLocalPath(Object file) throws SDKException {
      String localFileName = null;
      if (file instanceof ILocalFile) {
         ILocalFile localFile = (ILocalFile)file;

         try {
            localFileName = localFile.getLocalFile();
         } catch (UnsupportedOperationException use) {
            BufferedOutputStream bf = null;
            InputStream stream = null;

            try {
               stream = localFile.getInputStream();
               File tempFile = File.createTempFile("crystal", ".tmp");
               FileCleaner.registerCleanupTarget(tempFile.getAbsolutePath());
               String tempLocalFileName = tempFile.getCanonicalPath();
               bf = new BufferedOutputStream(new FileOutputStream(tempLocalFileName));

               // Copies one byte at a time through the buffered stream.
               for(int ch = stream.read(); ch != -1; ch = stream.read()) {
                  bf.write(ch);
               }

               bf.flush();
               localFileName = tempLocalFileName;
            } catch (IOException e) {
               throw new SDKException.Unexpected(e);
            } finally {
               // Close failures are only logged at debug level, so they never replace the result
               // or the copy's own exception.
               if (bf != null) {
                  try {
                     bf.close();
                  } catch (IOException e) {
                     if (LOG.isDebugEnabled()) {
                        LOG.debug("getFileLocalPath: failed to close output stream, " + e.getMessage(), e);
                     }
                  }
               }

               if (stream != null) {
                  try {
                     stream.close();
                  } catch (IOException e) {
                     if (LOG.isDebugEnabled()) {
                        LOG.debug("getFileLocalPath: failed to close input stream, " + e.getMessage(), e);
                     }
                  }
               }

            }
         }
      } else {
         try {
            File tempFile = File.createTempFile("crystal", ".tmp");
            FileCleaner.registerCleanupTarget(tempFile.getAbsolutePath());
            String tempLocalFileName = tempFile.getCanonicalPath();
            // Anything that is not an ILocalFile is treated as an IRemoteFile.
            IRemoteFile remoteFileObject = (IRemoteFile)file;
            remoteFileObject.download(tempLocalFileName);
            remoteFileObject.commit();
            localFileName = tempLocalFileName;
         } catch (IOException e) {
            throw new SDKException.Unexpected(e);
         }
      }

      return localFileName;
   }

   /**
    * The text is built in toString_aroundBody54.
    */
   @Override
   public String toString() {
      if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return toString_aroundBody54(this);
      }
      return (String)toString_aroundBody55$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_27);
   }

   public ISecuritySession getSession() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.m_session;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public boolean isNew() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.m_isNew;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public int getObjType() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.m_objType;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public int getLastTimeStamp() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.m_lastTimeStamp;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Type without the instance bit. Example: a stored short 0x8008 reads as -32760; & -32769
    * clears bit 0x8000 and & 0xffff drops the sign extension, giving 8. Non-instances return the
    * stored value as is.
    */
   public int getNonInstanceObjType() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.isInstance() ? this.m_objType & -32769 & '\uffff' : this.m_objType;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * The cached short is set only when the value differs; SI_OBTYPE in the bag is updated only
    * when it already exists.
    */
   public void setObjType(int obType) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         if (this.m_objType != obType) {
            this.m_objType = (short)obType;
            IProperty prop = this.getProperty(PropertyIDs.SI_OBTYPE);
            if (prop != null) {
               prop.setValue(new Integer(obType));
            }
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Package access to the root bag, which holds the main bag under SI_MAINBAG.
    */
   SDKPropertyBag getRootBag() {
      return this.m_rootBag;
   }

   /**
    * Throws PropertyNotFound instead of returning null when SI_GUID is absent; getCUID, getRUID
    * and getParentCUID follow the same rule.
    */
   public String getGUID() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         IProperty guidProp = this.getProperty(PropertyIDs.SI_GUID);
         if (guidProp == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_GUID);
         } else {
            return (String)guidProp.getValue();
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public String getCUID() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         IProperty cuidProp = this.getProperty(PropertyIDs.SI_CUID);
         if (cuidProp == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_CUID);
         } else {
            return (String)cuidProp.getValue();
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Returns SI_CUID, querying the server by SI_ID when it is not loaded. getDelta and applyDelta
    * use it so a delta always carries this object's CUID.
    */
   private String getCUIDFromCMS() throws SDKException {
      IProperty cuidProp = this.getProperty(PropertyIDs.SI_CUID);
      if (cuidProp == null) {
         IInternalInfoStore infoStore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(this.m_session.getAPSName(), this.m_session);
         IInfoObjects objs = infoStore.query("SELECT SI_CUID FROM CI_INFOOBJECTS,CI_APPOBJECTS,CI_SYSTEMOBJECTS WHERE SI_ID=" + this.getID());
         // get(0) relies on the query finding the object.
         IInfoObject obj = (IInfoObject)objs.get(0);
         cuidProp = obj.properties().getProperty(PropertyIDs.SI_CUID);
         // The fetched property is added to the queried object's bag, with its flags copied.
         Property thisCuidProp = (Property)obj.properties().add(PropertyIDs.SI_CUID, cuidProp.getValue(), 0);
         thisCuidProp.setFlags(cuidProp.getFlags());
      }

      return (String)cuidProp.getValue();
   }

   public String getRUID() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         IProperty ruidProp = this.getProperty(PropertyIDs.SI_RUID);
         if (ruidProp == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_RUID);
         } else {
            return (String)ruidProp.getValue();
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public String getParentCUID() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         IProperty parentCUID = this.getProperty(PropertyIDs.SI_PARENT_CUID);
         if (parentCUID == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PARENT_CUID);
         } else {
            return (String)parentCUID.getValue();
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Writes SI_PARENTID and the cache; when the change passes through handlePropertyChange, the
    * parent-CUID flag is also cleared.
    */
   public void setParentID(int parentId) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         this.setProperty(PropertyIDs.SI_PARENTID, new Integer(parentId));
         this.m_parentId = parentId;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Lookup order is in getProgID_aroundBody56.
    */
   public String getProgID() throws SDKException {
      if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return getProgID_aroundBody56(this);
      }
      return (String)getProgID_aroundBody57$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_28);
   }

   /**
    * Both category getters share createCategories, which builds the two sets at once.
    */
   protected Set<Integer> getCorporateCategories() throws SDKException {
      if (this.m_corporateCategoryIDs == null) {
         this.createCategories();
      }

      return this.m_corporateCategoryIDs;
   }

   protected Set<Integer> getPersonalCategories() throws SDKException {
      if (this.m_personalCategoryIDs == null) {
         this.createCategories();
      }

      return this.m_personalCategoryIDs;
   }


    /**
     * Creates the category relative objects if needed
     * 
     * @throws SDKException
     */
    private synchronized void createCategories() throws SDKException {
        // Synchronized and checked again, so concurrent first calls build the pair once. Both sets
        // work on the main bag under the SI_CATEGORIES name, and isNew tells them whether the
        // object is new.
        if (m_personalCategoryIDs == null || m_corporateCategoryIDs == null) {
            m_personalCategoryIDs = new ObjectRelatives();
            ((ObjectRelatives) m_personalCategoryIDs).initialize(
                PropertyIDs.SI_PERSONAL_CATEGORIES,
                PropertyIDs.idToName(PropertyIDs.SI_CATEGORIES),
                properties(),
                false,
                isNew());

            m_corporateCategoryIDs = new ObjectRelatives();
            ((ObjectRelatives) m_corporateCategoryIDs).initialize(
                PropertyIDs.SI_CORPORATE_CATEGORIES,
                PropertyIDs.idToName(PropertyIDs.SI_CATEGORIES),
                properties(),
                false,
                isNew());
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#retrievePropertySet(int)
     */
    public void retrievePropertySet(int propertySet) throws SDKException {
        // For existing objects only: fetches property set 1, 2, 4 or 7 by a query on SI_ID and
        // merges it in, unless a set at least as large was merged before.
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            retrievePropertySet_aroundBody58(this, propertySet);
            return;
        }
        retrievePropertySet_aroundBody59$advice(this, propertySet, LoggingContextAspect.aspectOf(), null, ajc$tjp_29);
    }

    /**
     * Parent read with property set 1.
     */
    public IInfoObject getParent() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getParent_aroundBody60(this);
        }
        return (IInfoObject) getParent_aroundBody61$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_30);
    }

    public IInfoObject getParent(int propertySet) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getParent_aroundBody62(this, propertySet);
        }
        return (IInfoObject) getParent_aroundBody63$advice(this, propertySet, LoggingContextAspect.aspectOf(), null,
            ajc$tjp_31);
    }

    /**
     * Commits this object alone through a one-element collection.
     */
    public void save() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            save_aroundBody64(this);
            return;
        }
        save_aroundBody65$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_32);
    }

    /**
     * @see IInfoObject#deleteNow()
     * 
     * @throws SDKException
     */
    public void deleteNow() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            deleteNow_aroundBody66(this);
            return;
        }
        deleteNow_aroundBody67$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_33);
    }

    /**
     * @see IInfoObject#unlockNow()
     * 
     * @throws SDKException
     */
    public void unlockNow() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            unlockNow_aroundBody68(this);
            return;
        }
        unlockNow_aroundBody69$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_34);
    }

    /**
     * Returns the shared listener for an event type; the mapping is in
     * getInfoObjectEventListener_aroundBody70.
     */
    public IInfoObjectEventListener getInfoObjectEventListener(int type) {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IInfoObjectEventListener) getInfoObjectEventListener_aroundBody71$advice(this, type,
                LoggingContextAspect.aspectOf(), null, ajc$tjp_35);
        }
        return getInfoObjectEventListener_aroundBody70(this, type);
    }

    /**
     * A missing keyword reads as the empty string.
     */
    public String getKeyword() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            String keyword = m_props.getString(PropertyIDs.SI_KEYWORD);
            return (keyword == null ? "" : keyword);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * null is rejected with InvalidArg; the empty string is accepted.
     */
    public void setKeyword(String keyword) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (keyword != null) {
                m_props.setProperty(PropertyIDs.SI_KEYWORD, keyword);
            } else {
                throw new SDKException.InvalidArg();
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Lookup order is in getKind_aroundBody72.
     */
    public String getKind() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getKind_aroundBody72(this);
        }
        return (String) getKind_aroundBody73$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_36);
    }

    /**
     * Reads SI_MARKED_AS_READ from the main bag through getBoolean.
     */
    public boolean isMarkedAsRead() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return m_props.getBoolean(PropertyIDs.SI_MARKED_AS_READ);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void setMarkedAsRead(boolean value) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            m_props.setProperty(PropertyIDs.SI_MARKED_AS_READ, value);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Returns null without a session; otherwise asks the factory for an info store on the
     * session's server name.
     */
    protected IInternalInfoStore getInfoStore() throws SDKException {
        ISecuritySession es = getSession();
        if (es == null)
            return null;
        else
            return (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(
                es.getAPSName(),
                es);
    }

    /**
     * Delta with both the property and the file part.
     */
    public String getDelta() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getDelta_aroundBody74(this);
        }
        return (String) getDelta_aroundBody75$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_37);
    }

    /**
     * deltaFlags bit 1 asks for properties and bit 2 for files; the steps are in
     * getDelta_aroundBody76.
     */
    public String getDelta(int deltaFlags) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getDelta_aroundBody76(this, deltaFlags);
        }
        return (String) getDelta_aroundBody77$advice(this, deltaFlags, LoggingContextAspect.aspectOf(), null,
            ajc$tjp_38);
    }

    /**
     * Applies both parts of a delta.
     */
    public boolean applyDelta(String delta) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return applyDelta_aroundBody78(this, delta);
        }
        return Conversions.booleanValue(applyDelta_aroundBody79$advice(this, delta, LoggingContextAspect.aspectOf(),
            null, ajc$tjp_39));
    }

    /**
     * The steps are in applyDelta_aroundBody80.
     */
    public boolean applyDelta(String delta, int deltaFlags) throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return applyDelta_aroundBody80(this, delta, deltaFlags);
        }
        return Conversions.booleanValue(applyDelta_aroundBody81$advice(this, delta, deltaFlags,
            LoggingContextAspect.aspectOf(), null, ajc$tjp_40));
    }

    /**
     * Throws PropertyNotFound when SI_UPDATE_TS is absent.
     */
    public Date getUpdateTimeStamp() throws SDKException {

        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            IProperty tsProp = getProperty(PropertyIDs.SI_UPDATE_TS);
            if (tsProp == null)
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_UPDATE_TS);

            return (Date) tsProp.getValue();
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Java serialization writes the returned SerializableInfoObject in place of this object; the
     * type goes out with the instance bit cleared.
     */
    protected final Object writeReplace() throws ObjectStreamException {
        // The scalar fields must be frozen into m_serBag first, because the replacement carries
        // the bags and not the fields.
        prepareForSerialization();

        // Don't write file objects unless the SI_FILES property is dirty
        Map<String, Files> files = m_fileObjectsMap;
        Property filesProp = m_props.getItem(PropertyIDs.SI_FILES);
        // Cached Files are written only when SI_FILES is dirty.
        if (!(filesProp != null && filesProp.isDirty()))
            files = null;

        // Don't write empty removed file map
        Map<String, Files> removedFiles = m_removedFileObjectsMap;
        if (m_removedFileObjectsMap != null && m_removedFileObjectsMap.isEmpty())
            removedFiles = null;

        return new SerializableInfoObject(
                m_objType & ~0x8000,
                m_session,
                m_rootBag,
                m_serBag,
                files,
                removedFiles,
                m_securityInfo,
                m_securityInfo2);
    }

    /**
     * Writes the scalar fields into m_serBag under fixed IDs; initFromSerialization reads the same
     * IDs back, so a field added here needs a matching read there.
     */
    protected void prepareForSerialization() {
        // Freeze the core properties.
        m_serBag.addItem(PropertyIDs.SI_ID, new Integer(m_uid), 0);
        m_serBag.addItem(PropertyIDs.SI_PARENTID, new Integer(m_parentId), 0);
        m_serBag.addItem(PropertyIDs.SI_NAME, m_name, 0);
        m_serBag.addItem(PropertyIDs.SI_OBTYPE, new Integer(m_objType), 0);
        m_serBag.addItem(SI_BASE_LAST_PROPSET, new Integer(m_lastPropertiesSet), 0);
        m_serBag.addItem(SI_BASE_ISNEW, m_isNew ? Boolean.TRUE : Boolean.FALSE, 0);
        m_serBag.addItem(SI_BASE_ISUPDATE, m_isUpdate ? Boolean.TRUE : Boolean.FALSE, 0);
        m_serBag.addItem(SI_BASE_OPTIONS, new Integer(m_options), 0);
        m_serBag.addItem(SI_BASE_LAST_TS, new Integer(m_lastTimeStamp), 0);

        // freeze base security surrogate
        m_serBag.addItem(PropertyIDs.SI_BASE_SEC_SURROGATE, new Integer(m_securitySurrogateID), 0);
    }

    /**
     * @param session
     * @param packedRootProps
     * @param packedSerProps
     * @param files
     * @param deltaSecurityInfo
     * @param deltaSecurityInfo2
     * @throws SDKException
     */
    public void initFromSerialization(
        ISecuritySession session,
        String packedRootProps,
        String packedSerProps,
        IFiles files,
        ISecurityInfo deltaSecurityInfo,
        ISecurityInfo2 deltaSecurityInfo2)
        throws SDKException {
        // Restores state from a serialized object; the steps are in
        // initFromSerialization_aroundBody82.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            initFromSerialization_aroundBody83$advice(this, session, packedRootProps, packedSerProps, files,
                deltaSecurityInfo, deltaSecurityInfo2, LoggingContextAspect.aspectOf(), null, ajc$tjp_41);
            return;
        }
        initFromSerialization_aroundBody82(this, session, packedRootProps, packedSerProps, files, deltaSecurityInfo,
            deltaSecurityInfo2);
    }

    /**
     * The steps are in initFromSerializedFilesMap_aroundBody84.
     */
    public void initFromSerializedFilesMap(Map<String, ? extends IFiles> filesMap, Map<String, char[]> removedFileBags)
        throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            initFromSerializedFilesMap_aroundBody85$advice(this, filesMap, removedFileBags,
                LoggingContextAspect.aspectOf(), null, ajc$tjp_42);
            return;
        }
        initFromSerializedFilesMap_aroundBody84(this, filesMap, removedFileBags);
    }

    /**
     * Reads the files bag into the given Files, using the security info that fits the CMS version.
     * 
     * @param files
     * @param filesBag
     * @throws SDKException
     */
    private void initFiles(Files files, PropertyBag filesBag) throws SDKException {
        // Same version split as getFileObjects, but passes false where getFileObjects passes true
        // to readFrom.
        int cmsVersion = m_session.getAPSVersion();
        if (cmsVersion >= 1150 && cmsVersion < 1200)
            files.readFrom(filesBag, m_session, this.getSecurityInfo(), null, false, this, null, false);
        else
            files.readFrom(filesBag, m_session, null, this.getSecurityInfo2(), false, this, null, false);
    }

    /**
     * Sets the commit level (0, 1 or 2).
     * 
     * @param cl the commit level
     */
    public void setCommitLevel(int cl) throws SDKException {
        // Example: from m_options 0x02000000, level 1 gives 0x82000000 & ~0x2000000 = 0x80000000.
        // Levels other than 0, 1 and 2 throw InvalidArg.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (cl == 0) {
                m_options &= 0x7DFFFFFF; // clear commit and override flags
            } else if (cl == 1) {
                m_options = (m_options | 0x80000000) & ~0x2000000; // set commit flag, clear override flag
            } else if (cl == 2) {
                m_options |= 0x80000000;
                m_options |= 0x2000000; // set commit and override flags
            } else {
                throw new SDKException.InvalidArg();
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Reverse of setCommitLevel: neither bit gives 0, both give 2, and either bit alone gives 1.
     */
    public int getCommitLevel() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Example: m_options 0x82000123 gives 0x82000000 here, so level 2.
            int commitFlags = m_options & 0x82000000;
            if (commitFlags == 0)
                return 0;
            else if (commitFlags == 0x82000000)
                return 2;
            else
                return 1;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Indicates if a lock is currently held on this InfoObject.
     * 
     * @return true if the lock is held by the user.
     * @throws SDKException
     */
    public boolean isLockHeld() throws SDKException {
        // getLockInfo throws PropertyNotFound when SI_LOCK_INFO is not loaded; only status 1
        // counts as held.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            ILockInfo lockInfo = getLockInfo();
            int lockStatus = lockInfo.getLockStatus();
            return (lockStatus == 1) ? true : false;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** 
     * Marks the lock status of this object as unlocked.
     */
    public void releaseLock() {
        // Only sets the local SI_LOCK_STATUS to 0, creating an empty SI_LOCK_INFO container when
        // missing; the server lock is released by unlockNow.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            PropertyBag propbag = null; // facility to update the bag
            // get returns the Property object itself, cast below to reach its bag.
            Object lockStatus = m_props.get(PropertyIDs.SI_LOCK_INFO); // find the Property for the lock info
            if (lockStatus == null) {
                IProperty newProp = m_props.add(PropertyIDs.SI_LOCK_INFO, null, Property.CONTAINER);
                propbag = (PropertyBag) newProp.getValue();
            } else {
                Property prop = (Property) lockStatus;
                propbag = prop.getPropertyBag();
            }
            propbag.setProperty(PropertyIDs.SI_LOCK_STATUS, 0);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Asks each relatives set in objRels to process its update bag.
     */
    public void processObjectRelatives(Set<? extends ObjectRelatives> objRels) {
        Iterator<? extends ObjectRelatives> iter = objRels.iterator();
        while (iter.hasNext()) {
            ObjectRelatives objRel = iter.next();
            objRel.processUpdateBag();
        }
    }

    /**
     * Obtains information about the current lock on this InfoObject.
     * 
     * @return the lockinfo object
     */
    public ILockInfo getLockInfo() throws SDKException {
        // LockInfo wraps the SI_LOCK_INFO bag itself, so it reads the live values.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            Object lockStatus = m_props.get(PropertyIDs.SI_LOCK_INFO);
            if (lockStatus == null)
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_LOCK_INFO);

            Property prop = (Property) lockStatus;
            SDKPropertyBag bag = (SDKPropertyBag) prop.getPropertyBag();
            return new LockInfo(bag);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Specify the File Repository Service (FRS) host which should be used for subsequent operations performed on
     * this info object.
     * 
     * @param frsHost
     * @return
     */
    public boolean setFileRepository(int frsHost) throws SDKException {
        // Rules and return values are in setFileRepository_aroundBody86.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return Conversions.booleanValue(setFileRepository_aroundBody87$advice(this, frsHost,
                LoggingContextAspect.aspectOf(), null, ajc$tjp_43));
        }
        return setFileRepository_aroundBody86(this, frsHost);
    }

    /**
     * Notifies the file-operation listener, if any, after a file of this object was updated.
     * 
     * @param index
     */
    void afterFileUpdate(final int index) throws SDKException {
        // Sends the after-file-update event with the file index as value, unless the files have
        // that event turned off. The listener for type 11 has an empty body. getFiles may create
        // empty files as a side effect.
        if (getFiles() != null) {
            IInternalFiles files = (IInternalFiles) getFiles();
            if (!files.isAfterFileUpdatedEventEnabled()) {
                return;
            }
        }

        final IInternalInfoObject obj = this;
        IInfoObjectEventListener listener = getInfoObjectEventListener(11);

        if (listener != null) {
            final Integer val = new Integer(index); // value passed in event

            listener.process(new AbstractInfoObjectEvent(val) {
                public IPersistInfoObject getInfoObject() {
                    return obj;
                }
            });
        }
    }

    /**
     * Get the fall back Locale.
     * 
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getFallbackLocale()
     * @return may return null
     */
    public Locale getFallbackLocale() {
        // Stored as a string in SI_FALLBACK_LOCALE and converted back on each read; null when not
        // set.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            String locale = m_props.getString(PropertyIDs.SI_FALLBACK_LOCALE);
            if (locale == null)
                return null;
            else
                return com.dranetor.celib.conversion.LocaleConversion.convertStringToLocale(locale);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Sets the fall back Locale; null removes it.
     * 
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#setFallbackLocale(java.util.Locale)
     */
    public void setFallbackLocale(Locale l) {
        // Stores Locale.toString, for example fr_CA for Canadian French; null removes the
        // property.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (l == null)
                m_props.remove(PropertyIDs.SI_FALLBACK_LOCALE);
            else
                m_props.setProperty(PropertyIDs.SI_FALLBACK_LOCALE, l.toString());
        } finally {

            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getOwner()
     */
    public String getOwner() throws SDKException {
        // A missing owner throws PropertyNotFound rather than returning null.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            String owner = properties().getString(PropertyIDs.SI_OWNER);
            if (owner == null) {
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_OWNER);
            }
            return owner;
        } finally {

            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getOwnerID()
     */
    public int getOwnerID() throws SDKException {
        // 0 is treated as absent and throws.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            int ownerID = properties().getInt(PropertyIDs.SI_OWNERID);
            if (ownerID == 0) {
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_OWNERID);
            }
            return ownerID;
        } finally {

            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }


    /**
     * Lookup order is in getSpecificKind_aroundBody88.
     */
    public String getSpecificKind() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getSpecificKind_aroundBody88(this);
        }
        return (String) getSpecificKind_aroundBody89$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_44);
    }

    public String getSpecificProgID() throws SDKException {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return getSpecificProgID_aroundBody90(this);
        }
        return (String) getSpecificProgID_aroundBody91$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_45);
    }

    /**
     * Forgets removed translations, so they can no longer be restored.
     */
    void resetRemovedFiles() {
        if (this.m_removedFileObjectsMap != null) {
            this.m_removedFileObjectsMap.clear();
        }
    }

    /**
     * null in this class.
     */
    public String getIconFileName() throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        LoggingContextAspect.ajc$cflowCounter$0.dec();
        return null;
    }

    /**
     * null in this class for every locale.
     */
    public String getCustomizedPluginName(Locale locale) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        LoggingContextAspect.ajc$cflowCounter$0.dec();
        return null;
    }

    public boolean isClientAppSkipCommitSupported() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.m_isClientAppSkipCommitSupported;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void setClientAppSkipCommitSupported(boolean skipCommitSupported) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            this.m_isClientAppSkipCommitSupported = skipCommitSupported;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public boolean isSkipCommit() {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return this.m_isSkipCommit;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void setSkipCommit(boolean skipCommit) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            this.m_isSkipCommit = skipCommit;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * null in this class.
     */
    public Set getObjectRelatives() {
        return null;
    }

    /**
     * Stores SI_MOBILE_PROPERTIES as given.
     */
    public void setMobileProperties(String mobileProps) {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            setMobileProperties_aroundBody93$advice(this, mobileProps, LoggingContextAspect.aspectOf(), null, ajc$tjp_46);
            return;
        }
        setMobileProperties_aroundBody92(this, mobileProps);
    }

    public String getMobileProperties() {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (String) getMobileProperties_aroundBody95$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_47);
        }
        return getMobileProperties_aroundBody94(this);
    }

    /**
     * Stores SI_MOBILE_READY as given.
     */
    public void setMobileReadyTypes(String types) {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            setMobileReadyTypes_aroundBody97$advice(this, types, LoggingContextAspect.aspectOf(), null, ajc$tjp_48);
            return;
        }
        setMobileReadyTypes_aroundBody96(this, types);
    }

    public String getMobileReadyTypes() {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (String) getMobileReadyTypes_aroundBody99$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_49);
        }
        return getMobileReadyTypes_aroundBody98(this);
    }

    /**
     * Body of cleanupChanges(): forgets every local change, security ones included.
     */
    private static final void cleanupChanges_aroundBody0(InfoObject target) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            target.cleanupChanges(false);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper: strips the package from the declaring type name, pushes a scope named after
     * class and method, runs the body and pops the scope in finally, so it also closes on
     * exceptions. Returns null because the body is void.
     */
    private static final Object cleanupChanges_aroundBody1$advice(InfoObject target,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        // setBySDK is filled by push and handed back to pop, so pop undoes exactly what push did.
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            cleanupChanges_aroundBody0(target);
            return null;
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Packs the unproxied source, gives the wire object the new ID and unpacks it here. For
     * copy-new modes the result becomes a new object with fresh identity, files copied by mode,
     * the session user as owner, and no category, shortcut or read-only state from the source.
     * Mode 0 instead clones the source's Files onto this object.
     */
    private static final void copy_aroundBody2(InfoObject target, ISecuritySession session, IInfoObjects collection,
            ObjectID_Ex id, IInfoObject source, int mode) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            IInfoObject unproxiedSource = (IInfoObject) InfoObjects.unproxyElement(source);
            // Mode 0 excludes nothing; every other mode packs with exclude mask 0x2080000.
            int excludeMask = mode == 0 ? 0 : 0x2080000;
            // Read before pack, because pack resets the source's m_isNew.
            boolean srcIsNew = ((InfoObject) unproxiedSource).isNew();
            info_wire_ob3 packed = ((IPersistInfoObject) unproxiedSource).pack(0, excludeMask, 0, 0);
            // The wire ID is replaced before unpack so m_uid takes the new ID.
            packed.uid = id.id;
            target.unpack(session, collection, packed);
            if (InfoObjects.isCopyNewObject(mode)) {
                // 0x100000 is the bit unpack turns into m_isNew, and it is part of the isDirty
                // mask.
                target.setFlag(0x100000);
                target.setProperty(PropertyIDs.SI_ID, new Integer(id.id));
                target.m_isNew = true;
                target.m_isUpdate = false;
                // With a unique ID supplied, SI_GUID always takes it; SI_CUID takes it within the
                // same deployment or when missing; SI_RUID takes it within the same deployment
                // except in mode 3, or when missing. Example: a copy across deployments keeps the
                // source's CUID and RUID.
                if (id.uid != null) {
                    target.setProperty(PropertyIDs.SI_GUID, id.uid);
                    boolean isSameDeployment = target.getSession().getClusterName()
                            .equalsIgnoreCase(((IInternalInfoObject) unproxiedSource).getSession().getClusterName());
                    if (isSameDeployment || target.getProperty(PropertyIDs.SI_CUID) == null) {
                        target.setProperty(PropertyIDs.SI_CUID, id.uid);
                    }
                    if (isSameDeployment && mode != 3 || target.getProperty(PropertyIDs.SI_RUID) == null) {
                        target.setProperty(PropertyIDs.SI_RUID, id.uid);
                    }
                }
                // Modes 4 and 5 copy files with file copy modes 1 and 2 (input and output); every
                // other mode uses file copy mode 0.
                if (mode == 4) {
                    target.copyFiles(unproxiedSource, srcIsNew, 1);
                } else if (mode == 5) {
                    target.copyFiles(unproxiedSource, srcIsNew, 2);
                } else {
                    target.copyFiles(unproxiedSource, srcIsNew, 0);
                }
                // The copying user owns the copy.
                target.setProperty(CePropertyID.SI_OWNERID, new Integer(target.m_session.getUserInfo().getUserID()));
                // isNew is true here after the assignment above, so only the ICategoryContent test
                // decides.
                if (target.isNew() && target instanceof ICategoryContent) {
                    target.m_props.removeLocal(PropertyIDs.SI_CORPORATE_CATEGORIES);
                    target.m_props.removeLocal(PropertyIDs.SI_PERSONAL_CATEGORIES);
                    target.m_props.removeLocal(ADM_ADD_CATEGORIES);
                    target.m_props.removeLocal(ADM_DEL_CATEGORIES);
                }
                // Shortcut records are dropped for every new copy.
                target.m_props.removeLocal(PropertyIDs.SI_SHORTCUTS);
                target.m_props.removeLocal(PropertyIDs.SI_ADM_ADD_SI_SHORTCUTS);
                target.m_props.removeLocal(PropertyIDs.SI_ADM_DEL_SI_SHORTCUTS);
                // The copy takes the source's time stamp.
                target.m_lastTimeStamp = ((IInternalInfoObject) unproxiedSource).getLastTimeStamp();
                // Clears read-only bit 0x200, so the copy is not read-only.
                target.m_options &= ~0x200;
                // Marker that the after-commit listener removes again.
                target.m_props.setProperty(PropertyIDs.SI_REMOVE_TREE_UPDATES, true);
            } else if (mode == 0) {
                // called for its effect on m_fileObjectsMap, which is filled below
                target.getFileObjectsMap();
                // Each source Files is cloned for this object; a null source entry stays null.
                Map<String, Files> srcFileMap = ((InfoObject) unproxiedSource).getFileObjectsMap();
                Iterator<String> srcMapKeyIt = srcFileMap.keySet().iterator();
                while (srcMapKeyIt.hasNext()) {
                    String localeKey = srcMapKeyIt.next();
                    Files srcFilesObject = srcFileMap.get(localeKey);
                    Files copiedFilesObject = null;
                    if (srcFilesObject != null) {
                        copiedFilesObject = srcFilesObject.clone(target);
                    }
                    target.m_fileObjectsMap.put(localeKey, copiedFilesObject);
                }
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for copy; exceptions from the body pass through after the scope is popped.
     */
    private static final Object copy_aroundBody3$advice(InfoObject target, ISecuritySession session,
            IInfoObjects collection, ObjectID_Ex id, IInfoObject source, int mode,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            copy_aroundBody2(target, session, collection, id, source, mode);
            return null;
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Overwrites this object with source while keeping its ID, GUID, parent, type, owner and files
     * bag; both must share a CUID. The object ends as an update, so the next pack writes all
     * properties.
     */
    private static final void update_aroundBody4(InfoObject target, ISecuritySession session, IInfoObject source)
            throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            IInfoObject unproxiedSource = (IInfoObject) InfoObjects.unproxyElement(source);
            // The logger's assert compares the two CUIDs.
            LOG.assertEqual(unproxiedSource.getCUID(), target.getCUID());
            // Full pack of the source, which also resets the source's m_isNew and m_isUpdate.
            info_wire_ob3 packed = ((IPersistInfoObject) unproxiedSource).pack(false);
            int thisId = target.getID();
            String thisGUID = target.getGUID();
            int thisParentId = target.getParentID();
            int thisObjType = target.getObjType();
            // Precondition: SI_OWNERID must be loaded on this object.
            int thisOwnerId = ((Property) target.getProperty(CePropertyID.SI_OWNERID)).getInt();
            // Files are kept only when the source has SI_FILES; thisFiles stays null when this
            // object has none.
            boolean preserveFiles = unproxiedSource.properties().getProperty(PropertyIDs.SI_FILES) != null;
            PropertyBag thisFiles = null;
            if (preserveFiles) {
                IProperty prop = target.properties().getProperty(PropertyIDs.SI_FILES);
                if (prop != null) {
                    thisFiles = (PropertyBag) prop.getValue();
                }
            }
            packed.uid = thisId;
            // Clearing 0x100000 makes unpack set m_isNew false; setting 0x80000 marks the result
            // dirty.
            packed.options &= ~0x100000;
            packed.options |= 0x80000;
            // unpack does not use its collection argument in this class, so null is passed.
            target.unpack(session, null, packed);
            // The identity fields are written back because unpack replaced them with the source's.
            target.setProperty(PropertyIDs.SI_ID, new Integer(thisId));
            target.setProperty(PropertyIDs.SI_GUID, thisGUID);
            target.setParentID(thisParentId);
            target.setObjType(thisObjType);
            target.setProperty(CePropertyID.SI_OWNERID, new Integer(thisOwnerId));
            if (preserveFiles) {
                target.setProperty(PropertyIDs.SI_FILES, thisFiles);
            }
            // File content then comes from the source on top of the restored bag.
            target.overwriteFiles(unproxiedSource);
            target.m_isNew = false;
            target.m_isUpdate = true;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for update.
     */
    private static final Object update_aroundBody5$advice(InfoObject target, ISecuritySession session,
            IInfoObject source, LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            update_aroundBody4(target, session, source);
            return null;
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final void delete_aroundBody6(InfoObject target) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            target.m_options |= 0x200000;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for delete.
     */
    private static final Object delete_aroundBody7$advice(InfoObject target, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            delete_aroundBody6(target);
            return null;
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Resets every cached field, sets option bit 0x100000, and writes the matching basic
     * properties, the session user as owner, and, when a unique ID is given, that value as
     * SI_GUID, SI_CUID and SI_RUID.
     */
    private static final void initialize_aroundBody8(InfoObject target, ISecuritySession session,
            IInfoObjects objects, ObjectID_Ex uid, short objType) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            target.m_session = session;
            target.m_uid = uid.id;
            target.m_parentId = 0;
            target.m_name = "";
            target.m_objType = objType;
            target.m_options = 0x100000;
            target.m_lastTimeStamp = 0;
            target.m_isNew = true;
            target.m_isUpdate = false;
            // The catch covers the session's user info calls; on failure the error is logged and
            // the object keeps the properties written so far.
            try {
                target.setProperty(PropertyIDs.SI_ID, new Integer(uid.id));
                target.setProperty(PropertyIDs.SI_OBTYPE, new Integer(objType));
                target.setProperty(PropertyIDs.SI_DESCRIPTION, "");
                target.setProperty(PropertyIDs.SI_NAME, "");
                target.setProperty(PropertyIDs.SI_PARENTID, new Integer(0));
                Integer userid = new Integer(target.m_session.getUserInfo().getUserID());
                target.setProperty(PropertyIDs.SI_OWNERID, userid);
                target.setProperty(PropertyIDs.SI_OWNER, target.m_session.getUserInfo().getUserName());
                if (uid.uid != null) {
                    target.setProperty(PropertyIDs.SI_GUID, uid.uid);
                    target.setProperty(PropertyIDs.SI_CUID, uid.uid);
                    target.setProperty(PropertyIDs.SI_RUID, uid.uid);
                }
            }
            catch (SDKException e) {
                LOG.error("initialize(): should never happen", e);
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for initialize.
     */
    private static final Object initialize_aroundBody9$advice(InfoObject target, ISecuritySession session,
            IInfoObjects collection, ObjectID_Ex id, short type, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            initialize_aroundBody8(target, session, collection, id, type);
            return null;
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of pack(dirtyOnly): dynamic properties are left out.
     */
    private static final info_wire_ob3 pack_aroundBody10(InfoObject target, boolean dirtyOnly) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return target.pack(dirtyOnly, false);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper that returns the body's wire object.
     */
    private static final Object pack_aroundBody11$advice(InfoObject target, boolean dirtyOnly,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            return pack_aroundBody10(target, dirtyOnly);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }


    private static final info_wire_ob3 pack_aroundBody12(
            final InfoObject self, final boolean dirtyOnly, final boolean includeDynamic) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // only dirty properties are written unless the object is new or an update
            final int includeMask = (dirtyOnly && !self.m_isNew && !self.m_isUpdate ? 536870912 : 0);
            // Example: pack(true) on an existing object that is neither new nor updated uses
            // include and clear mask 0x20000000 and exclude mask 0x2000000; a new object gets
            // include mask 0 and sends every property outside the exclude mask.
            final int clearMask = (dirtyOnly ? 536870912 : 0);
            final int excludeMask = (includeDynamic ? 0 : 33554432);
            final int flags2Set = 0;
            return self.pack(includeMask, excludeMask, clearMask, flags2Set);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object pack_aroundBody13$advice(final InfoObject self, final boolean dirtyOnly,
            final boolean includeDynamic, final LoggingContextAspect ajc$aspectInstance,
            final AroundClosure ajc$aroundClosure, final JoinPoint.StaticPart jp) {
        // Worked example: "com.dranetor.sdk.occa.infostore.internal.InfoObject" becomes
        // "InfoObject". A name without a dot is used whole.
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            return pack_aroundBody12(self, dirtyOnly, includeDynamic);
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    /**
     * Packs processing and scheduling info when present, then the main bag, into a wire object
     * together with the cached scalar fields and m_options; afterwards the object is neither new
     * nor updated.
     */
    private static final info_wire_ob3 pack_aroundBody14(
            final InfoObject self, final int includeMask, final int excludeMask, final int flags2Clear, final int flags2Set) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final IBagPacker packer = self.getPacker();
            final IProcessingInfo procInfo = self.getProcessingInfo();
            final ISchedulingInfo scheInfo = self.getSchedulingInfo();
            // Empty arrays stand for absent processing or scheduling info.
            char[] packedProcInfo = new char[0];
            char[] packedSchedInfo = new char[0];
            if (procInfo != null) {
                packedProcInfo = packer.packToChar((PropertyBag)procInfo.properties(), includeMask, excludeMask, false, flags2Clear, flags2Set);
            }
            if (scheInfo != null) {
                packedSchedInfo = packer.packToChar((PropertyBag)scheInfo.properties(), includeMask, excludeMask, false, flags2Clear, flags2Set);
            }
            // SI_OBJ_VERSION is created with 0 when missing and then flagged 536870912, so it is
            // included even when the include mask selects only that flag.
            Property obVersion = (Property)self.properties().getProperty(PropertyIDs.SI_OBJ_VERSION);
            if (obVersion == null) {
                obVersion = (Property)self.properties().add(PropertyIDs.SI_OBJ_VERSION, new Integer(0), 0);
            }
            obVersion.setFlag(536870912);
            // The parent comes from getParentID, which re-reads SI_PARENTID, while name and type
            // come from the caches.
            final info_wire_ob3 wire = new info_wire_ob3(self.m_uid, self.getParentID(), self.m_name, self.m_objType,
                    self.m_options, self.m_lastTimeStamp, packer.packToChar(self.m_props, includeMask, excludeMask, false,
                            flags2Clear, flags2Set), packedSchedInfo, packedProcInfo);
            // From here on the object counts as existing, so the next dirty-only pack sends only
            // changes.
            self.m_isNew = false;
            self.m_isUpdate = false;
            return wire;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper that returns the body's wire object.
     */
    private static final Object pack_aroundBody15$advice(final InfoObject self, final int includeMask, final int excludeMask,
            final int flags2Clear, final int flags2Set, final LoggingContextAspect ajc$aspectInstance,
            final AroundClosure ajc$aroundClosure, final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            return pack_aroundBody14(self, includeMask, excludeMask, flags2Clear, flags2Set);
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    /**
     * Replaces state from a wire object: the main bag is unpacked from propBag and every cached
     * scalar field is taken from the wire object.
     */
    private static final void unpack_aroundBody16(
            final InfoObject self, final ISecuritySession session, final IInfoObjects objColl, final info_wire_ob3 obj) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            self.m_session = session;
            final IBagUnpacker unpacker = self.getUnpacker();
            unpacker.initialize(obj.propBag);
            self.m_props.unpack(unpacker);
            if (InfoObject.LOG.isDebugEnabled()) {
                InfoObject.LOG.debug("unpack(): ID=" + obj.uid + ",name=" + obj.name + ", bag size=" + self.m_props.size());
            }
            self.m_uid = obj.uid;
            self.m_name = obj.name;
            self.m_parentId = obj.parentId;
            self.m_lastTimeStamp = obj.lastTimeStamp;
            self.m_objType = obj.objType;
            self.m_options = obj.options;
            // m_isNew follows option bit 0x100000, which initialize and copy set and update
            // clears.
            self.m_isNew = self.isFlagSet(1048576);
            self.m_isUpdate = false;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for unpack.
     */
    private static final Object unpack_aroundBody17$advice(final InfoObject self, final ISecuritySession session,
            final IInfoObjects objColl, final info_wire_ob3 obj, final LoggingContextAspect ajc$aspectInstance,
            final AroundClosure ajc$aroundClosure, final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            unpack_aroundBody16(self, session, objColl, obj);
            return null;
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    /**
     * Unlike unpack, only the bag is merged; ID, name, parent, type and options keep their values.
     */
    private static final void merge_aroundBody18(final InfoObject self, final info_wire_ob3 wireObj) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (InfoObject.LOG.isDebugEnabled()) {
                InfoObject.LOG.debug("merge(): ID=" + self.getID() + ",name=" + self.getTitle() + ",old bag size=" + self.m_props.size());
            }
            final IBagUnpacker unpacker = self.getUnpacker();
            unpacker.initialize(wireObj.propBag);
            self.m_props.merge(unpacker);
            self.m_isNew = false;
            if (InfoObject.LOG.isDebugEnabled()) {
                InfoObject.LOG.debug("merge(): new bag size=" + self.m_props.size());
            }
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for merge.
     */
    private static final Object merge_aroundBody19$advice(final InfoObject self, final info_wire_ob3 wireObj,
            final LoggingContextAspect ajc$aspectInstance, final AroundClosure ajc$aroundClosure,
            final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            merge_aroundBody18(self, wireObj);
            return null;
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final boolean isDeepCopySupported_aroundBody20(final InfoObject self) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        final boolean supported = false;
        LoggingContextAspect.ajc$cflowCounter$0.dec();
        return supported;
    }

    /**
     * Trace wrapper for isDeepCopySupported.
     */
    private static final Object isDeepCopySupported_aroundBody21$advice(final InfoObject self, final LoggingContextAspect ajc$aspectInstance,
            final AroundClosure ajc$aroundClosure, final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            // The boolean is boxed because the advice returns Object; isDeepCopySupported unboxes
            // it again.
            return Conversions.booleanObject(isDeepCopySupported_aroundBody20(self));
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final void setInstanceOperationFlag_aroundBody22(final InfoObject self) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            self.m_options |= 4194304;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for setInstanceOperationFlag.
     */
    private static final Object setInstanceOperationFlag_aroundBody23$advice(final InfoObject self,
            final LoggingContextAspect ajc$aspectInstance, final AroundClosure ajc$aroundClosure,
            final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            setInstanceOperationFlag_aroundBody22(self);
            return null;
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final void saveRights_aroundBody24(final InfoObject self, final IRightsAdmin rightsAdmin) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Only the first security info is saved here; saveRights2 handles both.
            if (self.m_securityInfo != null) {
                ((IPersistRights)self.m_securityInfo).saveRights(rightsAdmin);
            }
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for saveRights.
     */
    private static final Object saveRights_aroundBody25$advice(final InfoObject self, final IRightsAdmin rightsAdmin,
            final LoggingContextAspect ajc$aspectInstance, final AroundClosure ajc$aroundClosure,
            final JoinPoint.StaticPart jp) throws SDKException {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            saveRights_aroundBody24(self, rightsAdmin);
            return null;
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final void saveRights2_aroundBody26(final InfoObject self, final ISecRightsAdmin rightsAdmin) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (self.m_securityInfo != null) {
                ((IPersistRights)self.m_securityInfo).saveRights2(rightsAdmin);
            }
            if (self.m_securityInfo2 != null) {
                ((IPersistRights)self.m_securityInfo2).saveRights2(rightsAdmin);
            }
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for saveRights2.
     */
    private static final Object saveRights2_aroundBody27$advice(final InfoObject self, final ISecRightsAdmin rightsAdmin,
            final LoggingContextAspect ajc$aspectInstance, final AroundClosure ajc$aroundClosure,
            final JoinPoint.StaticPart jp) throws SDKException {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            saveRights2_aroundBody26(self, rightsAdmin);
            return null;
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final void packSecurity_aroundBody28(final InfoObject self, final boolean dirtyOnly) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (self.m_securityInfo != null) {
                ((IPersistRights)self.m_securityInfo).packSecurity(dirtyOnly);
            }
            if (self.m_securityInfo2 != null) {
                ((IPersistRights)self.m_securityInfo2).packSecurity(dirtyOnly);
            }
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for packSecurity.
     */
    private static final Object packSecurity_aroundBody29$advice(final InfoObject self, final boolean dirtyOnly, final
            LoggingContextAspect ajc$aspectInstance, final AroundClosure ajc$aroundClosure,
            final JoinPoint.StaticPart jp) throws SDKException {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            packSecurity_aroundBody28(self, dirtyOnly);
            return null;
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final boolean isSecurityDirty_aroundBody30(final InfoObject self) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (self.m_securityInfo != null && ((SecurityInfo)self.m_securityInfo).isDirty()) {
                return true;
            }
            if (self.m_securityInfo2 != null && ((SecurityInfo2)self.m_securityInfo2).isDirty()) {
                return true;
            }
            return false;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper; the boolean result is boxed for the Object return.
     */
    private static final Object isSecurityDirty_aroundBody31$advice(final InfoObject self, final LoggingContextAspect ajc$aspectInstance,
            final AroundClosure ajc$aroundClosure, final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            return Conversions.booleanObject(isSecurityDirty_aroundBody30(self));
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    /**
     * Reads SI_PARENTID into the cache on each call, so a parent set directly in the bag wins over
     * the cached value; without the property the cached value is returned.
     */
    private static final int getParentID_aroundBody32(final InfoObject self) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final IProperty parentProp = self.properties().getProperty(PropertyIDs.SI_PARENTID);
            if (parentProp != null) {
                self.m_parentId = (Integer)parentProp.getValue();
            }
            return self.m_parentId;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper; the int result is boxed, and getParentID unboxes it.
     */
    private static final Object getParentID_aroundBody33$advice(final InfoObject self, final LoggingContextAspect ajc$aspectInstance,
            final AroundClosure ajc$aroundClosure, final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            return Conversions.intObject(getParentID_aroundBody32(self));
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }


    /**
     * Body of getSecurityInfo(): lazily creates the security info matching the CMS version.
     */
    private static final ISecurityInfo getSecurityInfo_aroundBody34(InfoObject infoObject) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Requires a session, since the version check below reads it.
            LOG.assertNotNull(infoObject.m_session, "m_session is null.");
            if (infoObject.m_securityInfo == null) {
                try {
                    int cmsVersion = infoObject.m_session.getAPSVersion();
                    // Example: version 1160 gives SecurityInfoBackward; versions 1149 and 1200
                    // give SecurityInfo.
                    if ((cmsVersion >= 1150) && (cmsVersion < 1200)) {
                        infoObject.m_securityInfo = new SecurityInfoBackward(infoObject, infoObject.m_session);
                    } else {
                        infoObject.m_securityInfo = new SecurityInfo(infoObject, infoObject.m_session);
                    }
                } catch (SDKException e) {
                    // When the version cannot be read, null is returned and nothing is cached, so
                    // the next call tries again.
                    LOG.error("Couldn't get CMS version", e);
                    return null;
                }
            }
            return infoObject.m_securityInfo;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    // Runs the body inside a trace scope named after the declaring class and method.
    private static final Object getSecurityInfo_aroundBody35$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getSecurityInfo_aroundBody34(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of getSecurityInfo2(): lazily creates the security info.
     */
    private static final ISecurityInfo2 getSecurityInfo2_aroundBody36(InfoObject infoObject) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            LOG.assertNotNull(infoObject.m_session, "m_session is null.");
            // Created once, whatever the server version, and reused until cleanup or
            // removeAllLocalSecurity drops it.
            if (infoObject.m_securityInfo2 == null) {
                infoObject.m_securityInfo2 = new SecurityInfo2(infoObject, infoObject.m_session);
            }
            return infoObject.m_securityInfo2;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for getSecurityInfo2.
     */
    private static final Object getSecurityInfo2_aroundBody37$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getSecurityInfo2_aroundBody36(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of getFiles().
     */
    private static final IFiles getFiles_aroundBody38(InfoObject infoObject) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // An existing object must have SI_FILES; a new one may not have it yet.
            if (!infoObject.hasFiles()) {
                if (infoObject.isNew()) {
                    // This is a new info object, Files object has not yet
                    // been created
                } else {
                    throw new SDKException.PropertyNotFound("SI_FILES");
                }
            }
            IFiles fileObj = null;
            if (infoObject.hasFiles()) {
                // Single-language files come first; the SINGLE lookup gives null on multilingual
                // objects.
                fileObj = infoObject.getFileObjects("SINGLE");
                if (fileObj == null) {
                    // Get the fallback files.
                    Locale PVL = null;
                    try {
                        // The user's preferred viewing locale picks the translation; without one
                        // the search starts from SOURCE.
                        PVL = infoObject.m_session.getUserInfo().getPreferredViewingLocale();
                    } catch (SDKException.PropertyNotFound e) {
                        // No preferred viewing locale available.
                        PVL = null;
                    }

                    String matching_locale = infoObject.getFilesFallbackLocale(PVL == null ? "SOURCE" : LocaleConversion.fromJavaLocale(PVL));
                    if (matching_locale != null) {
                        fileObj = infoObject.getFileObjects(matching_locale);
                    }
                }
            }
            // When nothing was found, empty files are created: SOURCE for multilingual objects,
            // SINGLE otherwise. Example: a new object with no files gets empty SINGLE files whose
            // bag joins SI_FILES on its first change.
            if (fileObj == null) {
                if (infoObject.hasFiles() && infoObject.isMultilingualFiles()) {
                    fileObj = infoObject.createFileObjects("SOURCE");
                } else {
                    fileObj = infoObject.createFileObjects("SINGLE");
                }
            }
            return fileObj;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for getFiles().
     */
    private static final Object getFiles_aroundBody39$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getFiles_aroundBody38(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of getFiles(Locale, LocaleOption).
     */
    private static final IFiles getFiles_aroundBody40(InfoObject infoObject, Locale locale,
            IInfoObject.LocaleOption option) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (!infoObject.hasFiles()) {
                if (infoObject.isNew()) {
                    // This is a new info object, Files object has not yet
                    // been created
                } else {
                    throw new SDKException.PropertyNotFound("SI_FILES");
                }
            }
            // The Java locale becomes the repository's locale name, the key used by every lookup
            // below.
            String localeStr = LocaleConversion.fromJavaLocale(locale);
            Files fileObj = null;

            // A removed translation is treated as absent when looked up.
            boolean isFilesRemoved = (infoObject.m_removedFileObjectsMap != null && infoObject.m_removedFileObjectsMap.containsKey(localeStr));

            if (infoObject.hasFiles()) {
                // Single-language objects return their files only with FALLBACK; other options go
                // on to the creation step below.
                if (!infoObject.isMultilingualFiles()) {
                    // Single language fallback to return the files
                    if (option == IInfoObject.LocaleOption.FALLBACK) {
                        fileObj = infoObject.getFileObjects("SINGLE");
                    }
                } else {
                    fileObj = infoObject.getFileObjects(localeStr);
                    // A removed translation is not returned.
                    if (isFilesRemoved) {
                        fileObj = null;
                    }
                    // With FALLBACK and no exact match, the fallback choice is looked up.
                    if (fileObj == null && (option == IInfoObject.LocaleOption.FALLBACK)) {
                        String matching_locale = infoObject.getFilesFallbackLocale(localeStr);
                        // With FALLBACK, no matching locale ends the call with null.
                        if (matching_locale == null) {
                            return null;
                        }
                        fileObj = infoObject.getFileObjects(matching_locale);
                    }
                }
            }
            // CREATE_IF_NOT_EXIST either restores a removed translation or creates new empty
            // files.
            if (fileObj == null && (option == IInfoObject.LocaleOption.CREATE_IF_NOT_EXIST)) {
                // Checked again because getFileObjects above may have taken the locale off the
                // removed map.
                isFilesRemoved = (infoObject.m_removedFileObjectsMap != null && infoObject.m_removedFileObjectsMap.containsKey(localeStr));
                if (isFilesRemoved) {
                    // Restore the removed translation in the props bag.
                    fileObj = infoObject.m_removedFileObjectsMap.remove(localeStr);
                    // SI_FILES is created with flags 1207959552 when missing.
                    PropertyBag filesBag = infoObject.m_props.getPropertyBag(PropertyIDs.SI_FILES);
                    if (filesBag == null) {
                        filesBag = infoObject.m_props.addItem(PropertyIDs.SI_FILES, null, 1207959552).getPropertyBag();
                    }
                    Integer localeId;
                    if (localeStr.equalsIgnoreCase("SOURCE")) {
                        localeId = PropertyIDs.SOURCE;
                    } else {
                        String cLocale = LocaleConversion.canonicalize(localeStr);
                        localeId = IDHelper.nameToID(cLocale);
                    }
                    // The restored Files bag goes back in as the locale's record.
                    filesBag.addItem(localeId, null, Property.CONTAINER).setValue(fileObj.properties());
                } else {
                    fileObj = infoObject.createFileObjects(localeStr);
                }
            }

            return fileObj;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for getFiles(Locale, LocaleOption).
     */
    private static final Object getFiles_aroundBody41$advice(InfoObject infoObject, Locale locale,
            IInfoObject.LocaleOption option, LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getFiles_aroundBody40(infoObject, locale, option);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of getSourceFiles(LocaleOption).
     */
    private static final IFiles getSourceFiles_aroundBody42(InfoObject infoObject, IInfoObject.LocaleOption option)
            throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (!infoObject.hasFiles()) {
                if (infoObject.isNew()) {
                    // This is a new InfoObject, Files property does not
                    // exists, ignore
                } else {
                    throw new SDKException.PropertyNotFound("SI_FILES");
                }
            }
            Files fileOjb = null;
            // A single-language object answers FALLBACK with its SINGLE files.
            if (infoObject.hasFiles() && !infoObject.isMultilingualFiles() && (option == IInfoObject.LocaleOption.FALLBACK)) {
                fileOjb = infoObject.getFileObjects("SINGLE");
            } else if (!infoObject.hasSourceFiles() && (option != IInfoObject.LocaleOption.CREATE_IF_NOT_EXIST)) {
                // No SOURCE record and no creation asked for: null.
                return null;
            } else {
                fileOjb = infoObject.getFileObjects("SOURCE");
                // CREATE_IF_NOT_EXIST builds empty SOURCE files when no record exists.
                if (fileOjb == null && option == IInfoObject.LocaleOption.CREATE_IF_NOT_EXIST) {
                    fileOjb = infoObject.createFileObjects("SOURCE");
                }
                return fileOjb;
            }
            return fileOjb;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for getSourceFiles.
     */
    private static final Object getSourceFiles_aroundBody43$advice(InfoObject infoObject, IInfoObject.LocaleOption option,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getSourceFiles_aroundBody42(infoObject, option);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of getFileObjectsMap(): fills the map by loading every files object once.
     */
    private static final Map getFileObjectsMap_aroundBody44(InfoObject infoObject) throws SDKException {
        // Fills the cache only when there is none yet: SINGLE for single-language objects,
        // otherwise SOURCE and every locale from getFileLocales. An existing cache, even a partial
        // one left by getFileObjects, is returned without loading the rest.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (infoObject.m_fileObjectsMap == null) {
                infoObject.m_fileObjectsMap = new CaseInsensHashMap<String, Files>();
                if (infoObject.hasFiles()) {
                    if (!infoObject.isMultilingualFiles()) {
                        infoObject.getFileObjects("SINGLE");
                    } else {
                        infoObject.getSourceFiles(IInfoObject.LocaleOption.DEFAULT);
                        List locales = infoObject.getFileLocales();
                        Iterator iter = locales.iterator();
                        while (iter.hasNext()) {
                            Locale locale = (Locale) iter.next();
                            infoObject.getFileObjects(LocaleConversion.fromJavaLocale(locale));
                        }
                    }
                }
            }
            return infoObject.m_fileObjectsMap;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for getFileObjectsMap.
     */
    private static final Object getFileObjectsMap_aroundBody45$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getFileObjectsMap_aroundBody44(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of removeFiles(Locale).
     */
    private static final IFiles removeFiles_aroundBody46(InfoObject infoObject, Locale locale) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Moves a translation's files to the removed map, empties them, and takes the locale
            // record out of SI_FILES. A single-language object gives null with no change; an
            // object without SI_FILES throws.
            if (!infoObject.hasFiles()) {
                throw new SDKException.PropertyNotFound("SI_FILES");
            }
            if (!infoObject.isMultilingualFiles()) {
                return null;
            }
            if (infoObject.m_removedFileObjectsMap == null) {
                infoObject.m_removedFileObjectsMap = new CaseInsensHashMap<String, Files>();
            }
            Files removedFiles = null;
            String localeStr = null;
            // A Locale named SOURCE, as passed by removeSourceFiles, selects the SOURCE record.
            if (locale.equals(new Locale("SOURCE"))) {
                removedFiles = (Files) infoObject.getSourceFiles(IInfoObject.LocaleOption.DEFAULT);
                localeStr = "SOURCE";
            } else {
                removedFiles = (Files) infoObject.getFiles(locale, IInfoObject.LocaleOption.DEFAULT);
                localeStr = LocaleConversion.fromJavaLocale(locale);
            }
            // No files for that locale: nothing is removed.
            if (removedFiles == null) {
                return null;
            }
            // Recorded before emptying, so getFiles with CREATE_IF_NOT_EXIST can bring the same
            // Files object back.
            infoObject.m_removedFileObjectsMap.put(localeStr, removedFiles);
            // Remove all the IFile's from the translation.
            for (int i = removedFiles.size() - 1; i >= 0; i--) {
                // Removal runs from the end so the remaining indexes stay valid.
                removedFiles.remove(i);
            }
            // Remove the property
            Integer localeId;
            if (localeStr.equalsIgnoreCase("SOURCE")) {
                localeId = PropertyIDs.SOURCE;
            } else {
                String cLocale = LocaleConversion.canonicalize(localeStr);
                localeId = IDHelper.nameToID(cLocale);
            }
            // Get files root Property
            Property rootFilesProp = infoObject.m_props.getItem(PropertyIDs.SI_FILES);
            PropertyBag rootFiles = rootFilesProp.getPropertyBag();
            // Remove the translation from the bag.
            rootFiles.remove(localeId);

            // Clear the flag on the root property once it holds no
            // non-deleted properties.
            boolean emptyBag = true;
            // Example: SI_FILES with SOURCE and fr_FR, after both are removed, holds only deleted
            // entries, so bit 0x40000000 is cleared and isMultilingualFiles turns false.
            if (rootFiles.size() != 0) {
                for (Iterator it = rootFiles.allIterator(); it.hasNext();) {
                    Property p = (Property) it.next();
                    if (!p.isDeleted()) {
                        emptyBag = false;
                        break;
                    }
                }
            }
            if (emptyBag) {
                rootFilesProp.cleanFlag(1073741824);
            }
            return removedFiles;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for removeFiles.
     */
    private static final Object removeFiles_aroundBody47$advice(InfoObject infoObject, Locale locale,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return removeFiles_aroundBody46(infoObject, locale);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of removeSourceFiles().
     */
    private static final IFiles removeSourceFiles_aroundBody48(InfoObject infoObject) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return infoObject.removeFiles(new Locale("SOURCE"));
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for removeSourceFiles.
     */
    private static final Object removeSourceFiles_aroundBody49$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return removeSourceFiles_aroundBody48(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Body of hashCode(): the object's ID.
     */
    private static final int hashCode_aroundBody50(InfoObject infoObject) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return infoObject.getID();
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper; the int hash is boxed and unboxed again by hashCode.
     */
    private static final Object hashCode_aroundBody51$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return Conversions.intObject(hashCode_aroundBody50(infoObject));
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }


    // Objects with the same ID are equal when their GUIDs match, or, if the other
    // object has no GUID, when both sessions belong to the same cluster.
    private static final boolean equals_aroundBody52(InfoObject ajc$this, Object obj)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        boolean result;
        try
        {
            // The same object is equal at once; otherwise proxies are unwrapped and only info
            // objects with the same ID are compared further.
            if (ajc$this == obj)
            {
                result = true;
            }
            else
            {
                Object unwrapped = InfoObjects.unproxyElement(obj);
                if (unwrapped instanceof IInternalInfoObject)
                {
                    IInternalInfoObject infoObject = (IInternalInfoObject) unwrapped;
                    if (infoObject.getID() == ajc$this.getID())
                    {
                        // If this object has no GUID the result is false, even with equal IDs.
                        IProperty guidProp = ajc$this.getProperty(PropertyIDs.SI_GUID);
                        if (guidProp != null)
                        {
                            IProperty otherGuidProp = infoObject.getProperty(PropertyIDs.SI_GUID);
                            if (otherGuidProp != null)
                            {
                                // When both GUIDs are present, they alone decide.
                                return guidProp.getValue().equals(otherGuidProp.getValue());
                            }
                            // When only the other object lacks a GUID, equal cluster names,
                            // ignoring case, decide.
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
            // The body is called directly with the same arguments.
            AroundClosure closure = ajc$aroundClosure;
            return Conversions.booleanObject(equals_aroundBody52(ajc$this, obj));
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Lists the main bag, the new flag, the file cache and the session.
     */
    private static final String toString_aroundBody54(InfoObject ajc$this)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return "(InfoObject:main property bag=" + ajc$this.m_props + ",isNew=" + ajc$this.m_isNew + ",file objects="
                + ajc$this.m_fileObjectsMap + ",session=" + ajc$this.m_session + ")";
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for toString.
     */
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

    /**
     * SI_PROGID when loaded; otherwise the plugin for the type without the instance bit, using its
     * own prog ID before server version 1400 and its parent's prog ID from 1400 on.
     */
    private static final String getProgID_aroundBody56(InfoObject ajc$this) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        String progID;
        try
        {
            IProperty progIDProp = ajc$this.getProperty(PropertyIDs.SI_PROGID);
            if (progIDProp == null)
            {
                IPluginMgr pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", ajc$this.m_session);
                IPluginInfo pluginInfo = pluginMgr.getPluginInfo(new Integer(ajc$this.m_objType & ~32768));
                int cmsVersion = ajc$this.m_session.getAPSVersion();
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

    /**
     * Trace wrapper for getProgID.
     */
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
            // New objects are left alone; there is nothing to fetch for them.
            if (!ajc$this.m_isNew)
            {
                // Only sets 1, 7, 4 and 2 are accepted.
                if (propertySet != 1 && propertySet != 7 && propertySet != 4 && propertySet != 2)
                {
                    throw new SDKException.InvalidArg(propertySet);
                }
                // A numeric comparison, not a bit test: after set 4 is merged, a request for 2 is
                // skipped and a request for 7 fetches again.
                if (ajc$this.m_lastPropertiesSet < propertySet)
                {
                    StringBuffer where = new StringBuffer();
                    where.append("SI_ID = ");
                    where.append(ajc$this.getID());
                    IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory.getFactory()
                        .makeOCCA(ajc$this.m_session.getAPSName(), ajc$this.m_session);
                    QuerySettings query = new QuerySettings(infoStore,
                        "CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS", QuerySettings.ToFields(propertySet),
                        where.toString());
                    IInfoObjects objs = query.executeQuery();
                    // Any count other than one means the object was not found, reported by CUID.
                    if (objs.size() != 1)
                    {
                        throw new SDKException.ObjectNotFound(ajc$this.getCUID());
                    }
                    Object obj = InfoObjects.unproxyElement(objs.get(0));
                    if (obj instanceof IInternalInfoObject)
                    {
                        IInternalInfoObject fetched = (IInternalInfoObject) obj;
                        // The fetched object is packed in full and merged, so cached fields such
                        // as the name keep their values.
                        ajc$this.merge(fetched.pack(false));
                        // Recorded only after a successful merge.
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

    /**
     * Trace wrapper for retrievePropertySet.
     */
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
            // Default property set 1.
            return ajc$this.getParent(1);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for getParent().
     */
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
            QuerySettings query = new QuerySettings(infoStore, "CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS",
                QuerySettings.ToFields(propertySet), "SI_ID=" + id);
            IInfoObjects objs = query.executeQuery();
            // Returns null unless the query finds exactly one object.
            if (objs.size() != 1)
            {
                object = null;
            }
            else
            {
                object = (IInfoObject) objs.get(0);
            }
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
        return object;
    }

    /**
     * Trace wrapper for getParent(int).
     */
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
            // A fresh collection, so only this object is committed.
            IInfoObjects objs = infoStore.newInfoObjectCollection();
            objs.add(ajc$this);
            infoStore.commit(objs);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for save.
     */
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
            // Marked for deletion in the collection and committed right away.
            objs.delete(ajc$this);
            infoStore.commit(objs);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for deleteNow.
     */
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
            // The unlock goes through the info store with this object as the only member.
            infoStore.unlock(objs);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for unlockNow.
     */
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
            // Types 1, 2, 5, 7, 9, 10, 11 and 12 each map to one of the shared listeners; any
            // other type gets null.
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

    /**
     * Trace wrapper for getInfoObjectEventListener.
     */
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
            // SI_KIND when loaded; otherwise the plugin for the type without the instance bit,
            // with the same version split at 1400 as getProgID.
            String kind = ajc$this.m_props.getString(PropertyIDs.SI_KIND);
            if (kind != null)
            {
                result = kind;
            }
            else
            {
                IPluginMgr pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", ajc$this.m_session);
                IPluginInfo pluginInfo = pluginMgr.getPluginInfo(new Integer(ajc$this.m_objType & ~32768));
                int cmsVersion = ajc$this.m_session.getAPSVersion();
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


    /**
     * Trace wrapper for getKind.
     */
    private static final Object getKind_aroundBody73$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart staticPart) throws SDKException {
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getKind_aroundBody72(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final String getDelta_aroundBody74(InfoObject infoObject) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // 65535: request both the property and the file delta
            return infoObject.getDelta(65535);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for getDelta().
     */
    private static final Object getDelta_aroundBody75$advice(InfoObject infoObject,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart staticPart) throws SDKException {
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getDelta_aroundBody74(infoObject);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Builds a delta string from the main bag, or from an empty bag when only files are wanted,
     * plus meta information and, when SI_FILES is dirty and files are wanted, per-locale file
     * operations. Processing and scheduling info are packed beside it, and the main bag is
     * restored afterwards.
     */
    private static final String getDelta_aroundBody76(InfoObject infoObject, int deltaFlags) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        // Bit 1 asks for the property part and bit 2 for the file part; 65535 sets both.
        boolean getPropDelta = (deltaFlags & 1) != 0;
        boolean getFileDelta = (deltaFlags & 2) != 0;
        try {
            if (!getPropDelta && !getFileDelta) {
                throw new SDKException.InvalidArg(deltaFlags);
            }
            SDKPropertyBag root = infoObject.m_props;
            // Without the property part, a throwaway bag collects the records, so the main bag
            // stays out of the delta.
            if (!getPropDelta) {
                root = new SDKPropertyBag();
            }
            boolean filePropWasDirty = false;
            boolean filePropWasRemoved = false;
            Property filesProp = infoObject.m_props.getItem(PropertyIDs.SI_FILES);
            // Clearing the dirty flag keeps the files bag itself out of a dirty-only pack; file
            // changes travel as operations instead.
            if (filesProp != null && filesProp.isDirty()) {
                filePropWasDirty = true;
                // the dirty flag is cleared for packing and restored afterwards
                filesProp.cleanFlag(536870912);
            }
            if (filePropWasDirty && getFileDelta) {
                // Each cached Files writes its pending operations under the ID of its locale name.
                SDKPropertyBag fileOpBag = (SDKPropertyBag) root.addPropertyBag(SI_DELTA_FILEOPS, null).getPropertyBag();
                if (infoObject.m_fileObjectsMap != null) {
                    Set<String> keys = infoObject.m_fileObjectsMap.keySet();
                    Iterator<String> iter = keys.iterator();
                    while (iter.hasNext()) {
                        String locale = iter.next();
                        Files fileObjects = infoObject.m_fileObjectsMap.get(locale);
                        Property prop = fileOpBag.addItem(IDHelper.nameToID(locale), null, Property.CONTAINER);
                        PropertyBag bag = prop.getPropertyBag();
                        fileObjects.saveOps(bag);
                    }
                }
            }
            SDKPropertyBag metaInfo = (SDKPropertyBag) root.addPropertyBag(SI_DELTA_METAINFO, null).getPropertyBag();
            // Meta information names the object by its CUID, fetched from the server when not
            // loaded, and adds SI_OBJ_VERSION when present.
            metaInfo.addItem(PropertyIDs.SI_CUID, infoObject.getCUIDFromCMS(), 0);
            Integer objVersion = null;
            IProperty objVersionProp = infoObject.getProperty(PropertyIDs.SI_OBJ_VERSION);
            if (objVersionProp != null) {
                objVersion = (Integer) objVersionProp.getValue();
            }
            if (objVersion != null) {
                metaInfo.addItem(PropertyIDs.SI_OBJ_VERSION, objVersion, 0);
            }
            int includeMask = 0;
            // New or updated objects pack every property; when files are not wanted, their
            // SI_FILES is taken out for the pack and put back afterwards.
            if (!infoObject.m_isNew && !infoObject.m_isUpdate) {
                // existing objects only pack their dirty properties
                includeMask = 536870912;
            } else if (!getFileDelta && root.containsKey(PropertyIDs.SI_FILES)) {
                root.removeLocal(PropertyIDs.SI_FILES);
                filePropWasRemoved = true;
            }
            IBagPacker packer = infoObject.getPacker();
            // Only the root bag is packed with includeMask; the outer bag below is packed in full.
            char[] packedRoot = packer.packToChar(root, includeMask, 0, false, 0, 0);
            SDKPropertyBag allroot = new SDKPropertyBag();
            allroot.addItem(PropertyIDs.SI_DELTA, packedRoot, 0);
            IProcessingInfo procInfo = infoObject.getProcessingInfo();
            ISchedulingInfo scheInfo = infoObject.getSchedulingInfo();
            if (procInfo != null) {
                char[] packedProcInfo = packer.packToChar((PropertyBag) procInfo.properties(), includeMask, 0, false, 0,
                        0);
                allroot.addItem(PropertyIDs.SI_PROCESSINFO, packedProcInfo, 0);
            }
            if (scheInfo != null) {
                char[] packedSchedInfo = packer.packToChar((PropertyBag) scheInfo.properties(), includeMask, 0, false,
                        0, 0);
                allroot.addItem(PropertyIDs.SI_SCHEDULEINFO, packedSchedInfo, 0);
            }
            // The outer bag, holding the packed root and any processing and scheduling parts,
            // becomes the returned string.
            String result = infoObject.getPacker().pack(allroot, 0, 0, false, 0, 0);
            // restore the bag to its state before packing
            root.removeLocal(SI_DELTA_METAINFO);
            if (filePropWasRemoved) {
                Object value = null;
                if (filesProp != null) {
                    value = filesProp.getValue();
                }
                root.addItem(PropertyIDs.SI_FILES, value, 0);
            }
            // The dirty flag cleared above is restored, and the file operation record is removed
            // again.
            if (filePropWasDirty) {
                filesProp.setFlag(536870912);
                if (getFileDelta) {
                    root.removeLocal(SI_DELTA_FILEOPS);
                }
            }
            return result;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for getDelta(int).
     */
    private static final Object getDelta_aroundBody77$advice(InfoObject infoObject, int deltaFlags,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart staticPart) throws SDKException {
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return getDelta_aroundBody76(infoObject, deltaFlags);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final boolean applyDelta_aroundBody78(InfoObject infoObject, String delta) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return infoObject.applyDelta(delta, 65535);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for applyDelta(String).
     */
    private static final Object applyDelta_aroundBody79$advice(InfoObject infoObject, String delta,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart staticPart) throws SDKException {
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return Conversions.booleanObject(applyDelta_aroundBody78(infoObject, delta));
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final boolean applyDelta_aroundBody80(InfoObject infoObject, String delta, int deltaFlags)
            throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        boolean applied;
        try {
            // A null or empty delta counts as applied without any change.
            if (delta != null && delta.length() != 0) {
                boolean applyPropDelta = (deltaFlags & 1) != 0;
                boolean applyFileDelta = (deltaFlags & 2) != 0;
                if (!applyPropDelta && !applyFileDelta) {
                    throw new SDKException.InvalidArg(deltaFlags);
                }
                // Read before merging, since the merge may overwrite SI_CUID with the delta's
                // value.
                String thisCUID = infoObject.getCUIDFromCMS();
                boolean hasOrigFilesBag = false;
                // Whether SI_FILES existed before the merge decides below if a delta from another
                // object may replace the files.
                PropertyBag origFilesBag = infoObject.m_props.getPropertyBag(PropertyIDs.SI_FILES);
                if (origFilesBag != null) {
                    hasOrigFilesBag = true;
                }
                IBagUnpacker unpacker = infoObject.getUnpacker();
                unpacker.initialize(delta);
                SDKPropertyBag allroot = new SDKPropertyBag();
                // The outer bag holds the packed root under SI_DELTA and optional processing and
                // scheduling parts.
                allroot.merge(unpacker);
                String packedRoot = allroot.getString(PropertyIDs.SI_DELTA);
                IBagUnpacker rootUnpacker = infoObject.getUnpacker();
                rootUnpacker.initialize(packedRoot);
                String processInfo = allroot.getString(PropertyIDs.SI_PROCESSINFO);
                String scheduleInfo = allroot.getString(PropertyIDs.SI_SCHEDULEINFO);
                SDKPropertyBag root = infoObject.m_props;
                // Without the property part, the root is merged into a throwaway bag, so only file
                // operations reach this object's files.
                if (!applyPropDelta) {
                    root = new SDKPropertyBag();
                }
                // Processing and scheduling parts are merged whenever present, whatever the flags.
                if (processInfo != null) {
                    IBagUnpacker unpackerProcessInfo = infoObject.getUnpacker();
                    unpackerProcessInfo.initialize(processInfo);
                    ProcessingInfo procInfo = (ProcessingInfo) infoObject.getProcessingInfo();
                    procInfo.merge(unpackerProcessInfo, true, true);
                }
                if (scheduleInfo != null) {
                    IBagUnpacker unpackerScheduleInfo = infoObject.getUnpacker();
                    unpackerScheduleInfo.initialize(scheduleInfo);
                    SchedulingInfo scheInfo = (SchedulingInfo) infoObject.getSchedulingInfo();
                    scheInfo.merge(unpackerScheduleInfo, true, true);
                }
                root.merge(rootUnpacker, true, true);
                // the delta may come from another object; keep this object's ID and CUID
                boolean isIDChanged = false;
                Property idProp = root.getItem(PropertyIDs.SI_ID);
                if (idProp != null) {
                    int id = idProp.getInt();
                    // A delta taken from another object keeps this object's ID.
                    if (id != infoObject.m_uid) {
                        isIDChanged = true;
                        root.setProperty(PropertyIDs.SI_ID, infoObject.m_uid);
                    }
                }
                root.setProperty(PropertyIDs.SI_CUID, thisCUID);
                SDKPropertyBag fileOpBag = (SDKPropertyBag) root.getPropertyBag(SI_DELTA_FILEOPS);
                // File operations are replayed only when asked for and present.
                if (applyFileDelta && fileOpBag != null && !fileOpBag.isEmpty()) {
                    if (isIDChanged) {
                        // A delta from another object may not replace files this object already
                        // had: OriginalObjectHasChanged is thrown. Without such files, the file
                        // cache and SI_FILES are cleared first.
                        if (hasOrigFilesBag) {
                            throw new SDKException.OriginalObjectHasChanged(new Integer(infoObject.getID()),
                                    infoObject.getTitle(), infoObject.getKind());
                        }
                        if (infoObject.m_fileObjectsMap != null) {
                            infoObject.m_fileObjectsMap.clear();
                        }
                        infoObject.properties().removeLocal(PropertyIDs.SI_FILES);
                    }
                    Set keys = fileOpBag.keySet();
                    Iterator iter = keys.iterator();
                    while (iter.hasNext()) {
                        Integer id = (Integer) iter.next();
                        String locale = IDHelper.idToName(id);
                        IFiles files = null;
                        // SINGLE replays into getFiles; SOURCE and other locales replay into files
                        // created when missing.
                        if (locale.equalsIgnoreCase("SINGLE")) {
                            files = infoObject.getFiles();
                        } else if (locale.equalsIgnoreCase("SOURCE")) {
                            files = infoObject.getSourceFiles(IInfoObject.LocaleOption.CREATE_IF_NOT_EXIST);
                        } else {
                            files = infoObject.getFiles(LocaleConversion.toJavaLocale(locale),
                                    IInfoObject.LocaleOption.CREATE_IF_NOT_EXIST);
                        }
                        ((Files) files).doOps(fileOpBag.getPropertyBag(id));
                    }
                }
                // The delta's helper records are removed from the bag again.
                root.removeLocal(SI_DELTA_METAINFO);
                root.removeLocal(SI_DELTA_FILEOPS);
                // Cached parent and name are refreshed from the merged bag; a missing property
                // only logs a warning.
                Property prop = infoObject.m_props.getItem(PropertyIDs.SI_PARENTID);
                if (prop != null) {
                    infoObject.m_parentId = prop.getInt();
                } else {
                    LOG.warn("applyDelta(): SI_PARENTID not found.");
                }
                prop = infoObject.m_props.getItem(PropertyIDs.SI_NAME);
                if (prop != null) {
                    infoObject.m_name = prop.getString();
                } else {
                    LOG.warn("applyDelta(): SI_NAME not found.");
                }
                // The result is true on every path that returns.
                applied = true;
            } else {
                applied = true;
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
        return applied;
    }

    /**
     * Trace wrapper for applyDelta(String, int).
     */
    private static final Object applyDelta_aroundBody81$advice(InfoObject infoObject, String delta, int deltaFlags,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart staticPart) throws SDKException {
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1) {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure closure = aroundClosure;
            return Conversions.booleanObject(applyDelta_aroundBody80(infoObject, delta, deltaFlags));
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final void initFromSerialization_aroundBody82(InfoObject infoObject, ISecuritySession session,
            String packedRootProps, String packedSerProps, IFiles files, ISecurityInfo deltaSecurityInfo,
            ISecurityInfo2 deltaSecurityInfo2) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            infoObject.m_session = session;
            // Root properties go into m_rootBag, so the main bag inside it receives its serialized
            // content.
            IBagUnpacker unpacker = infoObject.getUnpacker();
            unpacker.initialize(packedRootProps);
            infoObject.m_rootBag.merge(unpacker);
            IBagUnpacker innerUnpacker = infoObject.getUnpacker();
            innerUnpacker.initialize(packedSerProps);
            infoObject.m_serBag.merge(innerUnpacker);
            // All of these snapshot entries must exist, since each is read through getItem.
            infoObject.m_uid = infoObject.m_serBag.getItem(PropertyIDs.SI_ID).getInt();
            infoObject.m_parentId = infoObject.m_serBag.getItem(PropertyIDs.SI_PARENTID).getInt();
            infoObject.m_name = infoObject.m_serBag.getItem(PropertyIDs.SI_NAME).getString();
            infoObject.m_objType = (short) infoObject.m_serBag.getItem(PropertyIDs.SI_OBTYPE).getInt();
            infoObject.m_lastPropertiesSet = infoObject.m_serBag.getItem(SI_BASE_LAST_PROPSET).getInt();
            infoObject.m_isNew = infoObject.m_serBag.getItem(SI_BASE_ISNEW).getBoolean();
            infoObject.m_isUpdate = infoObject.m_serBag.getItem(SI_BASE_ISUPDATE).getBoolean();
            infoObject.m_options = infoObject.m_serBag.getItem(SI_BASE_OPTIONS).getInt();
            infoObject.m_lastTimeStamp = infoObject.m_serBag.getItem(SI_BASE_LAST_TS).getInt();
            // The surrogate is read with getInt rather than getItem, unlike the fields above.
            infoObject.m_securitySurrogateID = infoObject.m_serBag.getInt(PropertyIDs.SI_BASE_SEC_SURROGATE);
            // The session must already be set, since the version read and the security getters use
            // it.
            int cmsVersion = infoObject.m_session.getAPSVersion();
            // The security info matching the server version is created, then filled from the
            // serialized delta; a null getter result is skipped.
            if (deltaSecurityInfo != null) {
                // CMS versions 1150 to 1199 use the backward-compatible security info
                if (cmsVersion >= 1150 && cmsVersion < 1200) {
                    SecurityInfoBackward secInfo = (SecurityInfoBackward) infoObject.getSecurityInfo();
                    if (secInfo != null) {
                        secInfo.initFromSerialization(deltaSecurityInfo);
                    }
                } else {
                    SecurityInfo secInfo = (SecurityInfo) infoObject.getSecurityInfo();
                    if (secInfo != null) {
                        secInfo.initFromSerialization(deltaSecurityInfo);
                    }
                }
            }
            // The second security info is filled the same way, for any server version.
            if (deltaSecurityInfo2 != null) {
                SecurityInfo2 secInfo2 = (SecurityInfo2) infoObject.getSecurityInfo2();
                if (secInfo2 != null) {
                    secInfo2.initFromSerialization(deltaSecurityInfo2);
                }
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }


    /**
     * Tracing advice around initFromSerialization: pushes a trace scope named after the
     * simple class name and the method name for the duration of the call.
     */
    private static final Object initFromSerialization_aroundBody83$advice(InfoObject infoObject,
                                                                          ISecuritySession session,
                                                                          String packedRootProps,
                                                                          String packedSerProps,
                                                                          IFiles files,
                                                                          ISecurityInfo deltaSecurityInfo,
                                                                          ISecurityInfo2 deltaSecurityInfo2,
                                                                          LoggingContextAspect aspectInstance,
                                                                          AroundClosure aroundClosure,
                                                                          JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        // strip the package part ('.' is 46)
        int lastIndex = className.lastIndexOf(46);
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
            // The body is called directly with all six arguments.
            AroundClosure closure = aroundClosure;
            initFromSerialization_aroundBody82(infoObject, session, packedRootProps, packedSerProps, files,
                    deltaSecurityInfo, deltaSecurityInfo2);
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Takes over a deserialized map of Files objects and hooks each of them up with its bag in SI_FILES.
     */
    private static final void initFromSerializedFilesMap_aroundBody84(InfoObject infoObject,
                                                                       Map fileObjectsMap,
                                                                       Map removedFileBagMap) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // The deserialized map becomes the cache as is; it must be a CaseInsensHashMap.
            infoObject.m_fileObjectsMap = (CaseInsensHashMap) fileObjectsMap;
            if (infoObject.m_fileObjectsMap == null)
            {
                return;
            }

            // Without SI_FILES the Files are kept in the cache but bound to no bag.
            Property filesProp = infoObject.m_props.getItem(PropertyIDs.SI_FILES);
            if ( filesProp == null )
            {
                return;
            }

            // The removed map is created only when there are removed bags to restore.
            if ( infoObject.m_removedFileObjectsMap == null &&
                 removedFileBagMap != null &&
                 removedFileBagMap.size() > 0)
            {
                infoObject.m_removedFileObjectsMap = new CaseInsensHashMap<String, Files>();
            }

            PropertyBag rootFilesBag = (PropertyBag) filesProp.getValue();
            Iterator entryIter = infoObject.m_fileObjectsMap.entrySet().iterator();
            while (entryIter.hasNext())
            {
                Map.Entry currentFileEntry = (Map.Entry) entryIter.next();
                String locale = (String) currentFileEntry.getKey();
                Files files = (Files) currentFileEntry.getValue();

                // SINGLE files bind to the root SI_FILES bag; a null SINGLE entry falls through to
                // the locale lookup.
                if (locale.equalsIgnoreCase("SINGLE") && files!=null)
                {
                    // single-valued files use the root files bag
                    infoObject.initFiles(files, rootFilesBag);
                    continue;
                }

                // get the files bag to use...
                Property localeFilesProp = rootFilesBag.getItem(IDHelper.nameToID(locale));
                // An entry with no record gets an empty bag of its own.
                if ( localeFilesProp == null )
                {
                    // no record for this locale in SI_FILES: give the Files object a bag of its own
                    if ( LOG.isDebugEnabled() )
                    {
                        LOG.debug("InfoObject.initFromSerializedFilesMap, couldn't get files bag for locale " + locale + ", but an entry exists in FileObjectMap. Decoupling this Files from SI_FILES bag");
                    }
                    PropertyBag localeFilesBag = new SDKPropertyBag();
                    infoObject.initFiles(files, localeFilesBag);
                }
                else if (localeFilesProp.isDeleted())
                {
                    // A deleted record is rebuilt from the packed removed bag and listed as
                    // removed; without such a bag the Files stay unbound.
                    PropertyBag localeFilesBag = new SDKPropertyBag();
                    if ( removedFileBagMap != null )
                    {
                        char[] packedBag = (char[]) removedFileBagMap.get(locale);
                        if ( packedBag != null )
                        {
                            // unpack the serialized bag of the removed locale
                            IBagUnpacker unpacker = infoObject.getUnpacker();
                            unpacker.initialize(packedBag);
                            localeFilesBag.merge(unpacker);

                            // initialize the Files object from it and remember it as removed
                            infoObject.initFiles(files, localeFilesBag);
                            infoObject.m_removedFileObjectsMap.put(locale, files);
                        }
                    }
                }
                else
                {
                    // real live Files object bag
                    PropertyBag localeFilesBag = localeFilesProp.getPropertyBag();
                    // A live record binds its own bag to the Files.
                    infoObject.initFiles(files, localeFilesBag);
                }
            }
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for initFromSerializedFilesMap.
     */
    private static final Object initFromSerializedFilesMap_aroundBody85$advice(InfoObject infoObject,
                                                                               Map fileObjectsMap,
                                                                               Map removedFileBagMap,
                                                                               LoggingContextAspect aspectInstance,
                                                                               AroundClosure aroundClosure,
                                                                               JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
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
            AroundClosure closure = aroundClosure;
            initFromSerializedFilesMap_aroundBody84(infoObject, fileObjectsMap, removedFileBagMap);
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Points all Files objects at the default (0), input (1) or output (2) file repository.
     * Returns false without changing anything if a Files object already holds files or has
     * pending file operations.
     */
    private static final boolean setFileRepository_aroundBody86(InfoObject infoObject, int requestedFRS) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Loads the whole cache first, so every Files can be checked.
            infoObject.getFileObjectsMap();
            if ( infoObject.m_fileObjectsMap != null ) {
                Set keys = infoObject.m_fileObjectsMap.keySet();
                Iterator keyIter = keys.iterator();
                while (keyIter.hasNext()) {
                    String locale = (String) keyIter.next();
                    Files files = infoObject.m_fileObjectsMap.get(locale);
                    // Files holding any file or pending operation block the change, and false
                    // comes back before the argument is checked. Example: setFileRepository(9) on
                    // an object with files returns false rather than throwing.
                    if (files.size () > 0 || files.isPendingFileOps())
                        return false;
                }
            }

            // 0 clears the host, so createFrsUrl picks Input or Output from
            // getDefaultFRSFriendlyName.
            if(requestedFRS == 0)
            {
            	infoObject.m_frsHostName = null;
            }
            else if (requestedFRS == 1)
            {
            	infoObject.m_frsHostName = "Input";
            }
            else if (requestedFRS == 2)
            {
            	infoObject.m_frsHostName = "Output";
            }
            else
            {
            	throw new SDKException.InvalidArg();
            }

            if ( infoObject.m_fileObjectsMap != null ) {
                Set keys = infoObject.m_fileObjectsMap.keySet();
                Iterator keyIter = keys.iterator();
                while (keyIter.hasNext()) {
                    String locale = (String) keyIter.next();
                    Files files = infoObject.m_fileObjectsMap.get(locale);
                    // Every Files gets the same new URL.
                    files.setPathURL(infoObject.createFrsUrl());
                }
            }
            return true;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for setFileRepository.
     */
    private static final Object setFileRepository_aroundBody87$advice(InfoObject infoObject,
                                                                      int requestedFRS,
                                                                      LoggingContextAspect aspectInstance,
                                                                      AroundClosure aroundClosure,
                                                                      JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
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
            AroundClosure closure = aroundClosure;
            return Conversions.booleanObject(setFileRepository_aroundBody86(infoObject, requestedFRS));
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Retrieve the specific kind of the object.
     */
    private static final String getSpecificKind_aroundBody88(InfoObject infoObject) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // read the value as string
            String specKind = infoObject.m_props.getString(PropertyIDs.SI_SPECIFIC_KIND);
            // Unlike getKind there is no version split: the plugin's own kind is returned.
            if (specKind != null) {
                return specKind;
            } // fetch the kind from the plugin otherwise
            else {
                // look up the plugin of the object type with the 0x8000 flag cleared
                IPluginMgr pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", infoObject.m_session);
                IPluginInfo pluginInfo = pluginMgr.getPluginInfo(new Integer(infoObject.m_objType & ~0x8000));
                return pluginInfo.getKind();
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for getSpecificKind.
     */
    private static final Object getSpecificKind_aroundBody89$advice(InfoObject infoObject,
                                                                    LoggingContextAspect aspectInstance,
                                                                    AroundClosure aroundClosure,
                                                                    JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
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
            AroundClosure closure = aroundClosure;
            return getSpecificKind_aroundBody88(infoObject);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Retrieve the specific prog ID of the object.
     */
    private static final String getSpecificProgID_aroundBody90(InfoObject infoObject) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            IProperty prop = infoObject.getProperty(PropertyIDs.SI_SPECIFIC_PROGID);
            if (prop == null) {
                IPluginMgr pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", infoObject.m_session);

                // As with getSpecificKind, the plugin's own prog ID is returned for every server
                // version.
                IPluginInfo pluginInfo = pluginMgr.getPluginInfo(new Integer(infoObject.m_objType & ~0x8000));
                return pluginInfo.getProgID();
            } else {
                return (String) prop.getValue();
            }
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for getSpecificProgID.
     */
    private static final Object getSpecificProgID_aroundBody91$advice(InfoObject infoObject,
                                                                      LoggingContextAspect aspectInstance,
                                                                      AroundClosure aroundClosure,
                                                                      JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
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
            AroundClosure closure = aroundClosure;
            return getSpecificProgID_aroundBody90(infoObject);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Set the mobile property bag info (SI_MOBILE_PROPERTIES).
     */
    private static final void setMobileProperties_aroundBody92(InfoObject infoObject, String mobileProps) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            infoObject.setProperty(PropertyIDs.SI_MOBILE_PROPERTIES, mobileProps);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for setMobileProperties.
     */
    private static final Object setMobileProperties_aroundBody93$advice(InfoObject infoObject,
                                                                        String mobileProps,
                                                                        LoggingContextAspect aspectInstance,
                                                                        AroundClosure aroundClosure,
                                                                        JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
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
            AroundClosure closure = aroundClosure;
            setMobileProperties_aroundBody92(infoObject, mobileProps);
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Get the mobile property bag info, or null if it is not set.
     */
    private static final String getMobileProperties_aroundBody94(InfoObject infoObject) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            Property prop = (Property) infoObject.getProperty(PropertyIDs.SI_MOBILE_PROPERTIES);
            return (prop == null) ? null : prop.getString();
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for getMobileProperties.
     */
    private static final Object getMobileProperties_aroundBody95$advice(InfoObject infoObject,
                                                                        LoggingContextAspect aspectInstance,
                                                                        AroundClosure aroundClosure,
                                                                        JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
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
            AroundClosure closure = aroundClosure;
            return getMobileProperties_aroundBody94(infoObject);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Set the mobile ready types (SI_MOBILE_READY).
     */
    private static final void setMobileReadyTypes_aroundBody96(InfoObject infoObject, String readyTypes) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            infoObject.setProperty(PropertyIDs.SI_MOBILE_READY, readyTypes);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for setMobileReadyTypes.
     */
    private static final Object setMobileReadyTypes_aroundBody97$advice(InfoObject infoObject,
                                                                        String readyTypes,
                                                                        LoggingContextAspect aspectInstance,
                                                                        AroundClosure aroundClosure,
                                                                        JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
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
            AroundClosure closure = aroundClosure;
            setMobileReadyTypes_aroundBody96(infoObject, readyTypes);
            return null;
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Get the mobile ready types, or null if they are not set.
     */
    private static final String getMobileReadyTypes_aroundBody98(InfoObject infoObject) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            Property prop = (Property) infoObject.getProperty(PropertyIDs.SI_MOBILE_READY);
            return (prop == null) ? null : prop.getString();
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for getMobileReadyTypes.
     */
    private static final Object getMobileReadyTypes_aroundBody99$advice(InfoObject infoObject,
                                                                        LoggingContextAspect aspectInstance,
                                                                        AroundClosure aroundClosure,
                                                                        JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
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
            AroundClosure closure = aroundClosure;
            return getMobileReadyTypes_aroundBody98(infoObject);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    // Throws any throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Because of erasure the cast is not checked, so any Throwable, checked or not, is thrown
        // unchanged. The return type only lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }

    /**
     * Listener on the property bag of a Files object. On the first change of the bag it
     * attaches the bag to SI_FILES (directly for single-valued files, otherwise as the
     * record of its locale), unregisters itself and passes the change on.
     *
     */
    private class FilesBagLazyInitListener implements IPropertyChangeListener
    {

        /**
         * Files whose bag is watched.
         */
        private Files m_files;
        // either SINGLE, or a locale name
        private String m_locale;

        /**
         * locale is the key the Files were created under in createFileObjects or getFileObjects.
         */
        public FilesBagLazyInitListener(Files files, String locale)
        {
            m_files = files;
            m_locale = locale;
        }

        /**
         * Example: createFileObjects("fr_FR") returns empty files; when the first file is added
         * the bag changes, and this listener puts it under the canonical fr_FR ID in SI_FILES,
         * creating SI_FILES when needed.
         */
        @Override
        public void propertyChange(Property changed)
        {
            // property bag of the files object
            PropertyBag filesBag = (PropertyBag) m_files.properties();

            // always unregister as listener
            filesBag.removePropertyChangeListener(this);

            // add files property bag to info object property bag
            boolean isSingleValuedFiles = m_locale.equalsIgnoreCase("SINGLE");

            // Single-valued files become SI_FILES itself unless SI_FILES is already multilingual.
            if (isSingleValuedFiles && !(hasFiles() && isMultilingualFiles()))
            {
                // the bag resides directly in SI_FILES
                m_props.setProperty(PropertyIDs.SI_FILES, filesBag);
            }
            else
            {
                // main Files objects resides in a record in a multilingual Files property bag
                if ( isSingleValuedFiles )
                {
                    // SINGLE files on a multilingual object are filed as SOURCE.
                    m_locale = "SOURCE";
                }

                // get files object holder from InfoObject
                PropertyBag bag = m_props.getPropertyBag(PropertyIDs.SI_FILES);
                if ( bag == null )
                {
                    // Created with flags 1207959552, which include the multilingual bit
                    // 0x40000000.
                    bag = m_props.addItem(PropertyIDs.SI_FILES,
                                          null,
                                          1207959552).getPropertyBag();
                }
                // id of the locale record in the SI_FILES bag
                Integer localeId;
                if (m_locale.equalsIgnoreCase("SOURCE"))
                {
                    localeId = PropertyIDs.SOURCE;
                }
                else
                {
                    String cLocale = LocaleConversion.canonicalize(m_locale);
                    localeId = IDHelper.nameToID(cLocale);
                }

                // A locale removed in the meantime loses its record instead of being attached.
                if(m_removedFileObjectsMap != null && m_removedFileObjectsMap.containsKey(m_locale))
                {
                    bag.remove(localeId);
                }
                else
                {
                    bag.setProperty(localeId, filesBag);
                }

            }

            // tell the Files object its bag has been attached
            m_files.propertyChanged();

            // make sure this bag gets marked dirty so its property changes are persisted
            filesBag.propertyChange(changed);
        }
    }

    /**
     * Mode numbers for copyFiles: 0 keeps or takes over the source's host, 1 uses Input and 2
     * Output; copy maps its modes 4 and 5 to 1 and 2.
     */
    interface CopyFileModes
    {
        int COPY_FILES_DEFAULT = 0;
        int COPY_FILES_TO_INPUT = 1;
        int COPY_FILES_TO_OUTPUT = 2;
    }
}
