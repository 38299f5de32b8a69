package com.sun.management.viper;

/**
 * Stand-in for the console's API: the infrastructure through which a tool
 * reaches its services. With no server to reach, a service is created in
 * this JVM from its class name.
 */
public class ToolInfrastructure {

    /**
     * Looks up a service by its class name.
     * @param name the class name of the service
     * @return a new instance of the service
     * @exception VException when the service cannot be created
     */
    public Object getServiceByName(String name) throws VException {
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        }
        catch (Exception e) {
            throw new VException("Service " + name + " not available: " + e);
        }
    }

    /**
     * Releases a service; one created in this JVM holds nothing to give back.
     * @param service the service to release
     * @exception VException when the service cannot be released
     */
    public void releaseService(Object service) throws VException {
    }
}
