/*
 * Reads debug settings from the core configuration, or from a bundled extrasetting.ini that
 * overrides them. Once init has picked a per-scenario trace directory under the debug root, it
 * numbers each traced server call and writes that call's stack and messages through serializers
 * and call-stack outputs named in configuration. readRequest and readResponse read back files
 * named the way DefaultDebugSerializer writes them, so call N can be loaded by its index. The call
 * counter is shared by trace and getDebugCall. Nothing is written until init has set the trace
 * directory.
 */
package com.torvevia.sdk.core.server.internal.debug;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.ITraceRequest;
import com.torvevia.sdk.core.server.ServerKey;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class DebugHandler implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final ILogger LOGGER = LoggerFactory.getLogger(DebugHandler.class);
	public static final String KEY = "sdk.core.server.handler";
	/**
	 * DecimalFormat is not thread-safe, so formatCall locks on this shared instance. The pattern
	 * pads to at least four digits: 7 becomes "0007", while 12345 stays "12345".
	 */
	public static final DecimalFormat CALLFORMAT = new DecimalFormat("0000");

	static String formatCall(int index){
		synchronized(CALLFORMAT){
			return CALLFORMAT.format(index);
		}
	}

	private final boolean isDebugMode;
	private final boolean isSerializeMessage;
	private final boolean isSerializeCallStack;
	private final File debugRootDir;
	/**
	 * When on, init appends the server key ID, or a random UUID, to a configured scenario name.
	 */
	private final boolean withId;

	private String traceDirName;
	/**
	 * This stays null until init succeeds. trace writes nothing while it is null, and the read
	 * methods resolve their file names against it.
	 */
	private File traceDir;
	/**
	 * The value before each increment becomes the file-name prefix of that call.
	 */
	private final AtomicInteger callIndex = new AtomicInteger(0);
	private final String sDebugSerializer;
	/**
	 * Because it is transient, it is null after deserialization, and getDebugSerializers rebuilds
	 * it from sDebugSerializer on first use.
	 */
	private transient List<IDebugSerializer> debugserializers;
	private final String sDebugCallStackOutput;
	/**
	 * Transient like debugserializers, and rebuilt the same way by getDebugCallStackOutputs.
	 */
	private transient List<IDebugCallStackOutput> debugcallstackoutputs;

	public DebugHandler() {
		String sDebug=null;
		String sDebugDirName=null;
		String sDebugDirWithId=null;
		String sDebugSerialized=null;
		String sDebugCallStack=null;
		String sTempDebugSerializer=null;
		String sTempDebugCallStackOutput=null;

		sDebug = Core.getConfigProperty("sdk.core.server.debug");
		sDebugDirName = Core.getConfigProperty("sdk.core.server.debugdir");
		sDebugDirWithId = Core.getConfigProperty("sdk.core.server.debugdir.withid");
		sDebugSerialized = Core.getConfigProperty("sdk.core.server.debugser");
		sDebugCallStack = Core.getConfigProperty("sdk.core.server.debug.callstack");
		sTempDebugSerializer = Core.getConfigProperty("sdk.core.server.debugser.serializer");
		sTempDebugCallStackOutput = Core.getConfigProperty("sdk.core.server.debug.callstack.output");

		// When extrasetting.ini is found beside this class on the class path, it replaces all
		// seven values, not only the keys it sets. A key missing from the file becomes null and so
		// turns that setting off.
		InputStream extra=DebugHandler.class.getResourceAsStream("extrasetting.ini");
		if (extra!=null){
			try {
				InputStreamReader isr=new InputStreamReader(extra,"UTF-8");
				Properties props=new Properties();
				props.load(isr);
				sDebug=props.getProperty("sdk.core.server.debug");
				sDebugDirName=props.getProperty("sdk.core.server.debugdir");
				sDebugDirWithId=props.getProperty("sdk.core.server.debugdir.withid");
				sDebugSerialized=props.getProperty("sdk.core.server.debugser");
				sDebugCallStack=props.getProperty("sdk.core.server.debug.callstack");
				sTempDebugSerializer=props.getProperty("sdk.core.server.debugser.serializer");
				sTempDebugCallStackOutput=props.getProperty("sdk.core.server.debug.callstack.output");
			} catch (Exception e) {
				LOGGER.log(Level.WARN, "Can't parse extrasetting.ini.");
			} finally {
				try {
					extra.close();
				} catch (Exception e) {
					LOGGER.log(Level.DEBUG, "Can't close extrasetting.ini.");
				}
			}
		}

		// The final fields are assigned only here, after both sources have been read.
		sDebugSerializer=sTempDebugSerializer;
		sDebugCallStackOutput=sTempDebugCallStackOutput;

		if (sDebugDirName==null){
			debugRootDir=null;
		}else{
			File tempDir=new File(sDebugDirName);
			// An existing directory is used as is; otherwise mkdirs must succeed, or debugging is
			// left without a root.
			if (!tempDir.exists() && !tempDir.mkdirs()){
				LOGGER.log(Level.WARN, "Debug mode for server core can not create the directory '"+sDebugDirName+"'");
				debugRootDir=null;
			}else{
				debugRootDir=tempDir;
			}
		}

		// Debug mode needs a usable root directory; without one it stays off whatever
		// sdk.core.server.debug says.
		if (debugRootDir==null){
			isDebugMode = false;
			LOGGER.log(Level.WARN, "Debug mode for server core can not be enabled because no 'sdk.core.server.debugdir' is set");
		}else{
			isDebugMode = "on".equalsIgnoreCase(sDebug);
		}
		// Each flag is on only for the value "on" in any case, so "ON" works while null or "true"
		// do not. The serialize flags only take effect while trace runs in debug mode.
		isSerializeMessage=("on".equalsIgnoreCase(sDebugSerialized));
		isSerializeCallStack=("on".equalsIgnoreCase(sDebugCallStack));
		withId="on".equalsIgnoreCase(sDebugDirWithId); 

	}
	
	/**
	 * Builds the list once, under the lock, from semicolon-separated class names, each created
	 * through its no-arg constructor. Blank entries are skipped, and a class that fails to load,
	 * instantiate or cast is logged and dropped. For "a.B; ;c.D" with c.D missing, the list holds
	 * only an a.B. If nothing loads, it falls back to one DefaultDebugSerializer. It returns null
	 * while message serialization is off, and trace only calls it with that flag set.
	 */
	private synchronized List<IDebugSerializer> getDebugSerializers(){
		if (isSerializeMessage && debugserializers==null){
			debugserializers=new ArrayList<IDebugSerializer>();
			if (sDebugSerializer!=null){
				for(String s: sDebugSerializer.split(";")){
					String t=s.trim();
					if (!t.isEmpty()){
						try{
							debugserializers.add((IDebugSerializer) Class.forName(t).newInstance());
						}catch(Exception e){
							LOGGER.log(Level.WARN, "Can't add debug serializer: "+t);
						}
					}
				}
			}
			if (debugserializers.size()==0){
				debugserializers=Collections.singletonList((IDebugSerializer)new DefaultDebugSerializer());
			}
		}
		return debugserializers;
	}

	/**
	 * Same lazy build as getDebugSerializers, falling back to one DefaultDebugCallStackOutput.
	 */
	private synchronized List<IDebugCallStackOutput> getDebugCallStackOutputs(){
		if (isSerializeCallStack && debugcallstackoutputs==null){
			debugcallstackoutputs=new ArrayList<IDebugCallStackOutput>();
			if (sDebugCallStackOutput!=null){
				for(String s: sDebugCallStackOutput.split(";")){
					String t=s.trim();
					if (!t.isEmpty()){
						try{
							debugcallstackoutputs.add((IDebugCallStackOutput) Class.forName(t).newInstance());
						}catch(Exception e){
							LOGGER.log(Level.WARN, "Can't add debug call stack out put: "+t);
						}
					}
				}
			}
			if (debugcallstackoutputs.size()==0){
				debugcallstackoutputs=Collections.singletonList((IDebugCallStackOutput)new DefaultDebugCallStackOutput());
			}
		}
		return debugcallstackoutputs;
	}


	/**
	 * Names the trace directory for a server context and creates it; without a debug root or a
	 * context, nothing happens. A scenario from the context is used as is unless withId is on.
	 * Without a scenario, the server key ID is used, or "anonymous_" plus a UUID. For scenario
	 * "login", withId on and key ID 42, the directory is "login_42". Calling init again switches
	 * the directory but keeps the call counter.
	 */
	public final synchronized void init(IServerContext srvCtx){
		if (debugRootDir==null || srvCtx == null) return;
		String scenario = (String) srvCtx.getValue("sdk.core.server.debugscenario");
		if (scenario == null){
			if (srvCtx.getValue("server.key")==null){
				scenario = "anonymous_"+ UUID.randomUUID().toString();
			}else{
				ServerKey serverKey = (ServerKey) srvCtx.getValue("server.key");
				scenario = String.valueOf(serverKey.getID());
			}
		}
		else if (withId) {
			if (srvCtx.getValue("server.key")==null){
				scenario += "_"+ UUID.randomUUID().toString();
			}else{
				ServerKey serverKey = (ServerKey) srvCtx.getValue("server.key");
				scenario += "_"+ String.valueOf(serverKey.getID());
			}
		}

		traceDirName=scenario;
		createHandlerTraceDir();
		return;
	}

	public final boolean isDebugMode() {
		return isDebugMode;
	}


	public final File getDebugRootDir() {
		return debugRootDir;
	}

	// Just create the TraceDir if DebugRootDir exists and TraceDirName exists.
	private final void createHandlerTraceDir() {
		// Cleared first so that an early return leaves no directory rather than a stale one.
		traceDir=null;

		if (debugRootDir==null) return;
		if (traceDirName==null) return;

		traceDir=new File(debugRootDir,traceDirName);
		// If the scenario directory can't be made, files go straight into the debug root.
		if (!traceDir.exists() && !traceDir.mkdirs()) {
			traceDir=debugRootDir;
			LOGGER.log(Level.WARN, "Debug mode for server core can not create the directory '"+traceDir.getAbsolutePath()+"'");
		}
	}

	/**
	 * The whole write for one call runs under one lock, so the index and files of concurrent calls
	 * don't interleave. The call stack is written before the messages. Failures are logged rather
	 * than thrown.
	 */
	public final void trace(IServerRequest request, IServerResponse response) {
		// Without debug mode the call is still counted, so a replay numbers its calls as the
		// recording did (the "initServer" trace and client traces included).
		if (!isDebugMode) {
			if (request!=null) callIndex.getAndIncrement();
			return;
		}
		// In debug mode a null request is neither traced nor counted.
		if (request==null){
			LOGGER.log(Level.WARN, "Can not trace null request.");
			return;
		}
		String requestname=request.getClass().getName();
		try{
			synchronized(this){
				// The index is taken even when there is no trace directory yet, so numbering stays
				// aligned with the calls made before init.
				int currentCallIndex=callIndex.getAndIncrement();
				boolean isClientTrace = (request instanceof ITraceRequest);
				File writeDir = traceDir;
				if (writeDir == null)
				{
					return;
				}
				String filenamebase;
				// With index 7, a client trace gets "0007_ClientTraceRequest_" plus its trace
				// name, and a plain request gets something like "0007_a.b.Req".
				if (isClientTrace){
					filenamebase=formatCall(currentCallIndex)+"_ClientTraceRequest_"+((ITraceRequest)request).getName();
				}else{
					filenamebase=formatCall(currentCallIndex)+"_"+requestname;
				}

				if (isSerializeCallStack){
					for (IDebugCallStackOutput dco:getDebugCallStackOutputs()){
						try{
							dco.output(writeDir, filenamebase,Thread.currentThread().getStackTrace());
						}catch(Throwable e){
							LOGGER.log(Level.WARN, "Can not trace a server request call stack: "+requestname,e);
						}
					}
				}

				if (isSerializeMessage){
					if (isClientTrace){
						Object o = ((ITraceRequest) request).getTraceObject();
						// A string trace goes to a .txt file. Any other trace object goes through
						// the single-message dump, which adds _in or _out only if the object is
						// itself a request or response.
						if (o instanceof String){
							writeString(writeDir,filenamebase,(String)o);
						}else{
							groupDump(writeDir,filenamebase,o);
						}
					}
					else{
						// The request and response share this base name; the serializers tell them
						// apart by suffix.
						groupDump(writeDir,filenamebase,request,response);
					}
				}
			}
		}catch(Throwable e){
			LOGGER.log(Level.WARN, "Can not trace: "+requestname,e);
		}
	}

	/**
	 * Each serializer runs on its own: one that throws is logged at DEBUG and the rest still run.
	 */
	private void groupDump(File traceDir, String filenamebase, Object message){
		for (IDebugSerializer serializer: getDebugSerializers()){
			try {
				serializer.dump(traceDir, filenamebase, message);
			} catch(Throwable t){
				LOGGER.log(Level.DEBUG, "Error when dump message: "+t.getMessage());
			}
		}
	}

	private void groupDump(File traceDir, String filenamebase, IServerRequest request, IServerResponse response){
		for (IDebugSerializer serializer: getDebugSerializers()){
			try {
				serializer.dump(traceDir, filenamebase, request,response);
			} catch(Throwable t){
				LOGGER.log(Level.DEBUG, "Error when dump message: "+t.getMessage());
			}
		}
	}

	/**
	 * Loads the request of call N from the file DefaultDebugSerializer would have written in the
	 * current trace directory; index 3 and "a.b.Req" read "0003_a.b.Req_in.ser". A missing file
	 * raises CoreException.
	 */
	public final IServerRequest readRequest(int callIndex, String requestClassName) throws Exception{
		File serFile=getRequestFile(callIndex,requestClassName);
		if (!serFile.exists()) throw new CoreException("Can not find the request file: "+serFile.getAbsolutePath());
		return (IServerRequest) IOStuff.readObject(serFile);
	}

	/**
	 * Counterpart of readRequest with the _out suffix. It is keyed by the request's class name,
	 * because trace names both files after the request.
	 */
	public final IServerResponse readResponse(int callIndex, String requestClassName) throws Exception{
		File serFile=getResponseFile(callIndex,requestClassName);
		if (!serFile.exists()) throw new CoreException("Can not find the response file: "+serFile.getAbsolutePath());
		return (IServerResponse) IOStuff.readObject(serFile);
	}

	private final File getRequestFile(int callIndex, String requestClassName){
		return new File(traceDir,formatCall(callIndex)+"_"+requestClassName+DefaultDebugSerializer.INSUFFIX+DefaultDebugSerializer.SEREXT);
	}

	private final File getResponseFile(int callIndex, String requestClassName){
		return new File(traceDir,formatCall(callIndex)+"_"+requestClassName+DefaultDebugSerializer.OUTSUFFIX+DefaultDebugSerializer.SEREXT);
	}

	/**
	 * Appends ".txt" to the base name; a failed write is only logged at DEBUG.
	 */
	private final void writeString(File writeDir,String filenamebase,String s){
		String filename=filenamebase+".txt";
		try {
			IOStuff.writeString(new File(traceDir, filename),s);
		} catch(Throwable t){
			LOGGER.log(Level.DEBUG, "Error when write to file \""+filename+"\" : "+t.getMessage());
		}
	}
	public final String getTraceDirName() {
		return traceDirName;
	}

	/** The index the next traced call gets. */
	public final int getDebugCall() {
		return callIndex.get();
	}

	public final File getCurrentTraceDir() {
		return traceDir;
	}


}
