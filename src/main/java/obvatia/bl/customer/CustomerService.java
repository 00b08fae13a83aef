package obvatia.bl.customer;

import obvatia.bl.GenericService;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.dal.customer.IPDCustomerActivities;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The service of the customer data that the managers share.
 */
@Service
public class CustomerService extends GenericService {

	private IPDCustomerActivities pdCustomerActivities;

	/**
	 * The cut-off date of the activities of a customer that an activity invoiced by the given
	 * business unit is combined with: the latest cut-off date of the customer's activities invoiced
	 * by that business unit whose final invoice is not made yet. With invoicing per activity only
	 * the activities of the same invoice frequency are combined, unless anyFrequency is set.
	 *
	 * @param activeOnly only the activities still active
	 * @return the cut-off date as yyyyMMdd, 0 when no activity is found
	 */
	@SuppressWarnings("unchecked")
	public long getCutOffDate(long customerID, long invoiceBusinessUnitID, boolean activeOnly, InvoiceFrequency frequency,
			boolean invoicePerActivity, boolean anyFrequency) throws ServerArchipelException {
		List<CustomerActivities> activities = pdCustomerActivities.getAllActivitiesInvoicedByBU(invoiceBusinessUnitID, customerID, activeOnly);
		// Without a list at all the result is 0 at once.
		if (activities == null) {
			return 0;
		}
		// Filters on frequency only with invoicing per activity, without anyFrequency, and with a
		// frequency whose ID is above 0. A null frequency or ID 0 compares all activities.
		boolean sameFrequencyOnly = invoicePerActivity && !anyFrequency && frequency != null && frequency.getID() > 0;
		Date cutOffDate = null;
		for (CustomerActivities activity : activities) {
			// Activities that are finally invoiced, or that have no cut-off date, never count.
			if (activity.isFinalInvoiceCreated() || activity.getCutOffDate() == null) {
				continue;
			}
			// While filtering, an activity without a frequency is left out too.
			if (sameFrequencyOnly && (activity.getInvoiceFrequency() == null || activity.getInvoiceFrequency().getID() != frequency.getID())) {
				continue;
			}
			// Because after is strict, the first of equal dates is kept. Cut-off dates on the 10th
			// and the 20th give the 20th.
			if (cutOffDate == null || activity.getCutOffDate().after(cutOffDate)) {
				cutOffDate = activity.getCutOffDate();
			}
		}
		return ABSDateUtils.fromUtilDateToLong(cutOffDate);
	}
}
