/*
 * Adds email fields on top of the inherited enabled flag, all stored in the same property set. The
 * sender, subject, message and attachment switch are single keys that are read and written each
 * time they are used. The to, cc and bcc lists are built over their sub-bags on first request and
 * the same list object is returned on each later call. Attachments and input files get a new
 * wrapper on every call.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryAttachments;
import com.torvevia.sdk.plugin.desktop.common.IAlertEmailConfiguration;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.internal.FRSFileList;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

public class AlertEmailConfiguration extends AlertDeliveryConfiguration implements IAlertEmailConfiguration
{
    /**
     * Each field stays null until its getter first runs, then holds the list for the life of this
     * object.
     */
    private PropertyArrayHelper m_toAddrs;
    private PropertyArrayHelper  m_ccAddrs;
    private PropertyArrayHelper  m_bccAddrs;

    public AlertEmailConfiguration(final IProperties props)
    {
        super(props);
    }

    /**
     * @see PropertyIDs#SI_SENDER_NAME
     * @see IAlertEmailConfiguration#getSenderAddress()
     */
    public String getSenderAddress()
    {
        // The sender address is kept under the SI_SENDER_NAME key, which the setter below also
        // uses.
        return m_props.getString(PropertyIDs.SI_SENDER_NAME);
    }

    /**
     * @see PropertyIDs#SI_SENDER_NAME
     * @see IAlertEmailConfiguration#setSenderAddress(String)
     */
    public void setSenderAddress(final String val)
    {
        m_props.setProperty(PropertyIDs.SI_SENDER_NAME, val);
    }

    /**
     * @see PropertyIDs#SI_MAIL_ADDRESSES
     * @see IAlertEmailConfiguration#getToAddresses()
     */
    public List<String> getToAddresses()
    {
        if (m_toAddrs == null)
        {
            // The cast needs the property set to be a PropertyBag; any other IProperties type
            // fails here with ClassCastException.
            IProperties toBag = m_props.getProperties(PropertyIDs.SI_MAIL_ADDRESSES, true);
            m_toAddrs = new PropertyArrayHelper((PropertyBag)toBag, PropertyIDs.SI_TOTAL);
        }
        // The cached list object itself goes to the caller, so two calls share one instance.
        return m_toAddrs;
    }

    /**
     * @see PropertyIDs#SI_MAIL_CC
     * @see IAlertEmailConfiguration#getCCAddresses()
     */
    public List<String> getCCAddresses() throws SDKException
    {
        if (m_ccAddrs == null)
        {
            IProperties ccBag = m_props.getProperties(PropertyIDs.SI_MAIL_CC, true);
            // Built in the same way as the to list, but over the SI_MAIL_CC sub-bag.
            m_ccAddrs = new PropertyArrayHelper((PropertyBag)ccBag, PropertyIDs.SI_TOTAL);
        }
        return m_ccAddrs;
    }

    /**
     * @see PropertyIDs#SI_MAIL_BCC
     * @see IAlertEmailConfiguration#getBCCAddresses()
     */
    public List<String> getBCCAddresses() throws SDKException
    {
        if (m_bccAddrs == null)
        {
            IProperties bccBag = m_props.getProperties(PropertyIDs.SI_MAIL_BCC, true);
            // Built in the same way again, over the SI_MAIL_BCC sub-bag.
            m_bccAddrs = new PropertyArrayHelper((PropertyBag)bccBag, PropertyIDs.SI_TOTAL);
        }
        return m_bccAddrs;
    }

    /**
     * @see PropertyIDs#SI_MAIL_SUBJECT
     * @see IAlertEmailConfiguration#getSubject()
     */
    public String getSubject()
    {
        return m_props.getString(PropertyIDs.SI_MAIL_SUBJECT);
    }

    /**
     * @see PropertyIDs#SI_MAIL_SUBJECT
     * @see IAlertEmailConfiguration#setSubject(String)
     */
    public void setSubject(final String val)
    {
        m_props.setProperty(PropertyIDs.SI_MAIL_SUBJECT, val);
    }

    /**
     * @see PropertyIDs#SI_MAIL_MESSAGE
     * @see IAlertEmailConfiguration#getMessage()
     */
    public String getMessage()
    {
        return m_props.getString(PropertyIDs.SI_MAIL_MESSAGE);
    }

    /**
     * @see PropertyIDs#SI_MAIL_MESSAGE
     * @see IAlertEmailConfiguration#setMessage(String)
     */
    public void setMessage(final String val)
    {
        m_props.setProperty(PropertyIDs.SI_MAIL_MESSAGE, val);
    }

    /**
     * @see PropertyIDs#SI_SMTP_ENABLEATTACHMENTS
     * @see IAlertEmailConfiguration#areAttachmentsEnabled()
     */
    public boolean areAttachmentsEnabled()
    {
        return m_props.getBoolean(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS);
    }

    /**
     * @see PropertyIDs#SI_SMTP_ENABLEATTACHMENTS
     * @see IAlertEmailConfiguration#setAttachmentsEnabled(boolean)
     */
    public void setAttachmentsEnabled(final boolean enable)
    {
        m_props.setProperty(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS, enable);
    }

    /**
     * @see PropertyIDs#SI_OUTPUT_FILES
     * @see IAlertEmailConfiguration#getAttachments()
     */
    public IAlertDeliveryAttachments getAttachments()
    {
        // Nothing is cached, so each call wraps the SI_OUTPUT_FILES sub-bag in a new
        // AlertDeliveryAttachments, and several wrappers may exist over the same bag at once.
        IProperties attachProps = m_props.getProperties(PropertyIDs.SI_OUTPUT_FILES, true);
        return new AlertDeliveryAttachments((PropertyBag)attachProps);
    }

    /**
     * @see PropertyIDs#SI_INPUT_FILES
     * @see IAlertEmailConfiguration#getInputFiles()
     */
    public List<String> getInputFiles()
    {
        IProperties frsPaths = m_props.getProperties(PropertyIDs.SI_INPUT_FILES, true);
        // A new FRSFileList is made over the SI_INPUT_FILES sub-bag on each call, and it relies on
        // the same PropertyBag cast as the address lists.
        return new FRSFileList((PropertyBag)frsPaths);
    }

}
