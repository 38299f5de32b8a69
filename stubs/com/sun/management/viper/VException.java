package com.sun.management.viper;

/**
 * Stand-in for the console's API: an error raised by the infrastructure.
 */
public class VException extends Exception {

    /**
     * @param message what went wrong
     */
    public VException(String message) {
        super(message);
    }
}
