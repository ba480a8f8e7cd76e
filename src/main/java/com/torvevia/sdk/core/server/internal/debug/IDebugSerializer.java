/*
 * Plug-in point that writes traced messages, either one at a time or as a request/response pair
 * sharing one file-name base.
 */
package com.torvevia.sdk.core.server.internal.debug;

import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;

import java.io.File;

public interface IDebugSerializer {
	void dump(File traceDir, String filenamebase, Object message);
	void dump(File traceDir, String filenamebase, IServerRequest request, IServerResponse response);
}
