package obvatia.bl.contract;

import obvatia.bl.GenericService;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliverySchemeProcedures;
import obvatia.bl.customer.LostBusiness;
import obvatia.dal.AbsTransactional;
import obvatia.dal.contract.IPDContractCustomer;
import obvatia.dal.contract.IPDContractCustomerGainLoss;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.garment.IPDWearer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * The service of the contracts that the managers and processes share: the delivery dates of the
 * customers that a route visits, and the recording of business lost with a customer.
 */
@Service
public class ContractService extends GenericService {

	/**
	 * How many delivery dates are tried for one with a route stop: a year of weekly deliveries.
	 */
	private static final int MAX_DELIVERY_DATES = 53;

	private DeliverySchemeProcedures deliverySchemeProcedures;

	private IPDContractCustomer pdContractCustomer;

	private IPDContractCustomerGainLoss pdContractCustomerGainLoss;

	private IPDCustomer pdCustomer;

	private IPDWearer pdWearer;

	/**
	 * The first delivery date of the customer from the date on (by its delivery schemes, see
	 * DeliverySchemeProcedures#getNextDeliveryDate) on which a route stops at the customer (at the
	 * delivery point when deliveryPointID is above 0).
	 *
	 * @return the date, or null when none of the next delivery dates has a route stop
	 * @throws ServerArchipelException
	 *             when the customer has no delivery scheme
	 */
	public Date getNextDeliveryDateWithRouteStop(Date fromDate, long customerID, long departmentID, int typeOfMerchandise, boolean skipNonBusinessDays,
			long deliveryPointID) throws ServerArchipelException {
		// customer must not be null in either branch of recordLostBusiness, since its ID is read
		// directly.
		Date date = fromDate;
		for (int i = 0; i < MAX_DELIVERY_DATES; i++) {
			// Asks for the next delivery date from the current date. The last argument is always
			// false here.
			date = deliverySchemeProcedures.getNextDeliveryDate(date, customerID, departmentID, typeOfMerchandise, skipNonBusinessDays, false);
			if (deliverySchemeProcedures.getRouteStopForCustomer(date, customerID, deliveryPointID) != null) {
				return date;
			}
			// Starts the next search one day past the date just tried, so that date is not asked
			// for again. With weekly deliveries, 53 tries cover about a year.
			date = ABSDateUtils.getDatePlusDays(date, 1);
		}
		// Null, not an exception, when no try has a route stop, so callers must check for it.
		return null;
	}

	/**
	 * Records business lost with the customer from the inactive date of lostBusiness on: the
	 * contract customer of the contract (of every contract of the customer active on that date when
	 * contract is null) ends the day before, with the reason and the competitor of the loss. When
	 * the whole customer is lost, the customer is inactive and lost from that date, and so are its
	 * wearers when lostBusiness asks for it.
	 */
	@AbsTransactional(doCommit = true)
	public void recordLostBusiness(Contract contract, Customer customer, LostBusiness lostBusiness) throws ServerArchipelException {
		// The loss takes effect on the inactive date, and contracts end the day before, e.g.
		// inactive on the 10th gives end date the 9th.
		Date inactiveDate = ABSDateUtils.fromLongToDate(lostBusiness.getLinactiveDate());
		Date endDate = ABSDateUtils.getDatePlusDays(inactiveDate, -1);
		if (contract != null) {
			ContractCustomer contractCustomer = pdContractCustomer.getContractCustomer(contract.getID(), customer.getID());
			// Only a contract customer still running on the inactive date is ended: one with no
			// end date, or one ending on or after that date. One that ends earlier keeps its own
			// end date.
			if (contractCustomer != null && (contractCustomer.getEndDate() == null || !contractCustomer.getEndDate().before(inactiveDate))) {
				endContractCustomer(contractCustomer, endDate, lostBusiness);
			}
		} else {
			// Collects the IDs already ended. If the lookup returns one of them again, add fails
			// and the loop stops instead of running forever.
			Set<Long> ended = new HashSet<>();
			// Looked up again after each end date is written, until no contract customer is left
			// active on the inactive date.
			ContractCustomer contractCustomer = pdContractCustomer.getActiveContractCustomer(customer.getID(), inactiveDate);
			while (contractCustomer != null && ended.add(contractCustomer.getID())) {
				endContractCustomer(contractCustomer, endDate, lostBusiness);
				contractCustomer = pdContractCustomer.getActiveContractCustomer(customer.getID(), inactiveDate);
			}
		}
		if (lostBusiness.isLostCompleteCustomer()) {
			// The passed customer object and the stored columns get the same date, so the caller's
			// object matches what is stored.
			customer.setDateInactive(inactiveDate);
			customer.setLostDate(inactiveDate);
			pdCustomer.updateColumn("CUSTOMER", "DATEINACTIVE", customer.getID(), inactiveDate);
			pdCustomer.updateColumn("CUSTOMER", "LOSTDATE", customer.getID(), inactiveDate);
			if (lostBusiness.isMarkAllWearersAsInactive()) {
				try {
					pdWearer.setWearerInactive(customer, inactiveDate);
				} catch (SQLException e) {
					// A SQLException from marking the wearers goes to ExceptionHandlerServer and
					// is not thrown out of this method.
					ExceptionHandlerServer.handle(e);
				}
			}
		}
	}

	private void endContractCustomer(ContractCustomer contractCustomer, Date endDate, LostBusiness lostBusiness) throws ServerArchipelException {
		// The end date is set on the object first, because the update stores it from there.
		contractCustomer.setEndDate(endDate);
		pdContractCustomer.updateEndDateOnCustContract(contractCustomer);
		// Each contract customer that is ended gets a new gain/loss record with the reason and
		// competitor of the loss.
		ContractCustomerGainLoss loss = new ContractCustomerGainLoss();
		loss.setContractCustomerID(contractCustomer.getID());
		loss.setLostReason(lostBusiness.getLostReason());
		loss.setLostCompetitor(lostBusiness.getCompetitor());
		pdContractCustomerGainLoss.createOrStoreContractCustomerGainLoss(loss);
	}
}
