package obvatia.bl.invgen.cust;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.bl.customer.PaymentTerms;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.plant.BusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Creates the header of a new invoice of a customer from the parameters of the run and of the
 * customer: customer, debtor and addresses, business unit, period, currency, payment terms and the
 * status invoiced. The header has no number and no lines yet.
 */
@Service
@Scope("prototype")
public class InvoiceHeaderCreator implements MethodObject {

	/**
	 * The header of the customer's invoice of the frequency; the period is the one of the
	 * parameters, else the invoice date.
	 */
	public InvoiceHeader createInvoiceHeaderObject(AbstractCustomerInvoiceGenerator<?> custInvGen, Customer customer,
			InvoiceParametersForCustomerDTO params, InvoiceFrequency invoiceFrequency) throws ServerArchipelException {
		InvoiceHeader ih = new InvoiceHeader();
		Date invoiceDate = custInvGen.getGlobalParam().getInvoiceDate();
		// -999 means no number yet; createInvoice draws one from the sequence for a number of 0 or
		// less.
		ih.setInvoiceNumber(-999);
		ih.setInvoiceDate(invoiceDate);
		// A missing start or end date becomes the invoice date, so with neither given the period
		// is that one day.
		setPeriod(ih, params.getStartDate() != null ? params.getStartDate() : invoiceDate, params.getEndDate() != null ? params.getEndDate() : invoiceDate);
		ih.setCustomer(customer);
		ih.setDebtor(customer.getDebtor());
		// The bill-to customer is the debtor when there is one, else the customer itself.
		ih.setBillToCustomer(customer.getDebtor() != null ? customer.getDebtor() : customer);
		Address address = params.getAddress();
		if (address == null) {
			// The customer's own invoice address comes first, and the debtor's is used only when
			// the customer has none; the address can still end up null.
			address = customer.getInvoiceAddress() != null || customer.getDebtor() == null ? customer.getInvoiceAddress()
					: customer.getDebtor().getInvoiceAddress();
		}
		ih.setAddress(address);
		ih.setDeliveryAddress(customer.getVisitAddress());
		ih.setInvoiceBusinessUnit(getInvoiceBusinessUnit(params, customer));
		ih.setCurrency(customer.getCurrency());
		ih.setInvoiceFrequency(invoiceFrequency);
		// The invoiced status "1" is what later lets createInvoice give the header a number.
		ih.setStatus(custInvGen.getInvoiceEntities().getStatusInvoice().get("1"));
		// Document type 1 is neither 4 nor 5, so zero lines are dropped unless the system setting
		// keeps them.
		ih.setDocumentType(1);
		// An invoice type of 0 or less becomes 1.
		ih.setInvoiceType(params.getInvoiceType() > 0 ? params.getInvoiceType() : 1);
		ih.setCostCenter(params.getDefaultCostCenter());
		ih.setRouteControl(params.getRouteControl());
		ih.setStop(params.getStop());
		ih.setRouteStop(params.getRouteStop());
		if (customer.getInvoiceComment() != null) {
			ih.setInvoiceComments(customer.getInvoiceComment().getDescription());
		}
		setPaymentTerms(ih, params, customer, invoiceDate);
		// An empty list, so that the line generators can add lines to it directly.
		ih.setInvoiceLines(new ArrayList<>());
		custInvGen.writeDebugMessage(2, "Invoice header of customer " + customer.getNumber() + ", " + ih.getStartDate() + " - " + ih.getEndDate());
		return ih;
	}

	/**
	 * Sets the period with its weeks, months and years (years of the weeks).
	 */
	static void setPeriod(InvoiceHeader ih, Date startDate, Date endDate) {
		ih.setStartDate(startDate);
		ih.setEndDate(endDate);
		// A null date leaves that end's week, month and year unset.
		if (startDate != null) {
			ih.setStartWeek(ABSDateUtils.getWeekNumber(startDate));
			ih.setStartMonth(ABSDateUtils.getMonthNumber(startDate));
			ih.setStartYear(ABSDateUtils.getYearNumberOfWeek(startDate));
		}
		if (endDate != null) {
			ih.setEndWeek(ABSDateUtils.getWeekNumber(endDate));
			ih.setEndMonth(ABSDateUtils.getMonthNumber(endDate));
			ih.setEndYear(ABSDateUtils.getYearNumberOfWeek(endDate));
		}
	}

	private BusinessUnit getInvoiceBusinessUnit(InvoiceParametersForCustomerDTO params, Customer customer) {
		if (params.getInvoiceBU() != null) {
			return params.getInvoiceBU();
		}
		// The parameters come first, then the customer's default, then the current business unit.
		return customer.getDefaultInvoiceBU() != null ? customer.getDefaultInvoiceBU() : getCurrentBusinessUnit();
	}

	/**
	 * The payment terms of the parameters, else of the debtor: the due date is the invoice date
	 * plus the net payment days.
	 */
	private void setPaymentTerms(InvoiceHeader ih, InvoiceParametersForCustomerDTO params, Customer customer, Date invoiceDate) {
		PaymentTerms terms = params.getPaymentTerms();
		if (terms == null) {
			// With a debtor, only the debtor's billing info is used, and the customer's own is
			// ignored.
			CustomerBillingInfo billingInfo = customer.getDebtor() != null ? customer.getDebtor().getCustomerBillingInfo() : customer.getCustomerBillingInfo();
			terms = billingInfo != null ? billingInfo.getPaymentTerms() : null;
		}
		// Without terms or an invoice date, no due date or discount is set.
		if (terms != null && invoiceDate != null) {
			ih.setPaymentTermsDueDate(ABSDateUtils.getDatePlusDays(invoiceDate, terms.getNetPaymentDays()));
			ih.setPaymentDiscount(terms.getPaymentDiscount());
			ih.setPaymentDiscountDays(terms.getDiscountDays());
		}
	}
}
