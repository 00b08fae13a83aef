package obvatia.bl.scan;

import obvatia.bl.GenericService;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.garment.ReasonCode;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDResidualValueScheme;
import obvatia.dal.garment.IPDReasonCode;
import obvatia.dal.scan.IPDUniqueItemFlag;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The values a unique item returned to stock (or lost) is handled with: its reason code, its age,
 * the product list line and residual value scheme of its customer, and the part of its value it
 * has left, which is charged to the customer when the reason code says so.
 */
@Service
public class ReturnToStockService extends GenericService {

	/** Any billing method of a product list line. */
	private static final int ANY_BILLING_METHOD = -1;

	private IPDUniqueItemFlag pdUniqueItemFlag;

	private IPDReasonCode pdReasonCode;

	private IPDProductListPerCustomer pdProductListPerCustomer;

	private IPDResidualValueScheme pdResidualValueScheme;

	/**
	 * Fills in the values of the returned item that the DTO lacks: its reason code (by default
	 * from its flags), its age in weeks, its product list line and residual value scheme, the
	 * percentage of its value left and the residual value to charge.
	 */
	public DTOUniqueItemReturnToStock fillDeterminedValues(DTOUniqueItemReturnToStock dtoUi) throws ServerArchipelException {
		// The item is read once and passed to every step below, so all values are derived from the
		// same item.
		UniqueItem item = dtoUi.getUniqueItem();
		// A reason code already on the DTO is kept; only a missing one is taken from the flags.
		if (dtoUi.getReasonCode() == null) {
			dtoUi.setReasonCode(getDefaultReasonCodeFromFlags(item));
		}
		// This always counts days in circulation up to today.
		dtoUi.setAgeInWeeks(determineAgeInWeeks(item, null, true));
		// A stored line on the DTO is kept; otherwise one is looked up. This must run before the
		// scheme is set, because the scheme is read from this line.
		dtoUi.setProductListPerCustomer(determinePLPCForResidual(item, dtoUi.getProductListPerCustomer()));
		// This must follow the reason code and line steps, because it reads both from the DTO.
		dtoUi.setResidualValueScheme(determineResidualValueScheme(dtoUi.getReasonCode(), dtoUi.getProductListPerCustomer()));
		// This reads the scheme set just above, so moving it earlier gives 100 percent.
		double percentage = determineResidualValuePercentage(dtoUi, null);
		dtoUi.setResidualValuePercentage(percentage);
		dtoUi.setResidualValue(determineResidualValue(item, dtoUi.getProductListPerCustomer(), dtoUi.getReasonCode(), percentage));
		return dtoUi;
	}

	/**
	 * The reason code whose code is that of the flag of the item with the highest priority that
	 * has one; without such a flag the reason code of the fixed information of the item, or null.
	 */
	public ReasonCode getDefaultReasonCodeFromFlags(UniqueItem ui) throws ServerArchipelException {
		// The flags are copied into a new list so the sort below does not reorder the item's own
		// list. An item with a null or empty list gets its flags loaded from the store.
		List<UniqueItemFlag> flags = new ArrayList<>(ui.getAllUniqueItemFlags() != null && !ui.getAllUniqueItemFlags().isEmpty()
				? ui.getAllUniqueItemFlags() : pdUniqueItemFlag.loadAll(ui.getID(), false));
		if (!flags.isEmpty()) {
			// The highest priority comes first. The sort is stable, so flags of equal priority
			// keep their loaded order.
			flags.sort(Comparator.comparingInt(UniqueItemFlag::getPriority).reversed());
			for (UniqueItemFlag flag : flags) {
				// A flag without a code, or whose code has no reason code, is skipped and the next
				// one is tried.
				ReasonCode reasonCode = flag.getCode() != null ? pdReasonCode.getReasonCodeForCode(flag.getCode()) : null;
				if (reasonCode != null) {
					return reasonCode;
				}
			}
		}
		return ui.getUniqueItemFixedInfo() != null ? ui.getUniqueItemFixedInfo().getReasonCode() : null;
	}

	/**
	 * The age of the item in whole weeks on the date (null: today): with
	 * computeDaysInCirculationTotal its days in circulation (those before its last issue and
	 * since), else the days since its first issue.
	 */
	public int determineAgeInWeeks(UniqueItem ui, Date date, boolean computeDaysInCirculationTotal) {
		UniqueItemFixedInfo fixedInfo = ui.getUniqueItemFixedInfo();
		if (fixedInfo == null) {
			return 0;
		}
		// With no date given, days are counted up to the current moment.
		Date onDate = date != null ? date : new Date(System.currentTimeMillis());
		int days;
		if (computeDaysInCirculationTotal) {
			days = fixedInfo.getDaysInCircPrevIssue() + daysSince(fixedInfo.getLastIssueDate(), onDate);
		} else {
			days = daysSince(fixedInfo.getFirstIssueDate(), onDate);
		}
		// Negative totals count as 0, and only whole weeks count: 20 days gives 2 weeks and 6 days
		// gives 0.
		return Math.max(0, days) / 7;
	}

