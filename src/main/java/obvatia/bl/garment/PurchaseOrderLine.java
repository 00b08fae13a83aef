/*
 * Holds one purchase order line as plain fields with getters and setters. Both constructors end in
 * fillDefaultValues, which sets the four quantities, the price and the line number to 0, the
 * unique-item flag to false, and all references and texts to null. The line points to its header
 * through purchaseOrderHeader, while the header keeps its lines in its own list, and setting one
 * does not update the other.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Modification;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A line of a purchase order: a product in a size and quality grade with the codes the supplier
 * uses for them, the quantities ordered, confirmed by the supplier, received and cancelled, the
 * purchase price, whether the items are received as unique (identified) items, and up to three
 * modifications the supplier makes to them.
 */
public class PurchaseOrderLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PurchaseOrderHeader purchaseOrderHeader;

	/**
	 * The line number defaults to 0, and nothing here makes it unique within the header.
	 */
	private int lineNumber;

	private Product product;

	private SizeDefinition sizeDefinition;

	private QualityGrade qualityGrade;

	/**
	 * The supplier's own codes are kept as strings next to the Product and SizeDefinition
	 * references, and this class does not derive them from those references.
	 */
	private String supplierProductCode;

	private String supplierSizeCode;

	/**
	 * The four quantities are separate ints with no check between them. For example, ordered 10,
	 * confirmed 8, received 5 and cancelled 2 can all be stored, and any open balance is left to
	 * the caller to work out.
	 */
	private int quantityOrdered;

	private int quantityConfirmed;

	private int quantityReceived;

	private int quantityCancelled;

	/**
	 * A double with a default of 0. The currency is on the header, not on the line.
	 */
	private double purchasePrice;

	private boolean uniqueitem;

	/**
	 * The three modification slots are independent, and each may be null, so filling slot 2 does
	 * not require slot 1.
	 */
	private Modification modification1;

	private Modification modification2;

	private Modification modification3;

	/**
	 * The line has its own remark, separate from the remark field of the header.
	 */
	private String remark;

	public PurchaseOrderLine() {
		this(-1L);
	}

	public PurchaseOrderLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field, including the header reference. Calling it on a line that is already in
	 * a header's list leaves that list holding a line that no longer points back to the header.
	 */
	@Override
	public void fillDefaultValues() {
		purchaseOrderHeader = null;
		lineNumber = 0;
		product = null;
		sizeDefinition = null;
		qualityGrade = null;
		supplierProductCode = null;
		supplierSizeCode = null;
		quantityOrdered = 0;
		quantityConfirmed = 0;
		quantityReceived = 0;
		quantityCancelled = 0;
		purchasePrice = 0;
		uniqueitem = false;
		modification1 = null;
		modification2 = null;
		modification3 = null;
		remark = null;
	}

	public PurchaseOrderHeader getPurchaseOrderHeader() {
		return purchaseOrderHeader;
	}

	public void setPurchaseOrderHeader(PurchaseOrderHeader purchaseOrderHeader) {
		this.purchaseOrderHeader = purchaseOrderHeader;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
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

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public String getSupplierProductCode() {
		return supplierProductCode;
	}

	public void setSupplierProductCode(String supplierProductCode) {
		this.supplierProductCode = supplierProductCode;
	}

	public String getSupplierSizeCode() {
		return supplierSizeCode;
	}

	public void setSupplierSizeCode(String supplierSizeCode) {
		this.supplierSizeCode = supplierSizeCode;
	}

	public int getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	public int getQuantityConfirmed() {
		return quantityConfirmed;
	}

	public void setQuantityConfirmed(int quantityConfirmed) {
		this.quantityConfirmed = quantityConfirmed;
	}

	public int getQuantityReceived() {
		return quantityReceived;
	}

	public void setQuantityReceived(int quantityReceived) {
		this.quantityReceived = quantityReceived;
	}

	public int getQuantityCancelled() {
		return quantityCancelled;
	}

	public void setQuantityCancelled(int quantityCancelled) {
		this.quantityCancelled = quantityCancelled;
	}

	public double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public boolean isUniqueitem() {
		return uniqueitem;
	}

	public void setUniqueitem(boolean uniqueitem) {
		this.uniqueitem = uniqueitem;
	}

	public Modification getModification1() {
		return modification1;
	}

	public void setModification1(Modification modification1) {
		this.modification1 = modification1;
	}

	public Modification getModification2() {
		return modification2;
	}

	public void setModification2(Modification modification2) {
		this.modification2 = modification2;
	}

	public Modification getModification3() {
		return modification3;
	}

	public void setModification3(Modification modification3) {
		this.modification3 = modification3;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
