/*
 * Declares a licence restriction object, which exposes the rights it restricts.
 */
package com.torvevia.sdk.plugin.desktop.licenserestriction;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The ILicenseRestriction plugin API.
 */
public interface ILicenseRestriction extends IInfoObject
{
	public IRestrictedRights getRestrictedRights();
}
