/*
 * Builds a credit note that reverses every qualifying line of an existing invoice header.
 * validateCustomerAndLogInfo stores that source header in a field, and createInvoiceHeaderObject
 * and getComment read it, so validateCustomerAndLogInfo must run first. createInvoiceHeaderObject
 * makes a credit copy of the source header, fills in its customer, debtor and addresses, and
 * clears its lines. doGenerateInvoiceLines then adds credited lines for the product lines of sub
 * type 7 or 8. saveInvoiceHeaderAndLines passes the header to InvoiceHeaderAndLinesCreator without
 * splitting it, or returns null when no line was added.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.line.rent.InvoiceLineRentRqa;
import obvatia.dal.customer.IPDAddress;
import obvatia.dal.customer.IPDLanguage;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Generates a credit note from an original invoice header when a customer
 * changes from in_advance to in_arrear billing.
 */
@Service
@Scope("prototype")
public class CustomerInvoiceGeneratorFromAdvanceInArrear extends  AbstractCustomerInvoiceGenerator<InvoiceHeader> {
	private IPDAddress pdAddress;
	private IPDLanguage pdLanguage;

	/**
	 * Source invoice being credited; set in validateCustomerAndLogInfo and read by
	 * createInvoiceHeaderObject, loadInvoiceHeaderInfo and getComment.
	 */
	private InvoiceHeader originalInvoiceHeader;

	@Override
	protected void updateProcessedCustomerCollection(InvoiceHeader invoiceHeader,
			ProcessedCustomerCollections processedInvoiceEntities) throws ServerArchipelException {
		
	}

	@Override
	protected void resetInvoiceEntities() {
		
	}

	@Override
	protected void createAnOtherInvoiceHeader_for_CREDIT_LOSS() throws ServerArchipelException {
		
	}

	@Override
	protected InvoiceHeader saveInvoiceHeaderAndLines(InvoiceEntities invoiceEntities,
			InvoiceParametersForCustomerDTO parameters) throws ServerArchipelException {

		InvoiceHeaderAndLinesCreator ihc = Main.getBean(InvoiceHeaderAndLinesCreator.class);
		// The header's lines are cleared when it is built, so an empty list here means no line of
		// the source invoice qualified; null is returned and no credit note is saved.
		if (invoiceHeader.getInvoiceLines() == null || invoiceHeader.getInvoiceLines().isEmpty()) {
			return null;
		}
		// Marks the entities as an in-advance-to-in-arrear run before the header is saved as one
		// invoice without splitting.
		invoiceEntities.setFromInAdvToInArrear(true);
		return ihc.createInvoiceNoSplit(this, parameters, invoiceHeader, false);
	}

	@Override
	protected boolean validateCustomerAndLogInfo(InvoiceHeader po, Customer customer, Date invoiceDate)
			throws ServerArchipelException {
		originalInvoiceHeader = po;
		return true;
	}

	@Override
	protected void doGenerateInvoiceLines(InvoiceHeader po) throws ServerArchipelException {
		InvoiceHeader originalInvoiceHeader = po;
		List<InvoiceLine> invoiceLines = originalInvoiceHeader.getInvoiceLines();
		if (invoiceLines != null) {
			
			boolean otherBM = false;
			ArrayList<InvoiceLine> invoiceLinesOtherBM = new ArrayList<>();
			
			Iterator<InvoiceLine> it = invoiceLines.iterator();
			while (it.hasNext()) {
				InvoiceLine crtIl = it.next();
				// Only product lines whose sub type is 7 or 8 are credited; every other line of
				// the source invoice is ignored.
				if (crtIl instanceof InvoiceLineProduct
						&& (crtIl.getInvoiceLineSubType() == 7 || crtIl.getInvoiceLineSubType() == 8)) {
					
					ArrayList oldInvoiceLineDetails = crtIl.getAllInvoiceLineDetails();

					// The source line object itself is moved onto the credit header, whichever
					// branch below it takes.
					crtIl.setInvoiceHeader(invoiceHeader);

					// Lines with details are credited detail by detail through the rent line
					// generator, which needs a product-list entry rebuilt from the line's product
					// data; lines without details are collected and later credited as whole lines.
					if (oldInvoiceLineDetails != null && !oldInvoiceLineDetails.isEmpty()) {
						ArrayList allInvoiceLineDetails = (InvoiceHeader.makeCreditInvoiceLineDetails(
								crtIl.getAllInvoiceLineDetails(), invoiceHeader));
						ProductListPerCustomer plpc = addPLPCInfo(crtIl);
						InvoiceLineRentRqa ilrentRQA = Main.getBean(InvoiceLineRentRqa.class);
						ilrentRQA.createInvoiceLines(invoiceHeader, plpc, allInvoiceLineDetails, null, false);
					} else {
						otherBM = true;
						invoiceLinesOtherBM.add(crtIl);
					}
				}
			}
			
			if (otherBM) {
				getInvoiceEntities().setFromInAdvToInArrear(true);
				// Adds the credited copies of the lines without details to the credit header's
				// line list.
				if (invoiceHeader.getInvoiceLines() == null) {
					invoiceHeader.setInvoiceLines(InvoiceHeader.makeCreditInvoiceLines(invoiceLinesOtherBM, true));
				} else {
					invoiceHeader.getInvoiceLines().addAll(InvoiceHeader.makeCreditInvoiceLines(invoiceLinesOtherBM, true));
				}
			}
		}
	}

