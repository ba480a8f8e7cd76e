/*
 * Keeps the list of content files attached to one InfoObject and stages every change to them until
 * commit. Each file appears twice: as an IFile slot in m_elements, which stays null until get()
 * builds a RemoteFile, and as indexed entries in m_propBag holding its relative name, size and
 * optional cipher key. The add, replace, remove and append overloads all lead into a few helpers.
 * These check right 6, build a destination path under m_destFolder and update both views, and most
 * of them also log a FileOpRecord that saveOps and doOps can store and replay. commit() commits
 * each element and removes queued remote URLs, while abort() drops the pending work; copy() and
 * clone() build new sets from the property bag, carrying over clones of the pending records. Most
 * public entry points check LoggingContextAspect's flow counter: only an outermost call gets a
 * TraceHelper scope, and the bodies raise the counter so nested calls skip that wrapping.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import java.io.Externalizable;
import java.util.AbstractList;
import java.util.List;
import java.util.Locale;
import com.torvevia.foundation.logging.LoggerManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.FileCipherHelper;
import com.dranetor.sdk.occa.filerepository.internal.FileCipherStream;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IGetStreamTx;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Random;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.IDHelper;
import com.sap.tracelog.Scope;
import org.aspectj.runtime.internal.AroundClosure;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import java.util.ListIterator;

class Files extends AbstractList implements IFiles, ISecurityFiles, IFileUpdateListener, IInternalFiles, Externalizable
{
    /**
     * Logger for this class, created in the static block right after the join points, so the
     * static body and advice helpers below can use it.
     */
    private static final ILogger LOG;
    /**
     * Repository handle, created lazily by getFRS() from the host in m_pathURL and then reused for
     * every later repository call on this set.
     */
    private IFileRepository m_frs;
    /**
     * Session used by checkRight (its APS version), by getFRSviaName to obtain the repository and
     * by removeSharedRefCount to query; set in setupProperties and passed on by copy().
     */
    ISecuritySession m_session;
    /**
     * Folder part of m_pathURL; setupProperties makes it end with "/", and getDestPath starts
     * every destination path with it. getOwnFiles later sets it from the owner's default folder.
     */
    private String m_destFolder;
    /**
     * Repository URL of the folder holding these files; read from SI_PATH or taken from a default,
     * and written back to the bag through propertyChanged().
     */
    private String m_pathURL;
    /**
     * Array view over m_propBag, counted by SI_NUM_FILES with entries starting at SI_FILE0,
     * holding each file's relative destination name at the same index as m_elements.
     */
    private PropertyArrayHelper<String> m_bag;
    /**
     * Bag behind this set: holds SI_PATH, the name array and the per-index size (SI_VALUE0 + index
     * + 1) and cipher-key (SI_CIPHER0 + index + 1) entries.
     */
    private PropertyBag m_propBag;
    /**
     * One slot per file in bag order. A null slot means the file is described only by the bag;
     * get() then builds a RemoteFile for it. commit() nulls slots it committed.
     */
    private List<IFile> m_elements;
    /**
     * URLs of removed remote files, removed from the repository during commit and cleared by
     * abort; stays null until the first remove of a remote entry.
     */
    private List<String> m_removedFileURLs;
    /**
     * Security info checkRight uses when the session's APS version falls in the older range;
     * copy() hands it to the result.
     */
    private ISecurityInfo m_securityInfo;
    /**
     * Security info checkRight uses for every other APS version; also handed to copies.
     */
    private ISecurityInfo2 m_securityInfo2;
    /**
     * When true, checkDownloadRight checks m_downloadRightID; both values are serialized and
     * carried into copies and clones.
     */
    private boolean m_enforceDownloadRight;
    private int m_downloadRightID;
    /**
     * Pending operations in the order they were made. saveOps stores them, copies and clones get
     * clones of them, commit and abort empty the list. Each record's index refers to the list as
     * it was when that operation ran.
     */
    private List<FileOpRecord> m_fileOps;
    /**
     * Passed into every new local and remote file object created here; the locale constructor sets
     * it from a JVM system property.
     */
    private boolean m_bUploadContent;
    /**
     * Only stored, returned, set and serialized in this class.
     */
    private boolean m_enableAfterFileUpdatedEvent = false;
    /**
     * ID of the owner; setupProperties compares it with the numeric last folder of m_pathURL, and
     * removeSharedRefCount uses it in its query.
     */
    private int m_infoObjID;
    /**
     * Owner of these files; gives default URLs, the isNew test that lets checkRight skip, and the
     * afterFileUpdate callback after changes.
     */
    private InfoObject m_infoObj;
    /**
     * True when the files still live in the folder of another object (see setupProperties); the
     * first change then copies them into this object's own folder and clears the flag.
     */
    private boolean m_sharedDocs = false;
    /**
     * Locale of this set; clone uses it to name the sub-bag for multilingual files, and copy() and
     * the serialized form carry it along.
     */
    private Locale m_locale = null;

   // Static join points for the woven method executions of this class
   private static final JoinPoint.StaticPart ajc$tjp_0;
   /**
    * Each public advised method passes its own static part to its advice helper, which reads only
    * the declaring type name and method name from its signature.
    */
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

   static {
      // Builds one static part per advised method and then the logger; any Throwable here goes
      // through rethrow, so the class fails to initialize rather than running with unset
      // constants.
      try {
         // Each signature string lists, separated by "-", the modifier flags (1 is public), method
         // name, declaring type, parameter types, parameter names, thrown exceptions and return
         // type; the trailing int is the line recorded for the join point.
         Factory factory = new Factory("Files.java", Class.forName("com.dranetor.sdk.occa.infostore.internal.Files"));
         ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1-copy-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:-destPath:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFiles-"), 339);
         ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1-get-com.dranetor.sdk.occa.infostore.internal.Files-int:-index:--com.dranetor.sdk.occa.infostore.IFile-"), 563);
         ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:java.lang.String:java.lang.String:java.lang.String:-prefix:ext:destFilename:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IStreamingUploadFile-"), 693);
         ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-long:java.lang.String:java.lang.String:java.lang.String:java.lang.String:-size:prefix:ext:destFilename:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IStreamingUploadFile-"), 697);
         ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:-filePath:prefix:ext:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 703);
         ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-java.io.File:java.lang.String:java.lang.String:java.lang.String:boolean:-file:prefix:ext:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 711);
         ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:boolean:-filePath:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 719);
         ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-java.io.File:boolean:-file:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 727);
         ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:-filePath:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 735);
         ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-java.io.File:-file:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 739);
         ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-[B:java.lang.String:java.lang.String:java.lang.String:-stream:prefix:ext:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 744);
         ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-[B:-stream:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 748);
         ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1-remove-com.dranetor.sdk.occa.infostore.internal.Files-int:-index:--com.dranetor.sdk.occa.infostore.IFile-"), 575);
         ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:java.lang.String:java.lang.String:-prefix:ext:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IStreamingUploadFile-"), 753);
         ajc$tjp_21 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-long:java.lang.String:java.lang.String:java.lang.String:-size:prefix:ext:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IStreamingUploadFile-"), 758);
         ajc$tjp_22 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:-index:filePath:prefix:ext:destFilename:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 771);
         ajc$tjp_23 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:-index:file:prefix:ext:destFilename:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 779);
         ajc$tjp_24 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:boolean:-index:filePath:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 787);
         ajc$tjp_25 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:boolean:-index:file:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 795);
         ajc$tjp_26 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:-index:filePath:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 803);
         ajc$tjp_27 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:-index:file:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 807);
         ajc$tjp_28 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:[B:java.lang.String:java.lang.String:java.lang.String:java.lang.String:-index:stream:prefix:ext:destFilename:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 812);
         ajc$tjp_29 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceWithStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:java.lang.String:java.lang.String:java.lang.String:-index:prefix:ext:destFilename:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 817);
         ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:-filePath:prefix:ext:destFilename:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 640);
         ajc$tjp_30 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceWithStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-int:long:java.lang.String:java.lang.String:java.lang.String:java.lang.String:-index:size:prefix:ext:destFilename:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 821);
         ajc$tjp_31 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:-index:filePath:prefix:ext:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 828);
         ajc$tjp_32 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:java.lang.String:java.lang.String:java.lang.String:boolean:-index:file:prefix:ext:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 836);
         ajc$tjp_33 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:boolean:-index:filePath:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 844);
         ajc$tjp_34 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:boolean:-index:file:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 852);
         ajc$tjp_35 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:-index:filePath:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 860);
         ajc$tjp_36 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:-index:file:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 864);
         ajc$tjp_37 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:[B:java.lang.String:java.lang.String:java.lang.String:-index:stream:prefix:ext:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 870);
         ajc$tjp_38 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:[B:-index:stream:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 874);
         ajc$tjp_39 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUniqueWithStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:java.lang.String:java.lang.String:-index:prefix:ext:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 880);
         ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-java.io.File:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:-file:prefix:ext:destFilename:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 650);
         ajc$tjp_40 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUniqueWithStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-int:long:java.lang.String:java.lang.String:java.lang.String:-index:size:prefix:ext:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 885);
         ajc$tjp_41 = factory.makeSJP("method-execution", factory.makeMethodSig("1-append-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:boolean:-index:file:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 894);
         ajc$tjp_42 = factory.makeSJP("method-execution", factory.makeMethodSig("1-append-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:boolean:-index:filepath:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 899);
         ajc$tjp_43 = factory.makeSJP("method-execution", factory.makeMethodSig("1-append-com.dranetor.sdk.occa.infostore.internal.Files-int:[B:-index:stream:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 903);
         ajc$tjp_44 = factory.makeSJP("method-execution", factory.makeMethodSig("1-commit-com.dranetor.sdk.occa.infostore.internal.Files---com.dranetor.sdk.exception.SDKException:-void-"), 910);
         ajc$tjp_45 = factory.makeSJP("method-execution", factory.makeMethodSig("1-abort-com.dranetor.sdk.occa.infostore.internal.Files----void-"), 959);
         ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:boolean:-filePath:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 659);
         ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-java.io.File:boolean:-file:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 668);
         ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:-filePath:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 676);
         ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-java.io.File:-file:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 680);
         ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-[B:java.lang.String:java.lang.String:java.lang.String:java.lang.String:-stream:prefix:ext:destFilename:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 687);
         // Created inside the same try as the join points, so a failure in either stops class
         // initialization.
         LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.Files");
      } catch (Throwable undeclared) {
         // rethrow throws the original Throwable unchanged; the throw keyword here only satisfies
         // the compiler's flow check.
         throw rethrow(undeclared);
      }
   }

   /**
    * Needed because Externalizable creates the object through a public no-arg constructor before
    * readExternal; the fields not read there stay at their defaults until initialize or readFrom
    * runs setupProperties.
    */
   public Files() {}


    /**
     * Used by clone() and copy(), which pass the source set's locale.
     */
    public Files(Locale inLocale)
    {
        // Boolean.getBoolean is true only when the named system property exists and equals "true"
        // ignoring case; a missing property or any other value gives false.
        m_bUploadContent = Boolean.getBoolean("businessobjects.object.files.uploadpromptly");
        // A null locale is allowed; clone() then uses the "SOURCE" sub-bag for multilingual files.
        m_locale = inLocale;
    }

    /**
     * Saves the pending file operations into the given property bag.
     * 
     * @param destBag The property bag that receives the operation records
     */
    void saveOps(PropertyBag destBag)
    {
        // Writes each pending record into its own container entry of an array counted by SI_TOTAL;
        // doOps reads this layout back in the same order. m_fileOps must already be set, which
        // setupProperties or readExternal ensures.
        PropertyArrayHelper helper = new PropertyArrayHelper(destBag, PropertyIDs.SI_TOTAL);
        Iterator iter = m_fileOps.iterator();
        while (iter.hasNext())
        {
            // Records are written in list order, which doOps relies on because later indices
            // depend on earlier operations.
            FileOpRecord record = (FileOpRecord) iter.next();
            // add(null, Property.CONTAINER) appends a new container entry, and the record writes
            // its fields into that entry's bag.
            record.save(helper.add(null, Property.CONTAINER).getPropertyBag());
        }
    }

    /**
     * Replays the file operations stored in the given property bag.
     * 
     * @param fileOpBag The property bag holding the operation records
     * @exception SDKException An error has occurred
     */
    void doOps(PropertyBag fileOpBag) throws SDKException
    {
        // Replays the records in stored order, because each index refers to the list as the
        // operations before it left it; for example a REMOVE of index 0 recorded after an ADD at
        // index 2 only points at the right files when the ADD runs first.
        PropertyArrayHelper helper = new PropertyArrayHelper(fileOpBag, PropertyIDs.SI_TOTAL);
        Iterator itr = helper.iterator();
        while (itr.hasNext())
        {
            PropertyBag bag = (PropertyBag) itr.next();
            // The record is rebuilt from the bag's fields; its type picks one of the four replay
            // branches below.
            FileOpRecord record = new FileOpRecord(bag);
            if (record.type == FileOpType.ADD)
            {
                // addHelper(record) rebuilds the original call from the record's URI or path and
                // flags, so replaying also appends a fresh record to m_fileOps and generates a
                // fresh GUID and key where those apply.
                addHelper(record);
                continue;
            }
            if (record.type == FileOpType.REPLACE)
            {
                // replaceHelper(record) reads the file from the record's fileURI and replaces the
                // entry at record.index.
                replaceHelper(record);
                continue;
            }
            if (record.type == FileOpType.REMOVE)
            {
                // Goes through the public remove, so right 6 is checked and a removed remote
                // file's URL is queued as in a direct call.
                remove(record.index);
                continue;
            }
            // Appends read their file from the record's fileURI; a record of any other type is
            // skipped.
            if (record.type == FileOpType.APPEND)
            {
                appendHelper(record);
            }
        }
    }

    public void setEnforceDownloadRight(boolean enforce, int rightID)
    {
        // Only stored here; checkDownloadRight reads both values later, and clone() and copy()
        // carry them over.
        m_enforceDownloadRight = enforce;
        m_downloadRightID = rightID;
    }

    public void checkDownloadRight() throws SDKException
    {
        // Does nothing when enforcement is off; otherwise checkRight applies, including its skip
        // for new owners and for missing security info.
        if (m_enforceDownloadRight)
        {
            checkRight(m_downloadRightID);
        }
    }

    /**
     * initialize this file
     * 
     * @param bag The property bag
     * @param pathURL The default pathURL
     * @param session The <code>ISecuritySession</code> object
     * @param infoObj The InfoObject to which these Files are associated
     */
    void initialize(PropertyBag bag, String pathURL, ISecuritySession session,
            InfoObject infoObj)
    {
        // Used by clone(): takes the owner's ID and the owner, prefers the bag's SI_PATH over the
        // given default and sets up one null slot per bag entry with no incoming operations.
        m_infoObjID = infoObj.getID();
        m_infoObj = infoObj;
        m_pathURL = bag.getString(PropertyIDs.SI_PATH);
        // The default is used for this set but, unlike in readFrom, is not written back into the
        // bag.
        if (m_pathURL == null)
        {
            m_pathURL = pathURL;
        }
        // setupProperties must see m_pathURL and m_infoObjID already set, because it parses the
        // folder from the URL and compares its last segment with the ID; srcIsNew false means a
        // differing folder marks the files as shared.
        setupProperties(bag, session, true, null, false);

    }

    /**
     * read in from this property bag.
     * 
     * @param bag PropertyBag
     * @param session : session Object
     * @param securityInfo : ISecurityInfo object
     * @param securityInfo2 : ISecurityInfo2 object
     * @param initFiles : whether the file objects within this array are to be
     * created
     * @param infoObj The InfoObject to which these Files are associated
     * @param fileOps List of file operations
     * @param srcIsNew <CODE>true</CODE> if the info object from where the
     * files are being copied over is new.
     */
    void readFrom(PropertyBag bag, ISecuritySession session,
            ISecurityInfo securityInfo, ISecurityInfo2 securityInfo2,
            boolean initFiles, InfoObject infoObj, List<FileOpRecord> fileOps,
            boolean srcIsNew)
    {
        // Used by copy(): also stores the security info for checkRight, and passes the source's
        // pending records to setupProperties, which clones them with destinations moved into this
        // set's folder.
        m_infoObjID = infoObj.getID();
        m_securityInfo = securityInfo;
        m_securityInfo2 = securityInfo2;
        m_infoObj = infoObj;
        m_pathURL = bag.getString(PropertyIDs.SI_PATH);
        boolean isPropChanged = false;
        // A bag without SI_PATH gets the owner's default URL; isPropChanged remembers this so the
        // URL is written back after setup.
        if (m_pathURL == null)
        {

            // Without SI_PATH, make sure SI_NUM_FILES exists and starts at 0.
            Property property = bag.getItem(PropertyIDs.SI_NUM_FILES);
            if (property == null)
            {
                bag.setProperty(PropertyIDs.SI_NUM_FILES, 0);
            }

            // default file location
            m_pathURL = m_infoObj.createFrsUrl();
            // Deferred rather than written here, because m_propBag is not assigned until
            // setupProperties runs.
            isPropChanged = true;
        }
        // Must come before propertyChanged, which writes into m_propBag and would fail while that
        // field is still unset.
        setupProperties(bag, session, initFiles, fileOps, srcIsNew);

        // if adjustments were needed
        if (isPropChanged)
        {
            // Stores the default URL as SI_PATH so the bag carries the location it was set up
            // with.
            propertyChanged();
        }
    }

    /** When Info Store properties change */
    void propertyChanged()
    {
        // Requires m_propBag, so it can only run once setupProperties has assigned it.
        m_propBag.setProperty(PropertyIDs.SI_PATH, m_pathURL);
    }

    /**
     * Used to set the destination location (FRS URL) for these files. This
     * method may only be called before any files have been added.
     * 
     * @param pathURL File Repository URL where contents of these files will be
     * stored, should use FRS path format.
     * @exception SDKException An error has occurred
     */
    void setPathURL(String pathURL) throws SDKException
    {
        // Changing the location is allowed only while the set has no files and no pending
        // operations; otherwise SDKException.Unexpected is thrown. m_destFolder and a cached m_frs
        // keep their earlier values here.
        if ((m_elements.size() == 0) && (m_fileOps.size() == 0))
        {
            m_pathURL = pathURL;
            propertyChanged();
        }
        else
        {
            throw new SDKException.Unexpected();
        }
    }

    /**
     * Counts null slots too, so the size matches the number of bag entries as long as both views
     * change together. The counter increment and decrement only mark this accessor as inside the
     * logging flow; it gets no trace scope of its own.
     */
    @Override
    public int size()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_elements.size();
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Returns the current location, which getOwnFiles and an emptying remove() can change after
     * setup.
     */
    public String getFRSPathURL()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_pathURL;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Reflects the constructor's system-property default unless setUploadToFRSPromptly changed it;
     * a set made with the no-arg constructor reads it from the serialized form.
     */
    public boolean isUploadToFRSPromptly()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_bUploadContent;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Affects only file objects created after the call, because each receives the flag when it is
     * constructed.
     */
    public void setUploadToFRSPromptly(boolean bUploadToFRS)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            m_bUploadContent = bUploadToFRS;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Clones and returns a deep copy of this object.
     * 
     * @param destinationObject The <CODE>InfoObject</CODE> object that owns
     * these copied <CODE>Files</CODE>.
     * 
     * @return A cloned instance of this object.
     */
    Files clone(InfoObject destinationObject)
    {

        // The copy keeps this set's locale so it chooses the same sub-bag and passes the locale
        // on.
        Files copiedFiles = new Files(m_locale);

        Property copiedFilesProp = (Property) destinationObject.properties()
                .getProperty(PropertyIDs.SI_FILES);

        // No SI_FILES on the destination means there is no bag to attach files to, so clone
        // returns null and copies nothing.
        if (copiedFilesProp == null)
        {

            // Return null if no SI_FILES property.
            return null;
        }

        PropertyBag copiedFilesBag = copiedFilesProp.getPropertyBag();

        // For multilingual files each locale has its own container under SI_FILES, named by the
        // upper-cased locale; for example Locale "fr_CA" uses "FR_CA" and a null locale uses
        // "SOURCE".
        if (m_infoObj.isMultilingualFiles())
        {
            // create a locale specific group prop bag
            String subBagName;
            if (m_locale == null)
            {
                subBagName = "SOURCE";
            }
            else
            {
                // Upper-casing with Locale.ENGLISH keeps the name independent of the default
                // locale; under a Turkish default, for example, "i" would otherwise become a
                // dotted capital I.
                subBagName = m_locale.toString().toUpperCase(Locale.ENGLISH);
            }
            PropertyBag tempBag = copiedFilesBag.getPropertyBag(subBagName);
            // The container is created on first use, so later clones for the same locale find and
            // reuse it.
            if (tempBag == null)
            {
                tempBag = copiedFilesBag
                        .addItem(subBagName, null, Property.CONTAINER)
                        .getPropertyBag();
            }
            copiedFilesBag = tempBag;
        }

        // initialize takes this set's m_pathURL only when the destination bag has no SI_PATH of
        // its own.
        copiedFiles.initialize(copiedFilesBag, m_pathURL, destinationObject
                .getSession(), destinationObject);

        // Records are cloned so later changes through either set leave the other's records alone;
        // this replaces the empty list initialize created.
        if (m_fileOps != null)
        {
            copiedFiles.m_fileOps = new ArrayList<FileOpRecord>(m_fileOps.size());
            Iterator<FileOpRecord> opIt = m_fileOps.iterator();

            while (opIt.hasNext())
            {
                FileOpRecord op = opIt.next();
                copiedFiles.m_fileOps.add(op.clone());
            }
        }

        // URL strings are immutable, so copying the references into a new list is enough.
        if (m_removedFileURLs != null)
        {
            copiedFiles.m_removedFileURLs = new ArrayList<String>(m_removedFileURLs.size());
            Iterator<String> rmFileIt = m_removedFileURLs.iterator();

            while (rmFileIt.hasNext())
            {
                String url = rmFileIt.next();
                copiedFiles.m_removedFileURLs.add(url);
            }
        }

        // The list is new but holds the same IFile objects as this set, null slots included; it
        // replaces the null-filled list from initialize.
        if (m_elements != null)
        {
            copiedFiles.m_elements = new ArrayList<IFile>(m_elements.size());
            Iterator<IFile> fileIt = m_elements.iterator();

            while (fileIt.hasNext())
            {
                IFile file = fileIt.next();
                copiedFiles.m_elements.add(file);
            }
        }

        // initialize leaves the download-right settings at their defaults, so they are copied
        // explicitly.
        copiedFiles.m_downloadRightID = m_downloadRightID;
        copiedFiles.m_enforceDownloadRight = m_enforceDownloadRight;

        return copiedFiles;
    }

    /**
     * @see IFiles#copy(String destPath)
     */
    public IFiles copy(String destPath) throws SDKException
    {
        // Outside a counted flow the call is wrapped by copy_aroundBody1$advice; inside one it
        // goes straight to copy_aroundBody0. Both end in copy(destPath, false).
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (IFiles) copy_aroundBody1$advice(this, destPath,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_0);
        }
        return copy_aroundBody0(this, destPath);
    }

    /**
     * @see IFiles#copy(String destPath, boolean srcIsNew)
     */
    public IFiles copy(String destPath, boolean srcIsNew) throws SDKException
    {
        // Copies for the same owner within the same deployment.
        return copy(destPath, srcIsNew, m_infoObj, false);
    }

    /**
     * Checks right 61, builds the result from a copy of the bag pointed at destPath, then converts
     * each file into the result according to its type; the result's owner is obj.
     */
    public IFiles copy(String destPath, boolean srcIsNew, InfoObject obj,
            boolean copyAcrossDeployments) throws SDKException
    {
        checkRight(61);

        // Working on a copy leaves this set's SI_PATH and entries untouched; the result sees the
        // same names, sizes and keys at the same indices, which copyRemoteFile relies on when it
        // reads destFiles.m_bag.get(fileIndex).
        PropertyBag copy = m_propBag.copy();
        copy.setProperty(PropertyIDs.SI_PATH, destPath);

        // Create Files object here with same source bag. This object will have
        // the file references that need to be copied to appropriate FRS server
        Files result = new Files(getLocale());

        // The result is built from the copied bag and this object's pending operations, so it
        // refers to the same file entries as the source.
        // Across deployments the copy's files go to the destination's repository, through the
        // destination object's session.
        result.readFrom(copy, copyAcrossDeployments ? obj.getSession() : m_session, m_securityInfo, m_securityInfo2, true,
                obj, m_fileOps, srcIsNew);
        
        // ensure that upload promptly flag is propagated
        result.setUploadToFRSPromptly(m_bUploadContent);

        // Both URLs are parsed only to compare their hosts; a malformed destination or source URL
        // ends the call with SDKException.URIFormat after the result was set up.
        FrsURL destURL = null;
        FrsURL srcURL = null;

        try
        {
            destURL = new FrsURL(destPath);
        }
        catch (SILibException e)
        {
            // URI passed in was not a valid format
            throw new SDKException.URIFormat(destPath, e);
        }
        try
        {
            srcURL = new FrsURL(m_pathURL);
        }
        catch (SILibException e)
        {
            throw new SDKException.URIFormat(m_pathURL, e);
        }

        // Hosts are compared ignoring case, so "Repo1" and "repo1" count as the same repository;
        // copyAcrossDeployments forces false even for equal hosts.
        boolean sameFrs = srcURL.getHost().equalsIgnoreCase(destURL.getHost())
                && !copyAcrossDeployments;

        // Replaces the result's element list with converted entries; the result's pending records
        // already came from readFrom.
        copyFileElements(result, destURL, sameFrs);

        return result;
    }

    /**
     * Copies the file elements that we've loaded from the source Files object
     * to the destination Files object.
     * 
     * @param destFiles The destination files object where the contents are to
     * be copied.
     * @param destURL The destination URL path.
     * @param copyToSameFrsHost <CODE>true</CODE> if the files are to be copied
     * to the same FRS host. If <CODE>false</CODE>, the files will be copied
     * to a different host.
     * @throws SDKException
     */
    private void copyFileElements(Files destFiles, FrsURL destURL,
            boolean copyToSameFrsHost) throws SDKException
    {
        // Need to copy all data that exists in this fileElements list.
        // These objects may have been modified before the copy was called.
        // We need to copy the data over correctly to the new FRS server.
        List<IFile> oldElements = destFiles.m_elements;
        // The result's initial list, null slots from readFrom, is used only for its size. The new
        // list gets one entry per source element of a handled type, in source order, so
        // destination index i matches source index i.
        destFiles.m_elements = new ArrayList<IFile>(oldElements.size());
        // Remote copies use this full URL as their destination container.
        String containerDestPath = destURL.toString();
        for (int i = 0; i < m_elements.size(); i++)
        {
            // get(i) builds a RemoteFile for a null slot, so files that were never loaded are
            // copied as remote files.
            IFile file = get(i);

            // If the file is encrypted, it is re-encrypted with a new cipher key
            String currentCipherKey = null;
            String newCipherKey = null;
            // For an encrypted file the stored key is read and a fresh key generated from the
            // repository; unencrypted files leave both keys null.
            if (file.isEncrypted())
            {
                currentCipherKey = getCipherKey(i);
                newCipherKey = getFRS().generateKey().getSerializedString();
            }

            // Each branch appends one entry; a LocalFile copy uses the new key, while stream
            // copies receive none but still get the new key written to the result's bag below.
            if (file instanceof LocalFile)
            { // <== has not been uploaded yet
                copyLocalFile(destFiles, (LocalFile) file, newCipherKey);
            }
            else if (file instanceof LocalStream)
            {
                // The source index i is passed as the index of the source stream.
                copyLocalStream(destFiles, (LocalStream) file, i);
            }
            else if (file instanceof LocalStreamingUploadFile)
            {
                copyLocalStreamingUploadFile(destFiles,
                        (LocalStreamingUploadFile) file, i);
            }
            else if (file instanceof RemoteFile)
            {
                // must have been uploaded to the FRS already
                RemoteFile currentFile = (RemoteFile) file;
                // RemoteFile copies read from the file's own URL.
                copyRemoteFile(destFiles, currentFile.getURL(),
                        containerDestPath, currentFile.getDestRelativePath(),
                        currentFile.getSize(), i, copyToSameFrsHost, currentCipherKey, newCipherKey);
            }
            else if (file instanceof NewRemoteFile)
            {
                // must have been uploaded to the FRS already
                NewRemoteFile currentFile = (NewRemoteFile) file;
                // NewRemoteFile copies read from the URL of the object the file was created from,
                // since it may not exist at its own destination yet.
                copyRemoteFile(destFiles, currentFile.getOriginalURL(),
                        containerDestPath, currentFile.getDestRelativePath(),
                        currentFile.getSize(), i, copyToSameFrsHost, currentCipherKey, newCipherKey);
            }

            // If a new cipher key was generated, update the files properties
            if (newCipherKey != null)
            {
                destFiles.updateCipherKey(i, newCipherKey);
            }
        }

    }

    /**
     * Copies a remote file to the location specified by the container URI path
     * and destination file location relative to the container path provided.
     * 
     * @param destFiles The destination Files object where we copy the files
     * to.
     * @param srcObjURL The full URL where we can get the remote object.
     * @param destContainerURL The full URL where we need to copy to.
     * @param destRelativePath The destination file path relative to the
     * container URI.
     * @param fileSize The size of the remote file.
     * @param fileIndex The index of the remote file.
     * @param copyToSameFrsHost <CODE>true</CODE> if the files are to be copied
     * to the same FRS host. If <CODE>false</CODE>, the files will be copied
     * to a different host.
     * @throws SDKException
     */
    private void copyRemoteFile(Files destFiles, String srcObjURL,
            String destContainerURL, String destRelativePath, long fileSize,
            int fileIndex, boolean copyToSameFrsHost, String oldCipherKey, String newCipherKey)
            throws SDKException
    {
        // With the same host and no re-keying, the new entry is a NewRemoteFile built from the
        // source object and the destination path, and no bytes move here. Otherwise the whole
        // content is downloaded into memory, optionally re-keyed, and written through a
        // LocalStream that is committed at once.
        IFileRepositoryObject fileObject = getFRS().get(srcObjURL);
        // Re-keying needs the plain bytes, so an encrypted file takes the download path even on
        // the same host.
        if (copyToSameFrsHost && (newCipherKey == null))
        {
            NewRemoteFile newFile = new NewRemoteFile();
            newFile.initialize(fileObject, destContainerURL, destRelativePath,
                    fileSize);
            destFiles.m_elements.add(newFile);
        }
        else
        {
            // The bytes are downloaded and, when a new cipher key is given,
            // decrypted with the old key and encrypted with the new one.

            // Download the stream so that we can copy it to another FRS server.
            ByteArrayOutputStream oStream = new ByteArrayOutputStream();
            IGetStreamTx getTx = fileObject.download(oStream);
            // commit() carries out the download into oStream, so the full file is in memory
            // afterwards.
            getTx.commit();

            byte[] input; //This could possibly be the encrypted data
            long size;
            // Without a new key the stored bytes are copied as they are and their length is the
            // size.
            if (newCipherKey == null)
            {
                input = oStream.toByteArray();
                size = input.length;
            }
            else
            {
                // The content is decrypted with the old key and encrypted with the new one, one
                // update call each; the recorded size is the decrypted length, not the length of
                // the re-encrypted bytes.
                FileCipherStream decryptionStream = 
                    FileCipherHelper.generateDecryptionStream(oldCipherKey);
                byte[] unencryptedData = decryptionStream.update(oStream.toByteArray());
                FileCipherStream encryptionStream = 
                    FileCipherHelper.generateEncryptionStream(newCipherKey);
                byte[] encryptedData = encryptionStream.update(unencryptedData);
                input = encryptedData;
                size = unencryptedData.length;
            }

            // With only the relative path given, getDestPath returns the result's folder plus that
            // path; for example folder "/a/9/" and relative path "img/x.png" give
            // "/a/9/img/x.png".
            String destPath = destFiles.getDestPath(null, null, null,
                    destRelativePath, null, false);

            // Pass in the byte array to create.
            LocalStream localStream = new LocalStream(destFiles.getFRS(),
                    input, destPath, null, null, null, false,
                    destFiles.m_bUploadContent);

            // Committed here, so the bytes are in the destination before the RemoteFile below
            // describes them.
            localStream.commit();
            // The name comes from the result's bag at fileIndex, which matches the source entry
            // because that bag is a copy of the source bag.
            RemoteFile newRemoteFile = new RemoteFile(destFiles.getFRS(),
                    destFiles.m_bag.get(fileIndex), destFiles,
                    destFiles, size, fileIndex, destFiles.m_bUploadContent,
                    destFiles, destFiles.m_sharedDocs, m_infoObj);
            // Appended last, keeping the destination order equal to the source order.
            destFiles.m_elements.add(newRemoteFile);
        }
    }

    /**
     * Copies the provided local streaming upload file from one object to
     * another.
     * 
     * @param destFiles The destination Files object to which we copy the
     * streaming file.
     * @param srcFile The streaming upload file from the original source Files.
     * @param srcFileIndex The index of the original source local streaming
     * upload file.
     * @throws SDKException
     */
    private void copyLocalStreamingUploadFile(Files destFiles,
            LocalStreamingUploadFile srcFile, int srcFileIndex)
            throws SDKException
    {
        // The destination path joins the result's folder, the source's sub-folder, prefix, name
        // and extension; for example folder "/a/9/", sub-folder "s", prefix "p_", name "r" and
        // extension "txt" give "/a/9/s/p_r.txt".
        String destPath = destFiles.getDestPath(null,
                srcFile.getDestPrefix(), srcFile.getDestExt(),
                srcFile.getName(), srcFile.getDestSubDir(), false);

        // The new upload starts at size 0L, takes no bytes from the source stream and keeps the
        // source index.
        LocalStreamingUploadFile newUpload = new LocalStreamingUploadFile(
                destFiles.getFRS(), 0L, destPath, srcFile.getDestPrefix(), srcFile
                        .getDestExt(), srcFile.getDestSubDir(), destFiles,
                srcFileIndex, false, m_infoObj);
        destFiles.m_elements.add(newUpload);
    }

    /**
     * Retrieves an input stream from the local stream and uses it as input to
     * create a new local stream in the destination Files object.
     * 
     * @param destFiles The destination files object to copy the stream to.
     * @param srcStream The source local stream file to copy from.
     * @param updateSizeIndex The index of the source local stream.
     * @throws SDKException
     */
    private void copyLocalStream(Files destFiles, LocalStream srcStream,
            int updateSizeIndex) throws SDKException
    {
        // The stream's name already carries its prefix and extension.
        String destPath = destFiles.getDestPath(null, null, null, srcStream.getName(),
                srcStream.getDestSubDir(), false);
      
        // Read the source stream into memory.
        ByteArrayOutputStream oStream = new ByteArrayOutputStream();

        // Reads the source byte by byte into memory; an IOException while reading or resetting
        // becomes SDKException.Unexpected.
        try
        {
            InputStream iStream = srcStream.getInputStream();
            int b;
            while ((b = iStream.read()) != -1)
            {
                oStream.write(b);
            }
            // reset() rewinds the source stream after reading, so it can still be read later.
            iStream.reset();
        }
        catch (IOException e)
        {
            throw new SDKException.Unexpected(e);
        }

        // Get bytes that were read.
        byte[] newStream = oStream.toByteArray();

        // Pass in the byte array to create.
        LocalStream localStream = new LocalStream(destFiles.getFRS(),
                newStream, destPath, srcStream.getDestPrefix(), srcStream
                        .getDestExt(), srcStream.getDestSubDir(), false,
                destFiles.m_bUploadContent);

        // The new stream is not committed here; it uploads with the result's own commit.
        destFiles.m_elements.add(localStream);
    }

    /**
     * Attempts to create a new local file in the destination Files object.
     * 
     * @param destFiles The destination Files object where the local file
     * contents should be added.
     * @param srcFile The source local file object.
     * @param cipherKey The new cipher key string to use when encrypting the file
     * @throws SDKException
     */
    private void copyLocalFile(Files destFiles, LocalFile srcFile,
            String cipherKey) throws SDKException
    {
        // We have not uploaded this file yet, just copy the file reference over
        // to the new files object. Get this from the operations list.
        FileOpRecord rec = srcFile.getFileOpRecord();
        // Finds the destination's record by position: readFrom cloned this set's m_fileOps into
        // destFiles in order, with destination paths already moved to the new folder. For example,
        // the file's record third in m_fileOps is matched with the third record of destFiles.
        int opIndex = m_fileOps.indexOf(rec);

        // Use index of file operation applied to get at the right op record.
        FileOpRecord destRec = destFiles.m_fileOps.get(opIndex);

        // Both stay null until one of the branches below sets them.
        String filePath = null;
        File file = null;

        // When the destination record has a file URI, the file and its path
        // come from that URI.
        if ((destRec.fileURI != null) && destRec.fileURI.length() > 0)
        {
            URI absoluteURI = URI.create(destRec.fileURI);
            if (absoluteURI.isAbsolute())
            {
                // if it's a valid absolute URI, create the file and get
                // the file path
                file = new File(absoluteURI);
                filePath = file.getAbsolutePath();
            }
        }

        // Otherwise use the file path of the record.
        else
        {
            filePath = destRec.filePath;
            file = new File(filePath);
        }

        // If the file could not be read, throw an exception.
        if (!file.canRead())
        {
            throw new SDKException.FileNotFound(filePath);
        }

        // We now need to make a temp record that looks like an ADD so that
        // we can use the constructor of LocalFile to create it.
        FileOpRecord tempRec = new FileOpRecord(FileOpType.ADD, destRec.index,
                filePath, file.toURI().toString(), null, null, null, null,
                destRec.deleteLocalFile, false, destRec.destPath, cipherKey);

        // The index passed is destFiles' current element count, which is the position this entry
        // takes once appended.
        LocalFile localFile = new LocalFile(destFiles.getFRS(), file, tempRec,
                destFiles.m_bUploadContent, m_infoObj, destFiles.m_elements
                        .size(), cipherKey);

        destFiles.m_elements.add(localFile);
    }

    /**
     * @see IFiles#properties()
     */
    public IProperties properties()
    {
        // Returns the live bag, not a copy, so changes made through it affect this set directly.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_propBag;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * @see IFiles#get(int index)
     */
    @Override
    public IFile get(int index)
    {
        // Without an outer flow the call is traced through get_aroundBody3$advice; both routes end
        // in get_aroundBody2, which builds a missing entry on demand.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (IFile) get_aroundBody3$advice(this, index,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_1);
        }
        return get_aroundBody2(this, index);
    }

    /**
     * @see IFiles#remove(int index)
     */
    @Override
    public IFile remove(int index)
    {
        // Both routes end in remove_aroundBody4; because List.remove cannot declare SDKException,
        // that body turns a failed right check into UnsupportedOperationException.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (IFile) remove_aroundBody5$advice(this, index,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_2);
        }
        return remove_aroundBody4(this, index);
    }

    /**
     * @see IFiles#addFile(String filePath, String prefix, String ext, String
     * destFilename, String subDir, boolean deleteLocalFile)
     */
    public ILocalFile addFile(String filePath, String prefix,
            String ext, String destFilename, String subDir,
            boolean deleteLocalFile) throws SDKException
    {
        // Path form with all naming parts: ends in addHelper with makeUniqueName false and no
        // encryption.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (ILocalFile) addFile_aroundBody7$advice(this, filePath,
                    prefix, ext, destFilename, subDir, deleteLocalFile,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_3);
        }
        return addFile_aroundBody6(this, filePath, prefix, ext, destFilename,
                subDir, deleteLocalFile);
    }

    /**
     * @see IFiles#addFile(String filePath, String prefix, String ext, String
     * destFilename, String subDir, boolean deleteLocalFile, boolean encryptFile)
     */
    public ILocalFile addFile(String filePath, String prefix,
            String ext, String destFilename, String subDir,
            boolean deleteLocalFile, boolean encryptFile) throws SDKException
    {
        // Not traced; passes makeUniqueName false and the caller's encryption choice straight to
        // addHelper.
        return addHelper(filePath, null, prefix, ext, destFilename,
                subDir, deleteLocalFile, false, encryptFile);
    }

    /**
     * @see IFiles#addFile(File file, String prefix, String ext, String
     * destFilename, String subDir, boolean deleteLocalFile)
     */
    public ILocalFile addFile(File file, String prefix, String ext,
            String destFilename, String subDir, boolean deleteLocalFile)
            throws SDKException
    {
        // Same as the path form, with the File passed through; addHelperWithGUID rejects a null
        // file.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (ILocalFile) addFile_aroundBody9$advice(this, file, prefix,
                    ext, destFilename, subDir, deleteLocalFile,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_4);
        }
        return addFile_aroundBody8(this, file, prefix, ext, destFilename,
                subDir, deleteLocalFile);
    }

    /**
     * @see IFiles#addFile(File file, String prefix, String ext, String
     * destFilename, String subDir, boolean deleteLocalFile, boolean encryptFile)
     */
    public ILocalFile addFile(File file, String prefix, String ext,
            String destFilename, String subDir, boolean deleteLocalFile,
            boolean encryptFile) throws SDKException
    {
        // Not traced; File form with the caller's encryption choice.
        return addHelper(null, file, prefix, ext, destFilename, subDir,
                deleteLocalFile, false, encryptFile);
    }

    /**
     * @see IFiles#addFile(String filePath, boolean deleteLocalFile)
     */
    public ILocalFile addFile(String filePath, boolean deleteLocalFile)
            throws SDKException
    {
        // Ends in the six-argument addFile with null naming parts, so the destination is
        // m_destFolder plus the source file's own name; for example "/tmp/report.pdf" becomes
        // m_destFolder + "report.pdf", with a GUID added when hot backup is supported.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (ILocalFile) addFile_aroundBody11$advice(this, filePath,
                    deleteLocalFile, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_5);
        }
        return addFile_aroundBody10(this, filePath, deleteLocalFile);
    }

    /**
     * @see IFiles#addFile(String filePath, boolean deleteLocalFile, boolean encryptFile)
     */
    public ILocalFile addFile(String filePath, boolean deleteLocalFile, boolean encryptFile)
            throws SDKException
    {
        // Not traced; the seven-argument form with null naming parts keeps the file's own name.
        return addFile(filePath, null, null, null, null, deleteLocalFile, encryptFile);
    }

    /**
     * @see IFiles#addFile(File file, boolean deleteLocalFile)
     */
    public ILocalFile addFile(File file, boolean deleteLocalFile)
            throws SDKException
    {
        // File form with null naming parts; ends in addFile_aroundBody8 once the counter is
        // raised.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (ILocalFile) addFile_aroundBody13$advice(this, file,
                    deleteLocalFile, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_6);
        }
        return addFile_aroundBody12(this, file, deleteLocalFile);
    }

    /**
     * @see IFiles#addFile(File file, boolean deleteLocalFile, boolean encryptFile)
     */
    public ILocalFile addFile(File file, boolean deleteLocalFile, boolean encryptFile)
            throws SDKException
    {
        // Not traced; File form with null naming parts and the caller's encryption choice.
        return addFile(file, null, null, null, null, deleteLocalFile, encryptFile);
    }

    /**
     * @see IFiles#addFile(String filePath)
     */
    public ILocalFile addFile(String filePath) throws SDKException
    {
        // Keeps the local file (deleteLocalFile false) and uses its own name.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (ILocalFile) addFile_aroundBody15$advice(this, filePath,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_7);
        }
        return addFile_aroundBody14(this, filePath);
    }


   /**
    * Keeps the local file and uses its own name; ends in addFile(file, false).
    */
   public ILocalFile addFile(File file) throws SDKException {
      File fileArg = file;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addFile_aroundBody17$advice(this, fileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_8) : addFile_aroundBody16(this, fileArg);
   }

   /**
    * Stream form: ends in addHelper(stream, ..., false), which needs a non-null destFilename and
    * adds a LocalStream without a FileOpRecord.
    */
   public ILocalFile addFile(byte[] stream, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      byte[] streamArg = stream;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addFile_aroundBody19$advice(this, streamArg, prefixArg, extArg, destFilenameArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_9) : addFile_aroundBody18(this, streamArg, prefixArg, extArg, destFilenameArg, subDirArg);
   }

   /**
    * With no size given the upload is created with size 0L.
    */
   public IStreamingUploadFile addStreamingFile(String prefix, String ext, String destFilename, String subDir) throws SDKException {
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IStreamingUploadFile)addStreamingFile_aroundBody21$advice(this, prefixArg, extArg, destFilenameArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_10) : addStreamingFile_aroundBody20(this, prefixArg, extArg, destFilenameArg, subDirArg);
   }

   /**
    * Ends in the streaming addHelper with makeUniqueName false, so destFilename must not be null
    * and size must not be negative.
    */
   public IStreamingUploadFile addStreamingFile(long size, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      long sizeArg = size;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IStreamingUploadFile)addStreamingFile_aroundBody23$advice(this, sizeArg, prefixArg, extArg, destFilenameArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_11) : addStreamingFile_aroundBody22(this, sizeArg, prefixArg, extArg, destFilenameArg, subDirArg);
   }

   /**
    * makeUniqueName true with no destination name and no encryption; right 6 is checked in
    * addHelperWithGUID.
    */
   public ILocalFile addUniqueFile(String filePath, String prefix, String ext, String subDir, boolean deleteLocalFile) throws SDKException {
      String filePathArg = filePath;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody25$advice(this, filePathArg, prefixArg, extArg, subDirArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_12) : addUniqueFile_aroundBody24(this, filePathArg, prefixArg, extArg, subDirArg, deleteLocalFileArg);
   }

   /**
    * Not traced; unique-name path form with the caller's encryption choice.
    */
   public ILocalFile addUniqueFile(String filePath, String prefix, String ext, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.addHelper(filePath, null, prefix, ext, null, subDir, deleteLocalFile, true, encryptFile);
   }

   /**
    * File form of the unique add; deleteLocalFile is passed along unchanged.
    */
   public ILocalFile addUniqueFile(File file, String prefix, String ext, String subDir, boolean deleteLocalFile) throws SDKException {
      File fileArg = file;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody27$advice(this, fileArg, prefixArg, extArg, subDirArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_13) : addUniqueFile_aroundBody26(this, fileArg, prefixArg, extArg, subDirArg, deleteLocalFileArg);
   }

   /**
    * Not traced; unique-name File form with the caller's encryption choice.
    */
   public ILocalFile addUniqueFile(File file, String prefix, String ext, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.addHelper(null, file, prefix, ext, null, subDir, deleteLocalFile, true, encryptFile);
   }

   /**
    * Unique add with prefix, extension and sub-folder all null.
    */
   public ILocalFile addUniqueFile(String filePath, boolean deleteLocalFile) throws SDKException {
      String filePathArg = filePath;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody29$advice(this, filePathArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_14) : addUniqueFile_aroundBody28(this, filePathArg, deleteLocalFileArg);
   }

   /**
    * Not traced; unique add with null naming parts and the caller's encryption choice.
    */
   public ILocalFile addUniqueFile(String filePath, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.addUniqueFile(filePath, null, null, null, deleteLocalFile, encryptFile);
   }

   /**
    * File form of the unique add with null naming parts.
    */
   public ILocalFile addUniqueFile(File file, boolean deleteLocalFile) throws SDKException {
      File fileArg = file;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody31$advice(this, fileArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_15) : addUniqueFile_aroundBody30(this, fileArg, deleteLocalFileArg);
   }

   /**
    * Not traced; unique File add with null naming parts and the caller's encryption choice.
    */
   public ILocalFile addUniqueFile(File file, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.addUniqueFile(file, null, null, null, deleteLocalFile, encryptFile);
   }

   /**
    * Unique add that keeps the local file (deleteLocalFile false).
    */
   public ILocalFile addUniqueFile(String filePath) throws SDKException {
      String filePathArg = filePath;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody33$advice(this, filePathArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_16) : addUniqueFile_aroundBody32(this, filePathArg);
   }

   /**
    * Unique File add that keeps the local file.
    */
   public ILocalFile addUniqueFile(File file) throws SDKException {
      File fileArg = file;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody35$advice(this, fileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_17) : addUniqueFile_aroundBody34(this, fileArg);
   }

   /**
    * Stream form with makeUniqueName true: no destination name is needed, so only right 6 is
    * checked.
    */
   public ILocalFile addUniqueFile(byte[] stream, String prefix, String ext, String subDir) throws SDKException {
      byte[] streamArg = stream;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody37$advice(this, streamArg, prefixArg, extArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_18) : addUniqueFile_aroundBody36(this, streamArg, prefixArg, extArg, subDirArg);
   }

   /**
    * Unique stream add with prefix, extension and sub-folder all null.
    */
   public ILocalFile addUniqueFile(byte[] stream) throws SDKException {
      byte[] streamArg = stream;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody39$advice(this, streamArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_19) : addUniqueFile_aroundBody38(this, streamArg);
   }

   /**
    * With no size given the unique upload starts at 0L.
    */
   public IStreamingUploadFile addUniqueStreamingFile(String prefix, String ext, String subDir) throws SDKException {
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IStreamingUploadFile)addUniqueStreamingFile_aroundBody41$advice(this, prefixArg, extArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_20) : addUniqueStreamingFile_aroundBody40(this, prefixArg, extArg, subDirArg);
   }

   /**
    * Ends in the streaming addHelper with a null name and makeUniqueName true; a negative size is
    * rejected.
    */
   public IStreamingUploadFile addUniqueStreamingFile(long size, String prefix, String ext, String subDir) throws SDKException {
      long sizeArg = size;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IStreamingUploadFile)addUniqueStreamingFile_aroundBody43$advice(this, sizeArg, prefixArg, extArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_21) : addUniqueStreamingFile_aroundBody42(this, sizeArg, prefixArg, extArg, subDirArg);
   }

   /**
    * Not traced; uses the caller's GUID instead of generating one, not unique and not encrypted. A
    * null guid leaves the name without a GUID.
    */
   public ILocalFile addFileWithGUID(File file, String prefix, String ext, String destFilename, String guid, String subDir, boolean deleteLocalFile) throws SDKException {
      return this.addHelperWithGUID(null, file, prefix, ext, destFilename, guid, subDir, deleteLocalFile, false, false);
   }

   /**
    * Replace from a path with all naming parts: ends in replaceHelper with makeUniqueName false
    * and no encryption.
    */
   public IFile replace(int index, String filePath, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      String filePathArg = filePath;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody45$advice(this, indexArg, filePathArg, prefixArg, extArg, destFilenameArg, subDirArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_22) : replace_aroundBody44(this, indexArg, filePathArg, prefixArg, extArg, destFilenameArg, subDirArg, deleteLocalFileArg);
   }

   /**
    * Not traced; path replace with the caller's encryption choice.
    */
   public IFile replace(int index, String filePath, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replaceHelper(index, filePath, null, prefix, ext, destFilename, subDir, deleteLocalFile, false, encryptFile);
   }

   /**
    * File form of the replace; the File goes through in place of the path.
    */
   public IFile replace(int index, File file, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      File fileArg = file;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody47$advice(this, indexArg, fileArg, prefixArg, extArg, destFilenameArg, subDirArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_23) : replace_aroundBody46(this, indexArg, fileArg, prefixArg, extArg, destFilenameArg, subDirArg, deleteLocalFileArg);
   }

   /**
    * Not traced; File replace with the caller's encryption choice.
    */
   public IFile replace(int index, File file, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replaceHelper(index, null, file, prefix, ext, destFilename, subDir, deleteLocalFile, false, encryptFile);
   }

   /**
    * Naming parts are null, so replaceHelperWithGUID takes prefix and sub-folder from the old
    * entry when it is local.
    */
   public IFile replace(int index, String filePath, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      String filePathArg = filePath;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody49$advice(this, indexArg, filePathArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_24) : replace_aroundBody48(this, indexArg, filePathArg, deleteLocalFileArg);
   }

   /**
    * Not traced; path replace with null naming parts and the caller's encryption choice.
    */
   public IFile replace(int index, String filePath, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replace(index, filePath, null, null, null, null, deleteLocalFile, encryptFile);
   }

   /**
    * File replace with null naming parts.
    */
   public IFile replace(int index, File file, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      File fileArg = file;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody51$advice(this, indexArg, fileArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_25) : replace_aroundBody50(this, indexArg, fileArg, deleteLocalFileArg);
   }

   /**
    * Not traced; File replace with null naming parts and the caller's encryption choice.
    */
   public IFile replace(int index, File file, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replace(index, file, null, null, null, null, deleteLocalFile, encryptFile);
   }

   /**
    * Path replace that keeps the local file.
    */
   public IFile replace(int index, String filePath) throws SDKException {
      int indexArg = index;
      String filePathArg = filePath;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody53$advice(this, indexArg, filePathArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_26) : replace_aroundBody52(this, indexArg, filePathArg);
   }

   /**
    * File replace that keeps the local file.
    */
   public IFile replace(int index, File file) throws SDKException {
      int indexArg = index;
      File fileArg = file;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody55$advice(this, indexArg, fileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_27) : replace_aroundBody54(this, indexArg, fileArg);
   }

   /**
    * Stream replace: ends in the byte-array replaceHelper with makeUniqueName false, so
    * destFilename must not be null.
    */
   public IFile replace(int index, byte[] stream, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      int indexArg = index;
      byte[] streamArg = stream;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody57$advice(this, indexArg, streamArg, prefixArg, extArg, destFilenameArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_28) : replace_aroundBody56(this, indexArg, streamArg, prefixArg, extArg, destFilenameArg, subDirArg);
   }

   /**
    * With no size given the replacement upload starts at 0L.
    */
   public IFile replaceWithStreamingFile(int index, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      int indexArg = index;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceWithStreamingFile_aroundBody59$advice(this, indexArg, prefixArg, extArg, destFilenameArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_29) : replaceWithStreamingFile_aroundBody58(this, indexArg, prefixArg, extArg, destFilenameArg, subDirArg);
   }

   /**
    * Ends in the streaming replaceHelper with makeUniqueName false; a negative size is rejected.
    */
   public IFile replaceWithStreamingFile(int index, long size, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      int indexArg = index;
      long sizeArg = size;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceWithStreamingFile_aroundBody61$advice(this, indexArg, sizeArg, prefixArg, extArg, destFilenameArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_30) : replaceWithStreamingFile_aroundBody60(this, indexArg, sizeArg, prefixArg, extArg, destFilenameArg, subDirArg);
   }

   /**
    * Unique replace from a path: makeUniqueName true, no destination name, no encryption.
    */
   public IFile replaceUnique(int index, String filePath, String prefix, String ext, String subDir, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      String filePathArg = filePath;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody63$advice(this, indexArg, filePathArg, prefixArg, extArg, subDirArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_31) : replaceUnique_aroundBody62(this, indexArg, filePathArg, prefixArg, extArg, subDirArg, deleteLocalFileArg);
   }

   /**
    * Not traced; unique path replace with the caller's encryption choice.
    */
   public IFile replaceUnique(int index, String filePath, String prefix, String ext, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replaceHelper(index, filePath, null, prefix, ext, null, subDir, deleteLocalFile, true, encryptFile);
   }

   /**
    * File form of the unique replace.
    */
   public IFile replaceUnique(int index, File file, String prefix, String ext, String subDir, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      File fileArg = file;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody65$advice(this, indexArg, fileArg, prefixArg, extArg, subDirArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_32) : replaceUnique_aroundBody64(this, indexArg, fileArg, prefixArg, extArg, subDirArg, deleteLocalFileArg);
   }

   /**
    * Not traced; unique File replace with the caller's encryption choice.
    */
   public IFile replaceUnique(int index, File file, String prefix, String ext, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replaceHelper(index, null, file, prefix, ext, null, subDir, deleteLocalFile, true, encryptFile);
   }

   /**
    * Unique path replace with prefix, extension and sub-folder null.
    */
   public IFile replaceUnique(int index, String filePath, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      String filePathArg = filePath;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody67$advice(this, indexArg, filePathArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_33) : replaceUnique_aroundBody66(this, indexArg, filePathArg, deleteLocalFileArg);
   }

   /**
    * Not traced; unique path replace with null naming parts and the caller's encryption choice.
    */
   public IFile replaceUnique(int index, String filePath, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replaceUnique(index, filePath, null, null, null, deleteLocalFile, encryptFile);
   }

   /**
    * Unique File replace with null naming parts.
    */
   public IFile replaceUnique(int index, File file, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      File fileArg = file;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody69$advice(this, indexArg, fileArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_34) : replaceUnique_aroundBody68(this, indexArg, fileArg, deleteLocalFileArg);
   }

   /**
    * Not traced; unique File replace with null naming parts and the caller's encryption choice.
    */
   public IFile replaceUnique(int index, File file, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replaceUnique(index, file, null, null, null, deleteLocalFile, encryptFile);
   }

   /**
    * Unique path replace that keeps the local file.
    */
   public IFile replaceUnique(int index, String filePath) throws SDKException {
      int indexArg = index;
      String filePathArg = filePath;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody71$advice(this, indexArg, filePathArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_35) : replaceUnique_aroundBody70(this, indexArg, filePathArg);
   }

   /**
    * Unique File replace that keeps the local file.
    */
   public IFile replaceUnique(int index, File file) throws SDKException {
      int indexArg = index;
      File fileArg = file;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody73$advice(this, indexArg, fileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_36) : replaceUnique_aroundBody72(this, indexArg, fileArg);
   }

   /**
    * Unique stream replace: only right 6 is checked, since no destination name is required.
    */
   public IFile replaceUnique(int index, byte[] stream, String prefix, String ext, String subDir) throws SDKException {
      int indexArg = index;
      byte[] streamArg = stream;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody75$advice(this, indexArg, streamArg, prefixArg, extArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_37) : replaceUnique_aroundBody74(this, indexArg, streamArg, prefixArg, extArg, subDirArg);
   }


    /**
     * Ends in replaceUnique(index, stream, null, null, null), a unique LocalStream replacement
     * with no naming parts.
     */
    public IFile replaceUnique(int index, byte[] stream) throws SDKException {
        // Go through the logging advice unless already inside a logged call flow.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IFile) replaceUnique_aroundBody77$advice(this, index, stream,
                                                              LoggingContextAspect.aspectOf(), null, ajc$tjp_38);
        }
        return replaceUnique_aroundBody76(this, index, stream);
    }

    /**
     * With no size given the unique replacement upload starts at 0L.
     */
    public IFile replaceUniqueWithStreamingFile(int index, String prefix, String ext, String subDir)
            throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IFile) replaceUniqueWithStreamingFile_aroundBody79$advice(this, index, prefix, ext, subDir,
                                                                              LoggingContextAspect.aspectOf(), null, ajc$tjp_39);
        }
        return replaceUniqueWithStreamingFile_aroundBody78(this, index, prefix, ext, subDir);
    }

    /**
     * Ends in the streaming replaceHelper with a null name and makeUniqueName true.
     */
    public IFile replaceUniqueWithStreamingFile(int index, long size, String prefix, String ext, String subDir)
            throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IFile) replaceUniqueWithStreamingFile_aroundBody81$advice(this, index, size, prefix, ext, subDir,
                                                                              LoggingContextAspect.aspectOf(), null, ajc$tjp_40);
        }
        return replaceUniqueWithStreamingFile_aroundBody80(this, index, size, prefix, ext, subDir);
    }

    /**
     * Not traced; uses the caller's GUID instead of generating one, not unique and not encrypted.
     */
    public IFile replaceWithGUID(int index, File file, String prefix, String ext,
                                 String destFilename, String guid, String subDir,
                                 boolean deleteLocalFile) throws SDKException {
        return replaceHelperWithGUID(index, null, file, prefix, ext, destFilename,
                                     guid, subDir, deleteLocalFile, false, false);
    }

    /**
     * Appends a local File to the content at index; ends in appendHelper, which refuses encrypted
     * entries.
     */
    public IFile append(int index, File file, boolean deleteLocalFile) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IFile) append_aroundBody83$advice(this, index, file, deleteLocalFile,
                                                      LoggingContextAspect.aspectOf(), null, ajc$tjp_41);
        }
        return append_aroundBody82(this, index, file, deleteLocalFile);
    }

    /**
     * Path form of the append; the path is turned into a File inside appendHelper.
     */
    public IFile append(int index, String filepath, boolean deleteLocalFile) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IFile) append_aroundBody85$advice(this, index, filepath, deleteLocalFile,
                                                      LoggingContextAspect.aspectOf(), null, ajc$tjp_42);
        }
        return append_aroundBody84(this, index, filepath, deleteLocalFile);
    }

    /**
     * Byte-array append; unlike the file forms it records no FileOpRecord.
     */
    public IFile append(int index, byte[] stream) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IFile) append_aroundBody87$advice(this, index, stream,
                                                      LoggingContextAspect.aspectOf(), null, ajc$tjp_43);
        }
        return append_aroundBody86(this, index, stream);
    }

    /**
     * commit_aroundBody88 does the work on both routes; the advice route adds only the trace
     * scope.
     */
    public void commit() throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            commit_aroundBody89$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_44);
            return;
        }
        commit_aroundBody88(this);
    }

    /**
     * abort_aroundBody90 does the work on both routes; nothing here throws a checked exception.
     */
    public void abort() {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            abort_aroundBody91$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_45);
            return;
        }
        abort_aroundBody90(this);
    }

    public void checkRight(int right) throws SDKException {
        // New owners skip the check, as does a null security info of the kind selected; otherwise
        // SecurityInfoException.checkThrow decides. For example version 1150 or 1199 uses
        // m_securityInfo, while 1149 or 1200 uses m_securityInfo2. m_session must already be set.
        int apsVersion = m_session.getAPSVersion();
        // APS versions from 1150 up to (not including) 1200 use the older security info
        if ((apsVersion >= 1150)
                && (apsVersion < 1200)) {
            if (m_securityInfo != null && !m_infoObj.isNew()) {
                SecurityInfoException.checkThrow(m_securityInfo, right);
            }
        } else {
            if (m_securityInfo2 != null && !m_infoObj.isNew()) {
                SecurityInfoException.checkThrow(m_securityInfo2, right);
            }
        }
    }

    /**
     * Turns a possibly stale index into the file's current position. For elements [A, B, C]: index
     * 5 with B is out of range, so lastIndexOf gives 1; index 0 with B finds A there, so indexOf
     * gives 1; a file not in the list gives -1.
     */
    private int adjustIndex(int index, IFile file) {
        if (index < 0 || index >= m_elements.size()) {
            // out of range, try to find the index from the array
            index = m_elements.lastIndexOf(file);
        } else {
            // double-check the index of m_elements
            IFile f = m_elements.get(index);
            if (!file.equals(f)) {
                index = m_elements.indexOf(file);
            }
        }
        return index;
    }

    /**
     * Callback for file objects that were given this set; their stored index can be stale after
     * removals. The adjusted index is returned so the caller can keep it, and when the file is not
     * found nothing is written and the given index comes back.
     */
    public int updateSize(int index, IFile file, long newSize) {
        int adjustedIndex = adjustIndex(index, file);
        if (adjustedIndex != -1) {
            updateSize(adjustedIndex, newSize);
            return adjustedIndex;
        }
        return index;
    }

    /**
     * Same index handling as updateSize; a null key removes the stored key for that entry.
     */
    public int updateCipherKey(int index, IFile file, String newKey) {
        int adjustedIndex = adjustIndex(index, file);
        if (adjustedIndex != -1) {
            updateCipherKey(adjustedIndex, newKey);
            return adjustedIndex;
        }
        return index;
    }

    /**
     * Same index handling as updateSize; the new name goes to the entry at SI_FILE0 + adjusted
     * index + 1.
     */
    public int updateFileName(int index, IFile file, String newFileName) {
        int adjustedIndex = adjustIndex(index, file);
        if (adjustedIndex != -1) {
            updateFileName(adjustedIndex, newFileName);
            return adjustedIndex;
        }
        return index;
    }

    /**
     * Attaches the bag, derives the destination folder, decides whether the files are shared and
     * sets up elements and pending records. m_pathURL and m_infoObjID must be set before the call.
     */
    private void setupProperties(PropertyBag bag, ISecuritySession session,
                                 boolean initFiles, List fileOps, boolean srcIsNew) {
        m_propBag = bag;
        // Uses the same default string handler that getCipherKey uses to unpack stored keys.
        m_propBag.setStringHandler(StringHandlerFactory.getDefaultStringHandler());
        // The array helper takes its count from SI_NUM_FILES and its entries from SI_FILE0 onward;
        // SIZE is that count.
        m_bag =
                new PropertyArrayHelper<String>(bag, PropertyIDs.SI_NUM_FILES, PropertyIDs.SI_FILE0);
        int SIZE = m_bag.size();

        FrsURL frsURL = null;
        // Callers do not declare SDKException, so a malformed URL surfaces as
        // SDKRuntimeException.UnexpectedCause.
        try {
            frsURL = new FrsURL(m_pathURL);
        } catch (SILibException e) {
            throw new SDKRuntimeException.UnexpectedCause(e);
        }
        m_destFolder = frsURL.getFilePath();
        // A trailing "/" lets getDestPath append sub-folders and names directly.
        if (!m_destFolder.endsWith("/")) {
            m_destFolder += "/";
        }

        // String.split drops trailing empty strings, so "/a/b/123/" yields ["", "a", "b", "123"]
        // and the last token is "123".
        String[] pathTokens = m_destFolder.split("/");
        // The last folder must be a decimal integer, otherwise Integer.parseInt throws
        // NumberFormatException.
        int fileDir = Integer.parseInt(pathTokens[pathTokens.length - 1]);
        // Example: folder ".../88/" read for object 88 gives false; read for object 95, whose
        // files still sit under 88, gives true and, unless srcIsNew, marks the files as shared.
        boolean filesDifferent = (fileDir != m_infoObjID);

        // files are shared among the shallow copies objects, so special care needs to be taken when
        // performing file opertions  like delete, replace, commit,  add
        if (filesDifferent && !srcIsNew)
            m_sharedDocs = true;
        else
            m_sharedDocs = false;

        m_session = session;

        // initialization
        if (initFiles) {
            // One null slot per bag entry; get() builds each RemoteFile when first asked for it.
            m_elements = new ArrayList<IFile>(SIZE);
            for (int i = 0; i < SIZE; i++) {
                m_elements.add(null);
            }
        } else {
            // Otherwise the elements came from readExternal and only their links to this set, the
            // repository and the owner are restored. The type checks run in the order shown and
            // the first match wins; an element whose restore fails becomes null, so get() rebuilds
            // it from the bag.
            final int size = m_elements.size();
            for (int i = 0; i < size; ++i) {
                IFile file = m_elements.get(i);
                try {
                    if (file instanceof LocalStreamingUploadFile) {
                        ((LocalStreamingUploadFile) file).initFromSerialization(this, getFRS(), m_infoObj);
                    } else if (file instanceof LocalStream) {
                        ((LocalStream) file).initFromSerialization(getFRS());
                    } else if (file instanceof LocalFile) {
                        ((LocalFile) file).initFromSerialization(getFRS(), m_infoObj);
                    } else if (file instanceof RemoteFile) {
                        ((RemoteFile) file).initFromSerialization(this, this, this, getFRS(), m_infoObj);
                    }
                } catch (SDKException e) {
                    // we can just log the error and make the element a null
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("setupProperties(): " + e.getMessage(), e);
                    }
                    m_elements.set(i, null);
                }
            }
        }

        // Pending records are set up only when none exist yet, so a list restored by readExternal
        // survives. Incoming records are cloned with their destPath moved into this set's folder;
        // a record without destPath is left out.
        if (m_fileOps == null) {
            if (fileOps != null && (fileOps.size() > 0)) {
                m_fileOps = new ArrayList<FileOpRecord>(fileOps.size());
                Iterator iter = fileOps.iterator();
                while (iter.hasNext()) {
                    FileOpRecord rec = ((FileOpRecord) iter.next()).clone();
                    String destPath = rec.destPath;
                    if (destPath != null) {
                        // Example: destPath "/x/5/img/a.txt", sub-folder "img" and m_destFolder
                        // "/x/9/" give "/x/9/img/a.txt"; without a sub-folder the result is
                        // "/x/9/a.txt".
                        int last = destPath.lastIndexOf('/');
                        if ((rec.subDir != null) && (rec.subDir.length() > 0)) {
                            rec.destPath =
                                    m_destFolder + rec.subDir + '/' + rec.destPath.substring(last + 1);
                        } else {
                            rec.destPath = m_destFolder + rec.destPath.substring(last + 1);
                        }
                        m_fileOps.add(rec);
                    }
                }
            } else {
                // Nothing to take over: an empty list sized for the current files, or for 2 when
                // there are none.
                m_fileOps =
                        new ArrayList<FileOpRecord>((SIZE == 0 ? 2 : SIZE));
            }
        }
    }

    /**
     * Builds the remote view of entry index from its bag name and stored size; get() and remove()
     * call it for null slots. An SDKException becomes unchecked because get() cannot declare it.
     */
    private IFile createCollectionObject(int index) {
        String fileName = m_bag.get(index);
        try {
            return new RemoteFile(getFRS(), fileName, this, this, getFileSize(index), index,
                                  m_bUploadContent, this, m_sharedDocs, m_infoObj);
        } catch (SDKException e) {
            throw new SDKRuntimeException.UnexpectedCause(e);
        }
    }

    /**
     * Sizes live at SI_VALUE0 + index + 1, so index 0 reads SI_VALUE0 + 1; the int stored there is
     * widened to long.
     */
    private long getFileSize(int index) {
        return m_propBag.getInt(new Integer(PropertyIDs.SI_VALUE0 + (index + 1)));
    }

    /**
     * Takes the already offset value index; updateSize adds the + 1. Values up to
     * Integer.MAX_VALUE (2147483647) are stored unchanged.
     */
    private void setFileSize(int valueIndex, long filesize) {
        // Sizes larger than Integer.MAX_VALUE can not be written out.
        LOG.assertTrue(filesize <= Integer.MAX_VALUE, "File size " + filesize
                + " exceeds supported size " + Integer.MAX_VALUE);

        m_propBag.setProperty(new Integer(PropertyIDs.SI_VALUE0 + valueIndex), (int) filesize);
    }

    /**
     * Keys live at SI_CIPHER0 + index + 1. A null value removes the entry, so isFileEncrypted then
     * reports false.
     */
    private void updateCipherKey(int index, String value) {
        Integer keyName = new Integer(PropertyIDs.SI_CIPHER0 + (index + 1));
        if (value == null) {
            m_propBag.remove(keyName);
        } else {
            m_propBag.addItem(keyName, value, 8388608);
        }
    }

    /**
     * Uses the same + 1 offset as the size and key entries.
     */
    private void updateFileName(int index, String newFileName) {
        Integer fileName = new Integer(PropertyIDs.SI_FILE0 + (index + 1));
        m_propBag.setProperty(fileName, newFileName);
    }

    /**
     * Returns the key in its stored form, or null when the file has no key.
     */
    public String getEncryptedCipherKey(int index) {
        Integer keyName = new Integer(PropertyIDs.SI_CIPHER0 + (index + 1));
        return m_propBag.getString(keyName);
    }

    /**
     * Unpacks the stored key with the default string handler; null means the file is not encrypted
     * and is passed through.
     */
    public String getCipherKey(int index) {
        String value = getEncryptedCipherKey(index);
        if (value != null) {
            value = StringHandlerFactory.getDefaultStringHandler().unpack(value);
        }
        return value;
    }

    /**
     * Only the presence of a stored key counts.
     */
    public boolean isFileEncrypted(int index) {
        return (getEncryptedCipherKey(index) != null);
    }

    // routines to insert IFiles.

    private ILocalFile addHelper(String filePath, File file,
                                 String prefix, String ext,
                                 String destFileName, String subDir,
                                 boolean deleteLocalFile, boolean makeUniqueName,
                                 boolean encrypt)
            throws SDKException {
        // A GUID is generated only when the repository supports hot backup; otherwise it stays
        // null and names get no GUID.
        String guid = null;
        if (getFRS().isHotBackupFRSSupported()) {
            guid = FilenameGUIDHelper.generateGUID();
        }
        return addHelperWithGUID(filePath, file, prefix, ext, destFileName, guid,
                                 subDir, deleteLocalFile, makeUniqueName, encrypt);
    }

    /**
     * Validates the source, makes shared files private, checks right 6, builds the LocalFile and
     * its ADD record, then updates bag, size, key, element list and records in that order before
     * notifying the owner.
     */
    private ILocalFile addHelperWithGUID(String filePath, File file,
                                 String prefix, String ext,
                                 String destFileName, String guid, String subDir,
                                 boolean deleteLocalFile, boolean makeUniqueName,
                                 boolean encrypt)
            throws SDKException {
        // Exactly one of path and File must be given: neither gives InvalidArg("null"), both give
        // InvalidArg().
        if (filePath == null && file == null) {
            throw new SDKException.InvalidArg("null");
        }

        if (filePath != null && file != null) {
            throw new SDKException.InvalidArg();
        }

        // Shared files are copied into this object's own folder before anything else changes.
        if (m_sharedDocs) {
            sharedFilesHelper();
        }

        // The right check comes after that copy, so a refusal leaves the set already private.
        checkRight(6);

        // After these two lines both the path and the File are set whichever one was given.
        filePath = (filePath == null) ? file.getAbsolutePath() : filePath;
        file = (file == null) ? new File(filePath) : file;
        // A key from the repository is generated only when encryption is asked for; it is created
        // before the readability check below.
        String key =
                encrypt ? (getFRS().generateKey()).getSerializedString() : null;

        // An unreadable source stops here, before the bag or lists change.
        if (!file.canRead()) {
            throw new SDKException.FileNotFound(filePath);
        }

        // The destination uses the given name if any, otherwise the source's file name unless a
        // unique name is asked for, plus the GUID when one was generated.
        String destPath = getDestPath(filePath, prefix, ext, destFileName, subDir, makeUniqueName, guid);
        // The record's index is the current element count, which is the new file's position once
        // appended.
        FileOpRecord rec =
                new FileOpRecord(FileOpType.ADD, m_elements.size(), filePath, file.toURI()
                        .toString(), prefix, ext,
                                 destFileName, subDir,
                                 deleteLocalFile, makeUniqueName, destPath, key);
        LocalFile localFile =
                new LocalFile(getFRS(), file, rec, m_bUploadContent, m_infoObj, m_elements.size(), key);
        // Name, size and key are written at the new index before the element is appended, since
        // updateSize and updateCipherKey use m_elements.size(). For example, with 2 files the size
        // goes to SI_VALUE0 + 3 and the key to SI_CIPHER0 + 3.
        m_bag.add(localFile.getDestRelativePath());
        updateSize(m_elements.size(), localFile.getSize());
        updateCipherKey(m_elements.size(), key);
        m_elements.add(localFile);
        // The record is kept for saveOps, copies and a later doOps replay.
        m_fileOps.add(rec);

        // The owner is told the index of the new entry, which is the last position.
        if (m_infoObj != null)
            m_infoObj.afterFileUpdate(m_elements.size() - 1);

        return localFile;
    }

    private ILocalFile addHelper(FileOpRecord rec)
            throws SDKException {
        // A non-empty absolute URI from the record is used as a File; otherwise the record's plain
        // path is used. Either way a fresh GUID is generated, and a fresh key when the record had
        // one.
        if ((rec.fileURI != null) && (rec.fileURI.length() > 0)) {
            URI absoluteURI = URI.create(rec.fileURI);
            if (absoluteURI.isAbsolute()) {
                return addHelper(null, new File(absoluteURI),
                                 rec.prefix, rec.ext,
                                 rec.destFileName, rec.subDir,
                                 rec.deleteLocalFile, rec.makeUniqueName, rec.key != null);
            }
        }
        return addHelper(rec.filePath,
                         null, rec.prefix, rec.ext,
                         rec.destFileName, rec.subDir,
                         rec.deleteLocalFile, rec.makeUniqueName, rec.key != null);
    }

    /**
     * Adds a LocalStream built from the bytes; no FileOpRecord or cipher key is recorded for it.
     */
    public ILocalFile addHelper(byte[] stream, String prefix, String ext, String destFilename,
                                String subDir, boolean makeUniqueName) throws SDKException {
        // A null array is rejected before any right check.
        if (stream == null) {
            throw new SDKException.InvalidArg("null");
        }
        // A unique name needs only right 6; a named add also needs destFilename non-null.
        if (makeUniqueName) {
            checkRight(6);
        } else {
            checkRightAndFileName(destFilename);
        }

        String guid = null;
        if (getFRS().isHotBackupFRSSupported()) {
            guid = FilenameGUIDHelper.generateGUID();
        }
        String destPath = getDestPath(null, prefix, ext, destFilename, subDir, makeUniqueName, guid);
        LocalStream localStream =
                new LocalStream(getFRS(), stream, destPath, prefix, ext, subDir,
                                makeUniqueName, m_bUploadContent);

        // Shared files are copied into this object's own folder before this set's bag entries
        // change.
        if (m_sharedDocs) { // if the existing file blobs are shared among multiple object copies

            // make local copies of the shared property values
            sharedFilesHelper();
        }
        // The size of the bytes goes to the new index before the element is appended.
        updateSize(m_elements.size(), stream.length);
        m_bag.add(localStream.getDestRelativePath());
        m_elements.add(localStream);

        // The owner is told the index of the new stream, the last position.
        if (m_infoObj != null)
            m_infoObj.afterFileUpdate(m_elements.size() - 1);
        return localStream;
    }

    /**
     * Adds a streaming upload of the given size; no size entry, record or owner notification is
     * written here.
     */
    private IStreamingUploadFile addHelper(long size, String prefix, String ext, String destFilename,
                                           String subDir, boolean makeUniqueName) throws SDKException {
        // A negative size is rejected; the overloads without a size pass 0L.
        if (size < 0) {
            throw new SDKException.InvalidArg(size);
        }

        if (makeUniqueName) {
            checkRight(6);
        } else {
            checkRightAndFileName(destFilename);
        }

        String guid = null;
        if (getFRS().isHotBackupFRSSupported()) {
            guid = FilenameGUIDHelper.generateGUID();
        }

        String destPath = getDestPath(null, prefix, ext, destFilename, subDir, makeUniqueName, guid);
        // The upload object receives this set and its own index for later callbacks.
        LocalStreamingUploadFile uploadStream =
                new LocalStreamingUploadFile(getFRS(), size, destPath, prefix, ext, subDir,
                                             this, m_elements.size(), makeUniqueName,
                                             m_infoObj);

        if (m_sharedDocs) { // if the existing file blobs are shared among multiple object copies

            // make local copies of the shared property values
            sharedFilesHelper();
        }

        // Only the name and element are added; the size entry is left to later calls.
        m_bag.add(uploadStream.getDestRelativePath());
        m_elements.add(uploadStream);
        return uploadStream;
    }

    //
    // Helpers to replace file
    //

    private IFile replaceHelper(int index,
                                String filePath, File file,
                                String prefix, String ext,
                                String destFileName, String subDir,
                                boolean deleteLocalFile, boolean makeUniqueName,
                                boolean encrypt)
            throws SDKException {
        // Same GUID rule as addHelper: generated only when the repository supports hot backup.
        String guid = null;
        if (getFRS().isHotBackupFRSSupported()) {
            guid = FilenameGUIDHelper.generateGUID();
        }
        return replaceHelperWithGUID(index, filePath, file, prefix, ext, destFileName, guid, subDir,
                                     deleteLocalFile, makeUniqueName, encrypt);
    }

    /**
     * Checks, aborts the old entry, fills missing naming parts from it, makes shared files
     * private, records a REPLACE, then either overwrites a remote file at the same path in place
     * or puts a new LocalFile in the slot.
     */
    private IFile replaceHelperWithGUID(int index,
                                String filePath, File file,
                                String prefix, String ext,
                                String destFileName, String guid, String subDir,
                                boolean deleteLocalFile, boolean makeUniqueName,
                                boolean encrypt)
            throws SDKException {
        // Exactly one of path and File must be given, as in addHelperWithGUID.
        if (filePath == null && file == null) {
            throw new SDKException.InvalidArg("null");
        }

        if (filePath != null && file != null) {
            throw new SDKException.InvalidArg();
        }

        /*
         * Before replace a file, we have to make sure that we can delete one later. So, we check the
         * right of the object.
         */
        checkRight(6);

        // get() builds a RemoteFile for a null slot; an index outside the list throws from the
        // list itself.
        IFile oldFile = get(index);

        /*
         * We remove the file blob that has been staged in the previous.
         */
        oldFile.abort();

        // populate pieces of source file name that were not provided
        if (prefix == null) {
            // Only local entries carry a prefix; for a remote entry a missing prefix stays null.
            if (oldFile instanceof LocalFile) {
                LocalFile oldLocalFile = (LocalFile) oldFile;
                prefix = oldLocalFile.getDestPrefix();
            } else if (oldFile instanceof LocalStream) {
                LocalStream oldLocalStream = (LocalStream) oldFile;
                prefix = oldLocalStream.getDestPrefix();
            } else if (oldFile instanceof LocalStreamingUploadFile) {
                LocalStreamingUploadFile oldLocalStreamingUploadFile = (LocalStreamingUploadFile) oldFile;
                prefix = oldLocalStreamingUploadFile.getDestPrefix();
            }
        }
        // Same for the sub-folder: taken from a local old entry, left null for a remote one.
        if (subDir == null) {
            if (oldFile instanceof LocalFile) {
                LocalFile oldLocalFile = (LocalFile) oldFile;
                subDir = oldLocalFile.getDestSubDir();
            } else if (oldFile instanceof LocalStream) {
                LocalStream oldLocalStream = (LocalStream) oldFile;
                subDir = oldLocalStream.getDestSubDir();
            } else if (oldFile instanceof LocalStreamingUploadFile) {
                LocalStreamingUploadFile oldLocalStreamingUploadFile = (LocalStreamingUploadFile) oldFile;
                subDir = oldLocalStreamingUploadFile.getDestSubDir();
            }
        }

        // After these two lines both the path and the File are set.
        filePath = (filePath == null) ? file.getAbsolutePath() : filePath;
        file = (file == null) ? new File(filePath) : file;
        // A new key is generated only when encryption is asked for.
        String key =
                encrypt ? (getFRS().generateKey()).getSerializedString() : null;

        // An unreadable source stops the replace after the old entry was aborted.
        if (!file.canRead()) {
            throw new SDKException.FileNotFound(filePath);
        }

        // For shared files, the set is first copied into this object's own folder and its shared
        // reference dropped; the in-place overwrite check below is then skipped.
        if (m_sharedDocs) {

            // make local copies of the shared property values
            getOwnFiles();
            // remove the reference in respect to the old file (i.e  before the replace)
            removeSharedRefCount();
        }

        // The destination path is computed after that copy, so it uses this object's own folder.
        String destPath = getDestPath(filePath, prefix, ext, destFileName, subDir, makeUniqueName, guid);
        FileOpRecord rec =
                new FileOpRecord(FileOpType.REPLACE, index, filePath, file.toURI()
                        .toString(), prefix, ext,
                                 destFileName, subDir,
                                 deleteLocalFile, makeUniqueName, destPath, key);

        // Added before the overwrite check, so the record stays even when the remote file is
        // overwritten in place.
        m_fileOps.add(rec);

        // Clearing the flag here means later changes no longer take the shared path.
        if (m_sharedDocs)
            m_sharedDocs = false;

        else if (oldFile instanceof IRemoteFile) {
            IRemoteFile oldRemoteFile = (IRemoteFile) oldFile;

            // When the remote file already sits at the new destination, it is overwritten in place
            // with the file at filePath and the old remote entry is returned; the slot, bag and
            // size are left as they are.
            if (handleOverwriteRemote(oldRemoteFile, filePath, destPath, key, deleteLocalFile))
                return oldRemoteFile;
            // A different path keeps the old URL on the record.
            rec.oldFileURL = oldRemoteFile.getURL();
        }

        // The new LocalFile keeps the replaced entry's index.
        LocalFile localFile =
                new LocalFile(getFRS(), file, rec, m_bUploadContent, m_infoObj, index, key);

        // Name, size and key at the same index are updated to describe the new file.
        m_bag.set(index, localFile.getDestRelativePath());
        updateSize(index, localFile.getSize());
        updateCipherKey(index, key);
        m_elements.set(index, localFile);

        if (m_infoObj != null) {
            // The owner is told which index changed.
            m_infoObj.afterFileUpdate(index);
        }
        // Returns the replaced entry, already aborted.
        return oldFile;
    }

    private IFile replaceHelper(FileOpRecord rec)
            throws SDKException {
        // The record's fileURI must parse as an absolute file URI; URI.create throws
        // IllegalArgumentException otherwise. A new GUID and, when the record had a key, a new key
        // are made.
        return replaceHelper(rec.index,
                             null, new File(URI.create(rec.fileURI)),
                             rec.prefix, rec.ext,
                             rec.destFileName, rec.subDir,
                             rec.deleteLocalFile, rec.makeUniqueName,
                             rec.key != null);
    }


	public IFile replaceHelper(int frsFileIndex, byte tempFileArray[], String destFileNameWoExtension, String destFileExtension,
			String uniqueDestFileName, String destSubPathIncluding, boolean needsUniqueDestFileName) throws SDKException {
		// Byte-array replace: the bytes must not be null, and a named replace also needs
		// uniqueDestFileName non-null.
		if (tempFileArray == null) throw new SDKException.InvalidArg("null");
		if (needsUniqueDestFileName) checkRight(6); else checkRightAndFileName(uniqueDestFileName);
		// The old entry is aborted before any other change.
		IFile fileToRemove = this.get(frsFileIndex);
		fileToRemove.abort();
		// Shared files are copied into this object's own folder and the shared reference dropped;
		// the flag is cleared further down.
		if (this.m_sharedDocs) {
			this.getOwnFiles();
			this.removeSharedRefCount();
		}
		String uniqueFileName = null;
		if (this.getFRS().isHotBackupFRSSupported()) uniqueFileName = FilenameGUIDHelper.generateGUID();
		// The path is computed after that copy, so it uses the current m_destFolder.
		String destRelFilePath = this.getDestPath(null, destFileNameWoExtension, destFileExtension, uniqueDestFileName,
				destSubPathIncluding, needsUniqueDestFileName, uniqueFileName);
		String oldRemoteFileURL = null;
		// The shared case skips the in-place overwrite; otherwise a remote entry at the same
		// destination is overwritten with the bytes and returned.
		if (this.m_sharedDocs) this.m_sharedDocs = false;
		else if (fileToRemove instanceof IRemoteFile) {
			IRemoteFile oldRemoteFile = (IRemoteFile) fileToRemove;
			if (this.handleOverwriteRemote(oldRemoteFile, tempFileArray, destRelFilePath, null, false)) return oldRemoteFile;
			// A differing destination keeps the old URL, which the new LocalStream receives.
			oldRemoteFileURL = oldRemoteFile.getURL();
		}
		LocalStream newTmpLocalFile = new LocalStream(this.getFRS(), tempFileArray, destRelFilePath, destFileNameWoExtension,
				destFileExtension, destSubPathIncluding, needsUniqueDestFileName, oldRemoteFileURL, this.m_bUploadContent);
		// The byte length becomes the stored size at the same index; no FileOpRecord or key entry
		// is written.
		this.updateSize(frsFileIndex, tempFileArray.length);
		this.m_bag.set(frsFileIndex, newTmpLocalFile.getDestRelativePath());
		this.m_elements.set(frsFileIndex, newTmpLocalFile);
		if (this.m_infoObj != null) this.m_infoObj.afterFileUpdate(frsFileIndex);
		return fileToRemove;
	}

	public IFile replaceHelper(int frsFileIndex, long fileSize, String destFileNameWoExtension, String destFileExtension,
			String uniqueDestFileName, String destSubPathIncluding, boolean needsUniqueDestFileName) throws SDKException {
		// Streaming replace: a negative size is rejected, and a named replace also needs
		// uniqueDestFileName non-null.
		if (fileSize < 0L) throw new SDKException.InvalidArg(fileSize);
		if (needsUniqueDestFileName) checkRight(6); else checkRightAndFileName(uniqueDestFileName);
		IFile fileToRemove = this.get(frsFileIndex);
		fileToRemove.abort();
		// sharedFilesHelper also clears m_sharedDocs, so the remote branch below still runs in the
		// shared case.
		if (this.m_sharedDocs) this.sharedFilesHelper();
		String uniqueFileName = null;
		if (this.getFRS().isHotBackupFRSSupported()) uniqueFileName = FilenameGUIDHelper.generateGUID();
		String destRelFilePath = this.getDestPath(null, destFileNameWoExtension, destFileExtension, uniqueDestFileName, destSubPathIncluding,
				needsUniqueDestFileName, uniqueFileName);
		String oldRemoteFileURL = null;
		if (fileToRemove instanceof IRemoteFile) {
			IRemoteFile oldRemoteFile = (IRemoteFile) fileToRemove;
			// When the remote file already sits at the new destination, its own streaming upload
			// object goes into the slot and the remote entry is returned.
			if (this.comparePath(oldRemoteFile, destRelFilePath)) {
				this.m_elements.set(frsFileIndex, oldRemoteFile.getStreamingUploadFile());
				return oldRemoteFile;
			}
			oldRemoteFileURL = oldRemoteFile.getURL();
		}
		// Otherwise a new upload gets this set and the index for later callbacks, plus the old
		// URL.
		LocalStreamingUploadFile localUploadFile = new LocalStreamingUploadFile(this.getFRS(), fileSize, destRelFilePath,
				destFileNameWoExtension, destFileExtension, destSubPathIncluding, this, frsFileIndex, needsUniqueDestFileName,
				oldRemoteFileURL, this.m_infoObj);
		// Only the name and element change; size and owner notification are left to later calls.
		this.m_bag.set(frsFileIndex, localUploadFile.getDestRelativePath());
		this.m_elements.set(frsFileIndex, localUploadFile);
		return fileToRemove;
	}

	private IFile appendHelper(int frsFileIndex, String appendFilePath, File appendFile, boolean deleteLocalFile) throws SDKException {
		// Exactly one of path and File must be given.
		if (appendFilePath == null && appendFile == null) throw new SDKException.InvalidArg("null");
		if (appendFilePath != null && appendFile != null) throw new SDKException.InvalidArg();
		// Appending to an encrypted entry is refused with InvalidOperationOnEncryptedFile.
		if (this.getCipherKey(frsFileIndex) != null) throw new SDKException.InvalidOperationOnEncryptedFile();
		this.checkRight(6);
		IRemoteFile file = null;
		// The entry at the index is expected to be an IRemoteFile.
		file = (IRemoteFile) this.get(frsFileIndex);
		file.abort();
		// After these two lines both the path and the File are set.
		appendFilePath = appendFilePath == null ? appendFile.getAbsolutePath() : appendFilePath;
		appendFile = appendFile == null ? new File(appendFilePath) : appendFile;
		// An unreadable source stops the append after the old entry was aborted.
		if (!appendFile.canRead()) throw new SDKException.FileNotFound(appendFilePath);
		if (this.m_sharedDocs) {
			// The old location must be captured before sharedFilesHelper changes m_pathURL,
			// because processSharedAppend downloads from there.
			String oldFilePathURL = this.m_pathURL;
			this.sharedFilesHelper();
			this.processSharedAppend(frsFileIndex, oldFilePathURL, appendFile, null, deleteLocalFile);
		} else {
			// Not shared: an APPEND record targeting the remote file's path is logged and the
			// append is handed to the remote file.
			String destFilePath = file.getFilePath();
			FileOpRecord fileOp = new FileOpRecord(FileOpType.APPEND, frsFileIndex, appendFilePath, appendFile.toURI().toString(), null, null,
					null, null, deleteLocalFile, false, destFilePath, null);
			this.m_fileOps.add(fileOp);
			this.handleAppendRemote(file, appendFilePath, destFilePath);
		}
		// The owner is told which index changed.
		if (this.m_infoObj != null) this.m_infoObj.afterFileUpdate(frsFileIndex);
		return file;
	}

	private IFile appendHelper(FileOpRecord fileOp) throws SDKException {
		// The record's fileURI must parse as an absolute file URI.
		return this.appendHelper(fileOp.index, null, new File(URI.create(fileOp.fileURI)), fileOp.deleteLocalFile);
	}

	private IFile appendHelper(int frsFileIndex, byte appendFileArray[]) throws SDKException {
		// Byte-array append: a null array is rejected, and encrypted entries are refused.
		if (appendFileArray == null) throw new SDKException.InvalidArg("null");
		if (this.getCipherKey(frsFileIndex) != null) throw new SDKException.InvalidOperationOnEncryptedFile();
		this.checkRight(6);
		IRemoteFile file = null;
		// The entry at the index is expected to be an IRemoteFile.
		file = (IRemoteFile) this.get(frsFileIndex);
		file.abort();
		// Not shared: the bytes are handed to the remote file and no record is logged.
		if (!this.m_sharedDocs) {
			String destFilePath = file.getFilePath();
			this.handleAppendRemote(file, appendFileArray, destFilePath);
		} else {
			// Shared: the old location is kept before sharedFilesHelper changes it, since the
			// content is downloaded from there.
			String oldFilePathURL = this.m_pathURL;
			this.sharedFilesHelper();
			this.processSharedAppend(frsFileIndex, oldFilePathURL, null, appendFileArray, false);
		}
		if (this.m_infoObj != null) this.m_infoObj.afterFileUpdate(frsFileIndex);
		return file;
	}

	/**
	 * Downloads the shared file from its old location into a temp file, appends the new bytes, and
	 * puts a LocalFile for the temp file into the slot. The size entry is updated first.
	 */
	private void processSharedAppend(int index, String oldPathURL, File appendFile, byte appendFileArray[], boolean deleteLocalFile)
			throws SDKException {
		String fileName = this.m_bag.get(index);
		// Plain string concatenation of the old URL and the entry's name.
		String sourcePathURL = oldPathURL + fileName;
		Integer key = new Integer(PropertyIDs.SI_VALUE0 + (index + 1));
		// Example: a stored size of 1000 plus a 250-byte append stores 1250.
		long size = this.m_propBag.getLong(key);
		if (appendFile != null) size += appendFile.length();
		else size += appendFileArray.length;
		this.m_propBag.setProperty(key, size);
		IFileRepositoryObject sourceObj = this.getFRS().get(sourcePathURL);
		// The random number serves as the temp file's name prefix.
		Random rgen = new Random();
		String tmpName = String.valueOf(rgen.nextInt());
		File tmpFile = null;
		try {
			tmpFile = File.createTempFile(tmpName, null);
			// The download is committed into the temp file before anything is appended.
			IFileTx download = sourceObj.download(tmpFile.getPath());
			download.commit();
			// true opens the file in append mode, so the new bytes follow the downloaded content.
			FileOutputStream fos = new FileOutputStream(tmpFile.getPath(), true);
			try {
				if (appendFile != null) {
					FileInputStream fis = new FileInputStream(appendFile);
					try {
						// The append file is copied in 512-byte chunks, writing only the bytes
						// each read returned.
						byte buffer[] = new byte[512];
						int read;
						while ((read = fis.read(buffer)) != -1)
							fos.write(buffer, 0, read);
					} finally {
						fis.close();
					}
				} else fos.write(appendFileArray);
			} finally {
				fos.close();
			}
		} catch (IOException ex) {
			throw new SDKException.FileWriterError(ex);
		}
		// The ADD record names the entry and its destination in this set's folder; it is given
		// only to the LocalFile and not added to m_fileOps.
		FileOpRecord fileOp = new FileOpRecord(FileOpType.ADD, this.m_elements.size(), tmpFile.getAbsolutePath(), tmpFile.toURI().toString(),
				null, null, fileName, null, deleteLocalFile, false, this.m_destFolder + fileName, null);
		// The LocalFile keeps the original index and has no cipher key.
		LocalFile newLocalFile = new LocalFile(this.getFRS(), tmpFile, fileOp, this.m_bUploadContent, this.m_infoObj, index, null);
		this.m_elements.set(index, newLocalFile);
		// The temp file is deleted when the JVM exits, not when the upload finishes.
		tmpFile.deleteOnExit();
	}

	private String getDestPath(String sourceFilePath, String destFileNameWoExtension, String destFileExtension, String uniqueDestFileName,
			String destSubPathIncluding, boolean needsUniqueDestFileName) {
		// Same as the seven-argument form without a GUID.
		return this.getDestPath(sourceFilePath, destFileNameWoExtension, destFileExtension, uniqueDestFileName, destSubPathIncluding,
				needsUniqueDestFileName, null);
	}

	private String getDestPath(String sourceFilePath, String destFileNameWoExtension, String destFileExtension, String uniqueDestFileName,
			String destSubPathIncluding, boolean needsUniqueDestFileName, String uniqueFileName) {
		// Starts from the folder and adds the sub-folder with one trailing "/". With a destination
		// name it appends the prefix argument, the name (with GUID) and "." plus the extension;
		// for example folder "/a/7/", sub-folder "img", prefix "p_", name "chart" and extension
		// "png" give "/a/7/img/p_chart.png".
		StringBuffer sb = new StringBuffer(this.m_destFolder);
		if (destSubPathIncluding != null) {
			sb.append(destSubPathIncluding);
			if (sb.charAt(sb.length() - 1) != '/') sb.append("/");
		}
		if (uniqueDestFileName != null) {
			if (destFileNameWoExtension != null) sb.append(destFileNameWoExtension);
			sb.append(uniqueFileName != null ? FilenameGUIDHelper.appendGUID(uniqueDestFileName, uniqueFileName) : uniqueDestFileName);
			if (destFileExtension != null) {
				sb.append(".");
				sb.append(destFileExtension);
			}
		} else if (sourceFilePath != null && !needsUniqueDestFileName) {
			File file = new File(sourceFilePath);
			String relFileName = file.getName();
			sb.append(uniqueFileName != null ? FilenameGUIDHelper.appendGUID(relFileName, uniqueFileName) : relFileName);
		}
		return sb.toString();
	}

	private void updateSize(int frsFileIndex, long fileSize) {
		// The stored size sits one past the file index, so index 0 writes SI_VALUE0 + 1.
		this.setFileSize(frsFileIndex + 1, fileSize);
	}

	private boolean handleOverwriteRemote(IRemoteFile remoteFile, Object fileOrStream, String destRelFilePath, String key, boolean deleteFile)
			throws SDKException {
		// Acts only when the remote file already sits at the new destination: it is aborted, given
		// the new key if it supports one, and overwritten from a path string or a byte array; the
		// overwrite result is returned. Any other case returns false.
		if (this.comparePath(remoteFile, destRelFilePath)) {
			remoteFile.abort();
			if (remoteFile instanceof IRemoteEncryptedFile) {
				IRemoteEncryptedFile encFile = (IRemoteEncryptedFile) remoteFile;
				encFile.setKey(key);
			}
			boolean encrypt = key != null ? true : false;
			if (fileOrStream instanceof String) return remoteFile.overwrite((String) fileOrStream, deleteFile);
			if (fileOrStream instanceof byte[]) return remoteFile.overwrite((byte[]) fileOrStream);
		}
		return false;
	}

	/**
	 * GUIDs are stripped from both sides first, so a file whose name differs only in its GUID
	 * counts as the same path.
	 */
	private boolean comparePath(IRemoteFile remoteFile, String destRelFilePath) throws SDKException {
		String remoteURL = remoteFile.getURL();
		destRelFilePath = FilenameGUIDHelper.removeGUID(destRelFilePath);
		remoteURL = FilenameGUIDHelper.removeGUID(remoteURL);
		// A destination containing ':' is treated as a full URL and compared with the whole remote
		// URL, ignoring case.
		if (destRelFilePath.indexOf(':') != -1) {
			return remoteURL.equalsIgnoreCase(destRelFilePath);
		}
		// Otherwise only the remote URL's file path is compared; a remote file with path
		// "/a/7/x.txt" matches "/a/7/X.TXT".
		FrsURL oldFileURL;
		try {
			oldFileURL = new FrsURL(remoteURL);
		} catch (SILibException ex) {
			throw new SDKException.URIFormat(remoteURL, ex);
		}
		String oldFilePath = oldFileURL.getFilePath();
		String newFilePath = destRelFilePath;
		return oldFilePath.equalsIgnoreCase(newFilePath);
	}

	private boolean handleAppendRemote(IRemoteFile remoteFile, Object fileOrStream, String destFilePath) throws SDKException {
		// Aborts the remote file, then appends from a path string or a byte array; any other
		// argument returns true without appending.
		remoteFile.abort();
		if (fileOrStream instanceof String) return remoteFile.append((String) fileOrStream);
		if (fileOrStream instanceof byte[]) return remoteFile.append((byte[]) fileOrStream);
		return true;
	}

	private IFileRepository getFRS() throws SDKException {
		// Resolved once from the host of m_pathURL and cached; later changes to m_pathURL do not
		// change it.
		if (this.m_frs == null) this.m_frs = this.getFRSviaFrsURI(this.m_pathURL);
		return this.m_frs;
	}

	private IFileRepository getFRSviaFrsURI(String frsURI) throws SDKException {
		try {
			// A malformed URL becomes SDKException.Unexpected.
			FrsURL parsedFrsURI = new FrsURL(frsURI);
			return this.getFRSviaName(parsedFrsURI.getHost());
		} catch (SILibException e) {
			throw new SDKException.Unexpected(e);
		}
	}

	private IFileRepository getFRSviaName(String frsName) throws SDKException {
		// The server ID is the host name followed by "."; for example "host1" becomes "host1.",
		// which the "FileStoreV2" factory resolves with this set's session.
		String serverID = frsName + ".";
		return (IFileRepository) OCCAMgrFactory.getOCCAMgr().getOCCAFactory("FileStoreV2").makeOCCA(serverID, this.m_session);
	}

	private void checkRightAndFileName(String destUniqueFileName) throws SDKException {
		// Right 6 first, then the destination name must not be null.
		this.checkRight(6);
		if (destUniqueFileName == null) throw new SDKException.InvalidArg(destUniqueFileName);
	}

	/**
	 * Writes the fields in a fixed order that readExternal reads back in the same order; the bag,
	 * session, repository and owner are not written. Null slots are written as null.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeBoolean(this.m_bUploadContent);
		out.writeInt(this.m_elements.size());
		Iterator i = this.m_elements.iterator();
		while (i.hasNext()) {
			IFile addedFile = (IFile) i.next();
			out.writeObject(addedFile);
		}
		out.writeObject(this.m_removedFileURLs);
		out.writeBoolean(this.m_enforceDownloadRight);
		out.writeInt(this.m_downloadRightID);
		out.writeObject(this.m_fileOps);
		out.writeBoolean(this.m_enableAfterFileUpdatedEvent);
		out.writeObject(this.m_locale);
	}

	/**
	 * Reads in the order writeExternal wrote; afterwards setupProperties with initFiles false
	 * restores the elements' links and keeps the restored records.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.m_bUploadContent = in.readBoolean();
		int size = in.readInt();
		this.m_elements = new ArrayList<>(size);
		for (int i = 0; i < size; i++)
			this.m_elements.add((IFile) in.readObject());
		this.m_removedFileURLs = (List<String>) in.readObject();
		this.m_enforceDownloadRight = in.readBoolean();
		this.m_downloadRightID = in.readInt();
		this.m_fileOps = (List<FileOpRecord>) in.readObject();
		this.m_enableAfterFileUpdatedEvent = in.readBoolean();
		this.m_locale = (Locale) in.readObject();
	}

	private void getOwnFiles() throws SDKException {
		// Copies all files into the owner's own folder with copy() (right 61 applies) and takes
		// the copy's elements; the pending records stay as they are.
		String ownPath = this.m_infoObj.createFrsUrl();
		Files ownFiles = (Files) this.copy(ownPath);
		this.m_elements = ownFiles.m_elements;
		// Location, folder and SI_PATH are switched to the owner's own folder.
		this.m_pathURL = this.m_infoObj.createFrsUrl();
		this.m_destFolder = "/" + this.m_infoObj.getDefaultDestFRSDirPath();
		this.m_propBag.setProperty(PropertyIDs.SI_PATH, this.m_pathURL);
	}

	private void removeSharedRefCount() throws SDKException {
		// When the owner has no SI_SHARED_DOC container, it is fetched by querying the object with
		// this ID and added to the owner; if no object is found the error is logged and the
		// removal below works on whatever the owner holds.
		Property sharedDocsProp = (Property) this.m_infoObj.getProperty(PropertyIDs.SI_SHARED_DOC);
		if (sharedDocsProp == null || !sharedDocsProp.isContainer()) {
			IInternalInfoStore iis = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(m_session.getAPSName(), m_session);
			IInfoObjects col = iis.query("select SI_SHARED_DOC from CI_INFOOBJECTS where SI_ID = " + this.m_infoObjID);
			if (col.size() > 0) {
				IInfoObject cmsObj = (IInfoObject) col.get(0);
				PropertyBag sharedDocBag = ((Property) cmsObj.properties().getProperty(PropertyIDs.SI_SHARED_DOC)).getPropertyBag();
				this.m_infoObj.addProperty(PropertyIDs.SI_SHARED_DOC, sharedDocBag, 0);
			} else LOG.error("removeSharedRefCount(): cannot find obj with SI_ID = " + this.m_infoObjID + " in CMS");
		}
		// Removes each relative ID listed under SI_SHARED_DOC.
		ObjectRelatives or = new ObjectRelatives();
		or.initialize(PropertyIDs.SI_SHARED_DOC, this.m_infoObj.properties(), false, false);
		Iterator i = or.iterator();
		while (i.hasNext()) {
			Integer id = (Integer) i.next();
			or.remove(id);
		}
	}

	private void sharedFilesHelper() throws SDKException {
		// Copies files into the owner's folder, drops the shared reference and clears the flag so
		// later changes take the normal path.
		this.getOwnFiles();
		this.removeSharedRefCount();
		this.m_sharedDocs = false;
	}

	boolean isPendingFileOps() {
		// True while any add, replace, remove or append record is waiting for commit or abort.
		return this.m_fileOps.size() > 0;
	}

	public boolean isAfterFileUpdatedEventEnabled() {
		return this.m_enableAfterFileUpdatedEvent;
	}

	public void enableAfterFileUpdatedEvent(boolean enabled) {
		this.m_enableAfterFileUpdatedEvent = enabled;
	}

	@Override
	public Locale getLocale() {
		return this.m_locale;
	}

	public String getDestFolder() {
		return this.m_destFolder;
	}


    /**
     * Runs copy(destPath, false) with the counter raised, so checkRight, readFrom and get() calls
     * inside are not traced again; finally lowers it even when copy throws.
     */
    private static final IFiles copy_aroundBody0(Files self, String destPath) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return self.copy(destPath, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object copy_aroundBody1$advice(Files self, String destPath,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper: strips the package from the declaring type name, pushes a TraceHelper
        // scope named by class and method, runs the body, and pops the scope in finally even on
        // failure. The body itself raises the counter, which keeps nested calls out of this
        // wrapper.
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
            return copy_aroundBody0(self, destPath);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final IFile get_aroundBody2(Files self, int index)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // A null slot, left by setup or by commit, is turned into a RemoteFile from the bag
            // and stored, so later calls return the same object.
            IFile file = self.m_elements.get(index);
            if (file == null)
            {
                file = self.createCollectionObject(index);
                self.m_elements.set(index, file);
            }
            return file;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object get_aroundBody3$advice(Files self, int index,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        // Trace wrapper for get(); the scope covers any lazy creation of a RemoteFile.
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
            return get_aroundBody2(self, index);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final IFile remove_aroundBody4(Files self, int index)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            try
            {
                // List.remove cannot declare SDKException, so a failed check for right 6 surfaces
                // as UnsupportedOperationException carrying the same message.
                self.checkRight(6);
            }
            catch (SDKException e)
            {
                throw new UnsupportedOperationException(e.getMessage(), e);
            }
            // The slot is removed first; the bag entry for the index is still in place until
            // further down.
            IFile oldFile = self.m_elements.remove(index);
            if (oldFile == null)
            {
                // A null slot is rebuilt from the bag, which still holds the entry at this point.
                oldFile = self.createCollectionObject(index);
            }
            // Staged work of the removed entry is aborted before its URL is queued.
            oldFile.abort();
            if (oldFile instanceof IRemoteFile)
            {
                if (self.m_removedFileURLs == null)
                {
                    self.m_removedFileURLs = new ArrayList<>(2);
                }
                // Shared files belong to another object's folder, so their URL is not queued for
                // removal.
                if (!self.m_sharedDocs)
                {
                    String url = ((IRemoteFile) oldFile).getURL();
                    self.m_removedFileURLs.add(url);
                }
                // When the last file goes, the shared reference is dropped and the location
                // switches to the owner's default URL; a failed query is logged, not thrown.
                if (self.m_elements.size() == 0)
                {
                    try
                    {
                        self.removeSharedRefCount();
                    }
                    catch (SDKException e)
                    {
                        LOG.error("Remove(): error while trying to query CMS", e);
                    }
                    self.m_pathURL = self.m_infoObj.createFrsUrl();
                    self.propertyChanged();
                }
            }
            // The name is removed from the bag array at the same index as the element.
            self.m_bag.remove(index);

            // shift the file sizes of the following entries down by one
            Object nextValue = null;
            // Shifts sizes down by one. With three files and V = SI_VALUE0, remove(0) copies V+2
            // to V+1, copies V+3 to V+2, finds V+4 missing and stops; the now duplicate V+3 is
            // removed below.
            int valueIndex = index + 1;
            do
            {
                nextValue = self.m_propBag.get(new Integer(PropertyIDs.SI_VALUE0.intValue() + (valueIndex + 1)));
                if (nextValue != null)
                {
                    int fileSize = ((Property) nextValue).getInt();
                    self.setFileSize(valueIndex, fileSize);
                    valueIndex++;
                }
            } while (nextValue != null);
            // Removes the last size entry, which the shift left as a duplicate.
            self.m_propBag.removeLocal(IDHelper.object2Integer(new Integer(PropertyIDs.SI_VALUE0.intValue()
                    + valueIndex)));
            // Shared removals log no REMOVE record, since no URL was queued for them either.
            if (!self.m_sharedDocs)
            {
                self.m_fileOps.add(new FileOpRecord(FileOpType.REMOVE, index));
            }
            return oldFile;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object remove_aroundBody5$advice(Files self, int index,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        // The closure local is not used; the body runs directly.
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
            return remove_aroundBody4(self, index);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody6(Files self, String filePath, String prefix, String ext,
            String destFilename, String subDir, boolean deleteLocalFile) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Path add with naming parts: not unique and not encrypted.
            return self.addHelper(filePath, null, prefix, ext, destFilename, subDir, deleteLocalFile, false, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody7$advice(Files self, String filePath, String prefix, String ext,
            String destFilename, String subDir, boolean deleteLocalFile, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper for the six-argument path addFile.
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
            return addFile_aroundBody6(self, filePath, prefix, ext, destFilename, subDir, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody8(Files self, File file, String prefix, String ext,
            String destFilename, String subDir, boolean deleteLocalFile) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // File add with naming parts: not unique and not encrypted.
            return self.addHelper(null, file, prefix, ext, destFilename, subDir, deleteLocalFile, false, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody9$advice(Files self, File file, String prefix, String ext,
            String destFilename, String subDir, boolean deleteLocalFile, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper for the six-argument File addFile.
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
            return addFile_aroundBody8(self, file, prefix, ext, destFilename, subDir, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody10(Files self, String filePath, boolean deleteLocalFile)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Re-enters the public six-argument addFile; the counter is already raised, so that
            // call goes straight to its body.
            return self.addFile(filePath, null, null, null, null, deleteLocalFile);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody11$advice(Files self, String filePath, boolean deleteLocalFile,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper for addFile(String, boolean).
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
            return addFile_aroundBody10(self, filePath, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody12(Files self, File file, boolean deleteLocalFile)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Re-enters the public six-argument File addFile without a second trace scope.
            return self.addFile(file, null, null, null, null, deleteLocalFile);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody13$advice(Files self, File file, boolean deleteLocalFile,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper for addFile(File, boolean).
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
            return addFile_aroundBody12(self, file, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody14(Files self, String filePath) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Delegates with deleteLocalFile false.
            return self.addFile(filePath, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody15$advice(Files self, String filePath,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper for addFile(String).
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
            return addFile_aroundBody14(self, filePath);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody16(Files self, File file) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Delegates with deleteLocalFile false.
            return self.addFile(file, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody17$advice(Files self, File file,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper for addFile(File).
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
            return addFile_aroundBody16(self, file);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody18(Files self, byte[] stream, String prefix, String ext,
            String destFilename, String subDir) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Stream add with makeUniqueName false, so destFilename is required.
            return self.addHelper(stream, prefix, ext, destFilename, subDir, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody19$advice(Files self, byte[] stream, String prefix, String ext,
            String destFilename, String subDir, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper for the byte-array addFile.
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
            return addFile_aroundBody18(self, stream, prefix, ext, destFilename, subDir);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final IStreamingUploadFile addStreamingFile_aroundBody20(Files self, String prefix, String ext,
            String destFilename, String subDir) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Delegates with size 0L to the sized overload.
            return self.addStreamingFile(0L, prefix, ext, destFilename, subDir);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addStreamingFile_aroundBody21$advice(Files self, String prefix, String ext,
            String destFilename, String subDir, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper for addStreamingFile without a size.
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
            return addStreamingFile_aroundBody20(self, prefix, ext, destFilename, subDir);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final IStreamingUploadFile addStreamingFile_aroundBody22(Files self, long size, String prefix,
            String ext, String destFilename, String subDir) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Streaming add with makeUniqueName false.
            return self.addHelper(size, prefix, ext, destFilename, subDir, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addStreamingFile_aroundBody23$advice(Files self, long size, String prefix,
            String ext, String destFilename, String subDir, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper for the sized addStreamingFile.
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
            return addStreamingFile_aroundBody22(self, size, prefix, ext, destFilename, subDir);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addUniqueFile_aroundBody24(Files self, String filePath, String prefix,
            String ext, String subDir, boolean deleteLocalFile) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Unique path add: no destination name, makeUniqueName true, no encryption.
            return self.addHelper(filePath, null, prefix, ext, null, subDir, deleteLocalFile, true, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addUniqueFile_aroundBody25$advice(Files self, String filePath, String prefix,
            String ext, String subDir, boolean deleteLocalFile, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper for the unique path add with naming parts.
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
            return addUniqueFile_aroundBody24(self, filePath, prefix, ext, subDir, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addUniqueFile_aroundBody26(Files self, File file, String prefix, String ext,
            String subDir, boolean deleteLocalFile) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Unique File add: no destination name, makeUniqueName true, no encryption.
            return self.addHelper(null, file, prefix, ext, null, subDir, deleteLocalFile, true, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addUniqueFile_aroundBody27$advice(Files self, File file, String prefix, String ext,
            String subDir, boolean deleteLocalFile, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper for the unique File add with naming parts.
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
            return addUniqueFile_aroundBody26(self, file, prefix, ext, subDir, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addUniqueFile_aroundBody28(Files self, String filePath, boolean deleteLocalFile)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Re-enters the public unique add with null naming parts.
            return self.addUniqueFile(filePath, null, null, null, deleteLocalFile);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addUniqueFile_aroundBody29$advice(Files self, String filePath,
            boolean deleteLocalFile, LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        // Trace wrapper for addUniqueFile(String, boolean).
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
            return addUniqueFile_aroundBody28(self, filePath, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addUniqueFile_aroundBody30(Files self, File file, boolean deleteLocalFile)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Re-enters the public unique File add with null naming parts.
            return self.addUniqueFile(file, null, null, null, deleteLocalFile);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }



   /**
    * Trace wrapper for addUniqueFile(File, boolean); the scope is popped in finally before the
    * result is returned.
    */
   private static final Object addUniqueFile_aroundBody31$advice(Files target, File file, boolean deleteLocalFile, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      // 46 is the character code of '.', so
      // "com.dranetor.sdk.occa.infostore.internal.Files" is cut to "Files". A name with no
      // dot gives -1 and is kept whole.
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueFile_aroundBody30(target, file, deleteLocalFile);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Delegates with deleteLocalFile false.
    */
   private static final ILocalFile addUniqueFile_aroundBody32(Files target, String filePath) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      ILocalFile result;
      try {
         result = target.addUniqueFile(filePath, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for addUniqueFile(String).
    */
   private static final Object addUniqueFile_aroundBody33$advice(Files target, String filePath, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueFile_aroundBody32(target, filePath);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Delegates with deleteLocalFile false.
    */
   private static final ILocalFile addUniqueFile_aroundBody34(Files target, File file) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      ILocalFile result;
      try {
         result = target.addUniqueFile(file, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for addUniqueFile(File).
    */
   private static final Object addUniqueFile_aroundBody35$advice(Files target, File file, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueFile_aroundBody34(target, file);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Unique stream add: null destination name, makeUniqueName true.
    */
   private static final ILocalFile addUniqueFile_aroundBody36(Files target, byte[] stream, String prefix, String ext, String subDir) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      ILocalFile result;
      try {
         result = target.addHelper(stream, prefix, ext, null, subDir, true);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for the unique stream add with naming parts.
    */
   private static final Object addUniqueFile_aroundBody37$advice(Files target, byte[] stream, String prefix, String ext, String subDir, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueFile_aroundBody36(target, stream, prefix, ext, subDir);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Re-enters the public unique stream add with null naming parts.
    */
   private static final ILocalFile addUniqueFile_aroundBody38(Files target, byte[] stream) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      ILocalFile result;
      try {
         result = target.addUniqueFile(stream, null, null, null);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for addUniqueFile(byte[]).
    */
   private static final Object addUniqueFile_aroundBody39$advice(Files target, byte[] stream, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueFile_aroundBody38(target, stream);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Delegates with size 0L.
    */
   private static final IStreamingUploadFile addUniqueStreamingFile_aroundBody40(Files target, String prefix, String ext, String subDir) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IStreamingUploadFile result;
      try {
         result = target.addUniqueStreamingFile(0L, prefix, ext, subDir);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for addUniqueStreamingFile without a size.
    */
   private static final Object addUniqueStreamingFile_aroundBody41$advice(Files target, String prefix, String ext, String subDir, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueStreamingFile_aroundBody40(target, prefix, ext, subDir);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Unique streaming add: null destination name, makeUniqueName true.
    */
   private static final IStreamingUploadFile addUniqueStreamingFile_aroundBody42(Files target, long size, String prefix, String ext, String subDir) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IStreamingUploadFile result;
      try {
         result = target.addHelper(size, prefix, ext, null, subDir, true);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for the sized unique streaming add.
    */
   private static final Object addUniqueStreamingFile_aroundBody43$advice(Files target, long size, String prefix, String ext, String subDir, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueStreamingFile_aroundBody42(target, size, prefix, ext, subDir);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Path replace with naming parts: not unique, not encrypted.
    */
   private static final IFile replace_aroundBody44(Files target, int index, String filePath, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         result = target.replaceHelper(index, filePath, null, prefix, ext, destFilename, subDir, deleteLocalFile, false, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for the seven-argument path replace.
    */
   private static final Object replace_aroundBody45$advice(Files target, int index, String filePath, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody44(target, index, filePath, prefix, ext, destFilename, subDir, deleteLocalFile);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * File replace with naming parts: not unique, not encrypted.
    */
   private static final IFile replace_aroundBody46(Files target, int index, File file, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         result = target.replaceHelper(index, null, file, prefix, ext, destFilename, subDir, deleteLocalFile, false, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for the seven-argument File replace.
    */
   private static final Object replace_aroundBody47$advice(Files target, int index, File file, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody46(target, index, file, prefix, ext, destFilename, subDir, deleteLocalFile);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Re-enters the public path replace with null naming parts.
    */
   private static final IFile replace_aroundBody48(Files target, int index, String filePath, boolean deleteLocalFile) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         result = target.replace(index, filePath, null, null, null, null, deleteLocalFile);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for replace(int, String, boolean).
    */
   private static final Object replace_aroundBody49$advice(Files target, int index, String filePath, boolean deleteLocalFile, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody48(target, index, filePath, deleteLocalFile);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Re-enters the public File replace with null naming parts.
    */
   private static final IFile replace_aroundBody50(Files target, int index, File file, boolean deleteLocalFile) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         result = target.replace(index, file, null, null, null, null, deleteLocalFile);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for replace(int, File, boolean).
    */
   private static final Object replace_aroundBody51$advice(Files target, int index, File file, boolean deleteLocalFile, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody50(target, index, file, deleteLocalFile);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Delegates with deleteLocalFile false.
    */
   private static final IFile replace_aroundBody52(Files target, int index, String filePath) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         result = target.replace(index, filePath, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for replace(int, String).
    */
   private static final Object replace_aroundBody53$advice(Files target, int index, String filePath, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody52(target, index, filePath);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Delegates with deleteLocalFile false.
    */
   private static final IFile replace_aroundBody54(Files target, int index, File file) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         result = target.replace(index, file, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for replace(int, File).
    */
   private static final Object replace_aroundBody55$advice(Files target, int index, File file, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody54(target, index, file);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Stream replace with makeUniqueName false.
    */
   private static final IFile replace_aroundBody56(Files target, int index, byte[] stream, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         result = target.replaceHelper(index, stream, prefix, ext, destFilename, subDir, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for the byte-array replace.
    */
   private static final Object replace_aroundBody57$advice(Files target, int index, byte[] stream, String prefix, String ext, String destFilename, String subDir, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody56(target, index, stream, prefix, ext, destFilename, subDir);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Delegates with size 0L.
    */
   private static final IFile replaceWithStreamingFile_aroundBody58(Files target, int index, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         result = target.replaceWithStreamingFile(index, 0L, prefix, ext, destFilename, subDir);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for replaceWithStreamingFile without a size.
    */
   private static final Object replaceWithStreamingFile_aroundBody59$advice(Files target, int index, String prefix, String ext, String destFilename, String subDir, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replaceWithStreamingFile_aroundBody58(target, index, prefix, ext, destFilename, subDir);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Streaming replace with makeUniqueName false.
    */
   private static final IFile replaceWithStreamingFile_aroundBody60(Files target, int index, long size, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         result = target.replaceHelper(index, size, prefix, ext, destFilename, subDir, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Trace wrapper for the sized replaceWithStreamingFile.
    */
   private static final Object replaceWithStreamingFile_aroundBody61$advice(Files target, int index, long size, String prefix, String ext, String destFilename, String subDir, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replaceWithStreamingFile_aroundBody60(target, index, size, prefix, ext, destFilename, subDir);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }


	/**
	 * Unique path replace: null destination name, makeUniqueName true, no encryption.
	 */
	private static final IFile replaceUnique_aroundBody62(Files ajc$this, int index, String filePath, String prefixString, String postfixString, String subfolder, boolean deleteFile) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceHelper(index, filePath, null, prefixString, postfixString, null, subfolder, deleteFile, true, false);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the unique path replace with naming parts.
	 */
	private static final Object replaceUnique_aroundBody63$advice(Files ajc$this, int index, String filePath, String prefixString, String postfixString, String subfolder, boolean deleteFile, LoggingContextAspect ajc$aspectInstance,
			AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody62(ajc$this, index, filePath, prefixString, postfixString, subfolder, deleteFile);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Unique File replace: null destination name, makeUniqueName true, no encryption.
	 */
	private static final IFile replaceUnique_aroundBody64(Files ajc$this, int index, File file, String prefixString, String postfixString, String subfolder, boolean deleteFile) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceHelper(index, null, file, prefixString, postfixString, null, subfolder, deleteFile, true, false);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the unique File replace with naming parts.
	 */
	private static final Object replaceUnique_aroundBody65$advice(Files ajc$this, int index, File file, String prefixString, String postfixString, String subfolder, boolean deleteFile, LoggingContextAspect ajc$aspectInstance,
			AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody64(ajc$this, index, file, prefixString, postfixString, subfolder, deleteFile);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Re-enters the public unique path replace with null naming parts.
	 */
	private static final IFile replaceUnique_aroundBody66(Files ajc$this, int index, String filePath, boolean deleteFile) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceUnique(index, filePath, null, null, null, deleteFile);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for replaceUnique(int, String, boolean).
	 */
	private static final Object replaceUnique_aroundBody67$advice(Files ajc$this, int index, String filePath, boolean deleteFile, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
			JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody66(ajc$this, index, filePath, deleteFile);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Re-enters the public unique File replace with null naming parts.
	 */
	private static final IFile replaceUnique_aroundBody68(Files ajc$this, int index, File file, boolean deleteFile) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceUnique(index, file, null, null, null, deleteFile);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for replaceUnique(int, File, boolean).
	 */
	private static final Object replaceUnique_aroundBody69$advice(Files ajc$this, int index, File file, boolean deleteFile, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
			JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody68(ajc$this, index, file, deleteFile);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Delegates with deleteLocalFile false.
	 */
	private static final IFile replaceUnique_aroundBody70(Files ajc$this, int index, String filePath) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceUnique(index, filePath, false);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for replaceUnique(int, String).
	 */
	private static final Object replaceUnique_aroundBody71$advice(Files ajc$this, int index, String filePath, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody70(ajc$this, index, filePath);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Delegates with deleteLocalFile false.
	 */
	private static final IFile replaceUnique_aroundBody72(Files ajc$this, int index, File file) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceUnique(index, file, false);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for replaceUnique(int, File).
	 */
	private static final Object replaceUnique_aroundBody73$advice(Files ajc$this, int index, File file, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody72(ajc$this, index, file);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Unique stream replace: null destination name, makeUniqueName true.
	 */
	private static final IFile replaceUnique_aroundBody74(Files ajc$this, int index, byte[] baData, String fileNamePrefixStr, String fileNamePostfixStr, String subfolderSub) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceHelper(index, baData, fileNamePrefixStr, fileNamePostfixStr, null, subfolderSub, true);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the unique stream replace with naming parts.
	 */
	private static final Object replaceUnique_aroundBody75$advice(Files ajc$this, int index, byte[] baData, String fileNamePrefixStr, String fileNamePostfixStr, String subfolderSub, LoggingContextAspect ajc$aspectInstance,
			AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody74(ajc$this, index, baData, fileNamePrefixStr, fileNamePostfixStr, subfolderSub);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Re-enters the public unique stream replace with null naming parts.
	 */
	private static final IFile replaceUnique_aroundBody76(Files ajc$this, int index, byte[] baData) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceUnique(index, baData, null, null, null);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for replaceUnique(int, byte[]).
	 */
	private static final Object replaceUnique_aroundBody77$advice(Files ajc$this, int index, byte[] baData, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody76(ajc$this, index, baData);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Delegates with size 0L.
	 */
	private static final IFile replaceUniqueWithStreamingFile_aroundBody78(Files ajc$this, int index, String fileNamePrefixStr, String fileNamePostfixStr, String subfolderSub) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceUniqueWithStreamingFile(index, 0L, fileNamePrefixStr, fileNamePostfixStr, subfolderSub);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for replaceUniqueWithStreamingFile without a size.
	 */
	private static final Object replaceUniqueWithStreamingFile_aroundBody79$advice(Files ajc$this, int index, String fileNamePrefixStr, String fileNamePostfixStr, String subfolderSub, LoggingContextAspect ajc$aspectInstance,
			AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUniqueWithStreamingFile_aroundBody78(ajc$this, index, fileNamePrefixStr, fileNamePostfixStr, subfolderSub);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Unique streaming replace: null destination name, makeUniqueName true.
	 */
	private static final IFile replaceUniqueWithStreamingFile_aroundBody80(Files ajc$this, int index, long size, String fileNamePrefixStr, String fileNamePostfixStr, String subfolderSub) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceHelper(index, size, fileNamePrefixStr, fileNamePostfixStr, null, subfolderSub, true);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the sized unique streaming replace.
	 */
	private static final Object replaceUniqueWithStreamingFile_aroundBody81$advice(Files ajc$this, int index, long size, String fileNamePrefixStr, String fileNamePostfixStr, String subfolderSub, LoggingContextAspect ajc$aspectInstance,
			AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUniqueWithStreamingFile_aroundBody80(ajc$this, index, size, fileNamePrefixStr, fileNamePostfixStr, subfolderSub);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * File append goes through appendHelper with no path.
	 */
	private static final IFile append_aroundBody82(Files ajc$this, int index, File file, boolean deleteFile) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.appendHelper(index, null, file, deleteFile);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for append(int, File, boolean).
	 */
	private static final Object append_aroundBody83$advice(Files ajc$this, int index, File file, boolean deleteFile, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return append_aroundBody82(ajc$this, index, file, deleteFile);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Path append goes through appendHelper with no File.
	 */
	private static final IFile append_aroundBody84(Files ajc$this, int index, String filepath, boolean deleteFile) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.appendHelper(index, filepath, null, deleteFile);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for append(int, String, boolean).
	 */
	private static final Object append_aroundBody85$advice(Files ajc$this, int index, String filepath, boolean deleteFile, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return append_aroundBody84(ajc$this, index, filepath, deleteFile);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Byte-array append.
	 */
	private static final IFile append_aroundBody86(Files ajc$this, int index, byte[] baData) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.appendHelper(index, baData);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for append(int, byte[]).
	 */
	private static final Object append_aroundBody87$advice(Files ajc$this, int index, byte[] baData, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return append_aroundBody86(ajc$this, index, baData);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	private static final void commit_aroundBody88(Files ajc$this) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		// Failures are collected so that one failing file does not stop the others; the collector
		// is closed after all steps.
		SDKExceptionsCollector exceptionsCollector = new SDKExceptionsCollector();
		int nFiles = files.m_elements.size();
		for (int i = 0; i < nFiles; i++) {
			IFile file = files.m_elements.get(i);
			if (file == null) {
				continue;
			}
			try {
				// A committed slot is set to null, so the next get() rebuilds a RemoteFile from
				// the bag; a failed slot keeps its object.
				file.commit();
				files.m_elements.set(i, null);
			} catch (SDKException e) {
				exceptionsCollector.collect(e);
			}
		}

        if (files.m_removedFileURLs != null) {
            // Walks the queued URLs from the end, which lets itr.remove() drop entries without
            // disturbing the ones not yet visited.
            ListIterator itr = files.m_removedFileURLs.listIterator(files.m_removedFileURLs.size());
            while (itr.hasPrevious()) {
                String fileURL = (String) itr.previous();
                try {
                    // When the repository reports that removal is handled by CMS, only the queue
                    // entry is dropped.
                    if (!files.getFRS().isRemoveHandledByCMS())
                        files.getFRS().remove(fileURL).commit();
                    // Only successful removals leave the queue, so failed URLs stay for a later
                    // commit.
                    itr.remove();
                } catch (SDKException e) {
                    exceptionsCollector.collect(e);
                }
            }
        }

        // Pending records are cleared even when some commits failed.
        files.m_fileOps.clear();
		exceptionsCollector.close();
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for commit(); returns null because the advised method is void.
	 */
	private static final Object commit_aroundBody89$advice(Files ajc$this, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			commit_aroundBody88(ajc$this);
			return null;
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	private static final void abort_aroundBody90(Files ajc$this) {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		// Aborts every non-null slot, then drops queued removals and pending records; the bag
		// entries are left as they are.
		for (int i = 0; i < files.m_elements.size(); i++) {
			IFile fileObject = files.m_elements.get(i);
			if (fileObject != null) {
				fileObject.abort();
			}
		}
		if (files.m_removedFileURLs != null)
			files.m_removedFileURLs.clear();
        files.m_fileOps.clear();
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for abort(); returns null because the advised method is void.
	 */
	private static final Object abort_aroundBody91$advice(Files ajc$this, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			abort_aroundBody90(ajc$this);
			return null;
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	// Rethrows any throwable without the compiler demanding a checked declaration.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets any Throwable leave through a method that declares no checked
		// exception.
		throw (T) thrown;
	}
}
