/*
 * One watch event, with an Integer type, a Long time and a PropertyBag exposed through getBag.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus;

import com.dranetor.celib.properties.PropertyBag;

public interface IWatchEvent {

	public Integer getEventType();
	public void setEventType(Integer eventType);
	
	public Long getEventTime() ;
	public void setEventTime(Long eventTime) ;
	public PropertyBag getBag();

}
