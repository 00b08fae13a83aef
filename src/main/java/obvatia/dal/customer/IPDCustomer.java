package obvatia.dal.customer;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.MobileDevice;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTONumber;
import obvatia.dto.customer.DTOCustomerSortingDefinitionInfo;
import obvatia.dto.ra.CustomerDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Persistence delegate for customers (CUSTOMER): besides the whole customer, loads of the parts
 * that invoicing, the payment gateways, the mobile applications and the interfaces need, the
 * delivery and visit days of a customer and a few updates of single customer fields.
 */
public interface IPDCustomer extends IPersistenceDelegate<Customer> {

	/**
	 * Loads what invoicing needs of the customer into it.
	 */
	public void loadCustomerInfoForInvoice(Customer customer) throws ServerArchipelException;

	/**
	 * Loads the number, name and language of the customer into it.
	 */
	public void loadCustomerShortInfo(Customer customer) throws ServerArchipelException;

	/**
	 * Loads the number and name of the customer into it.
	 */
	public void loadCustomerNumberAndName(Customer customer) throws ServerArchipelException;

	/**
	 * The customer with its number, name, chain and activity flags.
	 */
	public Customer getCustomerMinimalInfo(long customerID) throws ServerArchipelException;

	/**
	 * Takes the customer number, not the customer ID that getCustomerMinimalInfo takes.
	 */
	public Customer retrieveCustomerMinimalInfoForTeleservices(long customerNumber) throws ServerArchipelException;

	/**
	 * The customer with the number, or null when there is none.
	 */
	public Customer getCustomerInfoByNumber(long customerNumber) throws ServerArchipelException;

	/**
	 * The customer when it is active, null otherwise.
	 */
	public Customer getCustomerInfoForActive(long customerID) throws ServerArchipelException;

	/**
	 * The customer with its master account.
	 */
	public Customer getCustomerInfoMasterAcc(long customerID) throws ServerArchipelException;

	/**
	 * The customer with the customers it is related to (its debtor, master account and chain).
	 */
	public Customer getCustomerRelatedInfo(long customerID) throws ServerArchipelException;

	/**
	 * The bill-to customer of the credit card with what the card gateway needs of it.
	 */
	public Customer loadCustInfoForFreedomPay(long customerCreditCardID) throws ServerArchipelException;

	/**
	 * The customer with what a credit card transaction needs of it.
	 */
	public Customer loadCustInfoForCCT(long customerID) throws ServerArchipelException;

	/**
	 * The customer whose name is the customer name of an LCT import file; a missing or ambiguous
	 * name is reported with the messages of res.
	 */
	public Customer getCustomerForLCTTransaction(String customerName, ABSResourceBundle res) throws ServerArchipelException;

	/**
	 * The customers of the clusters from minClusterCode to maxClusterCode with their texts in the
	 * language, for the export to Cobra.
	 */
	public ArrayList getCustomerForCobraExport(String minClusterCode, String maxClusterCode, Language language) throws ServerArchipelException;

	/**
	 * The customers whose invoice address is to be checked at the Vertex tax service.
	 */
	public List<Customer> getCollectionForProcessVertexAddressCleaning() throws ServerArchipelException;

	/**
	 * The customers of the routes (IDs separated by commas) for the mobile device.
	 */
	public List<CustomerDTO> getAllCustomersForRa(String routeControlIDs, MobileDevice mobileDevice, Date minRouteDate) throws ServerArchipelException;

	/**
	 * The customers with items in the process buffer of the plant, with their numbers of items.
	 */
	public List<DTONumber> findAllCustomersForProcessBuffer(long plantID) throws ServerArchipelException;

	/**
	 * As findAllCustomersForProcessBuffer, restricted to items of the product.
	 */
	public List<DTONumber> findCustomersForProcessBufferWithFilterOnProduct(long plantID, long productID) throws ServerArchipelException;

	/**
	 * As findAllCustomersForProcessBuffer, restricted to items of the product in the size
	 * definition.
	 */
	public List<DTONumber> findCustomersForProcessBufferWithFilterOnProductAndSize(long plantID, long productID, long sizeDefinitionID)
			throws ServerArchipelException;

	/**
	 * As findAllCustomersForProcessBuffer, restricted to items of products of the product group.
	 */
	public List<DTONumber> findCustomersForProcessBufferWithFilterOnProductGroup(long plantID, long productGroupID) throws ServerArchipelException;

	/**
	 * The delivery days of the customer for the type of merchandise (1 linen, 2 garments).
	 */
	public ArrayList<Day> getAllDeliveryDays(long customerID, int typeOfMerchandise) throws ServerArchipelException;

	/**
	 * The days (1 to 7) the customer is visited, for the department and the distribution point;
	 * -1 takes all departments or distribution points.
	 */
	public List<Integer> getVisitDaysOfCustomer(long customerID, long departmentID, int distributionPointID) throws ServerArchipelException;

	/**
	 * The delivery day of the customer on the day of the week (1 to 7), -1 when it is none.
	 */
	public long isDeliveryDay(long customerID, int dayOfWeek) throws ServerArchipelException;

	/**
	 * The distribution point of the customer's department created last.
	 */
	public long getLastDistibutionOfLastDepartment(long customerID) throws ServerArchipelException;

	/**
	 * The business unit that invoices the customer of the distribution point.
	 */
	public BusinessUnit getCustomerInvoiceBUForDistributionPoint(long distributionPointID) throws ServerArchipelException;

	public Currency getCustomerCurrency(long customerID) throws ServerArchipelException;

	public Date getLastInvoiceDate(long customerID) throws ServerArchipelException;

	/**
	 * The separator of the CSV files of the customer with the number.
	 */
	public String getCsvFileSeparatorByCustomerNo(long customerNumber) throws ServerArchipelException;

	/**
	 * Whether the customer rents garments.
	 */
	public boolean isGarmentCust(long customerID) throws ServerArchipelException;

	/**
	 * Whether the customer of the packing note wants the load-optimized document printed.
	 */
	public boolean isCustomerPrintLoadOptimizedDocument(long noteNumber) throws ServerArchipelException;

	public void updateUsesBundles(long customerID, boolean usesBundles) throws ServerArchipelException;

	public void updateCustomerSortingInfo(DTOCustomerSortingDefinitionInfo customerSortingDefinitionInfo) throws ServerArchipelException;

	/**
	 * Stores the lost-customer fields of the customer.
	 */
	public void updateCustomerForRecordLost(Customer customer) throws ServerArchipelException;

	/**
	 * Writes the customers of the plant to the accounts receivable interface file.
	 */
	public void exportOracleAccountReceivableCustomerInfo(PlantProcess plantProcess) throws ServerArchipelException;

	/**
	 * The excess amounts of resident clients not invoiced yet per customer to invoice them to, of
	 * the given customers (all when none are given).
	 */
	public HashMap<Customer, ArrayList<InvoiceHeader>> getInvoicesPerCustomerForClientExcessAmount(ArrayList customers) throws ServerArchipelException;
}
