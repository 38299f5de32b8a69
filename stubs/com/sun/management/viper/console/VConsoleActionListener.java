package com.sun.management.viper.console;

/**
 * Stand-in for the console's API: a tool that hears the console's actions.
 */
public interface VConsoleActionListener {

    /**
     * Called when an action occurs in the console.
     * @param e the action
     */
    void consoleAction(VConsoleEvent e);
}
