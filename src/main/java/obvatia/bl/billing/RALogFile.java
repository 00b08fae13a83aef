/*
 * Writes per-device log output for route-assistant processing under the application log folder.
 * Construction builds a folder chain of application, plant, mobile device and an optional
 * username, then opens a ScheduledProcessLogFile in the deepest folder. write and close go to that
 * log and do nothing when opening it failed. saveXMLIntoFiles does not use that log: it writes up
 * to three XML payloads into a RouteAssistant, plant and timestamp folder chain. Both paths pass
 * device-derived names through checkInside, which rejects any that resolve outside their base
 * folder, and both log their exceptions instead of throwing them.
 */
package obvatia.bl.billing;

import obvatia.bl.applicationaccess.ContextScheduleProcessLog;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.Session;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSFolders;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class RALogFile
{
    String fileName = "";
    /**
     * Appended after each XML payload, so every written file ends with a CR LF pair on any server
     * platform.
     */
    private final static String NEWLINE = "\r\n";
    /**
     * Stays null if start fails; write and close test for that and then do nothing.
     */
    private ScheduledProcessLogFile logProcessing = null;

    
    /**
     * Same as the full constructor with no username, so the log folder chain stops at the
     * mobile-device level.
     */
    public RALogFile( Plant plant, String mobileDeviceCode,  Session session, String calledFromApplication,String processName )
    {
        this( plant, mobileDeviceCode, null , session, calledFromApplication, processName );
    }

    
    /**
     * All setup happens in start, which catches its own exceptions, so a failed setup does not
     * reach the caller and shows only in the error log and in writes that are dropped.
     */
    public RALogFile( Plant plant, String mobileDeviceCode, String username, Session session, String calledFromApplication, String processName )
    {
       start( plant, mobileDeviceCode, username, session, calledFromApplication, processName );
    }
    

    /**
     * Each call creates a new folder named by the current time to the second, so two calls in the
     * same second for one plant share a folder and overwrite the same device's files. Any
     * exception, including a checkInside rejection, is logged and ends the method, so payloads not
     * yet written are skipped.
     */
    public void saveXMLIntoFiles( String plantCode, String mobileDeviceCode, String routeXML, String stopXML, String deliveryXML )
    {
            try
            {
                //Create route assistant folder
                String path = ABSFolders.getInstance().getLogFolder() + File.separatorChar + "RouteAssistant";
                File dir = new File( path );
                if ( !dir.isDirectory() )
                {
                    // mkdir creates a single level, which is why each level is checked and created
                    // in turn from the top down.
                    dir.mkdir();
                }

                //Create plant folder
                path = path + File.separatorChar + plantCode;
                dir = new File( path );
                if ( !dir.isDirectory() )
                {
                    dir.mkdir();
                }
                path = dir.getPath();
                
                //Create timestamp folder (current date and time)
                path = path + File.separatorChar + DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss").format(LocalDateTime.now());
                dir = new File( path );
                if ( !dir.isDirectory() )
                {
                    dir.mkdir();
                }
                path = dir.getPath();

                //write route xml
                if ( !"".equals( routeXML ) )
                {
                    String routeFile = path + File.separatorChar + "Route_" + mobileDeviceCode + ".xml";
                    checkInside( dir, new File( routeFile ) );
                    writeXML( routeFile, routeXML );
                }

                //write stop xml
                if ( !"".equals( stopXML ) )
                {
                    String stopFile = path + File.separatorChar + "Stop_" + mobileDeviceCode + ".xml";
                    checkInside( dir, new File( stopFile ) );
                    writeXML( stopFile, stopXML );
                }

                //write delivery xml
                if ( !"".equals( deliveryXML ) )
                {
                    String deliveryFile = path + File.separatorChar + "Delivery_" + mobileDeviceCode + ".xml";
                    checkInside( dir, new File( deliveryFile ) );
                    writeXML( deliveryFile, deliveryXML );
                }
            }

            catch( Exception ex )
            {
                ExceptionHandlerServer.handleWithLogOnly( ex, "Error when create log RA file" );
            }

    }


    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check.
     * The separator is added to the prefix so that a sibling whose name only starts with the base
     * name is refused: with base /logs/P1, the target /logs/P10/a.xml fails while /logs/P1/a.xml
     * passes. The base folder itself counts as inside.
     */
    private static void checkInside( File base, File target ) throws IOException
    {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith( File.separator ) ? basePath : basePath + File.separator;
        if ( !targetPath.equals( basePath ) && !targetPath.startsWith( prefix ) )
        {
            throw new IOException( "Path outside of log folder: " + target.getPath() );
        }
    }


    /**
     * Creates or truncates the file and writes the text as UTF-8 followed by NEWLINE. I/O errors
     * are logged with the file name and not rethrown, so saveXMLIntoFiles goes on with the next
     * payload.
     */
    private void writeXML(  String fileName, String xmlString )
    {
        OutputStreamWriter fileOutputXML = null;
        try
        {
            fileOutputXML = new OutputStreamWriter( new FileOutputStream( fileName ), StandardCharsets.UTF_8 );
            fileOutputXML.write( xmlString );
            fileOutputXML.write( NEWLINE );
            fileOutputXML.flush();
        }
        catch( IOException e )
        {
            ExceptionHandlerServer.addToLogOnly( "I/O exception when write in xml file " + fileName );
        }

        finally
        {
            try
            {
                // Null when the stream could not be opened, in which case there is nothing to
                // close.
                if ( fileOutputXML != null )
                {
                    fileOutputXML.close();
                }
            }
            catch( IOException ioe )
            {
                ExceptionHandlerServer.addToLogOnly( "I/O exception when write in xml file " + fileName );
            }

        }
    }


    /**
     * A mobile device code or username that resolves outside the plant folder makes checkInside
     * throw; that exception is logged here and leaves logProcessing null.
     */
    private void start( Plant plant, String mobileDeviceCode, String username, Session session, String calledFromApplication, String processName )
    {
            try
            {
                //Create application folder
                String path = ABSFolders.getInstance().getLogFolder() + calledFromApplication;
                File dir = new File( path );
                if ( !dir.isDirectory() )
                {
                    dir.mkdir();
                }

                //Create plant folder
                path = path + File.separatorChar + plant.getCode();
                dir = new File( path );
                if ( !dir.isDirectory() )
                {
                    dir.mkdir();
                }

                File plantDir = dir;

                //Create mobile device folder
                path = path + File.separatorChar + mobileDeviceCode;
                // File drops the trailing separator, so dir still names the device folder;
                // checking it against the plant folder refuses a code such as ../other that would
                // reach a sibling plant.
                dir = new File( path + File.separatorChar);
                checkInside( plantDir, dir );
                if ( !dir.isDirectory() )
                {
                    dir.mkdir();
                }
                
                //Create username folder
                if ( username != null){
                    path = path + File.separatorChar + username;
                    dir = new File( path + File.separatorChar);
                    checkInside( plantDir, dir );
                    if ( !dir.isDirectory() )
                    {
                        dir.mkdir();
                    }
                }
                path = dir.getPath();

                // Only the log context receives null for an empty application name; the folder
                // path above was built from the original value.
                if (calledFromApplication != null  && "".equals( calledFromApplication ))
                {
                    calledFromApplication = null;
                }

                ContextScheduleProcessLog context = new ContextScheduleProcessLog(
                    processName, 
                    DateTimeFormatter.ofPattern("yyyyMMdd'_'HH'h'mm").format(LocalDateTime.now()),
                    "",
                    -1,
                    path + File.separatorChar,
                    session, 
                    plant, 
                    calledFromApplication,
                    true,
                    mobileDeviceCode);
                
                this.logProcessing = new ScheduledProcessLogFile( context );
                

            }

            catch( Exception e )
            {
                ExceptionHandlerServer.handleWithLogOnly( e, "Error when create log RA file" );
            }

    }


    public void write( String s )
    {
       // Priority -1 is passed on unchanged as the default.
       this.write( s , -1 );
    }

    
    public void write( String s, int priority )
    {
        // Messages are dropped without notice when start did not open the log.
        if ( logProcessing == null)  return;
        
        try
        {
            logProcessing.addMessageLinePlusNewLine( s, priority );
        }
        catch( ServerArchipelException ex )
        {
            // Write failures are logged, not thrown, so the caller goes on without that log line.
            ExceptionHandlerServer.handleWithLogOnly( ex, "" );
        }
    }


    /**
     * Unlike write, exceptions from ending the log reach the caller.
     */
    public void close() throws ServerArchipelException
    {
        if ( logProcessing != null)
        {
            logProcessing.end();
        }
    }
}
