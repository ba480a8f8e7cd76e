/*
 * Contract for a web query's definition: its universe, query text, service endpoints, locale,
 * timeout, output format and document links, plus five parameter collections reached through their
 * own getters.
 */
package com.torvevia.sdk.plugin.desktop.qaaws;

import com.dranetor.sdk.exception.SDKException;
import java.util.Date;
import java.util.Set;

/**
 * A web query: its universe, query, parameters, report parts, service URLs and output.
 */
public interface IQaaWSBase
{
    /**
     * Report parts are exposed only through this getter; no setter is declared for them.
     */
    public IReportParts getReportBlocks();

    /**
     * Creation date, modification date and owner have getters only, while creator also has a
     * setter.
     */
    public Date getCreationDate();

    public Date getModificationDate();

    public String getCreator();

    public void setCreator(String creator);

    public String getDescription();

    public void setDescription(String description);

    public String getUniverseName();

    public void setUniverseName(String name);

    public String getUniverseId();

    public void setUniverseId(String id);

    /**
     * Each parameter group comes back as its own collection type, and each of those declares an
     * add method for creating entries.
     */
    public IContextParameters getContextParameters();

    public IInputParameters getInputParameters();

    public IInputPromptLovParameters getInputPromptLovParameters();

    public IDataSourceParameters getDataSourceParameters();

    public IOutputParameters getOutputParameters();

    public String getQuerySpecification();

    public void setQuerySpecification(String querySpecification);

    public String getWSDLUrl();

    public void setWSDLUrl(String WSDLUrl);

    public String getAuthenticationType();

    public void setAuthenticationType(String AuthenticationType);

    public String getServiceURL();

    public void setServiceURL(String ServiceURL);

    public String getLocale();

    public void setLocale(String Locale);

    public int getSessionTimeOut();

    public void setSessionTimeOut(int SessionTimeOut);

    public int getOutputFormat();

    /**
     * Only setOutputFormat, getWebiDocuments and the two BI object type accessors declare
     * SDKException.
     */
    public void setOutputFormat(int format) throws SDKException;

    /**
     * The Set is raw, so its element type is not checked at compile time.
     */
    public Set getWebiDocuments() throws SDKException;

    public int getBIObjectType() throws SDKException;

    public void setBIObjectType(int biObjectType) throws SDKException;

    public String getOwner();
}
