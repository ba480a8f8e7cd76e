/*
 * Wraps a property bag that holds one user's notification settings: a user id, an email address
 * and three Boolean flags for caution mail, danger mail and inbox display. Every getter and setter
 * reads or writes that single bag directly. The package-private constructor keeps the bag it is
 * given rather than copying it, so setters write into the caller's bag, and getBag hands the same
 * bag back for storage.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IUserDetail;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class UserDetail implements IUserDetail {

    private PropertyBag m_bag;

    UserDetail(PropertyBag propbag){
        m_bag = propbag;
    }

    /**
     * Builds a fresh bag with plain string keys, while the accessors look the same names up
     * through PropertyIDs.define.
     */
    public UserDetail(String id, String userEmail, Boolean cautionEmail, Boolean dangerEmail, Boolean showInbox)
    {
        m_bag = new PropertyBag();
        m_bag.setProperty("SI_USER_ID", id);
        m_bag.setProperty("SI_USER_EMAIL", userEmail);
        m_bag.setProperty("SI_NOTIFY_CAUTION", cautionEmail);
        m_bag.setProperty("SI_NOTIFY_DANGER", dangerEmail);
        m_bag.setProperty("SI_NOTIFY_INBOX", showInbox);
    }

    public String getUserId() {
        return m_bag.getString(PropertyIDs.define("SI_USER_ID"));
    }

    public void setUserId(String userId) {
        m_bag.setProperty(PropertyIDs.define("SI_USER_ID"), userId);        
    }

    /**
     * Returns null when the property is absent; getUserId relies on getString instead of a null
     * check like this one.
     */
    public String getUserEmail() {
        Property prop = m_bag.get(PropertyIDs.define("SI_USER_EMAIL"));
        if(prop != null){
            // The cast throws ClassCastException if the stored value is not a String.
            return (String) prop.getValue();
        }
        return null;
    }

    public void setUserEmail(String s){
        m_bag.setProperty(PropertyIDs.define("SI_USER_EMAIL"), s);        
    }

    /**
     * Null means the flag was never set, so callers that unbox the result directly get a
     * NullPointerException.
     */
    public Boolean getCautionEmailSetting(){
        Property prop = m_bag.get(PropertyIDs.define("SI_NOTIFY_CAUTION"));
        if(prop != null){
            return (Boolean) prop.getValue();
        }
        return null;
    
   }

    public void setCautionEmailSetting(Boolean setting){
        m_bag.setProperty(PropertyIDs.define("SI_NOTIFY_CAUTION"), setting);
    }

    public Boolean getDangerEmailSetting(){
        Property prop = m_bag.get(PropertyIDs.define("SI_NOTIFY_DANGER"));
        if(prop != null){
            return (Boolean) prop.getValue();
        }
        return null;
    }

    public void setDangerEmailSetting(Boolean setting){
        m_bag.setProperty(PropertyIDs.define("SI_NOTIFY_DANGER"), setting);
    }

    public Boolean getInboxSetting(){
        Property prop = m_bag.get(PropertyIDs.define("SI_NOTIFY_INBOX"));
        if(prop != null){
            return (Boolean) prop.getValue();
        }
        return null;
    }

    public void setInboxSetting(Boolean setting){
        m_bag.setProperty(PropertyIDs.define("SI_NOTIFY_INBOX"), setting);
    }

    public PropertyBag getBag(){
        return m_bag;
    }

}
