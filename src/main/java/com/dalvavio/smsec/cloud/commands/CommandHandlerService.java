package com.dalvavio.smsec.cloud.commands;

import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import app.command.CommandService;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

/**
 * Command handler executes different command handlers.
 * <p>
 * Additional Handlers have to be registered in the {@link CommandRegistry}.
 */
public class CommandHandlerService extends CommandService {

	/**
	 * Default constructor.
	 */
	public CommandHandlerService() {
		super("CommandHandle");
	}

	/**
	 * Asks CommandRegistry for the factory matching the command and builds a new handler, with
	 * this service as its context.
	 */
	@Override
	public CommandHandler createHandler(final CommandRest command) {
		// check if we have a matching handler in the registry
		CommandHandlerFactory factory = CommandRegistry.getInstance().getFactory(command);
		if (factory == null) {
			return null;
		}
		return factory.createHandler(this);
	}
}
