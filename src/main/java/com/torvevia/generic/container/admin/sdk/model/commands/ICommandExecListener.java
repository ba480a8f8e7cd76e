package com.torvevia.generic.container.admin.sdk.model.commands;

/**
 * Told when a command run by a ServiceCommandExecRunnable or SessionCommandExecRunnable ends.
 */
public interface ICommandExecListener {
    void onCommandExecuted(CommandExecEvent event);
}
