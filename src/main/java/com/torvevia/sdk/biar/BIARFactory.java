/*
 * Hands out one shared factory that creates object managers and export and import option objects
 * with preset flags.
 */
package com.torvevia.sdk.biar;

import com.torvevia.sdk.biar.internal.ExportOptions;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.ObjectManager;
import com.dranetor.sdk.framework.IEnterpriseSession;

public class BIARFactory {

	
	public static BIARFactory getFactory() {
		return s_instance;
	}
	
	
	private static BIARFactory s_instance = new BIARFactory();

	
	private BIARFactory() {}
	
	
	/**
	 * Each call builds a new ObjectManager bound to the given session; nothing is cached between
	 * calls.
	 */
	public IObjectManager createOM(final IEnterpriseSession entSession) throws OMException {
		return new ObjectManager(entSession);
	}
	
	
	public IExportOptions createExportOptions() {
		// Export presets turn on strict mode, FRS files and security; the import presets below set
		// only the last two.
		return (IExportOptions) new ExportOptions()
				.setStrict(true)
				.setIncludeFRSFiles(true)
				.setIncludeSecurity(true);
	}
	
	
	public IImportOptions createImportOptions() {
		return (IImportOptions) new ImportOptions()
				.setIncludeFRSFiles(true)
				.setIncludeSecurity(true);
	}
}
