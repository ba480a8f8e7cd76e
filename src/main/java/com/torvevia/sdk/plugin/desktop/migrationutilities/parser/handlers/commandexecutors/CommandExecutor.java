package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;

/**
 * These methods should all be implemented by all of the command executors so
 * that they can be used in the processing of memberset commands. The
 * parameters are collected first and the command is executed on a MemberSet
 * afterwards.
 */
public interface CommandExecutor
{
    /**
     * This method will take the next parameter of the command as a String.
     * 
     * Assumptions made: The parameters are given in the order they appear in
     * the command.
     * 
     * @param value
     *            The String value of the parameter.
     */
    public abstract void setNextParameter(String value);

    /**
     * This method will take the next parameter of the command as a MemberSet.
     * 
     * Assumptions made: The parameters are given in the order they appear in
     * the command.
     * 
     * @param value
     *            The MemberSet value of the parameter.
     */
    public abstract void setNextParameter(MemberSet value);

    /**
     * This method will call the expected command on the MemberSet.
     * 
     * @param selectedMemberset The memberset that we want to be performing the
     *            command on.
     * @throws ServerException
     */
    public abstract void executeCommand(MemberSet selectedMemberset)
            throws ServerException;
}
