package com.sun.management.viper;

import com.sun.management.viper.console.VConsoleProperties;

import javax.swing.JPanel;

/**
 * Stand-in for the console's API: the base of a tool, a panel that the
 * console shows. Holds only what the Ps tool calls.
 */
public class VTool extends JPanel {

    // The infrastructure handed to the tool by the console
    protected ToolInfrastructure inf = null;

    /**
     * Keeps the infrastructure that the console hands to the tool.
     * @param inf the console's infrastructure
     * @exception CriticalStopException when the tool cannot start
     */
    public void init(ToolInfrastructure inf) throws CriticalStopException {
        this.inf = inf;
    }

    /**
     * Takes the console's properties; the stand-in's properties carry
     * nothing to apply.
     * @param cp the console properties
     */
    public void setProperties(VConsoleProperties cp) {
    }
}
