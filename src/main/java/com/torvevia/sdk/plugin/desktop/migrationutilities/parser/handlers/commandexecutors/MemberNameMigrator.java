package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.sdk.framework.ProviderNames;

/**
 * Factory class for creating implementations of <code>IMemberNameMigrator</code> based on the
 * <code>Hierarchy</code> or <code>Cube</code> specified.
 * 
 */
public class MemberNameMigrator
{
	/**
	 * Default implementation of <code>IMemberNameMigrator</code>. Used for providers where no specialized parsing is
	 * required.
	 * 
	 */
	private static class BaseMemberNameMigrator
		implements IMemberNameMigrator
	{
		/**
		 * Stateless, so one shared instance serves every caller.
		 */
		private static final BaseMemberNameMigrator singleton = new BaseMemberNameMigrator();

		/**
		 * Gets an instance of this class.
		 * 
		 * @return An instance of this class.
		 */
		private static BaseMemberNameMigrator getInstance()
		{
			return singleton;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors.IMemberNameMigrator
		 * #getUniqueName(java.lang.String)
		 */
		@Override
		public String getUniqueName(String xmlMemberUniqueName)
		{
			// Providers other than Essbase use the XML name unchanged.
			return xmlMemberUniqueName;
		}
	}

	/**
	 * Migrates an XML Essbase member unique name into an Essbase member unique name. A shared member XML unique name looks
	 * something like '@member01@member02@member03' and the Essbase unique name will be something like
	 * '[member03].[member02].[member01]'.
	 * 
	 */
	private static class EssbaseMemberNameMigrator
		implements IMemberNameMigrator
	{
		/**
		 * The text indicating the start (and separator) of a shared member.
		 */
		private static final String SHARED_MEMBER_DELIMITER = "@";
		private static final int SHARED_MEMBER_DELIMITER_LENGTH = SHARED_MEMBER_DELIMITER.length();

		/**
		 * The text indicating the start of a normal member.
		 */
		private static final String LEFT_BRACKET = "[";
		private static final String DELIMITED_LEFT_BRACKET = ".[";

		/**
		 * The text indicating the end of a normal member.
		 */
		private static final String RIGHT_BRACKET = "]";

		/**
		 * Stateless, so one shared instance serves every Essbase hierarchy.
		 */
		private static final EssbaseMemberNameMigrator singleton = new EssbaseMemberNameMigrator();

		/**
		 * Gets an instance of this class.
		 * 
		 * @return An instance of this class.
		 */
		private static EssbaseMemberNameMigrator getInstance()
		{
			return singleton;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors.IMemberNameMigrator
		 * #getUniqueName(java.lang.String)
		 */
		@Override
		public String getUniqueName(String xmlMemberUniqueName)
		{
			String memberUniqueName = null;

			// Only names starting with @ are treated as shared members. Any other name is wrapped
			// once in brackets, even if it already has them.
			if (xmlMemberUniqueName.startsWith(SHARED_MEMBER_DELIMITER))
			{
				// The xml unique name looks something like '@member01@member02@member03' and the Essbase unique name
				// will be something like '[member03].[member02].[member01]'

				// Remove the first delimiter (as it doesn't delimit anything), then split the remaining on the delimiter
				// (to separate each member)
				String[] uniqueNameArray = xmlMemberUniqueName.substring(SHARED_MEMBER_DELIMITER_LENGTH).split(
					SHARED_MEMBER_DELIMITER);

				// Walks the parts in reverse. For example "@a@b@c" becomes "a@b@c", splits into a,
				// b and c, and builds "[c].[b].[a]". Split drops trailing empty parts, so "@a@"
				// gives "[a]", while "@@a" keeps a leading empty part and gives "[a].[]".
				for (int i = uniqueNameArray.length - 1; i >= 0; i--)
				{
					// The first part appended has no leading dot; each later part is joined with
					// ".[".
					memberUniqueName = memberUniqueName == null ? LEFT_BRACKET + uniqueNameArray[i] + RIGHT_BRACKET
						: memberUniqueName + DELIMITED_LEFT_BRACKET + uniqueNameArray[i] + RIGHT_BRACKET;
				}
			}
			else
			{
				// The xml unique name looks something like 'New York' and the Essbase unique name will be something like
				// '[New York]'
				memberUniqueName = LEFT_BRACKET + xmlMemberUniqueName + RIGHT_BRACKET;
			}

			return memberUniqueName;
		}
	}

	/**
	 * Gets an implementation of <code>IMemberNameMigrator</code> for the specified <code>Hierarchy</code>.
	 * 
	 * @param odaHierarchy
	 *        The <code>Hierarchy</code>.
	 * @return The implementation for the specified <code>Hierarchy</code>.
	 */
	public static IMemberNameMigrator getInstance(Hierarchy odaHierarchy)
	{
		// The provider is reached through the hierarchy's dimension, its cube and its connection
		// specification, so each of these must be non-null.
		Cube odaCube = odaHierarchy.getDimension().getCube();

		return getInstance(odaCube);
	}

	/**
	 * Gets an implementation of <code>IMemberNameMigrator</code> for the specified <code>Cube</code>.
	 * 
	 * @param odaCube
	 *        The <code>Cube</code>.
	 * @return The implementation for the specified <code>Cube</code>.
	 */
	public static IMemberNameMigrator getInstance(Cube odaCube)
	{
		String provider = odaCube.getConnectionSpecification().getProvider();

		return getInstance(provider);
	}

	/**
	 * Gets an implementation of <code>IMemberNameMigrator</code> based on the specified provider.
	 * 
	 * @param provider
	 *        The provider.
	 * @return The implementation.
	 */
	public static IMemberNameMigrator getInstance(String provider)
	{
		IMemberNameMigrator memberNameMigrator = null;

		// Compared with equals on the Essbase provider name, so a null or any other provider gets
		// the pass-through migrator.
		if (ProviderNames.getEssbaseProviderName().equals(provider))
		{
			memberNameMigrator = EssbaseMemberNameMigrator.getInstance();
		}
		else
		{
			memberNameMigrator = BaseMemberNameMigrator.getInstance();
		}

		return memberNameMigrator;
	}
}
