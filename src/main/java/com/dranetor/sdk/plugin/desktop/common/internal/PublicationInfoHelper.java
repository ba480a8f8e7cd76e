/*
 * Adapter that stores an object's publication settings as properties, boxing primitives on write.
 * Flags and IDs are single properties. Destinations and variable mappings are nested bags wrapped
 * in PublicationBag, fetched or created on each call. Source documents and scope batch artifacts
 * are array properties that ids copies into a fresh list.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.plugin.desktop.common.IDestinationProgIDs;
import com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.IPublicationInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The publication settings of an object, in its properties. A setting not stored reads as false, 0
 * or null; a list not stored reads as empty.
 */
public class PublicationInfoHelper implements IPublicationInfo
{
    /**
     * All settings are read from and written to this set; the helper keeps no other state.
     */
    private final IProperties m_props;

    /**
     * isNew: the object is not committed yet; its settings are read and written the same way.
     */
    public PublicationInfoHelper(IProperties props, boolean isNew)
    {
        m_props = props;
    }

    public boolean isPublicationJob()
    {
        return m_props.getBoolean(PropertyIDs.SI_IS_PUBLICATION_JOB);
    }

    public void setPublicationJob(boolean value)
    {
        m_props.setProperty(PropertyIDs.SI_IS_PUBLICATION_JOB, Boolean.valueOf(value));
    }

    public boolean isPublicationGlobalDeliveryRuleJob()
    {
        return m_props.getBoolean(PropertyIDs.SI_IS_PUBLICATION_GLOBAL_DELIVERY_RULE_JOB);
    }

    public void setPublicationGlobalDeliveryRuleJob(boolean value)
    {
        m_props.setProperty(PropertyIDs.SI_IS_PUBLICATION_GLOBAL_DELIVERY_RULE_JOB, Boolean.valueOf(value));
    }

    public int getScopeID()
    {
        return m_props.getInt(PropertyIDs.SI_SCOPE_ID);
    }

    public void setScopeID(int scopeID)
    {
        m_props.setProperty(PropertyIDs.SI_SCOPE_ID, new Integer(scopeID));
    }

    public int getScopeBatch()
    {
        // The scope batch ID is stored under the artifacts scope batch property.
        return m_props.getInt(PropertyIDs.SI_ARTIFACTS_SCOPEBATCH);
    }

    public void setScopeBatch(int scopeBatchID)
    {
        m_props.setProperty(PropertyIDs.SI_ARTIFACTS_SCOPEBATCH, new Integer(scopeBatchID));
    }

    public long getMultiPassBursting()
    {
        // Multi-pass bursting is read as a long, matching the Long written below.
        return m_props.getLong(PropertyIDs.SI_MULTIPASSBURSTING);
    }

    public void setMultiPassBursting(long multiPassBursting)
    {
        m_props.setProperty(PropertyIDs.SI_MULTIPASSBURSTING, new Long(multiPassBursting));
    }

    public boolean isPluginArtifact()
    {
        return m_props.getBoolean(PropertyIDs.SI_IS_PLUGIN_ARTIFACT);
    }

    public void setPluginArtifact(boolean bIsPluginArtifact)
    {
        m_props.setProperty(PropertyIDs.SI_IS_PLUGIN_ARTIFACT, Boolean.valueOf(bIsPluginArtifact));
    }

    public int getArtifactParentID()
    {
        return m_props.getInt(PropertyIDs.SI_ARTIFACT_PARENT_ID);
    }

    public void setArtifactParentID(int artifactParentID)
    {
        m_props.setProperty(PropertyIDs.SI_ARTIFACT_PARENT_ID, new Integer(artifactParentID));
    }

    public String getFormat()
    {
        return m_props.getString(PropertyIDs.SI_FORMAT);
    }

    public void setFormat(String format)
    {
        m_props.setProperty(PropertyIDs.SI_FORMAT, format);
    }

    public boolean isShowAllDataForNullProfileValues()
    {
        return m_props.getBoolean(PropertyIDs.SI_SHOW_ALL_DATA_FOR_NULL_PROFILE_VALUES);
    }

    public void setShowAllDataForNullProfileValues(boolean value)
    {
        m_props.setProperty(PropertyIDs.SI_SHOW_ALL_DATA_FOR_NULL_PROFILE_VALUES, Boolean.valueOf(value));
    }

    public Collection<?> getScopeBatchDocArtifacts()
    {
        // Returns a new list on each call; changing it does not change the stored array.
        return ids(PropertyIDs.SI_SCOPEBATCHDOC_ARTIFACTS);
    }

    public Collection<?> getSourceDocuments()
    {
        return ids(PropertyIDs.SI_ARTIFACTS_SOURCEDOC);
    }

    public IDestinationProgIDs getDestinationProgIDs()
    {
        // Each call wraps the nested bag in a new PublicationBag; the true flag is passed so the
        // result can be used with no null check.
        return new PublicationBag(m_props.getProperties(PropertyIDs.SI_DESTINATION_PROGIDS, true));
    }

    public IDynamicRecipientVariableMappings getDynamicRecipientVariableMappings()
    {
        return new PublicationBag(m_props.getProperties(PropertyIDs.SI_DYNAMIC_PROFILE_VARIABLE_MAPPINGS, true));
    }

    public IPublicationDocumentVariableMappings getPublicationDocumentVariableMappings()
    {
        return new PublicationBag(m_props.getProperties(PropertyIDs.SI_VARIABLE_MAPPINGS, true));
    }

    public void setPublicationDocumentVariableMappings(IPublicationDocumentVariableMappings variableMappings)
    {
        // Only a PublicationBag can be stored; any other implementation throws ClassCastException.
        // Its bag is set back as the variable mappings property, so a bag from
        // getPublicationDocumentVariableMappings round-trips.
        m_props.setProperty(PropertyIDs.SI_VARIABLE_MAPPINGS, ((PublicationBag) variableMappings).m_bag);
    }

    /**
     * The values of an array property (SI_TOTAL entries under 1..n).
     */
    private Collection<?> ids(Integer id)
    {
        List<Object> result = new ArrayList<Object>();
        // An array that was never stored gives an empty list.
        IProperties bag = m_props.getProperties(id);
        if (bag != null)
        {
            // Entries are keyed 1 to SI_TOTAL, and missing keys are skipped; for example, SI_TOTAL
            // 3 with entries 1 and 3 gives two values in key order.
            for (int i = 1; i <= bag.getInt(PropertyIDs.SI_TOTAL); i++)
            {
                IProperty p = bag.getProperty(new Integer(i));
                if (p != null)
                {
                    // Adds the entry's value, not the property object.
                    result.add(p.getValue());
                }
            }
        }
        // Never null; with SI_TOTAL 0 the loop runs no times and the list is empty.
        return result;
    }
}
