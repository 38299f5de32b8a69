package com.sun.management.viper;

/**
 * Stand-in for the console's API: an error after which a tool cannot go on.
 */
public class CriticalStopException extends Exception {

    /**
     * @param message what went wrong
     */
    public CriticalStopException(String message) {
        super(message);
    }
}
