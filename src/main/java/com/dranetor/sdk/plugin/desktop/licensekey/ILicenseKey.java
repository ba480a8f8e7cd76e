/*
 * Interface for a license key InfoObject: the key string, which is the only value with a setter,
 * and read-only values such as product, level and version numbers, user license type and count,
 * expiry date, language, role-based and publishing flags, and viewer and analyst counts.
 */
package com.dranetor.sdk.plugin.desktop.licensekey;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import java.util.Date;
import java.util.Locale;

/**
 * The ILicenseKey plugin API.
 */
public interface ILicenseKey extends IInfoObject
{
	/**
	 * Takes the security session, containing collection, object ID and InfoStore type ID; it is
	 * the only member here that declares SDKException.
	 */
	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short infoStoreTypeId) throws SDKException;
	public String getLicenseKey();
	public void setLicenseKey(String licenseKey);
	public int getProductName();
	public String getMultilingualProductName(Locale locale);
	public int getProductLevel();
	public int getProductVersion();
	public int getUserLicenseType();
	public int getLicenseCount();
	public Date getExpiryDate();
	public Locale getLanguage();
	public boolean isRoleBased();
	public boolean isPublishingEnabled();
	public int getPublicationRecipientLimit();
	public int getNumBIViewers();
	public int getNumBIAnalysts();
}
