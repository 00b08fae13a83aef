/*
 * Wraps a possibly null CallbackObject so that callers can report progress and messages without
 * handling its failures: every call is guarded by a null check on pl, and any exception is logged
 * through ExceptionHandlerServer instead of propagating. The first setMessage, setCancelledMessage
 * or endProcess lazily calls startProcess, which registers pl with a callback manager and marks
 * the process as started. Messages that arrive while starting keeps failing are buffered and sent
 * as one batch once a later start succeeds. Bar increments that fail are counted and replayed
 * before the next successful bar call. An optional FileWriter receives a plain-text copy of every
 * message.
 */
package obvatia.util;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.callback.CallbackManager;
import obvatia.callback.CallbackObject;
import obvatia.callback.ICallbackManager;
import obvatia.exceptions.ExceptionHandlerServer;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ProxyCallbackProgressListener
{

    private static final String NEWLINE = "\r\n";
    private static final String SPACE = " ";

    /**
     * Target of every forwarded call; when null, every method is a no-op and the getters return -1
     * or false.
     */
    protected CallbackObject pl = null;
    
    private boolean processStarted = false;
    private boolean processEnded = false;
    
    /**
     * Holds formatted messages only while processStarted is false, which happens when startProcess
     * threw; it is flushed and cleared before the next message is delivered.
     */
    private ArrayList<String> messages = new ArrayList<String>();
    /**
     * Counts incrementBar calls whose forwarding threw, so that the lost steps can be replayed in
     * one pl.incrementBar(n) call.
     */
    private int notIncrementedProgress = 0;
    
    private FileWriter fw;
    
    /**
     * When null, the CallbackManager bean is used to register pl
     */
    private ICallbackManager callbackManager;
    
    public ProxyCallbackProgressListener()
    {
        this(null, null, null);
    }

    public ProxyCallbackProgressListener(CallbackObject pl)
    {
        this(pl, null, null);
    }
    
    /**
     * All other constructors delegate here; a null fw disables file output and a null
     * callbackManager falls back to the CallbackManager bean.
     */
    public ProxyCallbackProgressListener(CallbackObject pl, FileWriter fw, ICallbackManager callbackManager)
    {
        this.pl = pl;
        this.fw = fw;
        this.callbackManager = callbackManager;
    }
    
    public void setFileWriter(FileWriter fw)
    {
        this.fw = fw;
    }
    
    /**
     * processStarted becomes true only if registration and pl.startProcess() both succeed, so a
     * failure leaves the next message call to retry the whole sequence.
     */
    public void startProcess()
    {
        if(pl == null)
            return;
        
        try
        {
            if (callbackManager == null) {
                Main.getBean(CallbackManager.class).addCallbackObject(pl);
            } else {
                callbackManager.addCallbackObject(pl);
            }
            
            pl.startProcess();
            processStarted = true;
        }
        catch (Exception re)
        {
            ExceptionHandlerServer.handleWithLogOnly(re, "");
        }
    }
    
    public void setErrorMessage(String msg)
    {
        setMessage("~" + msg);
    }

    public void setWarningMessage(String msg)
    {
        setMessage("^" + msg);
    }
    
    public void setMessage(String msg)
    {
        if(msg == null || msg.isEmpty())
            return;
        
        // The leading '~' or '^' marks an error or warning and is kept in front of the timestamp,
        // so the marker stays the first character. For example, "~Disk full" becomes "~" +
        // timestamp + " Disk full".
        final boolean isFirstErrorOrWarning = msg.charAt(0) == '~' || msg.charAt(0) == '^';
        msg = (isFirstErrorOrWarning ? msg.charAt(0) : "") +
                ABSStringUtils.getCurrentDateTimeToString() + SPACE + (isFirstErrorOrWarning ? msg.substring(1) : msg);
        
        if(pl == null)
            return;
        
        // Starting here means a listener that was never explicitly started still registers pl on
        // its first message.
        if(!processStarted)
            startProcess();
        
        try
        {
            if(processStarted)
            {
                // Earlier buffered messages go out before the current one, which keeps their
                // order.
                if(!(messages.isEmpty()))
                    pl.addListOfMessages(messages);
                
                messages.clear();
                
                pl.setMessage(msg);
                if(fw != null) {
                    // The file copy drops the marker character but keeps the timestamp.
                    if(isFirstErrorOrWarning) {
                        fw.write(msg.substring(1) + NEWLINE);
                    } else {
                        fw.write(msg + NEWLINE);
                    }
                }
            }
            else
                messages.add(msg);
        }
        catch (IOException ioe)
        {
            ExceptionHandlerServer.handleWithLogOnly(ioe, "");
        }
    }

    /**
     * Follows the same start, flush and buffer steps as setMessage, but the text is neither
     * timestamped nor checked for a marker.
     */
    public void setCancelledMessage(String msg)
    {
        if(pl == null)
            return;
        
        if(!processStarted)
            startProcess();
        
        try
        {
            if(processStarted)
            {
                if(!(messages.isEmpty()))
                    pl.addListOfMessages(messages);
                
                messages.clear();
                
                pl.setCancelledMessage(msg);
                if(fw != null) {
                    fw.write(msg + NEWLINE);
                }
            }
            else
                messages.add(msg);
        }
        catch (IOException ioe)
        {
            ExceptionHandlerServer.handleWithLogOnly(ioe, "");
        }
    }

    /**
     * Use setMessage() instead !!!!
     */
    public void addListOfMessages(ArrayList msgs)
    {
        throw new UnsupportedOperationException("addListOfMessages is dummy !!!!"); 
    }
    
    public void endProcess(Session session)
    {
        if(pl == null)
            return;
        
        // After a logout nothing is sent to pl and fw is left open.
        if(session != null && session.isLogout())
            return;
        
        // Ensures pl is registered and started before it is ended, even if no message was ever
        // sent.
        if(!processStarted)
            startProcess();
        
        try
        {
            pl.endProcess();
            if (fw != null)
            {
                // The writer is closed here, and nothing in this class opens it again.
                fw.close();
            }
            processEnded = true;
        }
        catch (Exception re)
        {
            ExceptionHandlerServer.handleWithLogOnly(re, "");
        }
    }

    public void setNoOfUnitsBar(int noOfUnitsBar)
    {
        if(pl == null)
            return;
        
        try
        {
            pl.setNoOfUnitsBar(noOfUnitsBar);
        }
        catch (Exception re)
        {
            ExceptionHandlerServer.handleWithLogOnly(re, "");
        }
    }

    /**
     * Replays lost steps first. For example, after two failed calls the counter is 2, so the next
     * call sends incrementBar(2) and then incrementBar(). If the replay itself throws, the counter
     * keeps its value and also counts this call.
     */
    public void incrementBar()
    {
        if(pl == null)
            return;
        
        try
        {
            if(notIncrementedProgress != 0)
            {
                pl.incrementBar(notIncrementedProgress);
                notIncrementedProgress = 0;
            }
            pl.incrementBar();
        }
        catch (Exception re)
        {
            notIncrementedProgress++;
            ExceptionHandlerServer.handleWithLogOnly(re, "");
        }
    }

    public void setNoOfSubunitsBar(int noOfSubUnitsBar)
    {
        if(pl == null)
            return;
        
        try
        {
            // Pending main-bar steps are replayed before the sub-bar changes, so the main bar is
            // up to date first. Unlike incrementBar, a failure here does not add to the counter.
            if(notIncrementedProgress != 0)
            {
                pl.incrementBar(notIncrementedProgress);
                notIncrementedProgress = 0;
            }
            pl.setNoOfSubunitsBar(noOfSubUnitsBar);
        }
        catch (Exception re)
        {
            ExceptionHandlerServer.handleWithLogOnly(re, "");
        }
    }

    public void incrementSubUnitsBar()
    {
        if(pl == null)
            return;
        
        try
        {
            if(notIncrementedProgress != 0)
            {
                pl.incrementBar(notIncrementedProgress);
                notIncrementedProgress = 0;
            }
            pl.incrementSubUnitsBar();
        }
        catch (Exception re)
        {
            ExceptionHandlerServer.handleWithLogOnly(re, "");
        }
    }

    public void incrementSubUnitsBar(int val)
    {
        if(pl == null)
            return;
        
        try
        {
            if(notIncrementedProgress != 0)
            {
                pl.incrementBar(notIncrementedProgress);
                notIncrementedProgress = 0;
            }
            pl.incrementSubUnitsBar(val);
        }
        catch (Exception re)
        {
            ExceptionHandlerServer.handleWithLogOnly(re, "");
        }
    }

    public void incrementBar(int val)
    {
        throw new UnsupportedOperationException("incrementBar(int) is dummy !!!!"); 
    }

    public void addProcessedObject(Object obj)
    {
        if(pl == null)
            return;
        
        try
        {
            pl.addProcessedObject(obj);
        }
        catch (Exception re)
        {
            ExceptionHandlerServer.handleWithLogOnly(re, "");
        }
    }

    public boolean isProcessCancelled()
    {
        if(pl == null)
            return false;
        
        try
        {
            return pl.isProcessCancelled();
        }
        catch (Exception re)
        {
            ExceptionHandlerServer.handleWithLogOnly(re, "");
            // A failed check is reported as cancelled, so callers that poll this method stop
            // instead of running on.
            return true;
        }
    }
    
    /**
     * Marks the process as started without registering pl or calling pl.startProcess(), so later
     * messages are delivered directly.
     */
    public void setProcessAlreadyStarted()
    {
        processStarted = true;
    }
    
    public int getCurrentNoOfSubunitsBar()
    {
        // -1 means there is no listener or the query failed; the three getters below use the same
        // convention.
        if(pl == null)
            return -1;
        
        try
        {
            return pl.getCurrentNoOfSubunitsBar();
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handleWithLogOnly(e, "");
            return -1;
        }
    }

    public int getCurrentNoOfUnitsBar()
    {
        if(pl == null)
            return -1;
        
        try
        {
            return pl.getCurrentNoOfUnitsBar();
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handleWithLogOnly(e, "");
            return -1;
        }
    }
    
    public void setCurrentNoOfUnitsBar(int noOfUnitsBar)
    {
        if(pl == null)
            return;
        
        try
        {
            pl.setCurrentNoOfUnitsBar(noOfUnitsBar);
        }
        catch (Exception re)
        {
            ExceptionHandlerServer.handleWithLogOnly(re, "");
        }
    }

    public int getNoOfSubunitsBar()
    {
        if(pl == null)
            return -1;
        
        try
        {
            return pl.getNoOfSubunitsBar();
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handleWithLogOnly(e, "");
            return -1;
        }
    }

    public int getNoOfUnitsBar()
    {
        if(pl == null)
            return -1;
        
        try
        {
            return pl.getNoOfUnitsBar();
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handleWithLogOnly(e, "");
            return -1;
        }
    }
    
    public boolean isProcessEnded()
    {
        return processEnded;
    }
    
    public boolean isProcessStarted()
    {
        return processStarted;
    }
    
}
