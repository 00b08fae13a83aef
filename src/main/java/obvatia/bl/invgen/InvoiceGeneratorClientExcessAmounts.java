/*
 * Creates invoices for client excess amounts, one customer at a time. initializeFixedData asks the
 * customer data object for a map from each customer to its invoices. It replaces the input list
 * with that map's customers, sizes the progress bar and writes the log header. doGenerate takes
 * one of those customers, puts its invoices on the shared invoice entities and hands the work to a
 * per-customer generator bean. The map is shared state, so initializeFixedData must run before
 * doGenerate.
 */
package obvatia.bl.invgen;

import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.invgen.cust.CustomerInvoiceGeneratorClientExcess;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 		invoices Excess amounts
 */
@Service
@Scope("prototype")
public class InvoiceGeneratorClientExcessAmounts
		extends AbstractInvoiceGenerator<Customer> {

	protected final static String DASH = "-";
	protected final static char DASH_CH = '-';
	/**
	 * Raw map from Customer to an ArrayList of its invoices. It is filled in initializeFixedData
	 * and read in doGenerate, where it is null if initialization has not run.
	 */
	protected HashMap invoicesPerCustomer;

	@Override
	protected List<?> collect(Customer po, GlobalCollection name,
			InvoiceParametersForGlobalUseDTO param)
			throws ServerArchipelException {

		// No global collections are built for this run.
		return null;
	}

	/**
	 * No status is updated on the customer, and no per-customer fixed data is prepared either.
	 */
	@Override
	public void doUpdateStatusOfPersistentObject(Customer obj)
			throws ServerArchipelException {

	}

	@Override
	protected boolean validateParameters(Customer obj)
			throws ServerArchipelException {

		// Every customer is accepted without checks.
		return true;
	}

	@Override
	protected void initializeFixedData(List<Customer> inputParams,
			InvoiceParametersForGlobalUseDTO param)
			throws ServerArchipelException {

		invoicesPerCustomer = pdCustomer
				.getInvoicesPerCustomerForClientExcessAmount((ArrayList) inputParams);

		// On a null or empty map, the input list and bar are left untouched, but the log header is
		// still written.
		if (invoicesPerCustomer != null && !invoicesPerCustomer.isEmpty()) {
			// One bar unit per map entry, which is one per customer that has invoices.
			setNoOfUnitsBar(invoicesPerCustomer.values().size());
			// Only customers with invoices are processed, and they come in the map's iteration
			// order, not the order of the input list.
			this.inputPersistentObjects = new ArrayList<Customer>(
					invoicesPerCustomer.keySet());
		}
		initialLogMessages();

	}

	/**
	 * Writes the header lines of the log.
	 */
	private void initialLogMessages() {
		writeMessageLOG(res.getString("logClientExcessAmountInvoices"));
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String hlp = sdf.format(ABSCalendar.getInstance().getTime());
		writeMessageLOG(res.getString("logDateTime") + hlp);
		writeMessageLOG(res.getString("logUser")
				+ session.getSysUserProfile().getName());
		// A line of 60 spaces separates the header block from the column titles.
		writeMessageLOG(ABSStringUtils.RightPad("",
				60,
				' '));

		// Column widths 10, 5, 16, 5, 12, 5 and 8 give a 61-character title line, with an
		// unlabelled 16-wide slot between customer and invoice date.
		hlp = ABSStringUtils.RightPad(res.getString("logCustomer"),
				10, ' ')
				+ ABSStringUtils.RightPad("", 5, ' ')
				+ ABSStringUtils.RightPad("", 16, ' ')
				+ ABSStringUtils.RightPad("", 5, ' ')
				+ ABSStringUtils.RightPad(res.getString("logInvoiceDate"),
						12, ' ')
				+ ABSStringUtils.RightPad("", 5, ' ')
				+ ABSStringUtils.RightPad(res.getString("logAmount"),
						8, ' ');
		writeMessageLOG(hlp);
		writeMessageLOG(ABSStringUtils.RightPad(DASH,
				60, DASH_CH));
	}

	@Override
	protected void initializeFixedDataPersistentObjectDependent(Customer obj)
			throws ServerArchipelException {

	}

	
	/**
	 * The annotation asks for a new transaction, committed at the end, for each customer call.
	 */
	@Override
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public ArrayList doGenerate(Customer po) throws ServerArchipelException {

		CustomerInvoiceGeneratorClientExcess cigCE = Main
				.getBean(CustomerInvoiceGeneratorClientExcess.class);
		// A customer absent from the map sets null here.
		invoiceEntities
				.setInvoicesForClientExcessAmounts((ArrayList) invoicesPerCustomer
						.get(po));
		// The child generator is wired with this parent, a customer parameter object with invoice
		// type 7, and the global parameters; the result is always null.
		cigCE.setParentAbstractInvoiceGenerator(this);
		InvoiceParametersForCustomerDTO custParams = new InvoiceParametersForCustomerDTO();
		custParams.setCustomer(po);
		custParams.setInvoiceType(7);
		cigCE.setGlobalParam(invoiceParametersForGlobalUseDTO);
		cigCE.doGenerate(po, invoiceEntities, custParams);
		return null;
	}

	@Override
	public boolean initializeGeneralData(
			InvoiceParametersForGlobalUseDTO invoiceParametersForGlobalUseDTO)
			throws ServerArchipelException {

		// Succeeds without reading the parameters.
		return true;
	}

}
