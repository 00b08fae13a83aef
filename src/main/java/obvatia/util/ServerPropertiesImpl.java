/*
 * Provides the server's ApplicationProperties singleton, which loads its settings from
 * "application.properties" and writes log lines through ExceptionHandlerServer.
 */
package obvatia.util;

import obvatia.exceptions.ExceptionHandlerServer;

public class ServerPropertiesImpl extends ApplicationProperties {

    private ServerPropertiesImpl() {
    }

    /**
     * Creates the instance lazily in the static field shared with ApplicationProperties; if that
     * field is already set, the existing object is returned whatever its class.
     */
    public static ApplicationProperties getInstance() {
        if (ApplicationProperties.instance == null) {
            ApplicationProperties.instance = new ServerPropertiesImpl();
        }
        return ApplicationProperties.instance;
    }

    @Override
    public PropertiesChecked getPropertiesFile() {
        return ApplicationProperties.getPropertiesForRMI("application.properties");
    }

    /**
     * Adds a line to the log only
     *
     * @param line Message to be added
     */
    @Override
    public void addLogLine(String line) {
        // Every line is passed with level 3.
        ExceptionHandlerServer.addToLogOnly(line, 3);
    }

}