	private static int daysSince(Date from, Date to) {
		// This gives 0 when there is no start date or the start date is not before the end date,
		// so a future date never yields negative days.
		return from != null && ABSDateUtils.compareSQLDates(from, to) < 0 ? ABSDateUtils.getDaysBetween(from, to) : 0;
	}

	/**
	 * The residual value the customer is charged for the item that is missing at the customer, by
	 * its reason code and product list line.
	 */
	public double getResidualValueForMissingUICust(UniqueItem ui) throws ServerArchipelException {
		ReasonCode reasonCode = ui.getUniqueItemFixedInfo() != null ? ui.getUniqueItemFixedInfo().getReasonCode() : null;
		ProductListPerCustomer plpc = determinePLPCForResidual(ui, null);
		ResidualValueScheme scheme = determineResidualValueScheme(reasonCode, plpc);
		// Without a scheme the item keeps 100 percent, so the whole last replacement price is
		// charged unless the reason code says no charge.
		return determineResidualValue(ui, plpc, reasonCode, scheme != null ? percentageLeft(scheme, ui, null) : 100);
	}

	/**
	 * The percentage of its value the item of the DTO has left on the date (null: today) by the
	 * residual value scheme of the DTO; 100 without a scheme.
	 */
	public double determineResidualValuePercentage(DTOUniqueItemReturnToStock dtoUi, Date date) {
		ResidualValueScheme scheme = dtoUi.getResidualValueScheme();
		return scheme != null ? percentageLeft(scheme, dtoUi.getUniqueItem(), date) : 100;
	}

	private static double percentageLeft(ResidualValueScheme scheme, UniqueItem ui, Date date) {
		UniqueItemFixedInfo fixedInfo = ui.getUniqueItemFixedInfo();
		List<?> normAndPercentage = scheme.determineResidualValue(date != null ? date : new Date(System.currentTimeMillis()),
				fixedInfo != null ? fixedInfo.getDaysInCircPrevIssue() : 0, fixedInfo != null ? fixedInfo.getLastIssueDate() : null, ui.getWashesTotal());
		// Element 1 of the scheme's result is the percentage left; element 0 is the norm life
		// time. The result needs at least two elements.
		return ((Number) normAndPercentage.get(1)).doubleValue();
	}

	/**
	 * The residual value of the item at the percentage: that part of its last replacement price;
	 * 0 when the reason code charges no residual value.
	 */
	public double determineResidualValue(UniqueItem ui, ProductListPerCustomer plpc, ReasonCode rc, double residualValuePerc) {
		// A null reason code does charge. Example: a price of 80 at 25 percent gives 20.
		if (rc != null && !rc.isChargeResidualValue()) {
			return 0;
		}
		// Without fixed information the price is 0, so the value is 0 too.
		double price = ui.getUniqueItemFixedInfo() != null ? ui.getUniqueItemFixedInfo().getHistReplacementPriceLastUse() : 0;
		return price * residualValuePerc / 100;
	}

	/**
	 * The residual value scheme of the product list line (loaded); null when the reason code
	 * charges no residual value or the line has no scheme.
	 */
	public ResidualValueScheme determineResidualValueScheme(ReasonCode reasonCode, ProductListPerCustomer plpc) throws ServerArchipelException {
		// A scheme ID of 0 or less counts as no scheme.
		if ((reasonCode != null && !reasonCode.isChargeResidualValue()) || plpc == null || plpc.getResidualValueScheme() == null
				|| plpc.getResidualValueScheme().getID() <= 0) {
			return null;
		}
		// A new scheme with only the ID is loaded, so the line's own scheme object is left as it
		// is.
		ResidualValueScheme scheme = new ResidualValueScheme(plpc.getResidualValueScheme().getID());
		pdResidualValueScheme.load(scheme);
		return scheme;
	}

	/**
	 * The product list line given when it is stored, else the line of the customer for the
	 * product, size and finishing method of the item in force today.
	 */
	public ProductListPerCustomer determinePLPCForResidual(UniqueItem uniqueitem, ProductListPerCustomer plpc) throws ServerArchipelException {
		// A line with an ID of 0 or less counts as not stored and is looked up again.
		if (plpc != null && plpc.getID() > 0) {
			return plpc;
		}
		return pdProductListPerCustomer.getProductListPerCustomerForUniqueItem(new Date(System.currentTimeMillis()), uniqueitem, ANY_BILLING_METHOD,
				true, false);
	}
}
