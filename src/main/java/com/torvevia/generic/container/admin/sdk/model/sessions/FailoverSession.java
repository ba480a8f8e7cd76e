/*
 * Plain data holder for one session entry of a failover record: recovery time, user name and logon
 * token, each stored and returned unchanged, with empty strings and zero as defaults.
 */
package com.torvevia.generic.container.admin.sdk.model.sessions;

public class FailoverSession {
	private double _recoverTime = 0.0;
	private String _userName = "";
	private String _logonToken = "";
	
	public void setRecoverTime(double recoverTime){
		_recoverTime = recoverTime;
	}
	
	public double getRecoverTime(){
		return _recoverTime;
	}
	
	public void setUserName(String userName){
		_userName = userName;
	}
	
	public String getUserName(){
		return _userName;
	}
	
	public void setLogonToken(String logonToken){
		_logonToken = logonToken;
	}
	
	public String getLogonToken(){
		return _logonToken;
	}
		
}
