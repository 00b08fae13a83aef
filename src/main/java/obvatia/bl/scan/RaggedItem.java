/*
 * Keeps a copy of the item's identity and ownership at the moment it was ragged, as fields set by
 * callers rather than a reference to the item. It holds two reasons, ragReason and the garment
 * reasonCode, and a link to the invoice header. Both constructors run fillDefaultValues, leaving
 * references and strings null, customerOwned false and invoiceHeaderID -1.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Timestamp;

/**
 * A unique item that was ragged (RAGGEDITEM); it keeps the ID, ID codes, product, size and owner the
 * item had, with the reason and date of the rag.
 */
public class RaggedItem extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	/**
	 * primaryID and secondaryID are plain strings copied onto this record rather than read through
	 * an item reference.
	 */
	private String primaryID;

	private String secondaryID;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	private Customer relatedCustomer;

	/**
	 * Independent of relatedCustomer; nothing here checks that a customer is set when this is
	 * true.
	 */
	private boolean customerOwned;

	private RagReason ragReason;

	private ReasonCode reasonCode;

	/**
	 * A Timestamp, so it carries the time of day as well as the date.
	 */
	private Timestamp ragDate;

	/**
	 * Starts at -1 after fillDefaultValues; RepairHistory, by contrast, starts its invoice link at
	 * 0.
	 */
	private long invoiceHeaderID;

	public RaggedItem() {
		super();
		fillDefaultValues();
	}

	public RaggedItem(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets all twelve fields; the ID passed to the constructor is not touched.
	 */
	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		primaryID = null;
		secondaryID = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		relatedCustomer = null;
		customerOwned = false;
		ragReason = null;
		reasonCode = null;
		ragDate = null;
		invoiceHeaderID = -1;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}

	public String getSecondaryID() {
		return secondaryID;
	}

	public void setSecondaryID(String secondaryID) {
		this.secondaryID = secondaryID;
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

	public Customer getRelatedCustomer() {
		return relatedCustomer;
	}

	public void setRelatedCustomer(Customer relatedCustomer) {
		this.relatedCustomer = relatedCustomer;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}

	public RagReason getRagReason() {
		return ragReason;
	}

	public void setRagReason(RagReason ragReason) {
		this.ragReason = ragReason;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public Timestamp getRagDate() {
		return ragDate;
	}

	public void setRagDate(Timestamp ragDate) {
		this.ragDate = ragDate;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}
}
