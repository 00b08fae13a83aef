package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.billing.IPDInvoiceLine;
import obvatia.dal.billing.IPDInvoiceLineTax;
import obvatia.dal.billing.IPDVertexTransactionLog;
import obvatia.dto.ws.freedompay.LoggingDataDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.VertexCustomException;
import obvatia.ws.vertex.VertexCalculateTaxWSClient;

import com.vertexinc.oseries.services.types90.AmountType;
import com.vertexinc.oseries.services.types90.LineItemQSIType;
import com.vertexinc.oseries.services.types90.LineItemQSOType;
import com.vertexinc.oseries.services.types90.LocationType;
import com.vertexinc.oseries.services.types90.LoginType;
import com.vertexinc.oseries.services.types90.MeasureType;
import com.vertexinc.oseries.services.types90.ObjectFactory;
import com.vertexinc.oseries.services.types90.Product;
import com.vertexinc.oseries.services.types90.QuotationRequestType;
import com.vertexinc.oseries.services.types90.QuotationResponseType;
import com.vertexinc.oseries.services.types90.TaxesType;
import com.vertexinc.oseries.services.types90.VertexEnvelope;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Has the taxes of a new invoice calculated by the Vertex tax service: sends the taxable lines of
 * the invoice as a quotation, replaces the tax lines of the invoice by the taxes per jurisdiction
 * that Vertex returns and logs the exchange in VERTEXTRANSACTIONLOG.
 */
@Service
@Scope("prototype")
public class VertexCalculateTaxService implements MethodObject {

	static final String FUNCTION_CALCULATE_TAX = "CalculateTax";

	static final String MESSAGE_TYPE_QUOTATION = "QUOTATION";

	/**
	 * Statuses written to VERTEXTRANSACTIONLOG: 1 when Vertex answered, 4 when the call was
	 * refused or gave no answer.
	 */
	static final int STATUS_PROCESSED = 1;

	static final int STATUS_ERROR = 4;

	private IPDInvoiceLine pdInvoiceLine;

	private IPDInvoiceLineTax pdInvoiceLineTax;

	private IPDVertexTransactionLog pdVertexTransactionLog;

	/**
	 * Calculates the taxes of the invoice and stores them, in a transaction of its own so that the
	 * invoice stays when Vertex cannot be reached; the failure is logged with the invoice.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public void processingForNewInvoiceOnANewTransaction(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// The log is written on every path but a TransformerException.
		VertexTransactionLog log = new VertexTransactionLog();
		log.setMessageType(MESSAGE_TYPE_QUOTATION);
		log.setDocumentNumber(String.valueOf(invoiceHeader.getInvoiceNumber()));
		// The taxable lines are read before the call; an empty list sends a request with no line
		// items.
		List<TaxLinesInVertexDTO> lines = pdInvoiceLine.getDataForTaxLinesInVertex(invoiceHeader.getID());
		QuotationResponseType response;
		try {
			// The call comes before any tax line is deleted, so a failed call leaves the invoice's
			// old taxes in place.
			response = new VertexCalculateTaxWSClient().getQuotationResponse(loggingData(invoiceHeader), quotation(invoiceHeader, lines));
		} catch (VertexCustomException e) {
			// A refused call is logged with its message and ends here, without error to the
			// caller.
			log.setStatus(STATUS_ERROR);
			log.setErrorCause(e.getMessage());
			pdVertexTransactionLog.create(log);
			return;
		} catch (TransformerException e) {
			// No log is written on this path; the failure goes to the caller.
			throw new ServerArchipelException("Vertex tax calculation of invoice " + invoiceHeader.getInvoiceNumber(), e.getMessage(), e);
		}
		// All tax lines of the invoice go before the new ones are made, so a second run does not
		// double them; a null response leaves the invoice with none.
		pdInvoiceLineTax.deleteTaxesForInvoiceHeader(invoiceHeader.getID());
		if (response != null) {
			for (LineItemQSOType lineItem : response.getLineItem()) {
				// The line item ID is the invoice line ID sent in the quotation; an ID that is not
				// a number throws NumberFormatException. Only a reference by ID is built.
				InvoiceLine invoiceLine = new InvoiceLine(Long.parseLong(lineItem.getLineItemId()));
				for (TaxesType tax : lineItem.getTaxes()) {
					// One tax line per jurisdiction tax of the line item.
					pdInvoiceLineTax.create(invoiceLineTax(invoiceLine, tax));
				}
			}
		}
		// A null response is logged as an error even though the call itself went through.
		log.setStatus(response != null ? STATUS_PROCESSED : STATUS_ERROR);
		pdVertexTransactionLog.create(log);
	}

	/**
	 * What the web service client logs the call with: the invoice ID as transaction, the function
	 * and, when present, customer and current user.
	 */
	private LoggingDataDTO loggingData(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		LoggingDataDTO loggingDataDTO = new LoggingDataDTO();
		loggingDataDTO.setTransactionID(invoiceHeader.getID());
		loggingDataDTO.setFunction(FUNCTION_CALCULATE_TAX);
		if (invoiceHeader.getCustomer() != null) {
			loggingDataDTO.setBillToCustomerNumber(getIDByCode("CUSTOMER", "CUSTOMER_ID", "CUSTOMERNUMBER", invoiceHeader.getCustomer().getID()));
		}
		// Without a current system user the username is null rather than an error.
		loggingDataDTO.setUsername(getCurrentSystemUser() != null ? getCurrentSystemUser().getName() : null);
		return loggingDataDTO;
	}