	/**
	 * Rebuilds a product-list-per-customer entry from a product line's product, size definition,
	 * finishing, billing and soil count methods, using the line's code and description as the
	 * custom ones; the argument must be an InvoiceLineProduct or the casts fail.
	 */
	private ProductListPerCustomer addPLPCInfo(InvoiceLine crtIl) {
		ProductListPerCustomer plpc = new ProductListPerCustomer();
		plpc.setProduct(((InvoiceLineProduct)crtIl).getProduct());
		plpc.setSizeDefinition(((InvoiceLineProduct)crtIl).getSizeDefinition());
		plpc.setFinishingMethod(((InvoiceLineProduct)crtIl).getFinishingMethod());
		plpc.setCustomCode(crtIl.getCode());
		plpc.setCustomDescription(crtIl.getDescription());
		plpc.setBillingMethod(((InvoiceLineProduct)crtIl).getBillingMethod());
		plpc.setSoilCountMethod(((InvoiceLineProduct)crtIl).getSoilCountMethod());
		return plpc;
	}

	@Override
	protected InvoiceHeader createInvoiceHeaderObject(
			InvoiceParametersForCustomerDTO parameters,
			Customer cu, InvoiceHeaderCreator invoiceHeaderCreator) throws ServerArchipelException {

		// The source header is filled through pdInvoiceHeader before it is turned into a credit
		// copy, so the copy has the loaded data.
		pdInvoiceHeader.load(originalInvoiceHeader);
		invoiceHeader = originalInvoiceHeader.makeCreditCopy(false);
		invoiceHeader.setStatus(getInvoiceEntities().getStatusInvoice().get("1"));

		loadInvoiceHeaderInfo();
		return invoiceHeader;
	}


	private void loadInvoiceHeaderInfo() throws ServerArchipelException {
		// Reads the credit copy's invoice number for the comment before that number is replaced by
		// the placeholder further down, so this step must come first.
		invoiceHeader.setInvoiceComments(getComment() + " " + invoiceHeader.getInvoiceNumber());

		// Two customers are loaded: the source invoice's customer supplies the visit address and
		// the preferred invoice address, and its debtor becomes the credit note's customer and
		// supplies the debtor and a fallback invoice address.
		Customer customer = new Customer(originalInvoiceHeader.getCustomer().getID());
		pdCustomer.loadInfo(customer);
		pdAddress.loadInfo(customer.getVisitAddress());
		Customer cust = new Customer(originalInvoiceHeader.getDebtor().getID());
		pdCustomer.loadCustomerInfoForInvoice(cust);
		invoiceHeader.setCustomer(cust);
		// Example: if the source customer has no invoice address, the debtor's address is used; if
		// neither has one, the header's address stays null and no address is loaded.
		Address invAddress = customer.getInvoiceAddress();
		if (invAddress == null) {
			invAddress = cust.getInvoiceAddress();
		}
		if (invAddress != null) {
			pdAddress.loadInfo(invAddress);
		}
		invoiceHeader.setAddress(invAddress);
		invoiceHeader.setDeliveryAddress(customer.getVisitAddress());
		invoiceHeader.setDebtor(cust.getDebtor());
		// Remove the invoice number, the new one is not created yet
		invoiceHeader.setInvoiceNumber(-999);
		// Cleared so that only the lines generated for the credit note end up on it.
		invoiceHeader.setInvoiceLines(null);
	}

	@Override
	protected Collection<?> collect(CustomerCollection name)throws ServerArchipelException {
		return null;
	}

	/**
	 * Picks the credit comment text in the source customer's language, and falls back to the
	 * default bundle when the customer or its language is missing or the localized text is blank.
	 */
	private String getComment() throws ServerArchipelException {

		String commInCustLang = null;
		
		Language lang = (originalInvoiceHeader.getCustomer() == null
				|| originalInvoiceHeader.getCustomer().getLanguage() == null) ? null
						: new Language(originalInvoiceHeader.getCustomer().getLanguage().getID());
		
		if (lang != null) {
			pdLanguage.loadInfo(lang);
			// The language code must have at least five characters: the first two give the
			// language and characters 3 and 4 give the country.
			String langCode = lang.getCode().substring(0, 2).toLowerCase(); // "de"
			String country = lang.getCode().substring(3, 5).toUpperCase(); // "DE"
			ABSResourceBundle myResources = ABSResourceBundle.getBundle("ServerMessages_Res",
					new Locale(langCode, country));
			if (myResources != null) {
				commInCustLang = myResources.getString("txtCreditComment");
			}
		}
		
		if (commInCustLang == null || "".equals(commInCustLang.trim())) {
			commInCustLang = res.getString("txtCreditComment");;
		}
		return commInCustLang;
	}

}
