package com.torvevia.generic.container.admin.sdk.model.commands;

import com.torvevia.corba.generic.container.GenericContainer.CommandInfo;

/**
 * A command that a service or session of a container supports.
 */
public class SupportedCommandInfo {
    private CommandInfo _info = null;

    public SupportedCommandInfo(CommandInfo info) {
        _info = info;
    }

    public String getCommandName() {
        return _info.commandName;
    }

    public int getCommandId() {
        return _info.commandId;
    }

    public String toString() {
        return _info.commandName;
    }
}
