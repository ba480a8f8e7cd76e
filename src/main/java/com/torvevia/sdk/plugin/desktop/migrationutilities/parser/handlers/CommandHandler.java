package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;
import com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors.CommandExecutor;
import com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors.CommandExecutorFactory;

import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;

/**
 * Command Handler is responsible for all the low level operations such as filling the
 * MemberSets with commands, and running them.
 */
public class CommandHandler implements ElementHandler {

	public final static String PATH_PARAMETER = "Parameter";

	/**
	 * The member set we will work with.
	 */
	private final MemberSet memberset;

	/**
	 * Command of the current iteration
	 */
	private CommandExecutor executor;

	/**
	 * Constructor linking the member set instance to this handler.
	 * 
	 * @param memberset
	 */
	protected CommandHandler(MemberSet memberset) {
		this.memberset = memberset;
	}

	/**
	 * The instance of this handler.
	 * 
	 * @param memberset
	 *            The member set we will work with.
	 * @return The handler with a member set.
	 */
	public static CommandHandler getInstance(MemberSet memberset) {
		return new CommandHandler(memberset);
	}

	/**
	 * @see org.dom4j.ElementHandler#onEnd(org.dom4j.ElementPath)
	 */
	public void onEnd(ElementPath path) {
		// Each command registers its own Parameter handler in onStart. Removing it here keeps the
		// next command's parameters from reaching this executor.
		path.removeHandler(PATH_PARAMETER);
		
		//Delete the command node from the tree so that it does not recombine with the next
		path.getCurrent().getParent().remove(path.getCurrent());
		
		//Command is finalized...run it
		try {
			// By now every Parameter child has ended, so the executor holds all its parameters.
			// onEnd cannot throw checked exceptions, so ServerException is wrapped and aborts the
			// parse.
			this.executor.executeCommand(this.memberset);
		} catch (ServerException e) {
			throw new RuntimeException(e);
		}
	}

	public void onStart(ElementPath path) {
		// The executor is built when the Command element starts, before its children are read, so
		// the Parameter handler can be given it.
		executor = CommandExecutorFactory.createCommandExecutor(path.getCurrent());

		// Parameter paths are resolved relative to the current Command element while this handler
		// is registered.
		path.addHandler(PATH_PARAMETER, ParameterHandler.getInstance( executor, memberset));
	}

	/**
	 * Replaces the command executor of the current iteration.
	 * 
	 * @param newCommandExecutor
	 */
	protected void setCommandExecutor(CommandExecutor newCommandExecutor) {
		// onEnd runs whichever executor is set here when the element ends.
		this.executor = newCommandExecutor;
	}

}
