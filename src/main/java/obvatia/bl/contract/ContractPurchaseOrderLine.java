/*
 * Holds one line of a contract purchase order as plain state: references to the order, customer,
 * product, size, finishing method and wearer, plus the line number, quantity, price, service type,
 * invoiced amount and a cancelled flag. Nothing here computes a total or checks a value, and each
 * setter stores what it is given, so this class enforces no range on quantity, price or invoiced
 * amount.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Wearer;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A line of a contract purchase order: the quantity and price of a product, size and finishing
 * method ordered for a customer (and wearer) under a service type, with the amount invoiced on it;
 * a cancelled line is no longer invoiced.
 */
public class ContractPurchaseOrderLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent order is held as an object, not as an ID, and is null until set.
	 */
	private ContractPurchaseOrder contractPurchaseOrder;

	/**
	 * Position of the line within its order; it is 0 until assigned, and nothing here keeps line
	 * numbers unique.
	 */
	private int lineNumber;

	private Customer customer;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * Wearer stays null on a line that is not tied to a wearer.
	 */
	private Wearer wearer;

	private int quantity;

	/**
	 * Price is a double, so amounts built from price times quantity carry binary rounding: for
	 * example, 3 times 0.1 gives 0.30000000000000004, not 0.3.
	 */
	private double price;

	/**
	 * Service type is a plain int code with 0 as the default; its values are not defined in this
	 * class.
	 */
	private int serviceType;

	private double invoicedAmount;

	private boolean cancelled;

	public ContractPurchaseOrderLine() {
		this(-1L);
	}

	public ContractPurchaseOrderLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets references to null, numbers to 0 and cancelled to false, so a fresh line is
	 * uncancelled, with nothing invoiced.
	 */
	@Override
	public void fillDefaultValues() {
		contractPurchaseOrder = null;
		lineNumber = 0;
		customer = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		wearer = null;
		quantity = 0;
		price = 0;
		serviceType = 0;
		invoicedAmount = 0;
		cancelled = false;
	}

	public ContractPurchaseOrder getContractPurchaseOrder() {
		return contractPurchaseOrder;
	}

	public void setContractPurchaseOrder(ContractPurchaseOrder contractPurchaseOrder) {
		this.contractPurchaseOrder = contractPurchaseOrder;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public double getInvoicedAmount() {
		return invoicedAmount;
	}

	public void setInvoicedAmount(double invoicedAmount) {
		this.invoicedAmount = invoicedAmount;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
