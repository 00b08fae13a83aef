/*
 * Declares child persistence operations for CustomerSpecialCharge. It offers lookups by customer
 * ID plus a charge code string or special charge ID, and a family of loadAll overloads driven by
 * boolean flags. It also provides batch store, several removal variants, and queries for customers
 * using a special charge. Results are mostly raw ArrayList or List, so element types are not
 * checked by the compiler.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CustomerSpecialCharge;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.Customer;
import obvatia.dal.IPDPOChild;
import obvatia.dto.DTOActiveDesc;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: IPDCustomerSpecialCharge</p>
 *
 * <p>Description: Customer Special Charge Persistant Delegate</p>
 */
public interface IPDCustomerSpecialCharge extends IPDPOChild<CustomerSpecialCharge>
{

	/**
	 * Three removal methods exist: this one by customer and special charge ID, and
	 * removeCustomerSpecialChargeForProcessing and remove, both by customer special charge ID and
	 * customer ID.
	 */
	public void removeRecordsAndConnectedCharges(long customerID, long specialChargeID) throws ServerArchipelException;

	/**
	 * Looks up by a String code; isCustomerSpecialCharge below takes the same pair but returns
	 * only a boolean.
	 */
	public CustomerSpecialCharge getCustomerSpecialCharge(long customerID, String code) throws ServerArchipelException;

	public boolean isCustomerSpecialCharge(long customerID, String code) throws ServerArchipelException;

	/**
	 * Returns void and takes the target object, so any loaded values can only reach the caller
	 * through the passed-in instance.
	 */
	public void loadCustomerSpecialCharge(CustomerSpecialCharge customerSpecialCharge, boolean forInvoiceProcessing) throws ServerArchipelException;

	/**
	 * Each loadAll overload appends more positional booleans; adjacent flags of the same type are
	 * easy to swap without a compile error.
	 */
	public ArrayList loadAll(long customerID , boolean lossItem) throws ServerArchipelException;

	public ArrayList loadAll(long customerID , boolean lossItem , boolean forProcessing) throws ServerArchipelException;

	public ArrayList loadAll(long customerID , boolean lossItem , boolean forProcessing , boolean forRentItems) throws ServerArchipelException;

	public ArrayList loadAll(long customerID , boolean lossItem , boolean forProcessing , boolean forRentItems, boolean forTrackAndTraceItems, boolean N_Sales) throws ServerArchipelException;

	/**
	 * Takes a raw List of charges and returns a raw List.
	 */
	public List storeCustomerSpecialCharge(long customerID, List customerSpecialCharges) throws ServerArchipelException;

	/**
	 * Takes a special charge code String, like getCustomerSpecialCharge, not a numeric ID.
	 */
	public CustomerSpecialCharge getCustomerSpecialChargeMinMaxSpecificOrDefault(long customerID, String specialChargeCode) throws ServerArchipelException;

	public boolean hasSpecialInvoiceLineType(long specialChargeTypeID, long customerID) throws ServerArchipelException;

	public void removeCustomerSpecialChargeForProcessing(long customerSpecialChargeID, long customerID) throws ServerArchipelException;

	public ArrayList getCustomerSpecialCharges(long customerID) throws ServerArchipelException;

    public ArrayList getCustomerSpecialCharges(long customerID,String seriesGroup) throws ServerArchipelException;


	public void remove(long customerSpecialChargeID, long customerID) throws ServerArchipelException;

	/**
	 * Returns a DTOActiveDesc rather than a boolean despite the "has" name.
	 */
	public DTOActiveDesc hasCustomerSpecialChargePrice(long customerID , long specialChargeID) throws ServerArchipelException;

	List<SpecialCharge> refreshAllSpecialCharges(long customerID) throws ServerArchipelException;

  boolean existsCustomerUsingSpecialCharge(long specialChargeID) throws ServerArchipelException;

    boolean existsCustomerSpecialChargeForBM6(long specialChargeID) throws ServerArchipelException;

    /**
     * Takes both a special charge ID and a plant ID and returns a typed ArrayList of Customer.
     */
    ArrayList<Customer> allActiveCustomersWithSpecialCharge(long specialChargeID, long plantID) throws ServerArchipelException;
}
