package com.torvevia.sdk.core.server.internal;

import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.ITechnicalResponse;

/**
 * A server response whose data and technical response can be set internally.
 *
 * @see com.torvevia.sdk.core.server.IServerResponse
 */
public interface InternalServerResponse extends IServerResponse {
	
	/**
	 * Sets data
	 * @param data - binary data
	 */
	public void setData(byte[] data);
	
	/**
	 * Sets technical response
	 * @param technicalResponse - technical response
	 */
	public void setTechnicalResponse(ITechnicalResponse technicalResponse);

}
