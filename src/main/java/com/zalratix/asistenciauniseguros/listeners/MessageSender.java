package com.zalratix.asistenciauniseguros.listeners;

/**
 * Empty default handlers for {@link CommandHandler} callbacks.
 */
public class MessageSender {

    /**
     * Does nothing: the handler is never called and both arguments are ignored.
     */
    public static void dispatchCommand(CommandHandler handler, int cmd) {
    }

    /**
     * Does nothing with the command or the args array, which may even be null.
     */
    public static void dispatchCommandWithArgs(CommandHandler handler, int cmd, String[] args) {
    }
}
