/*
 * Exposes a destination plugin object whose properties, once unpacked, are read and written
 * through one default string handler, and whose schedule options are handed out as a
 * StreamWorkOptions view. unpack installs the handler on the top-level bag. getScheduleOptions
 * creates the schedule-options property when it is missing, installs the same handler on its
 * nested bag, and wraps that bag with server options turned off.
 */
package com.dranetor.sdk.plugin.destination.streamwork.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.destination.streamwork.IStreamWork;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class StreamWork extends AbstractInfoObject implements IStreamWork {

	private static final ILogger LOG = LoggerManager
			.getLogger("com.dranetor.sdk.plugin.destination.streamwork.internal.StreamWork");

	/**
	 * One handler per instance, shared by the unpacked property bag and by every schedule-options
	 * bag handed out, so StreamWorkOptions.isHttpProxyPasswordNotEmpty unpacks the stored
	 * credential through it.
	 */
	private StringHandler s_encrypter = StringHandlerFactory
			.getDefaultStringHandler();

	@Override
	public void initialize(ISecuritySession session,
			IInfoObjects collection, ObjectID_Ex id, short type)
			throws SDKException {
		// Always throws, naming the plugin type in the exception.
		throw new SDKException.PluginInitialization(
				"CrystalEnterprise.StreamWork");
	}

	@Override
	public void unpack(ISecuritySession session,
			IInfoObjects collection, info_wire_ob3 obj) {
		// The handler is set only after the base unpack has run, so it applies to the bag as
		// unpacked.
		super.unpack(session, collection, obj);
		((PropertyBag) properties()).setStringHandler(s_encrypter);
	}

	public Object getScheduleOptions() {
		IProperty pSchedule = getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
		if (pSchedule == null)
			pSchedule = properties().add(
					PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, 1 << 27);
		// The value can be null, and StreamWorkOptions is then initialized with a null bag.
		PropertyBag scheduleOptionsBag = (PropertyBag) pSchedule.getValue();

		// Make sure encrypter is set
		if (scheduleOptionsBag != null) {
			scheduleOptionsBag.setStringHandler(s_encrypter);
		}

		LOG.assertNotNull(pSchedule, "pSchedule is null.");

		StreamWorkOptions swOptions = new StreamWorkOptions();
		// The false flag makes each proxy setter on the returned options throw InvalidOperation,
		// while the getters and the OAuth and site URL setters still work.
		swOptions.initialize(scheduleOptionsBag, false);
		return swOptions;
	}
}
