/*
 * Contract for an object's publication settings. It covers whether the object is a publication or
 * global delivery rule job, its scope and scope batch, bursting, artifact parentage and format. It
 * also covers the source documents, artifacts, destinations and variable mappings.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

import java.util.Collection;

/**
 * The publication settings of an object: the job it is part of, its scope and the artifacts made
 * from it.
 */
public interface IPublicationInfo
{
    public boolean isPublicationJob() throws SDKException;

    public void setPublicationJob(boolean value);

    public boolean isPublicationGlobalDeliveryRuleJob() throws SDKException;

    public void setPublicationGlobalDeliveryRuleJob(boolean value);

    public int getScopeID() throws SDKException;

    public void setScopeID(int scopeID);

    /**
     * The scope batch is an int ID; its setter may throw SDKException, unlike setScopeID.
     */
    public int getScopeBatch() throws SDKException;

    public void setScopeBatch(int scopeBatchID) throws SDKException;

    public long getMultiPassBursting() throws SDKException;

    public void setMultiPassBursting(long multiPassBursting);

    public boolean isPluginArtifact() throws SDKException;

    public void setPluginArtifact(boolean bIsPluginArtifact);

    public int getArtifactParentID() throws SDKException;

    public void setArtifactParentID(int artifactParentID) throws SDKException;

    public String getFormat();

    public void setFormat(String format);

    public boolean isShowAllDataForNullProfileValues() throws SDKException;

    public void setShowAllDataForNullProfileValues(boolean value) throws SDKException;

    /**
     * Both collections hold untyped values, so callers get no element type from this interface.
     */
    public Collection<?> getScopeBatchDocArtifacts() throws SDKException;

    public Collection<?> getSourceDocuments() throws SDKException;

    public IDestinationProgIDs getDestinationProgIDs();

    public IDynamicRecipientVariableMappings getDynamicRecipientVariableMappings() throws SDKException;

    /**
     * The setter below takes back a mappings object and stores it as the publication document
     * variable mappings.
     */
    public IPublicationDocumentVariableMappings getPublicationDocumentVariableMappings() throws SDKException;

    public void setPublicationDocumentVariableMappings(IPublicationDocumentVariableMappings variableMappings) throws SDKException;
}
