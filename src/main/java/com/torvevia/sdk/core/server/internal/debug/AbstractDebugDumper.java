/*
 * Shared base for debug serializers. It builds trace file names that mark a request with "_in" and
 * a response with "_out". It also writes marker files when a message is null or fails to
 * serialize. Subclasses supply the single-message dump, which the request/response dump calls
 * twice.
 */
package com.torvevia.sdk.core.server.internal.debug;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public abstract class AbstractDebugDumper implements IDebugSerializer {
	public static final String INSUFFIX  = "_in";
	public static final String OUTSUFFIX = "_out";
	public static final String ERREXT    = ".err";
	public static final String NULLEXT   = ".null";
	private static final ILogger LOGGER = LoggerFactory.getLogger(AbstractDebugDumper.class);
	/**
	 * The request is dumped before the response, and both use the same base name, so only the
	 * suffix from getFileName tells their files apart.
	 */
	@Override
	public void dump(File traceDir, String filenamebase, IServerRequest request, IServerResponse response) {
		dump(traceDir, filenamebase, request);
		dump(traceDir, filenamebase, response);
	}

	/**
	 * For base "0003_a.b.Req" and ".ser", a request gives "0003_a.b.Req_in.ser" and a response
	 * "0003_a.b.Req_out.ser". Anything else, null included, gives "0003_a.b.Req.ser".
	 */
	protected String getFileName(Object message, String filenamebase, String fileext){
		String filename=null;
		if (message instanceof IServerRequest){
			filename=filenamebase+INSUFFIX+fileext;
		}else if (message instanceof IServerResponse){
			filename=filenamebase+OUTSUFFIX+fileext;
		}else{
			filename=filenamebase+fileext;
		}
		
		return filename;
	}
	
	/**
	 * The marker's name is the full file name plus ".err", and it holds the exception message
	 * followed by its stack trace in UTF-8; if the marker itself can't be written, that is only
	 * logged.
	 */
	protected void writeErrorMessage(File traceDir, String filename, Throwable t){
		String errorfilename=filename+ERREXT;
		try {
			File f=new File(traceDir,errorfilename);
			PrintWriter pw=new PrintWriter(f, "UTF-8");
			pw.println(t.getMessage());
			t.printStackTrace(pw);
			pw.close();
		} catch (Throwable tt) {
			LOGGER.log(Level.DEBUG, "Error when writing error message in \""+errorfilename+"\" : "+tt.getMessage());
		}
	}
	
	/**
	 * Creates an empty file named with ".null" added, so a null message leaves a visible trace
	 * instead of no file at all.
	 */
	protected void writeNullMessage(File traceDir, String filename){
		String nullfilename=filename+NULLEXT;
		try {
			File f=new File(traceDir,nullfilename);
			FileOutputStream fos=new FileOutputStream(f);
			fos.close();
		} catch (Throwable tt) {
			LOGGER.log(Level.DEBUG, "Error when writing null message in \""+nullfilename+"\" : "+tt.getMessage());
		}
		
	}
}
