package com.torvevia.generic.container.admin.sdk.internal;

import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceBaseSpec;
import com.dranetor.celib.misc.InetAddressHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.StringTokenizer;

public class ServerCloneManager {

	/**
	 * Clones the given server, retrying up to five times when saving fails.
	 * 
	 * @return the cloned server, queried again from the info store
	 * @throws Exception
	 */
	public static IServer cloneServer(IServer origServerObj, IInfoStore store,
			ServerInstanceBaseSpec serverSpec) throws Exception {
		IInfoObjects objs = null;

		// offset added to the base port of the cloned server
		int portInt = 1011;

		IServer clonedServerObj = null;
		// Each attempt copies the original into a fresh collection. The port offset grows by one
		// per attempt: 1011 on the first, 1015 on the fifth.
		for (int iterCount = 0; iterCount < 5; iterCount++) {
			// Clone the server
			objs = store.newInfoObjectCollection();
			clonedServerObj = (IServer) objs.copy(origServerObj, 2);

			try {
				String serverName = serverSpec.getNodeName() + "."
						+ serverSpec.getNewServerName();
				clonedServerObj.setTitle(serverName);
				clonedServerObj.setFriendlyName(serverName);
				// The clone runs on the node the spec names.
				IInfoObjects nodes = store.query("SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE SI_KIND='EnterpriseNode' AND SI_NAME='"
						+ serverSpec.getNodeName().replace("'", "''") + "'");
				if (nodes.size() == 1)
					clonedServerObj.setEnterpriseNode(((IInfoObject) nodes.get(0)).getID());

				// Define the ports
				if (serverSpec.isNewPort() || (serverSpec.getFixedPort() != 0)) {
					setupPort(clonedServerObj, serverName, serverSpec
							.getFixedPort(), portInt + iterCount);
				}

				clonedServerObj.save();
				break;
			} catch (SDKException e) {
				if (iterCount == 4)
					throw e;
			}
		}

		if (clonedServerObj == null)
			return null;

		// Queried again by ID so the caller gets the stored object.
		objs = store.query("select * from ci_systemobjects where si_id = "
				+ clonedServerObj.getID());
		return (IServer) objs.get(0);
	}

	private static int getServerPort(IServer serverObj) throws Exception {
		int portInt = 0;
		String originalServerName = serverObj.getServerName();

		// get the port from the server name
		int portIndex = InetAddressHelper.findPortIndex(originalServerName);
		// A port index of 0 means the name has no port, so the value after -port on the command
		// line is used.
		if (portIndex == 0) {
			// get the port from the command line
			// string
            String cmdLine = serverObj.getCurrentCommandLine();
			StringTokenizer token = new StringTokenizer(cmdLine, " ");
			while (token.hasMoreTokens()) {
				String tok = token.nextToken();
				if (tok.equalsIgnoreCase("-port")) {
					if (token.hasMoreTokens()) {
						// A missing value after -port leaves 0; a non-numeric one throws here.
						String portStr = token.nextToken();
						portInt = Integer.parseInt(portStr);
					}

					break;
				}
			}
		} else if (portIndex < originalServerName.length() - 1) {
			// Get the port from the server name
            String serverName = serverObj.getServerName();

			String portStr = serverName.substring(portIndex + 1);
			try {
				portInt = Integer.valueOf(portStr).intValue();
			} catch (NumberFormatException e) {
				portInt = 0;
			}
		}

		return portInt;
	}

	private static void setupPort(IServer clonedServerObj, String serverName,
			int fixedPort, int fixedPortRange) throws Exception {

		int portInt = fixedPort == 0 ? getServerPort(clonedServerObj)
				: fixedPort;
		// Without a known port the server keeps its current name and registration.
		if (portInt == 0)
			return;


		// The new port is the base port (fixed or taken from the server)
		// plus the given offset
		String port = serverName + ":"
				+ String.valueOf(portInt + fixedPortRange);

        // Both properties get the same host:port text.
        clonedServerObj.properties().setProperty(PropertyIDs.SI_SERVER_NAME, port);
        clonedServerObj.properties().setProperty(PropertyIDs.SI_REGISTER_TO_APS, port);
	}
}
