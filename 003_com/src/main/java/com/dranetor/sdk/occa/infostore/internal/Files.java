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

/**
 * Because the class is Externalizable, deserialization builds it through a public no-arg
 * constructor and then calls readExternal, so the field initializers below always run before any
 * saved state is read back.
 */
class Files extends AbstractList implements IFiles, ISecurityFiles, IFileUpdateListener, IInternalFiles, Externalizable
{
    /**
     * Being static final with no initializer, this must be assigned exactly once in a static
     * initializer.
     */
    private static final ILogger LOG;
    private IFileRepository m_frs;
    ISecuritySession m_session;
    private String m_destFolder;
    private String m_pathURL;
    private PropertyArrayHelper<String> m_bag;
    private PropertyBag m_propBag;
    private List<IFile> m_elements;
    private List<String> m_removedFileURLs;
    private ISecurityInfo m_securityInfo;
    private ISecurityInfo2 m_securityInfo2;
    private boolean m_enforceDownloadRight;
    private int m_downloadRightID;
    private List<FileOpRecord> m_fileOps;
    private boolean m_bUploadContent;
    private boolean m_enableAfterFileUpdatedEvent = false;
    private int m_infoObjID;
    private InfoObject m_infoObj;
    private boolean m_sharedDocs = false;
    private Locale m_locale = null;
}
