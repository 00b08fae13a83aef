/*
 * Joins in one object the supplier product size, the supplier, one set of order terms (fields
 * starting with ot) and one set of price terms (fields starting with pt). It has no logic and
 * declares no constructor, so Java gives it a default one that calls the no-argument superclass
 * constructor.
 */
package obvatia.dto.product;

import java.sql.Date;
import obvatia.bl.PersistentObject;

/**
 * A supplier product size (by ID) linked to a product size, with its supplier and the ordering and
 * price terms in effect.
 */
public class DTOSupplierPerProductSizes extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The supplier size and the supplier product each come as a code and a description, null until
	 * set.
	 */
	private String supplierSizeCode;

	private String supplierSizeDescription;

	private String supplierProductCode;

	private String supplierProductDescription;

	/**
	 * The supplier by ID, number and name; the number is a String, so leading zeros or letters are
	 * kept as given.
	 */
	private long supplierID;

	private String supplierNumber;

	private String supplierName;

	/**
	 * Two inactive dates, one for the supplier and one for the supplier product; each is null
	 * until set, and this class compares neither with any other date.
	 */
	private Date supplierDateInactive;

	private Date supplierProductDateInactive;

	/**
	 * The order terms: delivery days, minimum order quantity, package quantity, start date and
	 * level, stored as given with no range check.
	 */
	private int otDeliveryDays;

	private int minOrderQuantity;

	private int packageQuantity;

	private Date otStartDate;

	private int otOrderTermsLevel;

	/**
	 * Sits between the order and price term fields and carries neither prefix, so this class does
	 * not tie it to either set.
	 */
	private int orderQuantity;

	/**
	 * Price terms have their own delivery days, separate from otDeliveryDays; both may be set, and
	 * this class does not reconcile them.
	 */
	private int ptDeliveryDays;

	/**
	 * Kept as int rather than boolean, with no range check here.
	 */
	private int codeUniquely;

	private int preWash;

	/**
	 * A double, so an amount such as 0.1 is stored only approximately, and summing many prices can
	 * drift in the last digits.
	 */
	private double purchasePrice;

	/**
	 * Mutable java.sql.Date passed through without a copy, like otStartDate.
	 */
	private Date ptStartDate;

	private int ptPriceTermsLevel;

	/**
	 * Defaults to false when never set.
	 */
	private boolean volumePriceDefined;

	/**
	 * Empty, and no constructor here calls it, so every field keeps its Java default: 0, null or
	 * false.
	 */
	@Override
	public void fillDefaultValues() {
		// the defaults of the fields
	}

	public String getSupplierSizeCode() {
		return supplierSizeCode;
	}

	public void setSupplierSizeCode(String supplierSizeCode) {
		this.supplierSizeCode = supplierSizeCode;
	}

	public String getSupplierSizeDescription() {
		return supplierSizeDescription;
	}

	public void setSupplierSizeDescription(String supplierSizeDescription) {
		this.supplierSizeDescription = supplierSizeDescription;
	}

	public String getSupplierProductCode() {
		return supplierProductCode;
	}

	public void setSupplierProductCode(String supplierProductCode) {
		this.supplierProductCode = supplierProductCode;
	}

	public String getSupplierProductDescription() {
		return supplierProductDescription;
	}

	public void setSupplierProductDescription(String supplierProductDescription) {
		this.supplierProductDescription = supplierProductDescription;
	}

	public long getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(long supplierID) {
		this.supplierID = supplierID;
	}

	public String getSupplierNumber() {
		return supplierNumber;
	}

	public void setSupplierNumber(String supplierNumber) {
		this.supplierNumber = supplierNumber;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public Date getSupplierDateInactive() {
		return supplierDateInactive;
	}

	public void setSupplierDateInactive(Date supplierDateInactive) {
		this.supplierDateInactive = supplierDateInactive;
	}

	public Date getSupplierProductDateInactive() {
		return supplierProductDateInactive;
	}

	public void setSupplierProductDateInactive(Date supplierProductDateInactive) {
		this.supplierProductDateInactive = supplierProductDateInactive;
	}

	public int getOtDeliveryDays() {
		return otDeliveryDays;
	}

	public void setOtDeliveryDays(int otDeliveryDays) {
		this.otDeliveryDays = otDeliveryDays;
	}

	public int getMinOrderQuantity() {
		return minOrderQuantity;
	}

	public void setMinOrderQuantity(int minOrderQuantity) {
		this.minOrderQuantity = minOrderQuantity;
	}

	public int getPackageQuantity() {
		return packageQuantity;
	}

	public void setPackageQuantity(int packageQuantity) {
		this.packageQuantity = packageQuantity;
	}

	public Date getOtStartDate() {
		return otStartDate;
	}

	public void setOtStartDate(Date otStartDate) {
		this.otStartDate = otStartDate;
	}

	public int getOtOrderTermsLevel() {
		return otOrderTermsLevel;
	}

	public void setOtOrderTermsLevel(int otOrderTermsLevel) {
		this.otOrderTermsLevel = otOrderTermsLevel;
	}

	public int getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(int orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	public int getPtDeliveryDays() {
		return ptDeliveryDays;
	}

	public void setPtDeliveryDays(int ptDeliveryDays) {
		this.ptDeliveryDays = ptDeliveryDays;
	}

	public int getCodeUniquely() {
		return codeUniquely;
	}

	public void setCodeUniquely(int codeUniquely) {
		this.codeUniquely = codeUniquely;
	}

	public int getPreWash() {
		return preWash;
	}

	public void setPreWash(int preWash) {
		this.preWash = preWash;
	}

	public double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public Date getPtStartDate() {
		return ptStartDate;
	}

	public void setPtStartDate(Date ptStartDate) {
		this.ptStartDate = ptStartDate;
	}

	public int getPtPriceTermsLevel() {
		return ptPriceTermsLevel;
	}

	public void setPtPriceTermsLevel(int ptPriceTermsLevel) {
		this.ptPriceTermsLevel = ptPriceTermsLevel;
	}

	public boolean isVolumePriceDefined() {
		return volumePriceDefined;
	}

	public void setVolumePriceDefined(boolean volumePriceDefined) {
		this.volumePriceDefined = volumePriceDefined;
	}
}
