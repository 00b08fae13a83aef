package obvatia.dal.billing;

import obvatia.bl.billing.RouteTransaction;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.dto.billing.DTOServiceRouteTransaction;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * A persistence delegate interface for RouteTransaction specific for web-x
 */
public interface IPDRouteTransactionForWebX extends IPersistenceDelegateBasic {
	
	/**
	 * Retrieves the service transactions for CheckIn Screen.
	 *
	 * @param sc
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<DTOServiceRouteTransaction> getServiceTransactionsForCheckInScreen(SelectionCriteria sc) throws ServerArchipelException;
	
	/**
	 * Checks whether the IsServicePurchaseOnItem is installed for the routetransactions passed to be saved.
	 * if these are already saved and again saved again we don't need to do anything. 
	 * If the rt does not have id we check the database
	 * 
	 * @param arrayList
	 * @param sc
	 * @throws ServerArchipelException
	 */
	void checkUniqueItemServiceInstalled(ArrayList<RouteTransaction> arrayList, SelectionCriteria sc) throws ServerArchipelException;

	
	/**
	 * Loads the Product List Per Customer for the Route Transaction of Type
	 * 
	 * @param rt
	 * @return
	 * @throws ServerArchipelException
	 */
	ProductListPerCustomer getPlpcForContractAdjustmentTrx(RouteTransaction rt) throws ServerArchipelException;
	
	
	/**
	 * Whether the route transaction already exists for the unique item service purchase installed for the stop
	 * 
	 * @param rt
	 * @return boolean
	 * @throws ServerArchipelException
	 */
	boolean existsUniqueItemServiceInstalled(RouteTransaction rt) throws ServerArchipelException;

	
	

}
