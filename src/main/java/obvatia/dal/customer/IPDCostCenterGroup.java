package obvatia.dal.customer;

import obvatia.bl.customer.CostCenterGroup;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Interface for PD of CostCenterGroup
 *
 */
public interface IPDCostCenterGroup extends IPDPOChild<CostCenterGroup>{

	/**
	 * Returns info collection of CostCenterGroup
	 * @param customerID the customerID the overview is about
	 * @return info collection of CostCenterGroup
	 * @throws ServerArchipelException
	 */
	public abstract ArrayList<CostCenterGroup> getInfoCollection(long customerID) throws ServerArchipelException;

	/**
	 * Removes a costcentergroup that is related to the given addressID
	 * @param customerID the customerID to be affected
	 * @param addressID the addressID of the cost center to be deleted
	 * @throws ServerArchipelException 
	 */
	public abstract void removeInvoiceAddressForCustomer(long customerID, long addressID) throws ServerArchipelException;

	/**
	 * Returns <B>TRUE</B> when a costcentergroup is used with the given address.
	 * 
	 * @param addressID Address to check costcentergroup for 
	 * @return  <B>TRUE</B> when a costcentergroup is used with the given address otherwise <B>FALSE</B>.
	 * @throws ServerArchipelException
	 */
	public abstract boolean existsCostCenterGroupWithAddress(long addressID) throws ServerArchipelException;
}
