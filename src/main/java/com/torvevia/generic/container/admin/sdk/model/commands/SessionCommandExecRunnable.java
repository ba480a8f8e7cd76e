/*
 * Packs one session command call for running on another thread: run passes the stored session,
 * command and input bytes to executeSessionCommand on the model and hands the outcome to the
 * listener.
 */
package com.torvevia.generic.container.admin.sdk.model.commands;

import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionInfo;

/**
 * Runs a command of a session, then tells the listener its output (or its failure).
 */
public class SessionCommandExecRunnable implements Runnable {
    private IAdminModel _model = null;
    private SessionInfo _session = null;
    private SupportedCommandInfo _command = null;
    private byte[] _input = null;
    private ICommandExecListener _listener = null;

    public SessionCommandExecRunnable(IAdminModel model, SessionInfo session, SupportedCommandInfo command,
            byte[] input, ICommandExecListener listener) {
        _model = model;
        _session = session;
        _command = command;
        _input = input;
        _listener = listener;
    }

    public void run() {
        CommandExecEvent event;
        try {
            // Success carries the output bytes; any Exception gives a failed event with null data
            // and its cause is discarded.
            event = new CommandExecEvent(true, _model.executeSessionCommand(_session, _command, _input));
        } catch (Exception e) {
            event = new CommandExecEvent(false, null);
        }
        // Called once per run on the running thread, whatever the outcome, unless an Error escapes
        // first.
        _listener.onCommandExecuted(event);
    }
}
