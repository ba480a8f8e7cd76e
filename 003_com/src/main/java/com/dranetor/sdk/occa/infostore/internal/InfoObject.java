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

public class InfoObject implements Serializable, IInternalInfoObject {
    private static final ILogger LOG;
    private static final String INPUT_FRS_FRIENDLY_NAME = "Input";       
    private static final String OUTPUT_FRS_FRIENDLY_NAME = "Output";      
    private static final int LEVEL = 256;
    public static final String DESTINATION = "CrystalEnterprise.Destination";


    /**
     * Bit 15 of the type value, which lies inside OBTYPE_MASK. In a short this is the sign bit, so
     * a type value with it set stays negative until it is masked.
     */
    private static final int INSTANCE_MASK = 0x8000;
    /**
     * Covers the low 16 bits, the width of the short m_objType. Widening that short to int and
     * masking with this gives a value from 0 to 65535, so a stored 0x8000 reads back as 32768
     * rather than -32768.
     */
    private static final int OBTYPE_MASK = 0xffff;
    protected static final StringHandler s_encryptor;
    private static final Integer SI_DELTA_METAINFO;
    private static final Integer SI_DELTA_FILEOPS;
    private static final Integer SI_BASE_LAST_PROPSET;
    private static final Integer SI_BASE_ISNEW;
    private static final Integer SI_BASE_ISUPDATE;
    private static final Integer SI_BASE_OPTIONS;
    private static final Integer SI_BASE_LAST_TS;
    private int m_lastPropertiesSet;
    protected SDKPropertyBag m_props;
    protected SDKPropertyBag m_rootBag;
    protected PropertyBag m_serBag;
    private ISecurityInfo m_securityInfo;
    private ISecurityInfo2 m_securityInfo2;
    private int m_securitySurrogateID;
    public static final String SINGLE_VALUED_FILES = "SINGLE";
    public static final String SOURCE_FILES = "SOURCE";
    private CaseInsensHashMap<String, Files> m_fileObjectsMap;
    private CaseInsensHashMap<String, Files> m_removedFileObjectsMap;
    private boolean m_isNew;
    private boolean m_isUpdate;
    protected ISecuritySession m_session;
    private int m_options;
    private int m_uid;
    private int m_parentId;
    private String m_name;
    private short m_objType;
    private int m_lastTimeStamp;
    /**
     * Stays null until a host name is assigned.
     */
    private String m_frsHostName = null;
    protected Set<Integer> m_corporateCategoryIDs;
    protected Set<Integer> m_personalCategoryIDs;
    private boolean m_isClientAppSkipCommitSupported = false;

    private boolean m_isSkipCommit = false;    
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
}
