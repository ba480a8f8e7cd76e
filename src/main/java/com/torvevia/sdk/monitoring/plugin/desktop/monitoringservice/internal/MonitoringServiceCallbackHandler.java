package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * Base class for callbacks of the execute operation. Both receive hooks do nothing unless a
 * subclass overrides them. clientData is handed back unchanged through getClientData.
 */
public abstract class MonitoringServiceCallbackHandler{
	
	
	protected Object clientData;

	/**
	* Constructor that takes in a single object
	*/
	public MonitoringServiceCallbackHandler(Object clientData){

	this.clientData=clientData;
	}


	/**
	* Default Constructor
	*/
	public MonitoringServiceCallbackHandler() {
		this.clientData = null;
	}

	/**
	* Get the client data
	*/

	public  Object getClientData() {
	return clientData;
	}


	/**
	* Axis2 call back method for execute method
	* override this method for handling normal response from execute operation
	*/
	public void receiveResultexecute(

	MonitoringServiceStub.Response result

	) {
	}


	/**
	* Axis2 Error handler
	* override this method for handling error response from execute operation
	*/
	public  void receiveErrorexecute(Exception e) {
	}
	}
