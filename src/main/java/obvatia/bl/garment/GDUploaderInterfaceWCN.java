/*
 * Builds the upload export for garment dispenser interface type 6 as a Spring prototype bean, on
 * top of the ABS standard uploader. postConstruct runs the parent setup before setting the type.
 * The extra product-size line adds the customer number when the CSV exchange flag is set. The
 * initial export writes the parent's fixed info first, then one line per wearer function.
 */
package obvatia.bl.garment;

import obvatia.bl.applicationaccess.IScheduledProcessLogFile;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.customer.Customer;
import obvatia.exceptions.ServerArchipelException;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope (value = "prototype")
public class GDUploaderInterfaceWCN extends GDUploaderInterfaceABSStandard {

  @PostConstruct
  @Override
  void postConstruct() {
  
    super.postConstruct();
    // Value 6 matches the case in GarmentDispenserUploaderFactory that returns this class.
    type = 6;
  
  }
  
  @Override
  protected void writeExtraProductSizeLine(Customer customer) throws java.io.IOException
  {
    if(hasGarmentDispenserForCSVExchange){
      // Appends the customer number and a ";" separator; with the flag unset nothing is written.
      file.write(customer.getNumber() + ";");
    }
  }


  @Override
  protected boolean hasGDForCSVExchange() {
    // Always true for this interface type.
    return true;
  }
  
  /** the initial Export */
  @Override
  public void exportFixedInfo(Customer customer, IScheduledProcessLogFile log, PlantProcess plantProcess) throws ServerArchipelException, IOException
  {
    super.exportFixedInfo(customer, log, plantProcess);
    //we have to export all here
    List<WearerFunction> wFunctions = pdWearerFunction.getWearerFunctionsForWNCInitialExport(customer.getID());
    // A null or empty list writes message 701 to both the progress display and the log, and no
    // wearer lines are written.
    if(wFunctions==null || wFunctions.isEmpty()){
      proxyPL.setMessage("\t" + res.getString("proxyPL_Message701"));
      log.addMessageLinePlusNewLine("\t" + res.getString("proxyPL_Message701"));
    }else{
      Iterator<WearerFunction> iter = wFunctions.iterator();
      while(iter.hasNext()){
        WearerFunction wf = iter.next();
        writeWearerFunctionLine(customer, wf);
      }
    }
    // The progress bar advances once, whether or not any wearer functions were found.
    proxyPL.incrementBar();
  }
  
}
