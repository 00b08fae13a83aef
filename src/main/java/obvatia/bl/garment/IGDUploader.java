package obvatia.bl.garment;

import obvatia.bl.applicationaccess.IScheduledProcessLogFile;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.customer.Customer;
import obvatia.exceptions.ServerArchipelException;

import java.io.IOException;

/**
 * Interface for the different uploader interfaces to the garment dispenser
 */
public interface IGDUploader {
	/**
	 * Called before the garment and wearer export. Implementations that need an initial full
	 * export, such as type 6, override this method.
	 */
	public default void exportFixedInfo(Customer customer, IScheduledProcessLogFile processingLog, PlantProcess plantProcess) throws ServerArchipelException, IOException{
		//by default do nothing
	}

	/** export Garments (Wearers / Transponders AND Products / Sizes) for the given customer*/
	public void exportGarments(Customer cust, IScheduledProcessLogFile processingLog, PlantProcess plantProcess) throws ServerArchipelException, IOException;

	/** export only Wearer information (this of course will include wearer <-> Transponder relation, which constantly changes) */
	public void exportWearers(Customer cust, IScheduledProcessLogFile processingLog, PlantProcess plantProcess)	throws ServerArchipelException, IOException;
}
