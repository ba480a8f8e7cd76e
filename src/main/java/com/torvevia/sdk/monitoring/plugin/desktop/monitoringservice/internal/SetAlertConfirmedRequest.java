package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.dranetor.sdk.framework.IEnterpriseSession;

public class SetAlertConfirmedRequest extends MonitoringRequest{

	private static final long serialVersionUID = 2737857232610642238L;
	private IEnterpriseSession entSession;
	/**
	 * This is a primitive int, so an alertId that was never set reads as 0.
	 */
	private int alertId; 
	private String watchName;
	private String causeDes;
	private String actionDes;
	private String userName;
	/**
	 * @return the entSession
	 */
	public IEnterpriseSession getEntSession() {
		return entSession;
	}
	/**
	 * @param entSession the entSession to set
	 */
	public void setEntSession(IEnterpriseSession entSession) {
		this.entSession = entSession;
	}
	/**
	 * @return the alertId
	 */
	public int getAlertId() {
		return alertId;
	}
	/**
	 * @param alertId the alertId to set
	 */
	public void setAlertId(int alertId) {
		this.alertId = alertId;
	}
	/**
	 * @return the watchName
	 */
	public String getWatchName() {
		return watchName;
	}
	/**
	 * @param watchName the watchName to set
	 */
	public void setWatchName(String watchName) {
		this.watchName = watchName;
	}
	/**
	 * @return the causeDes
	 */
	public String getCause() {
		return causeDes;
	}
	/**
	 * @param causeDes the causeDes to set
	 */
	public void setCause(String causeDes) {
		this.causeDes = causeDes;
	}
	/**
	 * @return the actionDes
	 */
	public String getAction() {
		return actionDes;
	}
	/**
	 * @param actionDes the actionDes to set
	 */
	public void setAction(String actionDes) {
		this.actionDes = actionDes;
	}
	/**
	 * @return the name of the user who confirmed the alert
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName the name of the user who confirmed the alert
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	

}
