/*
 * Command-line tool that logs on to an enterprise cluster and imports an archive file into it.
 * main accepts exactly six arguments and logs on with the user name, password, cluster name and
 * authentication type at positions 3, 4, 2 and 5. It stores the session in the eSession field, and
 * importArchiveFromBIAR then reads that session and takes the archive path from position 1. The
 * session is logged off in a finally block, so it ends even when the import throws.
 */
package com.torvevia.sdk.monitoring.biar;

import com.torvevia.sdk.biar.BIARFactory;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;

public class MonitoringBiarImporter {

	private IObjectManager m_objectManager;
	private BIARFactory m_BiarFactory;
	private IEnterpriseSession eSession = null;

	public static void main(String[] args) {
		MonitoringBiarImporter biarImporter;
		// A null array or any other argument count prints the usage line and returns before any
		// logon is tried.
		if (args != null && args.length == 6) {
			biarImporter = new MonitoringBiarImporter();
		} else {
			System.out
					.println("\nUsage:Import biarLocation cmsName userName password Authentication_Type\n");
			return;
		}

		IEnterpriseSession entSession = null;
		try {
			// If logon fails, the stack trace is printed and the program exits with an error
			// status.
			entSession = CrystalEnterprise.getSessionMgr().logon(args[3],
					args[4], args[2], args[5]);
		} catch (SDKException e) {
			e.printStackTrace();
			System.exit(1);
		}
		// Must run before importArchiveFromBIAR, which builds its object manager from this stored
		// session.
		biarImporter.setEntSession(entSession);
		try {
			biarImporter.importArchiveFromBIAR(args[1]);
		} finally {
			entSession.logoff();
		}
	}

	private void setEntSession(IEnterpriseSession entSession2) {
		eSession = entSession2;

	}

	private IEnterpriseSession getEntSession() {
		return eSession;
	}

	/**
	 * Every failure, checked or not, is wrapped in a RuntimeException, so it propagates through
	 * main's finally. commit runs only after importArchive returns normally.
	 */
	private void importArchiveFromBIAR(String biarPath) {
		try {
			m_BiarFactory = BIARFactory.getFactory();
			m_objectManager = m_BiarFactory.createOM(getEntSession());
			m_objectManager.importArchive(biarPath, m_BiarFactory.createImportOptions());
			m_objectManager.commit();
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}

	}

}
