package obvatia.dal.customer;

import obvatia.bl.customer.FirstDeliveryScheme;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.FirstDeliverySchemeDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence delegate for FirstDeliveryScheme, adding one lookup by plant for RA.
 */
public interface IPDFirstDeliveryScheme extends IPersistenceDelegate<FirstDeliveryScheme> {
	
	public List<FirstDeliverySchemeDTO> getAllFirstDeliverySchemesForRA(long plantID) throws ServerArchipelException;

}
