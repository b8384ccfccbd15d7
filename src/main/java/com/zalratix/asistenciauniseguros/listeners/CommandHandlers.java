package com.zalratix.asistenciauniseguros.listeners;

/**
 * Static counterparts of the {@link CommandHandler} callbacks, called by implementations that
 * keep the default behaviour: they do nothing.
 */
public class CommandHandlers
{
	public static void notifyItems(CommandHandler handler, int cmd, String[] args)
	{
	}
}
