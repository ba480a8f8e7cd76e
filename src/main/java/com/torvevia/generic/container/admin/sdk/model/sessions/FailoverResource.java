/*
 * Plain data holder for one resource entry of a failover record, with getter and setter pairs for
 * each field. The fields cover the source host and instance, session id and name, resource id,
 * method name, user name, recovery time and a recovery process id. ServerFailoverInfo fills one
 * instance per entry it receives.
 */
package com.torvevia.generic.container.admin.sdk.model.sessions;

public class FailoverResource {
	/**
	 * Strings start empty and numbers start at zero, so an instance whose setters were never
	 * called still returns non-null strings. The setters store whatever they are given, null
	 * included.
	 */
	private double _recoverTime = 0.0;
	private String _sourceHostName = "";
	private String _sourceServerInstanceName = "";
	private String _sessionId = "";
	private String _sessionName = "";
	private String _resourceId = "";
	private String _methodName = ""; 
	private String _userName = "";
	private int _recoveryServerInstanceProcessId = 0;
	
	public double getRecoverTime(){
		return _recoverTime;
	}
	
	public void setRecoverTime(double recoverTime){
		_recoverTime = recoverTime;
	}
	
	public String getSourceHostName(){
		return _sourceHostName;
	}
	
	public void setSourceHostName(String sourceHostName){
		_sourceHostName = sourceHostName;
	}
	
	public String getSourceServerInstanceName(){
		return _sourceServerInstanceName;
	}
	
	public void setSourceServerInstanceName(String sourceServerInstanceName){
		_sourceServerInstanceName = sourceServerInstanceName;
	}
	
	public String getSessionId(){
		return _sessionId;
	}
	
	public void setSessionId(String sessionId){
		_sessionId = sessionId;
	}	
	
	public String getSessionName(){
		return _sessionName;
	}
	
	public void setSessionName(String sessionName){
		_sessionName = sessionName;
	}
	
	public String getResourceId(){
		return _resourceId;
	}
	
	public void setResourceId(String resourceId){
		_resourceId = resourceId;
	}	
	
	public String getMethodName(){
		return _methodName;
	}
	
	public void setMethodName(String methodName){
		_methodName = methodName;
	}
	
	public void setUserName(String userName){
		_userName = userName;
	}
	
	public String getUserName(){
		return _userName;
	}
	
	public void setRecoveryServerInstanceProcessId(int recoveryServerInstanceProcessId){
		_recoveryServerInstanceProcessId = recoveryServerInstanceProcessId;
	}
	
	public int getRecoveryServerInstanceProcessId(){
		return _recoveryServerInstanceProcessId;
	}
	
}
