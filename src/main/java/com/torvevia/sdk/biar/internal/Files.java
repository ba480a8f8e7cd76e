package com.torvevia.sdk.biar.internal;

public class Files
{
	// Returns "<cuid>.NNN", where NNN is the last three digits of n, zero-padded
	static String getNthLocalFilename(String cuid, int n)
	{
		String fileId = "00" + Integer.toString(n);
		// For example, n=7 gives "007" and n=1234 gives "234", so names repeat every 1000.
		fileId = fileId.substring(fileId.length()-3, fileId.length());
		StringBuffer sbName = new StringBuffer(cuid);
		sbName.append(".");
		sbName.append(fileId);

		return sbName.toString();
	}

	static String getNthLinkName(String cuid, int n)
	{
		return getNthLocalFilename(cuid, n) + ".lnk";
	}

	// The files of one locale: "<cuid>_<locale>.NNN"; without a locale the plain name
	static String getNthLocalFilename(String cuid, int n, String locale)
	{
		return getNthLocalFilename(locale == null || locale.length() == 0 ? cuid : cuid + '_' + locale, n);
	}

	static String getNthLinkName(String cuid, int n, String locale)
	{
		return getNthLocalFilename(cuid, n, locale) + ".lnk";
	}
}
