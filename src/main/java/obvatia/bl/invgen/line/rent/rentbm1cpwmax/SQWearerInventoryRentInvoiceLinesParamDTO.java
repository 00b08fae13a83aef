/*
 * Bundles the inputs for building wearer-inventory rent invoice lines: the invoice header, the
 * customer product entry, its price lists and the wearer inventory rows. It also derives the
 * invoice line subtype from the header and the product entry.
 */
package obvatia.bl.invgen.line.rent.rentbm1cpwmax;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.rentbm1cpwmax.SQWearerInventoryForInvoiceDTO;

import java.util.List;

public class SQWearerInventoryRentInvoiceLinesParamDTO {

	private InvoiceHeader invoiceHeader;
	private ProductListPerCustomer plpc;
	private List<PriceListPerCustomer> priceListPerCustomerList;
	private List<SQWearerInventoryForInvoiceDTO> sqWearerInventoryList;

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public ProductListPerCustomer getPlpc() {
		return plpc;
	}

	public void setPlpc(ProductListPerCustomer plpc) {
		this.plpc = plpc;
	}

	public List<PriceListPerCustomer> getPriceListPerCustomerList() {
		return priceListPerCustomerList;
	}

	public void setPriceListPerCustomerList(List<PriceListPerCustomer> priceListPerCustomerList) {
		this.priceListPerCustomerList = priceListPerCustomerList;
	}

	public List<SQWearerInventoryForInvoiceDTO> getSqWearerInventoryList() {
		return sqWearerInventoryList;
	}

	public void setSqWearerInventoryList(List<SQWearerInventoryForInvoiceDTO> sqWearerInventoryList) {
		this.sqWearerInventoryList = sqWearerInventoryList;
	}

	/**
	 * Picks one of four subtypes: with no next period start date the result is 50, or 51 when
	 * getBM1RentCPWMax() is 2; with a next period start date it is 52, or 53 for 2. For example, a
	 * header with a next period date and a value of 1 gives 52. Throws
	 * UnsupportedOperationException unless both invoiceHeader and plpc are set.
	 */
	public int getInvoiceLineSubType() {
		if (this.invoiceHeader != null && this.plpc != null) {
			if (this.invoiceHeader.getNextPeriodStartDate() == null) {
				return this.plpc.getBM1RentCPWMax() == 2 ?
					51 :
					50;
			} else {
				return this.plpc.getBM1RentCPWMax() == 2 ?
					53 :
					52;
			}
		} else
			throw new UnsupportedOperationException();
	}

}
