package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.ContextAbsLogProcessJobCreation;
import obvatia.bl.applicationaccess.LogProcessJob;
import obvatia.bl.applicationaccess.ProcessDatabaseScript;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.database.DatabaseScript;
import obvatia.bl.database.DatabaseScriptExecution;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.Transaction;
import obvatia.dal.database.IPDDatabaseScript;
import obvatia.dal.database.IPDDatabaseScriptCustomer;
import obvatia.dal.database.IPDDatabaseScriptExecution;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.FileEncodingWriter;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Clob;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class RunInvoiceDatabaseScripts implements MethodObject
{
    private IPDDatabaseScriptCustomer pdDatabaseScriptCustomer;
    
    private IPDDatabaseScript pdDatabaseScript;
    
    private IPDDatabaseScriptExecution pdDatabaseScriptExecution;

    private static final String SPACE = " ";

    public boolean runInvoiceScript( ProxyCallbackProgressListener proxyPL, InvoiceHeader invoiceHeader, String languageCode, String reference, String comment , String userSelectedFilePath , char fileSeparatorFromClientEnv )
        throws ServerArchipelException
    {
        
        ABSResourceBundle res = ABSResourceBundle.getBundle( "DatabaseScripts_Res", getCurrentLocale() );
        ProcessDatabaseScript processDatabaseScript = getBean( ProcessDatabaseScript.class );
        
        try
        {   
            // list of scripts to execute for the customer of the invoice
            //Get the correct customer id
            long customerID = (invoiceHeader.getCustomer() != null)?invoiceHeader.getCustomer().getID():(invoiceHeader.getDTOCustomer() != null)?invoiceHeader.getDTOCustomer().getID():-1;
            List<DatabaseScript> dsList = pdDatabaseScriptCustomer.getDatabaseScriptsForInvoice( customerID );
            
            //Get the debtor number
            long debtorNumber = (invoiceHeader.getDebtor() != null)?invoiceHeader.getDebtor().getNumber():(invoiceHeader.getDTODebtor() != null)?invoiceHeader.getDTODebtor().getNumber():-1;           

            String msg = "";
            
            // result of the execution: both a number (0:success, otherwise failure) and a messageStatus. 
            int scriptResult = -1;
            String statusMessage = "";

            // create the log file in the "processes" folder and add the process to the 
            // "process monitor" tables for the execution of the scripts.
            long absLogProcessJobID = -1;
            int settingLogDestination = getSettingLogDestination();
            if ((settingLogDestination > -1) && (settingLogDestination != 1))
            {
              LogProcessJob logProcessJob = getBean( LogProcessJob.class );
              ContextAbsLogProcessJobCreation contextAbsLogprocess = new ContextAbsLogProcessJobCreation( "DatabaseScripts" );
              AbsLogProcessJob absLogProcessJob = logProcessJob.createAbsLogProcessJobObject( contextAbsLogprocess );   
              if ( absLogProcessJob != null )
              {
                absLogProcessJobID = absLogProcessJob.getID();
                absLogProcessJob.setWorkstation( null );
                absLogProcessJob.setPlantProcess( null );
              }
            }
            
            ScheduledProcessLogFile logProcessing = null;
            logProcessing = processDatabaseScript.createLogFile( "processes", "InvoiceScript", absLogProcessJobID, settingLogDestination );
            
            for ( DatabaseScript ds : dsList )
            {
                try
                {
                    addToLog( logProcessing,( res.getString( "msgExecutingInvoiceScript" ) + ": " + ds.getCode() + " " + ds.getDescription() ),1,proxyPL );

                    List result = pdDatabaseScript.executeInvoiceScript( ds, invoiceHeader.getID(), languageCode );
                    
                    scriptResult = (Integer) result.get( 1 );

                    if ( scriptResult == 0 )
                    {
                        java.sql.Clob fileContent = (java.sql.Clob) result.get( 0 );

                        // create the name for the file to be written:
                        String exportFolder = "";
                        
                        //For direct export from edi screen - user selected folder.
                        if (userSelectedFilePath != null && !"".equals( userSelectedFilePath )){
                            exportFolder = userSelectedFilePath;
                        }
                        else{
                            
                            //Get "PDF export path" for specific or common location
                            exportFolder = getExportFolderForDatabaseScript(ds, debtorNumber);
                            
                        }

                        // if exportFolder is empty or null, do not create the file, only record errorMessage and continue
                        if ( ( exportFolder == null )
                             || ( "".equals( exportFolder.trim() ) ) )
                        {
                            
                            msg = res.getString("msgError") + ": " + res.getString( "msgNoExportPathDefined" ) + " PDFEXPORTPATH.";
                            addToLog( logProcessing, msg, 3, proxyPL );

                        }
                        else
                        {

                            msg = createExportFile(invoiceHeader, msg, logProcessing, ds, fileContent, exportFolder, fileSeparatorFromClientEnv, res, proxyPL);

                        }
                    }
                    statusMessage = (String) result.get( 2 );

                    if ( scriptResult != 0 )
                    { // there was an error in the code of the script, 0=OK
                        addToLog( logProcessing, res.getString("msgError") + ": " + (String) result.get( 2 ), 3, proxyPL );
                    }
                    else
                    {
                        addToLog( logProcessing, res.getString( "msgScriptSuccess" ), 1, proxyPL );
                    }

                }
                catch( ServerArchipelException se )
                {
                    // the script could not be executed
                    scriptResult = 1;
                    statusMessage = "";
                    msg = res.getString("msgError") + ": " + res.getString( "msgScriptExecutionFailed" );
                    addToLog( logProcessing, msg, 3, proxyPL );
                    ExceptionHandlerServer.handleWithLogOnly( se, se.getMessage() );
                }

                // create the DatabaseScriptExecution for the script that was executed
                // if the execution failed: result=1, statusMessage empty
                DatabaseScriptExecution dse = createDatabaseScriptExecution( invoiceHeader, customerID, ds, reference, comment, scriptResult, statusMessage );
                pdDatabaseScriptExecution.create ( dse );
                
            } // end for DS (database script) loop
            Transaction.commit();
            
            return "".equals( msg );
        }
        
        catch( Exception e )
        {
            ExceptionHandlerServer.handle( e );
            return false;
        }
    }
    
    public int getSettingLogDestination()
    {          
      return ScheduledProcessLogFile.getSettingLogDestination( ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant() );
    }
    
    public String createExportFile(InvoiceHeader invoiceHeader, String msg, ScheduledProcessLogFile logProcessing, DatabaseScript ds, Clob fileContent, String exportFolder, char fileSeparatorFromClientEnv,ABSResourceBundle res,ProxyCallbackProgressListener proxyPL) throws ServerArchipelException  {
        
        char fileSeparatorFromServerEnv = File.separatorChar;
        if (fileSeparatorFromClientEnv == '\u0000')
        {
            fileSeparatorFromClientEnv = fileSeparatorFromServerEnv;                            
        }
        
        // create the name for the file to be written: 
        String exportFileName = ds.getFileNamePrefix() + "_" + invoiceHeader.getInvoiceNumber() + "." + ds.getFileNameExtension();
        
        // normalize the export folder and use the server file separator for both slash kinds
        exportFolder = Paths.get(exportFolder).normalize().toString();
        exportFolder = exportFolder.replace('\\', fileSeparatorFromServerEnv);
        exportFolder = exportFolder.replace('/', fileSeparatorFromServerEnv);
        Path completeFilePath = Paths.get (exportFolder, exportFileName);

        try
        {
            if ( ( !Files.exists( Paths.get(exportFolder) ) ) )
            {
                Files.createDirectories( Paths.get(exportFolder) );
            }
            
        }
        catch( SecurityException se )
        {
            msg = res.getString("msgError") + ": " + res.getString( "msgFile" ) + " " + exportFolder + " " + res.getString( "msgFileCantBeAccessed" );
            addToLog( logProcessing, msg, 3, proxyPL );
        }
        catch( IOException ioe )
        {
            msg = res.getString("msgError") + ": " + res.getString( "msgFile" ) + " " + exportFolder + " " + res.getString( "msgFileCantBeCreated" );
            addToLog( logProcessing, msg, 3, proxyPL );
        }

        // check if the file exists. Several scripts can be generated for the same customer and the files will have the same name.
        // the file will then be overwritten and only the result of the last script will be kept!
        try (BufferedReader reader = new BufferedReader(fileContent.getCharacterStream());
                BufferedWriter writer = new BufferedWriter(new FileEncodingWriter(completeFilePath.toString()))) {
            
            String line;
            
            try
            {
                if ( ( !Files.exists( completeFilePath ) ) )
                {
                    Files.createFile(completeFilePath);
                }
                
            }
            catch( SecurityException se )
            {
                msg = res.getString("msgError") + ": " + res.getString( "msgFile" ) + " " + completeFilePath + " " + res.getString( "msgFileCantBeAccessed" );
                addToLog( logProcessing, msg, 3, proxyPL );
            }
            catch( IOException ioe )
            {
                msg = res.getString("msgError") + ": " + res.getString( "msgFile" ) + " " + completeFilePath + " " + res.getString( "msgFileCantBeCreated" );
                addToLog( logProcessing, msg, 3, proxyPL );
            }
            
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.newLine();
            }
    
        } catch (Exception e) {
            msg = res.getString("msgError") + ": " + res.getString( "msgFile" ) + " " + completeFilePath + " " + res.getString( "msgFileCantBeCreated" );
            addToLog( logProcessing, msg, 3, proxyPL );
            for (Throwable t : e.getSuppressed()) {
                if (t instanceof IOException ) {
                    ExceptionHandlerServer.handleWithLogOnly( t, "Error closing streams" );
                }
                }
                ExceptionHandlerServer.handle( e );
        }
        
        return msg;
    }
    
    public String getExportFolderForDatabaseScript(DatabaseScript ds, long debtorNumber) throws ServerArchipelException{

        String exportFolder = "";
         
        //Get "PDF export path" for common location
        String pdfExportPath = getStringSettingValue( ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant(), "PDFEXPORTPATH" );
        if ( ( pdfExportPath != null ) && !"".equals( pdfExportPath.trim() ) )
        {
            exportFolder = pdfExportPath + File.separatorChar + debtorNumber;
        }
          
        //Get "PDF export path" for specific location
        if ( ds.getStoreLocation() == 1 ){
            exportFolder = ds.getSpecificLocation();
        }
        
        return exportFolder;
    }
    
    public DatabaseScriptExecution createDatabaseScriptExecution( InvoiceHeader invoiceHeader, long customerID, DatabaseScript ds, String reference, String comment, int scriptResult, String statusMessage)
    {
        DatabaseScriptExecution databaseScriptExecution = new DatabaseScriptExecution();
        
        databaseScriptExecution.setResult( scriptResult );
        databaseScriptExecution.setStatusMessage( statusMessage );
        
        databaseScriptExecution.setDatabaseScript( ds );
        databaseScriptExecution.setReference( ( ( reference != null ) && !"".equals( reference ) )?reference:""+invoiceHeader.getInvoiceNumber() );
        databaseScriptExecution.setComment( ( ( comment != null ) && !"".equals( comment ) ) ? comment : null );
        databaseScriptExecution.setScript( ds.getScript() );
        databaseScriptExecution.setCustomer( new Customer( customerID  ) );
        databaseScriptExecution.setInvoiceHeader( new InvoiceHeader( invoiceHeader.getID() ) );

        return databaseScriptExecution;

    }
    
    public void addToLog( ScheduledProcessLogFile fw, String message, int priority, ProxyCallbackProgressListener proxyPL )
    {
        try
        {
            if ( fw != null ) fw.addMessageLinePlusNewLine( message, priority );
            if ( proxyPL != null )
            {
                proxyPL.setMessage( message ); // add new message to the status bar of the window if proxyPL is not null
            }
        }
        catch( ServerArchipelException ex )
        {
            ExceptionHandlerServer.handleWithLogOnly( ex, "" );      
        }
    }
    
}
