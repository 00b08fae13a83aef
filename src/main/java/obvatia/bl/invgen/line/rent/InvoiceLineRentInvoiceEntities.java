package obvatia.bl.invgen.line.rent;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.dal.customer.IPricesPDHelper;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The working state of the rent lines of one invoice: the period billed already (cut-off date),
 * the correction period of an earlier invoice in advance, and the rent and replacement price lists
 * and prices per pricing date of the product list line in process.
 */
@Service
@Scope("prototype")
public class InvoiceLineRentInvoiceEntities implements MethodObject {

	private IPricesPDHelper pdPrices;

	private Date cutOffDate;
	private Date correctionStartDate;
	private Date correctionEndDate;
	private boolean correction;
	private int origin;
	private HashMap<Date, Double> allActiveRENTPricesPerDate;
	private HashMap<Date, List<?>> allActiveRENTPriceListsPerDate;
	private HashMap<Date, List<?>> allActiveREPLACEPriceListsPerDate;
	private HashMap<Date, Double> allActiveREPLACEMENTPricesPerDate;

	/**
	 * The last day the rent of the product list line is billed up to: the day before the
	 * correction period or, without one, before the invoice period; the day before the line became
	 * active when that is later. Null when the line ended before the period. Read once until reset
	 * with setCutOffDate(null).
	 */
	public Date getCutOffDate(ProductListPerCustomer plpc, AbstractCustomerInvoiceGenerator<?> custInvGen, InvoiceHeader invoiceHeader) {
		// The date is kept across calls, so it must be reset with setCutOffDate(null) before the
		// next product list line. A null result is not kept and is worked out again.
		if (cutOffDate != null) {
			return cutOffDate;
		}
		// A correction period takes precedence over the invoice period.
		Date start = correctionStartDate != null ? correctionStartDate : invoiceHeader.getStartDate();
		if (start == null) {
			return null;
		}
		// A line ending on the start day itself is still billed.
		if (plpc.getDateInactive() != null && plpc.getDateInactive().before(start)) {
			custInvGen.writeDebugMessage(3, "Product list line ended on " + plpc.getDateInactive() + ", before " + start);
			return null;
		}
		// A start on the 1st gives the last day of the month before; a line active from the 10th
		// then gives the 9th.
		cutOffDate = ABSDateUtils.getDatePlusDays(start, -1);
		if (plpc.getDateActive() != null && plpc.getDateActive().after(cutOffDate)) {
			cutOffDate = ABSDateUtils.getDatePlusDays(plpc.getDateActive(), -1);
		}
		custInvGen.writeDebugMessage(3, "Rent cut-off date=" + cutOffDate);
		return cutOffDate;
	}

	public void setCutOffDate(Date cutOffDate) {
		this.cutOffDate = cutOffDate;
	}

	/**
	 * The rent prices of the product list line per pricing date; without prices set, those in force
	 * on the helper dates of the invoice (else on its end date).
	 */
	public HashMap<Date, Double> getAllActiveRENTPricesPerDate(InvoiceHeader invoiceHeader, ProductListPerCustomer plpc,
			AbstractCustomerInvoiceGenerator<?> custInvGen) throws ServerArchipelException {
		// The cache does not depend on the product list line, so it must be reset through
		// setAllActiveRENTPricesPerDate before another line's prices are read. An empty map is
		// read again.
		if (allActiveRENTPricesPerDate == null || allActiveRENTPricesPerDate.isEmpty()) {
			allActiveRENTPricesPerDate = new HashMap<>();
			List<Date> dates = custInvGen.getInvoiceEntities().getHelperDates();
			if (dates == null || dates.isEmpty()) {
				// Without helper dates, only the end date of the invoice is priced.
				dates = new ArrayList<>();
				dates.add(invoiceHeader.getEndDate());
			}
			for (Date date : dates) {
				GenericPrice price = pdPrices.findPrice(2, plpc, date, false);
				// A missing price is stored as -999.
				allActiveRENTPricesPerDate.put(date, price == null ? -999 : price.getPrice());
			}
		}
		return allActiveRENTPricesPerDate;
	}

	/**
	 * Returns the map as it is, without reading prices; null until it is set or read.
	 */
	public HashMap<Date, Double> getAllActiveRENTPricesPerDate() {
		return allActiveRENTPricesPerDate;
	}

	public void setAllActiveRENTPricesPerDate(HashMap<Date, Double> allActiveRENTPricesPerDate) {
		this.allActiveRENTPricesPerDate = allActiveRENTPricesPerDate;
	}

	public HashMap<Date, List<?>> getAllActiveRENTPriceListsPerDate() {
		return allActiveRENTPriceListsPerDate;
	}

	public void setAllActiveRENTPriceListsPerDate(HashMap<Date, List<?>> allActiveRENTPriceListsPerDate) {
		this.allActiveRENTPriceListsPerDate = allActiveRENTPriceListsPerDate;
	}

	public HashMap<Date, List<?>> getAllActiveREPLACEPriceListsPerDate() {
		return allActiveREPLACEPriceListsPerDate;
	}

	public void setAllActiveREPLACEPriceListsPerDate(HashMap<Date, List<?>> allActiveREPLACEPriceListsPerDate) {
		this.allActiveREPLACEPriceListsPerDate = allActiveREPLACEPriceListsPerDate;
	}

	public HashMap<Date, Double> getAllActiveREPLACEMENTPricesPerDate() {
		return allActiveREPLACEMENTPricesPerDate;
	}

	public void setAllActiveREPLACEMENTPricesPerDate(HashMap<Date, Double> allActiveREPLACEMENTPricesPerDate) {
		this.allActiveREPLACEMENTPricesPerDate = allActiveREPLACEMENTPricesPerDate;
	}

	public Date getCorrectionStartDate() {
		return correctionStartDate;
	}

	public Date getCorrectionEndDate() {
		return correctionEndDate;
	}

	/**
	 * Sets the period of an earlier invoice in advance that this invoice corrects; null for none.
	 */
	public void setCorrectionPeriod(Date correctionStartDate, Date correctionEndDate) {
		// Both dates are set together; null for both means no correction.
		this.correctionStartDate = correctionStartDate;
		this.correctionEndDate = correctionEndDate;
	}

	/** Whether the lines in process correct an earlier invoice in advance. */
	public boolean isCorrection() {
		return correction;
	}

	public void setCorrection(boolean correction) {
		this.correction = correction;
	}

	/** The origin of the rent lines in process (9: the periodical rent of a product list line). */
	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}
}
