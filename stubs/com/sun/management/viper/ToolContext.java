package com.sun.management.viper;

/**
 * Stand-in for the console's API: the context a tool may be given.
 */
public interface ToolContext {
}
