/*
 * Declares the container billing operations a manager offers on top of the generic manager
 * contract. For each of the three price types (rent, delivery, return credit) it pairs a getter
 * for the general prices that reach a customer, a getter for the customer-specific ones and an
 * update that takes the matching concrete price class. Bills are listed by selection criteria,
 * loaded by id, created and updated, and their current prices are looked up by date, one type at a
 * time or all at once.
 */
package obvatia.bl.customer.containerbilling;

import obvatia.bl.IGenericManager;
import obvatia.bl.customer.GenericPrice;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * The operations of the container billing manager: the container bills of the customers, their
 * customer-specific container prices (price types 13 rent, 14 delivery, 15 return credit) and the
 * general prices that apply to a customer. Dates given as long are yyyyMMdd.
 */
public interface IContainerBillingMgr extends IGenericManager {

	List<ContainerBillPerCustomer> getAllContainerBillsPerCustomer(SelectionCriteria sc) throws ServerArchipelException;

	ContainerBillPerCustomer loadContainerBillPerCustomer(long id) throws ServerArchipelException;

	/**
	 * The result is typed GenericPrice, the common supertype of both the general and the
	 * customer-specific container price classes, so either kind can be returned.
	 */
	GenericPrice getCurrentContainerPrice(ContainerBillPerCustomer containerBillperCustomer, long currentDate, int type) throws ServerArchipelException;

	/**
	 * The list is typed by the abstract base class, so it can hold any of the three price
	 * subclasses; priceType is one of 13, 14 or 15.
	 */
	void saveCustomerContainerPrices(int priceType, List<CustomerContainerPrice> priceList, ContainerBillPerCustomer contBillperCustomer)
			throws ServerArchipelException;

	List<CustomerContainerPrice> loadCustomerContainerPrices(int priceType, long parentID) throws ServerArchipelException;

	/**
	 * Unlike most operations here, creating and updating a bill also declare SQLException.
	 */
	long createContainerBillPerCustomer(ContainerBillPerCustomer cbpc, boolean startRentForContainersOnSite) throws ServerArchipelException, SQLException;

	void updateContainerBillPerCustomer(ContainerBillPerCustomer cbpc, boolean startRentForContainersOnSite) throws ServerArchipelException, SQLException;

	void deleteCustomerContainerPrice(int priceType, GenericPrice price) throws ServerArchipelException;

	List<GeneralContainerPrice> getGeneralContainerRentPricesForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException;

	List<CustomerContainerPrice> getCustomerSpecificContainerRentPricesForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException;

	/**
	 * Each update takes a list of one concrete subclass, while the matching customer-specific
	 * getter returns the abstract base type.
	 */
	void updateCustomerContainerRentPrices(List<CustomerContainerRentPrice> containerRentPricesList) throws ServerArchipelException;

	boolean existBillingLinesForContainerBillPerCustomer(long containerBillPerCustomerID) throws ServerArchipelException;

	List<GeneralContainerPrice> getGeneralContainerDeliveryPricesForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException;

	List<CustomerContainerPrice> getCustomerSpecificContainerDelPricesForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException;

	void updateCustomerContainerDelPrices(List<CustomerContainerDelPrice> updatedPrices) throws ServerArchipelException;

	List<GeneralContainerPrice> getGeneralContainerRetCreditForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException;

	List<CustomerContainerPrice> getCustomerSpecificContainerRetCreditForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException;

	void updateCustomerContainerRetCredit(List<CustomerContainerRetCredit> updatedPrices) throws ServerArchipelException;

	Map<Integer, Integer> getSpecificPriorityForFields(ContainerBillPerCustomer cbpc) throws ServerArchipelException;

	Map<Integer, GenericPrice> getCurrentContainerPrices(ContainerBillPerCustomer cbpc, long currentDate) throws ServerArchipelException;

	/**
	 * Takes the customer and container type by id rather than as objects, unlike the bill-based
	 * lookups above.
	 */
	int getCountOfActiveContainersOnSiteAtCustomerForContainerType(long customerID, long containerTypeID) throws ServerArchipelException;
}
