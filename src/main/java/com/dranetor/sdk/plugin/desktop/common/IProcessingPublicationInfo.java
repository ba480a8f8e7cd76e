/*
 * Contract for the publication settings kept in an object's processing info. It covers the
 * delivery rule and its per-scope results, empty-document and alert delivery, saved data, the last
 * publication state, format infos and scope batch scopes.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The publication settings of an object's processing info: delivery rules, saved data, scopes.
 */
public interface IProcessingPublicationInfo
{
    public String getDeliveryRuleExpression();

    public void setDeliveryRuleExpression(String deliveryRuleExpression) throws SDKException;

    public boolean isDeliverEmptyDocument();

    public void setDeliverEmptyDocument(boolean bDeliveryEmptyDocument);

    /**
     * Unlike the per-scope results below, this is a single flag for the whole object.
     */
    public boolean getDeliverySkipped() throws SDKException;

    public void setDeliverySkipped(boolean lDeliverySkipped);

    /**
     * Delivery rule results are held per scope, keyed by the scope's ID within the scope batch;
     * set stores one result and remove drops one.
     */
    public boolean getDeliveryRuleResults(int scopeIDWithinScopeBatch) throws SDKException;

    public void setDeliveryRuleResults(int scopeIDWithinScopeBatch, boolean bDeliverySkipped);

    public void removeDeliveryRuleResults(int scopeIDWithinScopeBatch);

    public boolean isDeliverIfAlertIsTrue();

    public void setDeliverIfAlertIsTrue(boolean value) throws SDKException;

    public boolean getPublicationKeepSavedData() throws SDKException;

    public void setPublicationKeepSavedData(boolean bKeepSavedData);

    public long getPublicationLastState() throws SDKException;

    public void setPublicationLastState(long lPublicationLastSavedState);

    public IFormatInfos getFormatInfos();

    public IScopeBatchScopes getScopeBatchScopes() throws SDKException;

    public boolean getIsDynamicRecipientsScopeBatch();

    public void setIsDynamicRecipientsScopeBatch(boolean dynamicRecipientScopes) throws SDKException;

    public int getSourceDocumentID();

    public void setSourceDocumentID(int value) throws SDKException;
}
