/*
 * Describes one configuration property. It holds its current and default value, along with flags
 * for final, visible, overridden, persisted, defaultable, encrypted and restart-needed. It checks
 * values against ranges or value lists and keeps an error state for a rejected value. It also
 * carries display name and description per locale.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import java.util.Locale;

/**
 * One configuration property of a server or service: value, default, limits and texts.
 */
public interface IConfigProperty
{
	public Object getValue();
	public Object getDefaultValue();
	public void setValue(Object val) throws SDKException;
	/**
	 * Both setValue overloads can throw SDKException; this one also takes the locale the value is
	 * given in.
	 */
	public void setValue(Object val, Locale loc) throws SDKException;
	public boolean isOverridden();
	public boolean isFinal();
	public void setFinal(boolean isFinal);
	public boolean isVisible();
	public void setVisible(boolean isVisible);
	public String getName();
	public void setName(String name);
	/**
	 * Records a rejected value with an error ID; getErrorId and getBadValue read these back, and
	 * clearErrorInfo drops them.
	 */
	public void setErrorInfo(Object badValue, int id);
	public void clearErrorInfo();
	public Integer getErrorId();
	public Object getBadValue();
	public boolean hasValidRanges();
	public IValidRanges getValidRanges();
	public boolean hasValidValues();
	public IValidValues getValidValues();
	public boolean getRequiresRestart();
	public void setRequiresRestart(boolean bVal);
	/**
	 * Order and group are set as int but read back as Integer.
	 */
	public Integer getOrder();
	public void setOrder(int iVal);
	public Integer getGroup();
	public void setGroup(int iVal);
	public IConfigProperties setPropertiesValue();
	public Integer getConstructorArgIndex();
	public void setConstructorArgIndex(Integer index);
	public boolean getPersists();
	public void setPersists(boolean persist);
	public String getDisplayName(Locale locale) throws SDKException;
	public String getDescription(Locale locale) throws SDKException;
	public boolean getDefaultable();
	public void setDefaultable(boolean defaultable);
	public void setDisplayName(String DisplayName, Locale loc);
	public void setDescription(String Description, Locale loc);
	public String[] getEnabler();
	public IEnabledValues getEnabledValues();
	public boolean isEncrypted();
	public void setEncryptedValue(String literalValue);
}
