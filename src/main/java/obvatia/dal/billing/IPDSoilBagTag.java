package obvatia.dal.billing;

import obvatia.bl.billing.SoilBagTag;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * A persistence delegate interface for SoilBagTag
 */
public interface IPDSoilBagTag extends IPersistenceDelegate<SoilBagTag> {
	
	/** retrieve the soil bag tag*/
	public SoilBagTag getSoilBagTag(String soilBagTagNumber) throws ServerArchipelException;
	
	/** update the status of the bag tag to CLOSED */
	public void updateStatus(String scannedSoilBagTag) throws ServerArchipelException;

	/** get the bag tag numbers for the soil ticket */
	public ArrayList getSoilBagTagNumbersForSoilTicket(long soilTicketID) throws ServerArchipelException;
}
