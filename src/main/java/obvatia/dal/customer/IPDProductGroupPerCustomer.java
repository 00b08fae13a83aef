/*
 * Persistence contract for ProductGroupPerCustomer covering removal, active-line checks,
 * deactivation, listing and copying of product groups for plpcs and customers. Four of its seven
 * methods declare java.sql.SQLException rather than ServerArchipelException, so callers must
 * handle both checked exceptions.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductGroupPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.Activity;
import obvatia.bl.product.ProductGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;

import java.sql.SQLException;
import java.util.ArrayList;

public interface IPDProductGroupPerCustomer extends IPersistenceDelegate<ProductGroupPerCustomer> {
	
	public void removeProductGroupPerCustomer(long groupID, long plpcID) throws ServerArchipelException;
	
	/**
	 * Returns a long and is keyed by a String business-unit activity number, a plpc ID and a group
	 * ID.
	 */
	public long checkForActiveLines(String mainBusinessUnitActivityNumber, long plpcID, long groupID) throws ServerArchipelException;
	
	/**
	 * Takes a progress listener, a Customer and an Activity object rather than IDs.
	 */
	public void setProductGroupPerCustomerInactive(ProxyCallbackProgressListener listener, Customer customer, Activity activityReference) throws SQLException;
	
	/**
	 * Takes plpc and product-line-group IDs plus an isDefaultRelations flag and returns typed
	 * ProductGroup entries.
	 */
	public ArrayList <ProductGroup> getAllProductGroupsPerCustomer (long plpcID, long productLineGroupID, boolean isDefaultRelations) throws ServerArchipelException;

	/**
	 * Takes the old ProductListPerCustomer object and the destination plpc ID.
	 */
	public void createProductGroupForDestinationPLPC(ProductListPerCustomer oldPLPC, long plpcID) throws SQLException;

	public boolean doesBusinessUnitActivityExists(ProductListPerCustomer plpcObject) throws SQLException;
	
	public boolean existsProductGroupPerCustomer(long activity, long productGroupID) throws SQLException;
}
