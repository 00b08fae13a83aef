/*
 * Holds one line of a wearer function's standard inventory as a plain mutable record, linked by
 * reference to the function, product, size and finishing method, with three integer counts and an
 * obsolete flag. Both constructors end in fillDefaultValues, so a fresh line has null links, zero
 * counts and obsolete false. Setters store what they are given without checks.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The standard inventory of a wearer function: per product, size and finishing method the maximum
 * and circulating inventory and the changes per week a new wearer of the function gets; an
 * obsolete line is no longer handed out.
 */
public class StandardInventory extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Parent link, assigned directly; setting it does not check that the product, size or
	 * finishing method belong to the function.
	 */
	private WearerFunction wearerFunction;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * No relation between maxInventory, circInventory and changesPerWeek is enforced, so a
	 * circulating inventory of 8 with a maximum of 5 is stored as given.
	 */
	private int maxInventory;

	private int circInventory;

	private int changesPerWeek;

	private boolean obsolete;

	public StandardInventory() {
		// Passes -1 as the ID so both constructors share one path through the superclass
		// constructor and fillDefaultValues.
		this(-1L);
	}

	public StandardInventory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Does not call the superclass version, so only these eight fields are reset; calling it on a
	 * loaded line clears its links and counts but leaves whatever the superclass holds.
	 */
	@Override
	public void fillDefaultValues() {
		wearerFunction = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		maxInventory = 0;
		circInventory = 0;
		changesPerWeek = 0;
		// A new line starts as not obsolete until setObsolete(true) is called.
		obsolete = false;
	}

	public WearerFunction getWearerFunction() {
		return wearerFunction;
	}

	public void setWearerFunction(WearerFunction wearerFunction) {
		this.wearerFunction = wearerFunction;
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

	public int getMaxInventory() {
		return maxInventory;
	}

	public void setMaxInventory(int maxInventory) {
		this.maxInventory = maxInventory;
	}

	public int getCircInventory() {
		return circInventory;
	}

	public void setCircInventory(int circInventory) {
		this.circInventory = circInventory;
	}

	public int getChangesPerWeek() {
		return changesPerWeek;
	}

	public void setChangesPerWeek(int changesPerWeek) {
		this.changesPerWeek = changesPerWeek;
	}

	public boolean isObsolete() {
		return obsolete;
	}

	public void setObsolete(boolean obsolete) {
		this.obsolete = obsolete;
	}
}
