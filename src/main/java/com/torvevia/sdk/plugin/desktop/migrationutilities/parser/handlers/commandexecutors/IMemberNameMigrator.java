package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

/**
 * MemberNameMigrator chooses an implementation according to the connection's provider.
 */
public interface IMemberNameMigrator
{
	//NOTE: getUniqueName(memberName) returns the unique name to look up for the given member name
	public abstract String getUniqueName(String memberName);
}
