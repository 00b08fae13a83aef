package obvatia.dal.product;

import obvatia.bl.product.FabricCharge;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDFabricCharge extends IPersistenceDelegate<FabricCharge> {

	/**
	 * Returns the fabric charges for the indicated fabric
	 * 
	 * @param fabricID
	 * @param stockroomID
	 */
	public List<FabricCharge> getFabricCharges(long fabricID, long stockroomID) throws ServerArchipelException;

}
