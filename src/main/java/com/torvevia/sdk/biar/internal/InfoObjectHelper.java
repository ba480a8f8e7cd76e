package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Locale;

/**
 * Questions about InfoObjects that both the exporters and the importers ask.
 */
final class InfoObjectHelper
{
	/** Schedule status of an instance that waits to run; it has no output files yet. */
	private static final int SCHEDULE_STATUS_PENDING = 9;

	private InfoObjectHelper()
	{
	}

	static boolean isPendingInstance(IInfoObject obj) throws XSDException
	{
		try {
			return obj.isInstance() && obj.getSchedulingInfo().getStatus() == SCHEDULE_STATUS_PENDING;
		}
		catch (SDKException e) {
			throw new XSDException.CESDKException(e);
		}
	}

	/**
	 * The files of one locale (written as Locale.toString() writes it).
	 */
	static IFiles getFilesForLocale(String locale, IInfoObject obj, IInfoObject.LocaleOption option) throws SDKException
	{
		String[] parts = locale.split("_", 3);
		Locale loc = parts.length == 1 ? new Locale(parts[0]) : parts.length == 2 ? new Locale(parts[0], parts[1])
				: new Locale(parts[0], parts[1], parts[2]);
		return obj.getFiles(loc, option);
	}
}
