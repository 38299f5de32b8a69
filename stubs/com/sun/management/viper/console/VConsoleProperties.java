package com.sun.management.viper.console;

/**
 * Stand-in for the console's API: the console's properties for its tools.
 */
public class VConsoleProperties {
}
