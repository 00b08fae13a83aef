/*
 * A data record naming one product, size and finishing method within a client invoice category
 * held by ID, with a selfPaid code. The three product parts are held as objects, and
 * fillDefaultValues clears all five fields on construction.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product, size and finishing method of a client invoice category, with whether the client pays
 * it himself.
 */
public class ClientInvoiceCategoryProduct extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent ClientInvoiceCategory, held by ID; -1 until set.
	 */
	private long clientInvoiceCategoryID;
	private Product product;
	/**
	 * Size and finishing method are kept alongside the product, so the same product can appear in
	 * several records that differ only in these.
	 */
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	/**
	 * An int rather than a boolean, so it can hold more than two states; 0 by default.
	 */
	private int selfPaid;

	public ClientInvoiceCategoryProduct() {
		super();
		fillDefaultValues();
	}

	public ClientInvoiceCategoryProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		clientInvoiceCategoryID = -1;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		selfPaid = 0;
	}

	public long getClientInvoiceCategoryID() {
		return clientInvoiceCategoryID;
	}

	public void setClientInvoiceCategoryID(long clientInvoiceCategoryID) {
		this.clientInvoiceCategoryID = clientInvoiceCategoryID;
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

	public int getSelfPaid() {
		return selfPaid;
	}

	public void setSelfPaid(int selfPaid) {
		this.selfPaid = selfPaid;
	}
}
