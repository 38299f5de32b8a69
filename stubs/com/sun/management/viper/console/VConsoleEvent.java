package com.sun.management.viper.console;

/**
 * Stand-in for the console's API: an action of the console, named by its id.
 */
public class VConsoleEvent {

    private final String id;

    /**
     * @param id the action's id, such as "vconsole.refresh"
     */
    public VConsoleEvent(String id) {
        this.id = id;
    }

    /**
     * @return the action's id
     */
    public String getID() {
        return id;
    }
}
