/*
 * Runs a chosen list of SQL scripts against the database on a background thread, advancing a
 * progress bar as it goes. When the server runs in-process, it first opens a nested session built
 * from a dummy session, and the finally block always closes it. After the run, whether it succeeds
 * or fails, the tool's result values are copied into the shared constants holder. They are then
 * passed to the script error handler, where a null exception means nothing was thrown.
 */
package obvatia.forms;

import obvatia.bl.IServerMgr;
import obvatia.bl.Main;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.UpdateDBTool;
import obvatia.dal.session.DBToolUtils;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.JABSProgressBar;

import java.io.File;
import java.util.List;

public class AdminToolThread extends Thread
{

    private IServerMgr serverManager;
    private File sqlScriptsDir;
    private String dbUser;
    private String dbPassword;
    private JABSProgressBar progressBar;
    /**
     * Files in the order they will be executed; the list is used as given.
     */
    private List<File> scripts;

    public AdminToolThread(IServerMgr serverManager, File sqlScriptsDir, String dbUser, String dbPassword, JABSProgressBar progressBar, List<File> scripts)
    {
        this.serverManager = serverManager;
        this.sqlScriptsDir = sqlScriptsDir;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
        this.progressBar = progressBar;
        this.scripts = scripts;
    }

    @Override
    public void run()
    {
        AdminToolConstantsHolder diagnosticsConstantsHolder = AdminToolConstantsHolder.getInstance();

        UpdateDBTool tool = null;
        try
        {
            if(!FrameServer.isRemoteServer())
            {
                // Only for a local server; a remote server gets no nested session, and the finally
                // block repeats the same check so open and close always pair up.
                ServerSessionMgr.startNestedSession(Main.getBean(ServerSessionMgr.class).createDummySession(null));
            }
            tool = new UpdateDBTool(dbUser, dbPassword, sqlScriptsDir, serverManager.getDBUpdateType());
            tool.executeScripts(scripts, progressBar, true);

            diagnosticsConstantsHolder.setValues(tool);
            // The exception is null here, so the error code, script name and log name from the
            // holder alone describe the outcome.
            DBToolUtils.handleScriptError(null, diagnosticsConstantsHolder.getErrorCode(), diagnosticsConstantsHolder.getScriptName(), diagnosticsConstantsHolder.getLogName());
        }
        catch(Exception e)
        {
            // If the tool could not be built, there is nothing to copy values from and the
            // exception is only logged.
            if(tool != null)
            {
                diagnosticsConstantsHolder.setValues(tool);
                DBToolUtils.handleScriptError(e, diagnosticsConstantsHolder.getErrorCode(), diagnosticsConstantsHolder.getScriptName(), diagnosticsConstantsHolder.getLogName());
            }
            else
            {
                ExceptionHandlerServer.addToLog(e.toString());
            }
        }
        finally
        {
            if(!FrameServer.isRemoteServer())
            {
                ServerSessionMgr.endNestedSession();
            }
        }
    }
}
