/*
 * Plug-in point that writes a traced call's stack trace into the trace directory.
 */
package com.torvevia.sdk.core.server.internal.debug;

import java.io.File;

public interface IDebugCallStackOutput {
	public void output(File traceDir, String filenamebase, StackTraceElement[] elements);
}
