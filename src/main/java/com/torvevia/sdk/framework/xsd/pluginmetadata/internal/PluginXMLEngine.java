package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.zip.Deflater;
import java.util.zip.ZipOutputStream;

/**
 * Binds one enterprise session to its InfoStore service and one XSDManager, and routes export,
 * import and XSD generation through them.
 */
public class PluginXMLEngine {

	private IEnterpriseSession session = null;
	private IInfoStore infoStore = null;
	private XSDManager xsdManager = null;

	
	/**
	 * A null session fails with InvalidEnterpriseSession, and an SDKException while fetching the
	 * InfoStore service is wrapped as CESDKException. So every constructed engine has both
	 * infoStore and xsdManager set.
	 */
	public PluginXMLEngine(IEnterpriseSession session) throws XSDException
	{
		if(session!=null)
		{
			try {
				this.session = session;
				infoStore = (IInfoStore)this.session.getService("InfoStore");
				xsdManager = new XSDManager(infoStore);
			} catch (SDKException e) {
				throw new XSDException.CESDKException(e);
			}
		}
		else
			throw new XSDException.InvalidEnterpriseSession();

	}
	
	
	/**
	 * Not callable from outside, so every instance goes through the session check above.
	 */
	private PluginXMLEngine() {
	}

	/**
	 * Export the list of enterprise objects <code>infoObjects</code> to the zip file 
	 * specified by <code>path</code>.  Related objects are also exported, depending on
	 * the options, and user side files.
	 * @param infoObjects The objects which will be exported
	 * @param mode The mode of the XML
	 * @param path The path to the zip file which contains the XML and all of the related files.
	 * @return Returns a HashSet of the exported objects.
	 */
	public HashSet exportToXML(IInfoObjects infoObjects, long mode, String path)  throws XSDException
	{
		HashSet chosenCuidList = null;

		try {
			File fileXML = new File(path);
			// Opening the file this way truncates any existing file at path.
			ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(fileXML));
			boolean written = false;
			try {
			// The method and level apply to entries written after this point, so both must be set
			// before XMLGenerator adds its first entry.
			zipStream.setMethod(ZipOutputStream.DEFLATED);
			zipStream.setLevel(Deflater.BEST_COMPRESSION);
		
			chosenCuidList = XMLGenerator.exportToXML(infoStore, 
																								xsdManager, 
																								infoObjects, 
																								zipStream, 
																								mode);
			// Closing writes the zip's central directory. The file is not a readable archive until
			// this runs.
			zipStream.close();
			written = true;
			} finally {
				if (!written) {
					try {
						zipStream.close();
					} catch (IOException ignored) {
					}
					fileXML.delete();
				}
			}
		} catch (IOException e) {
			// Failures while opening, writing or closing the file all surface as
			// InputOutputException.
			throw new XSDException.InputOutputException(e);
		}
		return chosenCuidList;
	}


	/**
	 * Export the supplied objects and return the generated XML as a stream.
	 * @param infoObjects
	 * @param encoding
	 * @param chosenCuidList
	 * @param mode
	 * @return the generated XML
	 */
	public InputStream exportToXML(IInfoObjects infoObjects, 
								  String encoding, 
								  HashSet chosenCuidList, 
								  long mode) throws XSDException
	{
		InputStream inputStream = null;
		inputStream = XMLGenerator.exportToXML(infoStore, 
										 xsdManager,
										 infoObjects, 
										 encoding, 
										 null,
										 chosenCuidList, 
										 mode);
		
		return inputStream;
	}

		
	/**
	 * Import and the update the supplied enterprise objects referenced 
	 * by the list of cuids and that exist in the supplied XML file
	 * with the supplied options.
	 * 
	 * If there is no user side file, use null for the filename.
	 * 
	 * @param xmlFileName
	 * @param fileName
	 * @param cuidList
	 * @param options
	 * @return Returns a HashSet of the imported enterprise objects.
	 */
	public HashSet importFromXML(String xmlFileName, 
								String fileName, 
								String cuidList, 
								long options)  throws XSDException
	{
		// A new importer is built for each call, so no import state carries over between calls.
		// fileName is null when there is no user side file.
		XMLImporter importer = new XMLImporter(	session,
												infoStore,
												xsdManager,
												fileName,
												options);
													
		return importer.ImportFromXML(xmlFileName,cuidList);
	}
	
	
	/**
	 * Import just the list of enterprise objects referenced by the supplied cuids 
	 * and that exist in the supplied XML file with the supplied options,
	 * without a user side file.
	 * @param xmlFileName
	 * @param cuidList
	 * @param options
	 * @return Returns a HashSet of the imported enterprise objects.
	 */
	public HashSet importFromXML(String xmlFileName,
								String cuidList, 
								long options)  throws XSDException
	{
		// Behaves like the overload above with a null user side file name.
		XMLImporter importer = new XMLImporter(	session,
												infoStore,
												xsdManager,
												null,
												options);
													
		return importer.ImportFromXML(xmlFileName,cuidList);
	}
	
	
	/**
	 * Generate the XML Schema Definition for the supplied Info Object.
	 * @param infoObj
	 * @param outputStream
	 * @throws XSDException.InputOutputException
	 */
	public void generateXSD(IInfoObject infoObj, OutputStream outputStream) throws XSDException
	{
		try {
			// Output is always UTF-8. The writer is flushed but not closed, so the caller's stream
			// stays open and remains the caller's to close.
			OutputStreamWriter streamWriter = new OutputStreamWriter(outputStream,"UTF-8"); 
			XSDGenerator xsdGen = new XSDGenerator(infoObj, streamWriter);
			xsdGen.generate();
			streamWriter.flush();
		} catch (IOException e) {
			throw new XSDException.InputOutputException(e);
		}
	}

		
		
	/**
	 * This is a standard options-sensitive method for reporting an error to the user
	 * @param ex
	 * @param options
	 */
	public static void writeError(Exception ex, long options)
	{
		// Debug mode prints the full stack trace. Otherwise only the message goes to stderr, and a
		// message-less exception prints "null".
		if(XMLOptions.isDebug(options))
			ex.printStackTrace();
		else
			System.err.println(ex.getMessage());
	}


	
}
