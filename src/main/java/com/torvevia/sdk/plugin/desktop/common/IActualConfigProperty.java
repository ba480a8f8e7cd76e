/*
 * Declares one configuration property of a hosted service: its current and default values,
 * overridden and final flags, valid ranges or values, error state for a rejected value, display
 * texts per locale, and ordering, grouping and restart metadata.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import java.util.Locale;

/**
 * One actual (configured) property of a hosted service: value, default, limits and texts.
 */
public interface IActualConfigProperty
{
	/**
	 * Values are typed Object, so callers cast them to the property's own type.
	 */
	public Object getValue();
	public Object getDefaultValue();
	public void setValue(Object val) throws SDKException;
	public void setDefaultValue(Object val) throws SDKException;
	public boolean isOverridden();
	public boolean isFinal();
	public void setFinal(boolean isFinal);
	public String getName();
	public void setName(String name);
	/**
	 * Records a rejected value with a resource ID; getErrorId and getBadValue read it back, and
	 * clearErrorInfo drops it.
	 */
	public void setErrorInfo(Object badValue, int errorResId);
	public void clearErrorInfo();
	public Integer getErrorId();
	public Object getBadValue();
	public boolean hasValidRanges();
	public IValidRanges getValidRanges();
	public boolean hasValidValues();
	public IValidValues getValidValues();
	public boolean getRequiresRestart();
	public void setRequiresRestart(boolean requiresRestart);
	public Integer getOrder();
	public Integer getGroup();
	public IActualConfigProperties setPropertiesValue();
	public Integer getConstructorArgIndex();
	public void setConstructorArgIndex(final Integer index);
	public String getDisplayName(Locale locale) throws SDKException;
	public String getDescription(Locale locale) throws SDKException;
	public void setDisplayName(String name, Locale locale);
	public void setDescription(String description, Locale locale);
	public String getErrorString(Locale locale);
	public boolean isValueAccepted();
}
