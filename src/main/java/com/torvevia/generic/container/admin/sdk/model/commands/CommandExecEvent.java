package com.torvevia.generic.container.admin.sdk.model.commands;

/**
 * The end of a command: whether it succeeded and its output.
 */
public class CommandExecEvent {
    private boolean _success = false;
    private byte[] _data = null;

    public CommandExecEvent(boolean success, byte[] data) {
        _success = success;
        _data = data;
    }

    public boolean isSuccess() {
        return _success;
    }

    public byte[] getData() {
        return _data;
    }
}
