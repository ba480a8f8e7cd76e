/*
 * Declares per-user notification settings: the user's id and e-mail, separate Boolean flags for
 * caution e-mails, danger e-mails and inbox alerts, and a PropertyBag exposed through getBag.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus;

import com.dranetor.celib.properties.PropertyBag;

public interface IUserDetail {
	
	public String getUserId();
	public void setUserId(String userId);
	
	public String getUserEmail() ;
	public void setUserEmail(String userEmail);
	
	public Boolean getCautionEmailSetting();
	public void setCautionEmailSetting(Boolean isReceiveEmail);
	
	public Boolean getDangerEmailSetting();
	public void setDangerEmailSetting(Boolean isReceiveEmail);
	
	public Boolean getInboxSetting();
	public void setInboxSetting(Boolean isReceiveAlert);
	
	public PropertyBag getBag();
}
