package com.torvevia.sdk.plugin.desktop.federation;

/**
 * The IFederationRelationshipOption plugin API.
 */
public interface IFederationRelationshipOption
{
	/** An import mode of a relationship end, by its stored number. */
	public static final class ModeEnum
	{
		private final int m_value;

		private ModeEnum(int value)
		{
			m_value = value;
		}

		public static ModeEnum valueOf(int value)
		{
			return new ModeEnum(value);
		}

		public int intValue()
		{
			return m_value;
		}

		public boolean equals(Object o)
		{
			return o instanceof ModeEnum && ((ModeEnum) o).m_value == m_value;
		}

		public int hashCode()
		{
			return m_value;
		}
	}

	public String getName();
	public ModeEnum getParentImportMode();
	public ModeEnum getChildImportMode();
}
