/*
 * Keeps the application server's own settings (host name, ports, connection timeout and the
 * registered ApplicationServer record) and runs database operations for it on
 * ApplicationAccessMgr. Each operation hands a lambda to serverSessionMgr.callInServerSession or
 * runInServerSession; the lambda casts the object it receives to ApplicationAccessMgr and calls
 * one method on it, so the work runs inside a server session. Dialogs are cached in this bean when
 * first needed. Database logging settings are both stored through the manager and pushed into
 * databaseLogging. Registration opens a nested session and ends it in finally.
 */
package obvatia.bl.session;

import obvatia.bl.applicationaccess.ApplicationAccessMgr;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.ReportServerCluster;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.SoundConfiguration;
import obvatia.dal.applicationaccess.DatabaseLogging;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.IReportServerClusterProvider;
import obvatia.spring.IABSServerConfigurationManager;
import obvatia.util.ABSResourceBundle;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class AppServerConfig implements IAppServerSoundConfig, IReportServerClusterProvider, IABSServerConfigurationManager {

    private static final Logger log = LogManager.getLogger();
    /**
     * Message bundle loaded once in the constructor with the default lookup; it supplies the
     * registration error text.
     */
    private final ABSResourceBundle res;

    // Server settings: hostname, port numbers and connection timeout
    private String hostName;
    private int serverPort;
    private int serverRestPort;
    private int appConnTimeoutMin;
    // dialogs cached from the database - loaded on first access
    private List<Dialogs> dbCachedDialogs = Collections.emptyList();
    // Application server registered in the system
    private ApplicationServer applicationServer;

    private ServerSessionMgr serverSessionMgr;
    private AppServer appServer;
    private ApplicationAccessMgr applicationAccessMgr;
    private DatabaseLogging databaseLogging;

    public AppServerConfig() {
        this.res = ABSResourceBundle.getBundle("ServerMessages_Res");
    }

//------------------------------------------------------------------------------------------------------------        
// ApplicationAccessMgr Stub methods
    public List<Dialogs> getDbCachedDialogs() throws ServerArchipelException {
        // Reloads when the list is null or empty, so a database that returns no dialogs is queried
        // again on every call; a non-empty result is kept for later calls.
        if (dbCachedDialogs == null || dbCachedDialogs.isEmpty()) {
            dbCachedDialogs = serverSessionMgr.callInServerSession(obj -> {
                ApplicationAccessMgr aam = (ApplicationAccessMgr) obj;
                return aam.getAllDialogsMinimalInfo();
            });
        }

        return dbCachedDialogs;
    }

    /**
     * UpdateDBLoggingSettings Gather info about database logging. Stores the
     * result in local object of class DatabaseLogging.
     */
    @Override
    public void updateDBLoggingSettings() {
        log.info("UpdateDBLoggingSettings started");
        // A failed read yields null, which is passed on to databaseLogging unchanged.
        DatabaseSettingsLoggingInfo dsli = retrieveDatabaseLoggingSettings();
        databaseLogging.setDatabaseSettingsLoggingInfo(dsli);
        log.info("UpdateDBLoggingSettings completed");
    }

    /**
     * retrieveDatabaseLoggingSettings reads info about database logging.
     *
     * @return null in case of error
     */
    public DatabaseSettingsLoggingInfo retrieveDatabaseLoggingSettings() {
        DatabaseSettingsLoggingInfo dli = null;
        try {
            dli = serverSessionMgr.callInServerSession(obj -> {
                ApplicationAccessMgr aam = (ApplicationAccessMgr) obj;
                return aam.retrieveDatabaseLoggingSettings();
            });
        } catch (ServerArchipelException e) {
            // Logs only, so the method returns null instead of throwing.
            ExceptionHandlerServer.handleWithLogOnly(e, "Error reading Database(Logging)Settings!");
        }
        return dli;
    }

    public void updateDatabaseLoggingSettings(final DatabaseSettingsLoggingInfo dsli) {
        try {
            serverSessionMgr.runInServerSession(obj -> {
                ApplicationAccessMgr aam = (ApplicationAccessMgr) obj;
                aam.updateDatabaseLoggingSettings(dsli);
            });
        } catch (ServerArchipelException ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "Error updating Database(Logging)Settings!");
        }
        // Runs even when storing failed, because that exception is only logged; the in-memory
        // settings then hold dsli whether or not the database took it.
        databaseLogging.setDatabaseSettingsLoggingInfo(dsli);
    }

    @Override
    public void registerApplicationServer(String hardwareKey) throws ServerArchipelException {
        try {
            // registration runs in its own nested session
            ServerSessionMgr.startNestedSession(serverSessionMgr.getServerSession());
            // The lookup is a direct call on applicationAccessMgr inside the nested session, not
            // through callInServerSession, and uses the host name as set together with the port.
            ApplicationServer as = applicationAccessMgr.getRegisteredServer(getHostName(), getPortNumber());
            // With no server registered yet, a fresh record is created and filled below.
            if (as == null) {
                as = new ApplicationServer();
            }
            // The stored name is the upper-cased host name.
            as.setServerName(getHostNameUpperCase());
            as.setServerPort(getPortNumber());
            // The variable as is reassigned above, so it is not effectively final and the lambda
            // cannot capture it; this final copy is captured instead.
            final ApplicationServer serverForStore = as;
            setApplicationServer(serverSessionMgr.callInServerSession(obj -> {
                ApplicationAccessMgr aam = (ApplicationAccessMgr) obj;
                return aam.createOrStoreApplicationServer(serverForStore, hardwareKey);
            }));
        } catch (Exception e) {
            // Any failure, including one from the store call, is passed to the handler with a
            // localized message.
            ExceptionHandlerServer.handle(e, res.getString("msgCannot_register_application_server"));
        } finally {
            // Ends the nested session on success and failure alike, pairing with
            // startNestedSession above.
            ServerSessionMgr.endNestedSession();
        }
    }

    public void debugDatabase(final String databaseUsername) throws ServerArchipelException {
        log.info("Debug database started");
        // Unlike the logging methods, this lets failures reach the caller as
        // ServerArchipelException.
        serverSessionMgr.runInServerSession(obj -> {
            ApplicationAccessMgr aam = (ApplicationAccessMgr) obj;
            aam.debugDatabase(databaseUsername);
        });
        log.info("Debug database ended");
    }

    @Override
    public void synchronizeLicenseLanguages(final List<Language> licenseLanguages) throws ServerArchipelException {
        log.info("Synchronize license languages started");
        serverSessionMgr.runInServerSession(obj -> {
            ApplicationAccessMgr aam = (ApplicationAccessMgr) obj;
            aam.synchronizeLicenseLanguages(licenseLanguages);
        });
        log.info("Synchronize license languages ended");
    }

    @Override
    public void synchronizeDialogsDescriptions(final Set<Dialogs> dialogs) throws ServerArchipelException {
        log.info("Synchronize dialogs descriptions started");
        serverSessionMgr.runInServerSession(obj -> {
            ApplicationAccessMgr aam = (ApplicationAccessMgr) obj;
            aam.synchronizeDialogsDescriptions(dialogs);
        });
        log.info("Synchronize dialogs descriptions ended");
    }

    @Override
    public void synchronizeWebMenuDialogsDescriptions() throws ServerArchipelException {
        log.info("Synchronize WebMenu dialogs descriptions started");
        serverSessionMgr.runInServerSession(obj -> {
            ApplicationAccessMgr aam = (ApplicationAccessMgr) obj;
            aam.synchronizeWebMenuDialogsDescriptions();
        });
        log.info("Synchronize WebMenu dialogs descriptions ended");
    }

    @Override
    public SoundConfiguration getSoundConfiguration(long id) throws ServerArchipelException {
        // Refuses the call once the server has stopped, before a session is opened;
        // buildListOfReportServers below has no such check.
        appServer.checkAppServerStopped();
        return serverSessionMgr.callInServerSession(obj -> {
            ApplicationAccessMgr aam = (ApplicationAccessMgr) obj;
            return aam.getSoundConfiguration(id);
        });
    }

    @Override
    public Map<Long, ReportServerCluster> buildListOfReportServers() throws ServerArchipelException {
        return serverSessionMgr.callInServerSession(obj -> {
            ApplicationAccessMgr aam = (ApplicationAccessMgr) obj;
            return aam.buildListOfReportServers();
        });
    }

    public String getHostNameUpperCase() {
        // String.toUpperCase() uses the JVM default locale; a host name that was never set makes
        // this throw NullPointerException.
        return this.hostName.toUpperCase();
    }

    public int getPortNumber() {
        return this.serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public ApplicationServer getApplicationServer() {
        return applicationServer;
    }

    public void setApplicationServer(ApplicationServer applicationServer) {
        this.applicationServer = applicationServer;
    }

    public int getAppConnTimeoutMin() {
        return appConnTimeoutMin;
    }

    public void setAppConnTimeoutMin(int appConnTimeoutMin) {
        this.appConnTimeoutMin = appConnTimeoutMin;
    }

    public int getServerRestPortNumber() {
        return serverRestPort;
    }

    @Override
    public void setServerRestPort(int serverRestPort) {
        this.serverRestPort = serverRestPort;
    }
}
