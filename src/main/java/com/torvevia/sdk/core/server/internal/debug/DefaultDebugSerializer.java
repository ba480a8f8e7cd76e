/*
 * Writes each message as a .ser file through IOStuff. A null message gets an empty .null marker,
 * and a failed write gets a .err file holding the exception.
 */
package com.torvevia.sdk.core.server.internal.debug;

import java.io.File;

public class DefaultDebugSerializer extends AbstractDebugDumper {

	public static final String SEREXT = ".ser";



	@Override
	public void dump(File traceDir, String filenamebase, Object message) {
		String filename=getFileName(message,filenamebase, SEREXT);

		if (message==null){
			this.writeNullMessage(traceDir, filename);
		}else{
			try {
				IOStuff.writeObject(new File(traceDir,filename),message);
			} catch(Throwable t){
				this.writeErrorMessage(traceDir, filename, t);
			}
		}
	}

}
