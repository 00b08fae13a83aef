/*
 * Holds one line of a reference weighing: a link to the weighing, a product link, a size
 * definition link and a finishing method, with a piece count and a piece weight. The parent
 * ReferenceWeighing keeps its details in a list that starts empty, while each detail points back
 * through referenceWeighing. The setters on the two sides are independent, so neither side sets
 * the other. Both constructors end in fillDefaultValues, which clears the links and zeroes the
 * count and the weight.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;

/**
 * One line of a reference weighing: the number of pieces of a product in a size and finishing
 * method that were weighed, with the weight of one piece (REFERENCEWEIGHINGDETAILS).
 */
public class ReferenceWeighingDetails extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ReferenceWeighing referenceWeighing;

	private ProductLink productLink;

	private SizeDefinitionLink sizeDefinitionLink;

	private FinishingMethod finishingMethod;

	/**
	 * Pieces are counted as an int while their weight is a double, so a weight can be fractional
	 * but a count cannot.
	 */
	private int quantity;

	private double pieceWeight;

	public ReferenceWeighingDetails() {
		this(-1L);
	}

	public ReferenceWeighingDetails(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		referenceWeighing = null;
		productLink = null;
		sizeDefinitionLink = null;
		finishingMethod = null;
		quantity = 0;
		pieceWeight = 0;
	}

	public ReferenceWeighing getReferenceWeighing() {
		return referenceWeighing;
	}

	public void setReferenceWeighing(ReferenceWeighing referenceWeighing) {
		this.referenceWeighing = referenceWeighing;
	}

	public ProductLink getProductLink() {
		return productLink;
	}

	public void setProductLink(ProductLink productLink) {
		this.productLink = productLink;
	}

	public SizeDefinitionLink getSizeDefinitionLink() {
		return sizeDefinitionLink;
	}

	public void setSizeDefinitionLink(SizeDefinitionLink sizeDefinitionLink) {
		this.sizeDefinitionLink = sizeDefinitionLink;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPieceWeight() {
		return pieceWeight;
	}

	public void setPieceWeight(double pieceWeight) {
		this.pieceWeight = pieceWeight;
	}
}
