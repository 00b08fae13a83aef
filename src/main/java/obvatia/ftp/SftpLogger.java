/*
 * Routes JSch log output into Log4j, always at debug level.
 */
package obvatia.ftp;

public class SftpLogger implements com.jcraft.jsch.Logger {

    protected org.apache.logging.log4j.Logger logger = org.apache.logging.log4j.LogManager.getLogger();

    @Override
    public boolean isEnabled(int i) {
        // Ignores the level; logging is enabled whenever a logger exists.
        return logger != null;
    }

    @Override
    public void log(int i, String s) {
        //Canal jcraft
        logger.debug(s);
    }
}
