/*
 * Packs one service command call so it can run on another thread: run calls executeServiceCommand
 * on the model with the stored service, command and input bytes, and reports the outcome to the
 * listener as a CommandExecEvent.
 */
package com.torvevia.generic.container.admin.sdk.model.commands;

import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.services.ServiceTypeInfo;

/**
 * Runs a command of a service, then tells the listener its output (or its failure).
 */
public class ServiceCommandExecRunnable implements Runnable {
    private IAdminModel _model = null;
    private ServiceTypeInfo _service = null;
    private SupportedCommandInfo _command = null;
    private byte[] _input = null;
    private ICommandExecListener _listener = null;

    public ServiceCommandExecRunnable(IAdminModel model, ServiceTypeInfo service, SupportedCommandInfo command,
            byte[] input, ICommandExecListener listener) {
        _model = model;
        _service = service;
        _command = command;
        _input = input;
        _listener = listener;
    }

    public void run() {
        CommandExecEvent event;
        try {
            // Any Exception from the model becomes a failed event with null data; the exception
            // itself is dropped, so the listener cannot tell why it failed.
            event = new CommandExecEvent(true, _model.executeServiceCommand(_service, _command, _input));
        } catch (Exception e) {
            event = new CommandExecEvent(false, null);
        }
        // Reached once per run, on the thread running it, after success or failure; an Error that
        // is not an Exception skips it.
        _listener.onCommandExecuted(event);
    }
}
