/*
 * Writes the call stack of a traced call as a serialized StackTraceElement array, for example to
 * "0004_a.b.Req_callstack.ser". A failed write is logged at DEBUG rather than thrown.
 */
package com.torvevia.sdk.core.server.internal.debug;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;

import java.io.File;

public class DefaultDebugCallStackOutput implements IDebugCallStackOutput {
	public static final String CALLSTACKSUFFIX = "_callstack";
	/**
	 * Log entries from this class appear under DebugHandler's logger name.
	 */
	private static final ILogger LOGGER = LoggerFactory.getLogger(DebugHandler.class);
	
	@Override
	public void output(File traceDir, String filenamebase,StackTraceElement[] elements) {
		String filename=filenamebase+CALLSTACKSUFFIX+DefaultDebugSerializer.SEREXT;
		try {
			IOStuff.writeObject(new File(traceDir, filename),elements);
		} catch(Throwable t){
			LOGGER.log(Level.DEBUG, "Error when write to file \""+filename+"\" : "+t.getMessage());
		}
	}

}
