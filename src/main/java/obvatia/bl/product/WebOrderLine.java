/*
 * Holds one web-order line's references and ordered quantity as a persistent record that callers
 * fill through setters. fillDefaultValues sets the status to -1 while every other field starts
 * null or 0. The line points back to its order through webOrder; setting it does not add the line
 * to that order's line list.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;

/**
 * A line of a web order: the quantity of a product in a size and finishing method ordered for a
 * distribution point. Status -1 marks a line not yet processed.
 */
public class WebOrderLine extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private WebOrder webOrder;

	private DistributionPoint distributionPoint;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * An int with no check in the setter, so zero or negative quantities are stored as given.
	 */
	private int quantityOrdered;

	private int status;

	public WebOrderLine() {
		this(-1L);
	}

	public WebOrderLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		webOrder = null;
		distributionPoint = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		quantityOrdered = 0;
		// -1 rather than the int default 0, so a new line and one reset by fillDefaultValues both
		// start in the not-yet-processed state.
		status = -1;
	}

	public WebOrder getWebOrder() {
		return webOrder;
	}

	public void setWebOrder(WebOrder webOrder) {
		this.webOrder = webOrder;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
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

	public int getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
