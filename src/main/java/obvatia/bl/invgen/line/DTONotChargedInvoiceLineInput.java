/*
 * Input bundle for building a not-charged invoice line: entry and wearer inventory, bill quantity,
 * header, line type and subtype, depreciation flag, no-charge reason, price and amount. Each
 * setter returns this so a caller can build it in one chained expression; fields never set keep
 * null, 0 or false.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.WearerInventory;

public class DTONotChargedInvoiceLineInput {
    private ProductListPerCustomer plpc;
    private WearerInventory wearerInventory;
    private int billQuantity;
    private InvoiceHeader invoiceHeader;
    private long invoiceLineType;
    private long invoiceLineSubType;
    private boolean useDepreciation;
    private int noChargeReason;
    private double price;
    private double amount;

    public ProductListPerCustomer getPlpc() {
        return plpc;
    }

    /**
     * Returning this allows chaining, e.g. new
     * DTONotChargedInvoiceLineInput().setPlpc(p).setBillQuantity(2).setPrice(5.0).
     */
    public DTONotChargedInvoiceLineInput setPlpc(ProductListPerCustomer plpc) {
        this.plpc = plpc;
		return this;
    }

    public WearerInventory getWearerInventory() {
        return wearerInventory;
    }

    public DTONotChargedInvoiceLineInput setWearerInventory(WearerInventory wearerInventory) {
        this.wearerInventory = wearerInventory;
		return this;
    }

    public int getBillQuantity() {
        return billQuantity;
    }

    public DTONotChargedInvoiceLineInput setBillQuantity(int billQuantity) {
        this.billQuantity = billQuantity;
		return this;
    }

    public InvoiceHeader getInvoiceHeader() {
        return invoiceHeader;
    }

    public DTONotChargedInvoiceLineInput setInvoiceHeader(InvoiceHeader invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
		return this;
    }

    public long getInvoiceLineSubType() {
        return invoiceLineSubType;
    }

    public DTONotChargedInvoiceLineInput setInvoiceLineSubType(long invoiceLineSubType) {
        this.invoiceLineSubType = invoiceLineSubType;
		return this;
    }

    public boolean isUseDepreciation() {
        return useDepreciation;
    }

    public DTONotChargedInvoiceLineInput setUseDepreciation(boolean useDepreciation) {
        this.useDepreciation = useDepreciation;
		return this;
    }

    public int getNoChargeReason() {
        return noChargeReason;
    }

    public DTONotChargedInvoiceLineInput setNoChargeReason(int noChargeReason) {
        this.noChargeReason = noChargeReason;
		return this;
    }

    public double getPrice() {
        return price;
    }

    public DTONotChargedInvoiceLineInput setPrice(double price) {
        this.price = price;
		return this;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Stored as given and not derived from price and quantity; with price 5.0 and quantity 2, the
     * caller must still set the amount itself.
     */
    public DTONotChargedInvoiceLineInput setAmount(double amount) {
        this.amount = amount;
		return this;
    }

    public long getInvoiceLineType() {
        return invoiceLineType;
    }

    public DTONotChargedInvoiceLineInput setInvoiceLineType(long invoiceLineType) {
        this.invoiceLineType = invoiceLineType;
		return this;
    }
}
