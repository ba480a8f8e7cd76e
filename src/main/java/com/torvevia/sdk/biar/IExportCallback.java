package com.torvevia.sdk.biar;

import com.torvevia.foundation.exception.IException;

/**
 * Callback methods for the export engine.
 */
public interface IExportCallback {

	
	/**
	 * Notifies the user of export success.
	 * 
	 * @param cuid CUID of the exported object 
	 */
	public void onSuccess(final int cuid);
	
	
	/**
	 * Notifies the user of export of a metaobject failed.
	 */
	public void onFailure(final int cuid, final IException ioe);

}
