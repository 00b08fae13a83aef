/*
 * Holds the data of one supplier product as plain fields with getters and setters, and has no
 * logic of its own. Both constructors end in fillDefaultValues, so a new object starts with null
 * references, zero levels and flags, and three empty lists for its ordering terms, price terms and
 * sizes. The lists are handed out and taken in as the very references held, so a caller that adds
 * to a returned list changes this product directly.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A product as a supplier sells it: its code and description at the supplier, the supplier model
 * and size type it belongs to, the levels its ordering and price terms are defined on (1 supplier
 * model, 2 product, 3 product size), its own terms and sizes.
 */
public class AggSupplierProduct extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Supplier supplier;

	private String code;

	private String description;

	private String remark;

	private Date dateActive;

	private Date dateInactive;

	/**
	 * Starts at 0, which is none of the three levels listed above, and setOrderTermsLevel stores
	 * any int as given, so a caller that needs a level must set one.
	 */
	private int orderTermsLevel;

	private int priceTermsLevel;

	private SupplierModel supplierModel;

	private SizeType sizeType;

	/**
	 * preWash, codeUniquely and allowSupplierModifications are ints, not booleans, and start at 0;
	 * the class puts no bound on the values they take.
	 */
	private int preWash;

	private int codeUniquely;

	private int allowSupplierModifications;

	/**
	 * The two terms lists are declared as ArrayList while the sizes list is a List, so the setters
	 * for the terms accept only an ArrayList.
	 */
	private ArrayList<AggSupplierOrderingTerms> allSupplierOrderingTerms;

	private ArrayList<AggSupplierPriceTerms> allSupplierPricingTerms;

	private List<AggSupplierProductSize> allSupplierProductSizes;

	public AggSupplierProduct() {
		// Delegates with ID -1L, so both constructors take the same path and end in
		// fillDefaultValues.
		this(-1L);
	}

	public AggSupplierProduct(long ID) {
		super(ID);
		// Runs after super(ID), so the values set there are the ones a new object starts with.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		supplier = null;
		code = null;
		description = null;
		remark = null;
		dateActive = null;
		dateInactive = null;
		orderTermsLevel = 0;
		priceTermsLevel = 0;
		supplierModel = null;
		sizeType = null;
		preWash = 0;
		codeUniquely = 0;
		allowSupplierModifications = 0;
		// Fresh empty lists rather than null, so code reading a new product can iterate them at
		// once; calling fillDefaultValues again drops any lists set before.
		allSupplierOrderingTerms = new ArrayList<>();
		allSupplierPricingTerms = new ArrayList<>();
		allSupplierProductSizes = new ArrayList<>();
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	public int getOrderTermsLevel() {
		return orderTermsLevel;
	}

	public void setOrderTermsLevel(int orderTermsLevel) {
		this.orderTermsLevel = orderTermsLevel;
	}

	public int getPriceTermsLevel() {
		return priceTermsLevel;
	}

	public void setPriceTermsLevel(int priceTermsLevel) {
		this.priceTermsLevel = priceTermsLevel;
	}

	public SupplierModel getSupplierModel() {
		return supplierModel;
	}

	public void setSupplierModel(SupplierModel supplierModel) {
		this.supplierModel = supplierModel;
	}

	public SizeType getSizeType() {
		return sizeType;
	}

	public void setSizeType(SizeType sizeType) {
		this.sizeType = sizeType;
	}

	public int getPreWash() {
		return preWash;
	}

	public void setPreWash(int preWash) {
		this.preWash = preWash;
	}

	public int getCodeUniquely() {
		return codeUniquely;
	}

	public void setCodeUniquely(int codeUniquely) {
		this.codeUniquely = codeUniquely;
	}

	public int getAllowSupplierModifications() {
		return allowSupplierModifications;
	}

	public void setAllowSupplierModifications(int allowSupplierModifications) {
		this.allowSupplierModifications = allowSupplierModifications;
	}

	public ArrayList<AggSupplierOrderingTerms> getAllSupplierOrderingTerms() {
		return allSupplierOrderingTerms;
	}

	/**
	 * Stores the reference given, null included; after a null, getAllSupplierOrderingTerms returns
	 * null instead of an empty list.
	 */
	public void setAllSupplierOrderingTerms(ArrayList<AggSupplierOrderingTerms> allSupplierOrderingTerms) {
		this.allSupplierOrderingTerms = allSupplierOrderingTerms;
	}

	public ArrayList<AggSupplierPriceTerms> getAllSupplierPricingTerms() {
		return allSupplierPricingTerms;
	}

	public void setAllSupplierPricingTerms(ArrayList<AggSupplierPriceTerms> allSupplierPricingTerms) {
		this.allSupplierPricingTerms = allSupplierPricingTerms;
	}

	public List<AggSupplierProductSize> getAllSupplierProductSizes() {
		return allSupplierProductSizes;
	}

	public void setAllSupplierProductSizes(List<AggSupplierProductSize> allSupplierProductSizes) {
		this.allSupplierProductSizes = allSupplierProductSizes;
	}
}
