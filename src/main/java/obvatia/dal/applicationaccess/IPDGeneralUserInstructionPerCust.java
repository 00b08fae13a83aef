/*
 * Persistence delegate for GeneralUserInstructionPerCust. It adds one removal keyed by an
 * instruction id and a customer id together.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.GeneralUserInstructionPerCust;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDGeneralUserInstructionPerCust extends IPersistenceDelegate<GeneralUserInstructionPerCust>{
	
	/**
	 * Both ids identify the row, so a caller must supply the instruction and customer pair, not
	 * either alone.
	 */
	public void removeGeneralUserInstructionPerCust(long generalUserInstructionID, long customerID) throws ServerArchipelException;

	
}
