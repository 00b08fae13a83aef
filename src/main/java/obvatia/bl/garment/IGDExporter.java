package obvatia.bl.garment;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.exceptions.ServerArchipelException;

/**
 * Interface for the different exporter interfaces.
 * The actual implementation depends on the interface type.
 * 
 *
 */
public interface IGDExporter {

	/**
	 * Method to be called at the end of the exporter process.<br>
	 *
	 * @param plantProcess 
	 * @param log 
	 */
  public default void actionAfterExportCustomers(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException{
	  // do nothing
  }
  
  /**
   * Get the MessageTitle, define it in each specific class returning the infoMsg
   * @param xInterfaceType
   * @return
   */
  public String getMsgForInterfaceType(int xInterfaceType);
  
  /**
   * export the data for the given customer
   * @param cust
   * @param plantProcess 
   * @param log 
   * @throws Exception if something goes wrong
   */
  public void exportCustomer(Customer cust, PlantProcess plantProcess, ScheduledProcessLogFile log) throws Exception;
}