	/**
	 * The quotation request of the invoice: a line item per taxable line, identified by the ID of
	 * the invoice line and taxed at the tax area of its destination.
	 */
	private VertexEnvelope quotation(InvoiceHeader invoiceHeader, List<TaxLinesInVertexDTO> lines) throws ServerArchipelException {
		ObjectFactory objectFactory = new ObjectFactory();
		VertexEnvelope envelope = objectFactory.createVertexEnvelope();
		LoginType login = new LoginType();
		// The trusted ID of the login comes from a setting.
		login.setTrustedId(getStringSettingValue("VERTEXADDCLEANINGSECURITY"));
		envelope.setLogin(login);
		QuotationRequestType request = new QuotationRequestType();
		request.setDocumentNumber(String.valueOf(invoiceHeader.getInvoiceNumber()));
		// Line item numbers run 1, 2, 3 in list order; the answer is mapped back by line item ID,
		// not by number.
		int lineNumber = 1;
		for (TaxLinesInVertexDTO line : lines) {
			LineItemQSIType lineItem = new LineItemQSIType();
			lineItem.setLineItemNumber(BigInteger.valueOf(lineNumber++));
			lineItem.setLineItemId(String.valueOf(line.getInvoiceLineID()));
			Product product = new Product();
			product.setValue(line.getProductCode());
			product.setProductClass(line.getProductClass());
			lineItem.setProduct(product);
			MeasureType quantity = new MeasureType();
			// BigDecimal.valueOf goes through the double's shortest text, so 0.1 is sent as 0.1,
			// not as its binary expansion.
			quantity.setValue(BigDecimal.valueOf(line.getQuantity()));
			lineItem.setQuantity(quantity);
			AmountType amount = new AmountType();
			amount.setValue(BigDecimal.valueOf(line.getAmount()));
			lineItem.setExtendedPrice(amount);
			if (line.getTaxAreaID() != null) {
				LocationType destination = new LocationType();
				// Trimmed first, so blanks around the digits do not fail the parse; other text
				// throws NumberFormatException.
				destination.setTaxAreaId(new BigInteger(line.getTaxAreaID().trim()));
				lineItem.setDestination(destination);
			}
			request.getLineItem().add(lineItem);
		}
		envelope.setQuotationRequest(request);
		return envelope;
	}

	/**
	 * The tax line of a tax that Vertex calculated: the state layer (0), the city (1) or the county
	 * (2) by the level of the jurisdiction, its rate as a percentage.
	 */
	private static InvoiceLineTax invoiceLineTax(InvoiceLine invoiceLine, TaxesType tax) {
		InvoiceLineTax invoiceLineTax = new InvoiceLineTax();
		invoiceLineTax.setInvoiceLine(invoiceLine);
		String level = tax.getJurisdiction().getJurisdictionLevel();
		// Any level other than CITY or COUNTY, the state among them, becomes layer 0.
		invoiceLineTax.setJurisdictionLayer("CITY".equals(level) ? 1 : "COUNTY".equals(level) ? 2 : 0);
		// The jurisdiction ID, as text, becomes the tax authority code.
		invoiceLineTax.setTaxAuthorityCode(String.valueOf(tax.getJurisdiction().getJurisdictionId()));
		// Vertex gives the rate as a fraction: 0.0625 becomes 6.25; no rate gives 0.
		invoiceLineTax.setPercentage(tax.getEffectiveRate() == null ? 0 : tax.getEffectiveRate().doubleValue() * 100);
		// No calculated tax gives an amount of 0.
		invoiceLineTax.setAmount(tax.getCalculatedTax() == null ? 0 : tax.getCalculatedTax().getValue().doubleValue());
		return invoiceLineTax;
	}
}
