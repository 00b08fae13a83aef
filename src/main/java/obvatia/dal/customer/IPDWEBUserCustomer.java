/*
 * Declares a child persistence delegate for WEBUserCustomer, adding department removal, existence
 * and flag checks, customer and department ID listings, and DTO listings for GA and item-dispense
 * callers, each able to throw ServerArchipelException.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUserCustomer;
import obvatia.bl.customer.WEBUserDepartment;
import obvatia.dal.IPDPOChild;
import obvatia.dto.ga.GACustomerDTO;
import obvatia.dto.id.ItemDispenseCustomerDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDWEBUserCustomer extends IPDPOChild<WEBUserCustomer> {


    /**
     * Removes one department identified by both IDs; removeAllDepartments below takes only the
     * webUserCustomerID.
     */
    public void removeDepartment(long webUserCustomerID, long customerSystemUserDepartmentID) throws
            ServerArchipelException;

    public void removeAllDepartments(long webUserCustomerID) throws ServerArchipelException;

    public boolean hasWEBUserDepartments(long webUserID, long customerID) throws ServerArchipelException;

    public boolean isWebUserCustDefaultInvoicedProcessedbyBU(long webUserID, long customerID) throws
            ServerArchipelException;

    public List<Long> getWebUserCustomerIDs(long webUserID) throws ServerArchipelException;

    /**
     * The active flag is passed to the implementation along with the web user and customer IDs.
     */
    public ArrayList<Customer> getAllCustomersRelated(long webUserID, long customerID, boolean active) throws
            ServerArchipelException;

    public ArrayList<GACustomerDTO> getWebUserCustomersForGA(long webUserID)throws ServerArchipelException;

    public List<ItemDispenseCustomerDTO> getWebUserCustomersForItemDispense(long webUserID)throws ServerArchipelException;

	public boolean isWorkorderApprovalRequired(long webUserID, long customerID)throws ServerArchipelException;

    public List<WEBUserDepartment> getAllDepartments(long webUserID) throws ServerArchipelException;
    /**
     * Keyed by webUserCustomerID, whereas hasWEBUserDepartments and getAllDepartments take a web
     * user ID; both are long, so a swapped ID still compiles.
     */
    public List<Long>  getIDsOfDepartmentsForWebUserAndCustomer(long webUserCustomerID, long customerID)throws ServerArchipelException;

    /**
     * Works on a customer ID alone, unlike the other methods here, which each take a web user or
     * web-user-customer ID.
     */
    public void deleteWebUserCustomerForCustomerID(long customerID) throws ServerArchipelException;
}
