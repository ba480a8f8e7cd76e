package com.torvevia.sdk.biar.om.internal.iw;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.Locale;

/**
 * What the integration wrapper's result and callback classes need of the object manager they
 * serve: its InfoStore, the caller's locale and a log.
 */
public class ObjectManagerIW {
	private static final ILogger LOG = LoggerManager.getLogger(ObjectManagerIW.class);

	private final IInfoStore m_infoStore;
	private final Locale m_locale;

	public ObjectManagerIW(IInfoStore infoStore, Locale locale) {
		m_infoStore = infoStore;
		m_locale = locale;
	}

	public IInfoStore getInfoStore() {
		return m_infoStore;
	}

	public Locale getLocale() {
		return m_locale;
	}

	public void log(Throwable t) {
		LOG.error(t.getMessage(), t);
	}
}
