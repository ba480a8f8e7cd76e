/*
 * Holds one alert: a time stored as a double, the Alerter it refers to, and computed formula and
 * message strings; all four are set only by the constructor and read back through getters.
 */
package com.torvevia.generic.container.admin.sdk.formula.model;

public class Alert {
	
	private double _alertTime = 0;
	private Alerter _alerter = null;
	private String _computedFormula = null;
	private String _computedMessage = null;
	
	
	public Alert(double alertTime, Alerter alerter, String computedFormula, String computedMessage){
		_alertTime = alertTime;
		_alerter = alerter;
		_computedFormula = computedFormula;
		_computedMessage = computedMessage;
		
	}
	
	public double getAlertTime(){
		return _alertTime;
	}
	
	public Alerter getAlerter(){
		return _alerter;
	}
	
	public String getComputedFormula(){
		return _computedFormula;
	}
	
	public String getComputedMessage(){
		return _computedMessage;
	}

}
