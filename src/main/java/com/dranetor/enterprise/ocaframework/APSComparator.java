package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.misc.StringUtil;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.Comparator;

/**
 * Orders "host:port" strings by port, then by host ignoring case; strings equal ignoring case
 * compare 0 without being parsed.
 */
class APSComparator implements Comparator
{
	/*
	 * @return int
	 * @param obj1  Object
	 * @param obj2  Object
	 */
	public int compare(Object obj1, Object obj2)
	{
		if (obj1 instanceof String && obj2 instanceof String)
		{
			String aps1 = (String) obj1;
			String aps2 = (String) obj2;

			if (aps1.equalsIgnoreCase(aps2))
			{
				return 0;
			}

			APSInfo i1 = new APSInfo(aps1);
			APSInfo i2 = new APSInfo(aps2);

			return i1.compareTo(i2);
		}

		// if one of the objects is not a string, rely on one of them
		// being Comparable
		Comparable c1 = (Comparable) obj1;
		// Otherwise obj1 must be Comparable, or ClassCastException is thrown.
		return c1.compareTo(obj2);
	}

	/**
	 * APSInfo conveniently isolates the APS hostname from the port number.
	 */
	static class APSInfo implements Comparable
	{
		private String m_aps;
		private int m_port;

		private static final int DEFAULT_PORT = 6400;
		private static final int INVALID_PORT = -1;

		APSInfo(String aps)
		{
			int index = APSServerHandler.findPortIndex(aps);

			// With no port the default applies, so "host" and "host:6400" compare equal.
			if (index == -1)
			{
				m_aps = aps;
				m_port = DEFAULT_PORT;
			}
			else
			{
				m_aps = aps.substring(0, index);
				String portStr = aps.substring(index + 1);

				try
				{
					m_port = Integer.parseInt(portStr);
				}
				catch (NumberFormatException e)
				{
					// An unparsable port becomes -1 and sorts before every valid port.
					m_port = INVALID_PORT;
				}
			}
		} // end of APSInfo()

		String getAps()
		{
			return m_aps;
		} // end of getAps()

		void setAps(String aps)
		{
			m_aps = aps;
		} // end of setAps()

		int getPort()
		{
			return m_port;
		} // end of getPort()

		void setPort(int port)
		{
			m_port = port;
		} // end of setPort()

		public int compareTo(Object obj)
		{
			if (!(obj instanceof APSInfo))
			{
				throw new ClassCastException(obj.getClass().getName());
			}

			APSInfo other = (APSInfo) obj;

			// Compare port numbers first. If they're not equal, not much point in
			// comparing names.
			if (other.getPort() == m_port)
			{
				String otherAPS = other.getAps();
				return m_aps.compareToIgnoreCase(otherAPS);
			}
			else
			{
				// Returns -1 or 1 directly, so no subtraction can overflow.
				return (m_port < other.m_port) ? -1 : 1;
			}

		} // end of compareTo()

		public String toString()
		{
			return m_aps + ":" + m_port;
		} // end of toString()

		public boolean equals(Object obj)
		{
			return compareTo(obj) == 0;
		} // end of equals()

		public int hashCode()
		{
			// Multiplication binds before ^: port 6400 (0x1900) gives 0x19001900, spreading the
			// port into both halves of the hash.
			return StringUtil.caseInsensitiveHash(m_aps) ^ m_port * 0x10001;
		} // end of hashCode()
	} // end of class APSInfo

	private static final ILogger LOG = LoggerManager.getLogger(APSComparator.class);

} // end APSComparator class
