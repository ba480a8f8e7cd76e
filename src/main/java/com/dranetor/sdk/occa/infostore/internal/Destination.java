/*
 * Wraps one destination's property bag, reading and writing its program ID (returned as the name),
 * its per-user delivery flag and its schedule options directly in that bag. Its format,
 * plugin-artifact-format and static-document lists are list views over nested bags; each is built
 * on first request and cached, so later calls return the same object. copyToPlugin and
 * setFromPlugin move schedule options between this bag and a plugin's properties, passing copy()
 * of the options bag rather than the bag itself. Cleanup is read and written through the
 * scheduling info handed in by the owning list.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinationFormats;
import com.dranetor.sdk.occa.infostore.IDestinationPlugin;
import com.dranetor.sdk.occa.infostore.IDestinationPluginArtifactFormats;
import com.dranetor.sdk.occa.infostore.IDestinationStaticDocuments;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class Destination implements IDestination
{
    /**
     * Package-visible key for the program ID, which getName and setName use as the destination's
     * name.
     */
    static final Integer SI_PROGID = PropertyIDs.SI_PROGID;
    private PropertyBag m_Bag;
    /**
     * Supplied by Destinations and shared with its other Destination objects, so setCleanup here
     * changes the value they all read.
     */
    private SchedulingInfo m_scheduingInfo;
    /**
     * Stays null until getDestinationFormats is first called, then holds the wrapper returned on
     * every later call.
     */
    private IDestinationFormats m_destFormats;
    private IDestinationPluginArtifactFormats m_destPluginFormats;
    private IDestinationStaticDocuments m_destStaticDocs;
    public Destination(PropertyBag bag, SchedulingInfo schedulingInfo)
    {
        m_Bag = bag;
        m_scheduingInfo = schedulingInfo;
    }
    public String getName()
    {
        return m_Bag.getString(SI_PROGID);
    }
    public void setName(String sVal)
    {
        m_Bag.addItem(SI_PROGID, sVal, 0);
    }
    public boolean isDeliverPerUser()
    {
        return m_Bag.getBoolean(PropertyIDs.SI_DELIVER_PER_USER);
    }
    public void setDeliverPerUser(boolean perUser)
    {
        m_Bag.setProperty(PropertyIDs.SI_DELIVER_PER_USER, perUser);
    }
    public IDestinationFormats getDestinationFormats()
    {
        // The wrapper is not rebuilt once cached, so later calls return the same object even if
        // the bag entry is replaced afterwards.
        if (m_destFormats == null)
        {
            PropertyBag destFormatsBag = m_Bag.getPropertyBag(PropertyIDs.SI_DESTINATION_FORMATS);
            // properties() returns m_Bag, so when no formats entry exists an empty array is added
            // to this destination's own bag, and the first read also writes to it.
            if (destFormatsBag == null)
            {
                destFormatsBag =
                    ((PropertyBag) this.properties()).addArray(PropertyIDs.SI_DESTINATION_FORMATS).getPropertyBag();
            }
            m_destFormats = new DestinationFormats(destFormatsBag);
        }
        return m_destFormats;
    }
    public IDestinationPluginArtifactFormats getDestinationPluginArtifactFormats()
    {
        // Same create-if-absent and cache pattern as getDestinationFormats, keyed on the plugin
        // formats property.
        if (m_destPluginFormats == null)
        {
            PropertyBag destPluginFormatsBag =
                m_Bag.getPropertyBag(PropertyIDs.SI_DESTINATION_PLUGIN_FORMATS);
            if (destPluginFormatsBag == null)
            {
                destPluginFormatsBag =
                    ((PropertyBag) this
                        .properties()).addArray(PropertyIDs.SI_DESTINATION_PLUGIN_FORMATS)
                        .getPropertyBag();
            }
            m_destPluginFormats = new DestinationPluginArtifactFormats(destPluginFormatsBag);
        }
        return m_destPluginFormats;
    }
    public IDestinationStaticDocuments getDestinationStaticDocuments()
    {
        // Same pattern again, keyed on the static documents property.
        if (m_destStaticDocs == null)
        {
            PropertyBag destStaticDocsBag =
                m_Bag.getPropertyBag(PropertyIDs.SI_DESTINATION_STATIC_DOCUMENTS);
            if (destStaticDocsBag == null)
            {
                destStaticDocsBag =
                    ((PropertyBag) this
                        .properties()).addArray(PropertyIDs.SI_DESTINATION_STATIC_DOCUMENTS)
                        .getPropertyBag();
            }
            m_destStaticDocs = new DestinationStaticDocuments(destStaticDocsBag);
        }
        return m_destStaticDocs;
    }
    public boolean isSystemDefaultOptionsUsed()
    {
        // A missing options bag and one with no entries both count as using the system defaults.
        PropertyBag schedOptions = m_Bag.getPropertyBag(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        return schedOptions == null || schedOptions.size() <= 0;
    }
    public IProperties properties()
    {
        return this.m_Bag;
    }
    public void copyToPlugin(IDestinationPlugin plugin) throws SDKException
    {
        IProperties inputProps = properties();
        IProperties outputProps = plugin.properties();
        // The destination's program ID must be present and non-empty, and the plugin's must match
        // it ignoring case, so "abc" matches "ABC" but "abc" does not match "abd".
        IProperty inputProgId = inputProps.getProperty(SI_PROGID);
        if (inputProgId == null)
        {
            // A missing ID on either side and an empty input ID throw SDKRuntimeException
            // variants; only a mismatch throws SDKException.
            throw new SDKRuntimeException.PropertyNotFound(SI_PROGID);
        }
        else
        {
            String iString = (String) inputProgId.getValue();
            if (iString == null || iString.length() == 0)
            {
                throw new SDKRuntimeException.UnexpectedValue(SI_PROGID, iString);
            }
            else
            {
                IProperty outputProgId = outputProps.getProperty(SI_PROGID);
                if (outputProgId == null)
                {
                    throw new SDKRuntimeException.PropertyNotFound(SI_PROGID);
                }
                else
                {
                    String oString = (String) outputProgId.getValue();
                    // oString may be null: equalsIgnoreCase returns false for null, so a plugin
                    // with no ID value is reported as a mismatch instead of raising
                    // NullPointerException.
                    if (!iString.equalsIgnoreCase(oString))
                    {
                        throw new SDKException.UnexpectedValue(SI_PROGID, oString);
                    }
                    else
                    {
            // When this destination has no options, the plugin's entry is removed so both sides
            // end up matching.
            IProperty schedOptions = inputProps.getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
            if (schedOptions != null)
            {
                outputProps.setProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS,
                                ((PropertyBag) schedOptions.getValue()).copy());
            }
            else
            {
                outputProps.remove(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
                        }
                    }
                }
            }
        }
    }
    /**
     * Reverse of copyToPlugin: the plugin's program ID is taken as is, with no emptiness or case
     * check, so this destination takes the plugin's name, then options are copied or removed the
     * same way.
     */
    public void setFromPlugin(IDestinationPlugin plugin) throws SDKException
    {
        IProperties inputProps = plugin.properties();
        IProperties outputProps = properties();
        IProperty inputProgId = inputProps.getProperty(SI_PROGID);
        if (inputProgId == null)
        {
            // Unlike copyToPlugin, a missing ID here throws SDKException.PropertyNotFound.
            throw new SDKException.PropertyNotFound(SI_PROGID);
        }
        else
        {
            outputProps.setProperty(SI_PROGID, inputProgId.getValue());
            IProperty schedOptions = inputProps.getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
            if (schedOptions != null)
            {
                outputProps.setProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, ((PropertyBag) schedOptions
                        .getValue()).copy());
            }
            else
            {
                outputProps.remove(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
            }
        }
    }
    /**
     * Reads the shared scheduling info, so the value is not kept per destination.
     */
    public boolean isCleanup() throws SDKException
    {
        return m_scheduingInfo.isCleanup();
    }
    public void setCleanup(boolean cleanup) throws SDKException
    {
        m_scheduingInfo.setCleanup(cleanup);
    }
    public void clear()
    {
        // Removing first and then re-adding drops every existing option and leaves a fresh
        // container entry.
        m_Bag.remove(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        m_Bag.addItem(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, Property.CONTAINER);
    }
    /**
     * Called by Destinations.add after the item is added; because it adds the container only when
     * absent, options already present are kept.
     */
    void initialize()
    {
        if (m_Bag.get(PropertyIDs.SI_DEST_SCHEDULEOPTIONS) == null)
        {
            m_Bag.addItem(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, Property.CONTAINER);
        }
    }
}
