/*
 * Adapter that reads and writes publication settings as properties of an object's processing info,
 * converting primitives to and from wrapper values. Only the last publication state goes to the
 * scheduling info's properties instead. Delivery rule results, format infos and scope batch scopes
 * live in nested bags that the methods find or create on demand.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;
import com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo;
import com.dranetor.sdk.plugin.desktop.common.IScopeBatchScopes;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The publication settings of an object's processing info; the last publication state is kept in
 * its scheduling info. A setting not stored reads as false, 0 or null.
 */
public class ProcessingPublicationInfoHelper implements IProcessingPublicationInfo
{
    /**
     * Processing properties that hold every setting except the last publication state.
     */
    private final IProperties m_props;
    /**
     * Used only for the last publication state.
     */
    private final ISchedulingInfo m_schedulingInfo;

    public ProcessingPublicationInfoHelper(IProperties processingProps, ISchedulingInfo schedulingInfo)
    {
        m_props = processingProps;
        m_schedulingInfo = schedulingInfo;
    }

    public String getDeliveryRuleExpression()
    {
        return m_props.getString(PropertyIDs.SI_DELIVERY_RULE_EXPRESSION);
    }

    public void setDeliveryRuleExpression(String deliveryRuleExpression)
    {
        m_props.setProperty(PropertyIDs.SI_DELIVERY_RULE_EXPRESSION, deliveryRuleExpression);
    }

    public boolean isDeliverEmptyDocument()
    {
        return m_props.getBoolean(PropertyIDs.SI_DELIVER_EMPTY_DOCUMENT);
    }

    public void setDeliverEmptyDocument(boolean bDeliveryEmptyDocument)
    {
        // Booleans are stored boxed, and the getters unbox them again.
        m_props.setProperty(PropertyIDs.SI_DELIVER_EMPTY_DOCUMENT, Boolean.valueOf(bDeliveryEmptyDocument));
    }

    public boolean getDeliverySkipped()
    {
        return m_props.getBoolean(PropertyIDs.SI_DELIVERY_SKIPPED);
    }

    public void setDeliverySkipped(boolean lDeliverySkipped)
    {
        m_props.setProperty(PropertyIDs.SI_DELIVERY_SKIPPED, Boolean.valueOf(lDeliverySkipped));
    }

    /**
     * The delivery rule result of each scope of the batch, by scope ID.
     */
    public boolean getDeliveryRuleResults(int scopeIDWithinScopeBatch)
    {
        // Per-scope results sit in a nested bag keyed by the scope ID. When that bag is absent,
        // every scope reads false; for example, with no results bag stored, asking for scope 3
        // returns false without a lookup.
        IProperties results = m_props.getProperties(PropertyIDs.SI_DELIVERY_RULE_RESULTS);
        return results != null && results.getBoolean(new Integer(scopeIDWithinScopeBatch));
    }

    public void setDeliveryRuleResults(int scopeIDWithinScopeBatch, boolean bDeliverySkipped)
    {
        // The two-argument getProperties with true is used so that the nested bag is there to
        // write into; its result is used with no null check.
        m_props.getProperties(PropertyIDs.SI_DELIVERY_RULE_RESULTS, true)
               .setProperty(new Integer(scopeIDWithinScopeBatch), Boolean.valueOf(bDeliverySkipped));
    }

    public void removeDeliveryRuleResults(int scopeIDWithinScopeBatch)
    {
        IProperties results = m_props.getProperties(PropertyIDs.SI_DELIVERY_RULE_RESULTS);
        // There is nothing to remove when the results bag was never created.
        if (results != null)
        {
            results.removeLocal(new Integer(scopeIDWithinScopeBatch));
        }
    }

    public boolean isDeliverIfAlertIsTrue()
    {
        return m_props.getBoolean(PropertyIDs.SI_DELIVER_IF_ALERT_IS_TRUE);
    }

    public void setDeliverIfAlertIsTrue(boolean value)
    {
        m_props.setProperty(PropertyIDs.SI_DELIVER_IF_ALERT_IS_TRUE, Boolean.valueOf(value));
    }

    public boolean getPublicationKeepSavedData()
    {
        return m_props.getBoolean(PropertyIDs.SI_PUBLICATION_KEEP_SAVED_DATA);
    }

    public void setPublicationKeepSavedData(boolean bKeepSavedData)
    {
        m_props.setProperty(PropertyIDs.SI_PUBLICATION_KEEP_SAVED_DATA, Boolean.valueOf(bKeepSavedData));
    }

    public long getPublicationLastState()
    {
        // Read from the scheduling info, not from the processing properties.
        return m_schedulingInfo.properties().getLong(PropertyIDs.SI_PUBLICATION_LAST_STATE);
    }

    public void setPublicationLastState(long lPublicationLastSavedState)
    {
        // Boxed as a Long to match the long getter.
        m_schedulingInfo.properties().setProperty(PropertyIDs.SI_PUBLICATION_LAST_STATE, new Long(lPublicationLastSavedState));
    }

    public IFormatInfos getFormatInfos()
    {
        // The processing properties must be a PropertyBag for this cast, or it throws
        // ClassCastException.
        PropertyBag bag = (PropertyBag) m_props;
        PropertyBag formatInfos = bag.getPropertyBag(PropertyIDs.SI_FORMAT_INFOS);
        // The format infos are created as an array bag on first use, so later calls find and reuse
        // the same bag.
        if (formatInfos == null)
        {
            formatInfos = bag.addArray(PropertyIDs.SI_FORMAT_INFOS).getPropertyBag();
        }
        return new FormatInfos(formatInfos, null);
    }

    public IScopeBatchScopes getScopeBatchScopes()
    {
        // The scopes bag is wrapped in a PublicationBag, the same wrapper that serves the other
        // publication mappings.
        return new PublicationBag(m_props.getProperties(PropertyIDs.SI_SCOPEBATCH_SCOPES, true));
    }

    public boolean getIsDynamicRecipientsScopeBatch()
    {
        return m_props.getBoolean(PropertyIDs.SI_IS_DYNAMICRECIPIENTS_SCOPES);
    }

    public void setIsDynamicRecipientsScopeBatch(boolean dynamicRecipientScopes)
    {
        m_props.setProperty(PropertyIDs.SI_IS_DYNAMICRECIPIENTS_SCOPES, Boolean.valueOf(dynamicRecipientScopes));
    }

    public int getSourceDocumentID()
    {
        return m_props.getInt(PropertyIDs.SI_SOURCE_DOC_ID);
    }

    public void setSourceDocumentID(int value)
    {
        m_props.setProperty(PropertyIDs.SI_SOURCE_DOC_ID, new Integer(value));
    }
}
