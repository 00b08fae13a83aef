/*
 * Converts a euro credit note with InvoiceSummaryNormalTypeRequestAdapter, marshals the result
 * with JAXB, and checks the negative forint VAT in the XML.
 */
package obvatia.ws.taxhu.clientrestws;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.List;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

import obvatia.dto.ws.taxhu.DTOInvoiceVATSummary;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.SummaryNormalType;

/**
 * The totals of a credit note in euros report its negative VAT in forints, in the invoice total
 * and in the total of its VAT rate.
 */
class InvoiceSummaryNormalTypeRequestAdapterTest {

	@Test
	void aEuroCreditNoteReportsItsNegativeForintVat() throws Exception {
		DTOInvoiceVATSummary vat = new DTOInvoiceVATSummary();
		vat.setVatPercentage(27);
		vat.setOverAmount(-20);
		// 27 % of the net amount of -20 gives -5.4 in euros, and -20 plus -5.4 gives the -25.4
		// payable set below; the forint VAT is -2106 for both the rate and the invoice.
		vat.setVatAmount(-5.4);
		vat.setVatAmountHUF(-2106);
		DTOManageInvoiceRequest creditNote = new DTOManageInvoiceRequest();
		creditNote.setInvoiceTaxLines(List.of(vat));
		creditNote.setTotalAmountExclVAT(-20);
		creditNote.setPayThisAmount(-25.4);
		creditNote.setInvoiceVatAmountHUF(-2106);
		creditNote.setInvoiceCurrencyDecimals(2);
		creditNote.setActualCurrencyDecimals(0);

		SummaryNormalType summary = new InvoiceSummaryNormalTypeRequestAdapter<>(creditNote).convert();
		StringWriter xml = new StringWriter();
		JAXB.marshal(new JAXBElement<>(new QName("summaryNormal"), SummaryNormalType.class, summary), xml);
		// The invoice total is expected without decimals, while the total of the VAT rate carries
		// two decimals.
		assertTrue(xml.toString().contains("invoiceVatAmountHUF>-2106<"), xml.toString());
		assertTrue(xml.toString().contains("vatRateVatAmountHUF>-2106.00<"), xml.toString());
	}
}
