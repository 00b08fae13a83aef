package obvatia.bl.garment;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.scan.ScanProcedures;
import obvatia.exceptions.ServerArchipelException;

/**
 * Interface for class implementing imports per interface
 *
 */
public interface IGDImporter {
	/**
	 * method for importing information.
	 * 
	 * @param log
	 * @param cust
	 * @param importCode
	 * @param processSecondaryTable
	 * @param cgd
	 * @param proc
	 * @param plantProcess 
	 * @throws ServerArchipelException
	 */
	void importInfo(ScheduledProcessLogFile log, Customer cust, String importCode, boolean processSecondaryTable, CustomerGarmentDispenser cgd, ScanProcedures proc, PlantProcess plantProcess) throws ServerArchipelException;
	
	/**
	 * defaults to do nothing.
	 * @param log
	 * @param isExportSecondary
	 * @throws ServerArchipelException
	 */
	default public void importSpecificInfo(ScheduledProcessLogFile log, boolean isExportSecondary) throws ServerArchipelException{
		//do nothing as default here
	}
}
