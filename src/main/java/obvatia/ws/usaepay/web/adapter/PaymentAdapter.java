/*
 * Converts a payment returned by the eBiz service into a PaymentDto, parsing its text fields into
 * numbers and a date. Card brand names are shortened to two-letter codes. A comma-separated
 * invoice field is split into the first invoice number plus a compact list of all invoices. Parse
 * errors are not caught here and reach the caller unchanged.
 */
package obvatia.ws.usaepay.web.adapter;

import obvatia.exceptions.CreditCardTransactionUSAEPayWebProcessException;
import obvatia.ws.usaepay.web.domain.PaymentDto;

import java.sql.Date;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import soap.servicemodel.ebizcharge.Payment;

public class PaymentAdapter implements IUsaEPayWebAdapter<Payment, PaymentDto> {

	public PaymentDto convert(Payment servicePayment) throws CreditCardTransactionUSAEPayWebProcessException  {
		PaymentDto paymentDto = new PaymentDto();
		// A missing merchant id or currency becomes -1. A present value must be numeric text, or
		// Long.parseLong throws.
		paymentDto.setMerchantId(servicePayment.getMerchantId() == null ? -1 : Long.parseLong(servicePayment.getMerchantId()));
		paymentDto.setCurrency(servicePayment.getCurrency() == null ? -1 : Long.parseLong(servicePayment.getCurrency()));
		paymentDto.setRefNum(servicePayment.getRefNum());
		paymentDto.setLast4(servicePayment.getLast4());
		paymentDto.setPaymentMethod(getCardBrand(servicePayment));
        // The paid date must be ISO date-time text. Only its date part is stored, and the time of
        // day is discarded.
        LocalDateTime dateTime = LocalDateTime.parse(servicePayment.getDatePaid(), DateTimeFormatter.ISO_DATE_TIME);
		paymentDto.setDatePaid(Date.valueOf(dateTime.toLocalDate()));
		paymentDto.setPaidAmount(Double.parseDouble(servicePayment.getPaidAmount()));
		String invoiceNumber = servicePayment.getInvoiceNumber();
		String multipleInvoices = "";
		// For example, "1234567,89,ABCDEFG" keeps the last five characters of each entry, giving
		// multipleInvoices "34567,89,CDEFG", and invoiceNumber becomes "1234567".
		if (invoiceNumber.indexOf(',') > -1) {
			// Keep the last 5 characters of every invoice in the list
			multipleInvoices = Stream.of(invoiceNumber.split(",")).map(elem -> elem.length() > 5 ? elem.substring(elem.length() - 5) : elem).collect(Collectors.joining(","));
			// The joined list is cut to its first 30 characters, and the cut can fall in the
			// middle of an invoice.
			if (multipleInvoices.length() > 30) {
				multipleInvoices = multipleInvoices.substring(0, 30);
			}

			invoiceNumber = invoiceNumber.substring(0, invoiceNumber.indexOf(','));
		} 
		// Without a comma, the whole field must parse as a long and multipleInvoices stays empty.
		// With a comma, only the untrimmed first entry is parsed.
		paymentDto.setInvoiceNumber(Long.parseLong(invoiceNumber));
		paymentDto.setMultipleInvoices(multipleInvoices);
		paymentDto.setTransRefNumber(servicePayment.getRefNum());
		
		return paymentDto;
	}

	private String getCardBrand(Payment servicePayment) {
		// Matching is case-sensitive. Unmatched names fall through to their first two characters,
		// so "Cash" gives "Ca".
		switch (servicePayment.getPaymentMethod()) {
			case "Visa":
				return "VI";
			case "MasterCard":
				return "MC";
			case "American Express":
				return "AX";
		}

		return servicePayment.getPaymentMethod().substring(0, 2);
	}

}
