/*
 * Writes one string followed by a line separator to an output stream on its own thread once
 * started, then closes the writers and, through them, the stream; any failure while writing or
 * closing is only logged.
 */
package obvatia.bl.session;

import obvatia.exceptions.ExceptionHandlerServer;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class StreamGobblerOut extends Thread
{
    OutputStream os;
    String text;
    
      public StreamGobblerOut(OutputStream os, String text)
      {
         this.os = os;
         this.text = text;
      }
      
      public void run()
      {
    	  OutputStreamWriter osr = null;
    	  BufferedWriter bw = null;
    	  
    	  try
    	  {
    		  osr = new OutputStreamWriter(os);
    		  bw = new BufferedWriter(osr);
    		  // The text is encoded with the platform default charset; a null text throws here and
    		  // is logged like any I/O failure.
    		  bw.write(text, 0, text.length());
    		  bw.newLine();
    	  }
    	  catch (Exception ioe)
    	  {
    		  ExceptionHandlerServer.handleWithLogOnly(ioe, "");
    	  }
    	  finally
    	  {
    		  try
    		  {
    			  // the buffered writer is closed first so that its content is flushed
    			  if (bw != null) bw.close();
    			  if (osr != null) osr.close();
    		  }
    		  catch (Exception ex) { ExceptionHandlerServer.handleWithLogOnly(ex, ""); }
    	  }
      }
}
