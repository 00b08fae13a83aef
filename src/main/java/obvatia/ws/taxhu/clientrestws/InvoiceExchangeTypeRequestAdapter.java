/*
 * Assembles an InvoiceExchangeType from a DTOManageInvoiceRequest, the plant tax export settings
 * and the plant. The head comes from InvoiceHeadTypeRequestAdapter, one LineType per request line
 * from InvoiceLineTypeRequestAdapter, and the summary from InvoiceSummaryTypeRequestAdapter. When
 * credited invoice info exists, the invoice reference comes from
 * InvoiceReferenceTypeRequestAdapter. Each child adapter is created fresh for one conversion, and
 * its result is cast to the expected type.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.dto.ws.taxhu.DTOInvoiceLineRequest;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.InvoiceExchangeType;
import obvatia.ws.taxhu.types.InvoiceHeadType;
import obvatia.ws.taxhu.types.InvoiceReferenceType;
import obvatia.ws.taxhu.types.LineType;
import obvatia.ws.taxhu.types.LinesType;
import obvatia.ws.taxhu.types.SummaryType;

import java.util.List;

public class InvoiceExchangeTypeRequestAdapter<T extends DTOManageInvoiceRequest> implements ITaxHuAdapter {
	InvoiceExchangeType invoiceExchangeType = new InvoiceExchangeType();
	private T request;
	private Plant plant;
	private PlantTaxExportSettings credentials;
	
	public InvoiceExchangeTypeRequestAdapter(T request, PlantTaxExportSettings credentials, Plant plant) {
		this.request = request;
		this.plant = plant;
		this.credentials = credentials;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		// Returns null when either the request or the settings is missing. The plant is not
		// checked here and is only passed on to the head adapter.
		if(request == null || credentials == null) {
			return null;
		}
		
		invoiceExchangeType.setInvoiceHead(createInvoiceHeadType());
		// The lines container is attached first and then read back, so the lines appended to it
		// through getLine() end up inside invoiceExchangeType.
		invoiceExchangeType.setInvoiceLines(new LinesType());
		LinesType lines = invoiceExchangeType.getInvoiceLines();
		// Price and invoice decimals come from the request. They set the rounding scale of each
		// line's unit price and net amount respectively.
		exportInvoiceLines(lines, request.getInvoiceLines(), request.getPriceCurrencyDecimals(), request.getInvoiceCurrencyDecimals());
		invoiceExchangeType.setInvoiceSummary(createSummaryType());
		// The reference element is only added when credited invoice info is present. Otherwise it
		// stays unset.
		if(request.getCreditedInvoiceInfo() != null) {
			invoiceExchangeType.setInvoiceReference(createInvoiceReferenceType());
		}
		return (T) invoiceExchangeType;
	}

	private InvoiceHeadType createInvoiceHeadType() throws Exception {
		ITaxHuAdapter invoiceHeadType = new InvoiceHeadTypeRequestAdapter<DTOManageInvoiceRequest>(request, credentials, plant);
		return (InvoiceHeadType) invoiceHeadType.convert();
	}

	public InvoiceReferenceType createInvoiceReferenceType() throws Exception {
		ITaxHuAdapter invoiceReferenceType = new InvoiceReferenceTypeRequestAdapter<DTOManageInvoiceRequest>(request);
		return (InvoiceReferenceType) invoiceReferenceType.convert();
	}

	private void exportInvoiceLines(LinesType lines, List<DTOInvoiceLineRequest> invoiceLineList, int priceDecimals, int invoiceDecimals) throws Exception {
		// Lines are converted in list order, and an empty list leaves the container empty. A null
		// line adds a null entry, because InvoiceLineTypeRequestAdapter returns null for null
		// input.
		for(DTOInvoiceLineRequest invoiceLine : invoiceLineList) {
			lines.getLine().add(createLineType(invoiceLine, priceDecimals, invoiceDecimals));
		}
	}

	private LineType createLineType(DTOInvoiceLineRequest invoiceLine, int priceDecimals, int invoiceDecimals) throws Exception {
		ITaxHuAdapter lineType = new InvoiceLineTypeRequestAdapter<DTOInvoiceLineRequest>(invoiceLine, priceDecimals, invoiceDecimals);
		return (LineType) lineType.convert();
	}

	private SummaryType createSummaryType() throws Exception {
		ITaxHuAdapter summaryType = new InvoiceSummaryTypeRequestAdapter<DTOManageInvoiceRequest>(request);
		return (SummaryType) summaryType.convert();
	}
}
