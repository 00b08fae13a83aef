package obvatia.bl.invgen.line.wash;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.DiscountListPerCustomer;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.invgen.cust.InvoiceSettingAndModulesReader;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ClientDeliveryNoteLine;
import obvatia.dal.customer.IPDDiscountListPerCustomer;
import obvatia.dal.customer.IPricesPDHelper;
import obvatia.dal.pwb.IPDClientDeliveryNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSServerUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Price lists, discount lists and pricing dates of the wash and sales lines of an invoice.
 */
@Service
@Scope("prototype")
public class InvoiceLineWashUtilityBean implements MethodObject {

	private IPricesPDHelper pdPrices;
	private IPDDiscountListPerCustomer pdDiscountListPerCustomer;
	private IPDClientDeliveryNote pdClientDeliveryNote;

	/** The delivery dates of the client delivery notes by ID, read once. */
	private final Map<Long, Date> cdnDeliveryDates = new HashMap<>();

	/**
	 * The price lists of the invoice customer of the price type (1 wash, 2 rent, 4 sales) active on
	 * the date, by priority.
	 */
	public List<PriceListPerCustomer> getAllActivePriceLists(InvoiceHeader invoiceHeader, int priceType, Date date) throws ServerArchipelException {
		return pdPrices.getAllActivePriceLists(invoiceHeader.getCustomer(), priceType, date, PriceListPerCustomer.class);
	}

	/**
	 * The discount lists of the invoice customer of the price type active on the date, by priority.
	 */
	public List<DiscountListPerCustomer> getAllActiveDiscountLists(InvoiceHeader invoiceHeader, int priceType, Date date) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customerID", 1, Long.valueOf(invoiceHeader.getCustomer().getID()), 9);
		sc.addCondition("priceType", 1, Integer.valueOf(priceType), 9);
		sc.addCondition("dateActive", 5, date, 9);
		sc.addCondition("dateInactive", 4, date, 9);
		return pdDiscountListPerCustomer.getCollection(sc);
	}

	/**
	 * The distinct last days of the weeks the delivery notes and client delivery note lines were
	 * delivered in (for company LLG the day before), in ascending order.
	 */
	public ArrayList<Date> getDistinctEndOfWeeksDeliveryDates(ArrayList<?> deliveryNotes, ArrayList<?> cdnLines, InvoiceSettingAndModulesReader settings)
			throws ServerArchipelException {
		// A fresh list is passed, so only dates of these notes and lines are counted.
		ArrayList<Date> deliveryDates = getDistinctDeliveryDates(deliveryNotes, cdnLines, new ArrayList<>());
		ArrayList<Date> endOfWeeks = new ArrayList<>();
		for (Date deliveryDate : deliveryDates) {
			Date endOfWeek = ABSDateUtils.getDateLastDayOfWeek(deliveryDate);
			if (settings.isForCompanyLLG()) {
				endOfWeek = ABSDateUtils.getDatePlusDays(endOfWeek, -1);
			}
			// Duplicates are removed after the shift to week end, so every delivery in one week
			// yields one date.
			if (!endOfWeeks.contains(endOfWeek)) {
				endOfWeeks.add(endOfWeek);
			}
		}
		// Sorted because delivery dates arrive in collection order.
		endOfWeeks.sort(null);
		return endOfWeeks;
	}

	/**
	 * Adds the delivery dates of the delivery notes and client delivery note lines that are not in
	 * the list yet; returns the list.
	 */
	public ArrayList<Date> getDistinctDeliveryDates(ArrayList<?> deliveryNotes, ArrayList<?> cdnLines, ArrayList<Date> dates) throws ServerArchipelException {
		// The given list is changed in place and also returned.
		if (deliveryNotes != null) {
			for (Object note : deliveryNotes) {
				addDate(dates, ((PackingNote) note).getDeliveryDate());
			}
		}
		if (cdnLines != null) {
			for (Object line : cdnLines) {
				addDate(dates, getDeliveryDate(((ClientDeliveryNoteLine) line).getClientDeliveryNoteID()));
			}
		}
		return dates;
	}

	private Date getDeliveryDate(long clientDeliveryNoteID) throws ServerArchipelException {
		if (!cdnDeliveryDates.containsKey(clientDeliveryNoteID)) {
			ClientDeliveryNote cdn = new ClientDeliveryNote(clientDeliveryNoteID);
			pdClientDeliveryNote.loadInfo(cdn);
			cdnDeliveryDates.put(clientDeliveryNoteID, cdn.getDeliveryDate());
		}
		return cdnDeliveryDates.get(clientDeliveryNoteID);
	}

	private static void addDate(List<Date> dates, java.util.Date date) {
		if (date != null) {
			// The time is cleared, so deliveries on the same day give one date. A null date is
			// skipped.
			Date day = ABSServerUtils.getDateClear(date);
			if (!dates.contains(day)) {
				dates.add(day);
			}
		}
	}
}
