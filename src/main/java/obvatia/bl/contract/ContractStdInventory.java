/*
 * Holds one standard-inventory row of a contract wearer function: the product, size and finishing
 * method it covers, three integer counts, and a list of default prices. The counts are stored as
 * given, with no check between them, such as circulating inventory against maximum inventory.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.util.List;

/**
 * The standard inventory of a wearer function of a contract: per product, size and finishing method
 * the maximum and circulating inventory and the changes per week a wearer of the function gets, with
 * the default prices of the inventory (null when they are not read).
 */
public class ContractStdInventory extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The owning wearer function is held as an object and is null until set.
	 */
	private ContractWearerFunction contractWearerFunction;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * The maximum, circulating and weekly-change counts are plain ints that start at 0 and accept
	 * any value, negatives included.
	 */
	private int maxInventory;

	private int circInventory;

	private int changesPerWeek;

	/**
	 * The setter keeps the list reference it receives and the getter returns that same list, so
	 * changes made to the list through either side show up in this object.
	 */
	private List<ContractDefWearInvPrice> prices;

	public ContractStdInventory() {
		this(-1L);
	}

	public ContractStdInventory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractWearerFunction = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		maxInventory = 0;
		circInventory = 0;
		changesPerWeek = 0;
		// The prices list starts as null rather than empty, so callers must test for null before
		// iterating.
		prices = null;
	}

	public ContractWearerFunction getContractWearerFunction() {
		return contractWearerFunction;
	}

	public void setContractWearerFunction(ContractWearerFunction contractWearerFunction) {
		this.contractWearerFunction = contractWearerFunction;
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

	public List<ContractDefWearInvPrice> getPrices() {
		return prices;
	}

	public void setPrices(List<ContractDefWearInvPrice> prices) {
		this.prices = prices;
	}
}
