package obvatia.bl.customer;

import obvatia.bl.AmountPerDay;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;

import java.util.List;

/**
 * A product (in a size and finishing method) of the product list of a distribution point: its
 * place in the count sequence, how it is ordered, its norm stock per day of the week, the rental
 * quantity and the contract periods that a cancellation is calculated with.
 */
public class ProductListPerDistributionPoint extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private DistributionPoint distributionPoint;
	private Product product;
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	/**
	 * Held as a short, so it ranges from -32768 to 32767. Casting a larger int to call the setter
	 * wraps the value silently.
	 */
	private short countSequence;
	/**
	 * Held as a byte, from -128 to 127. An int cast to byte for the setter wraps.
	 */
	private byte orderingMethod;
	/**
	 * The percentage of the norm stock used on holidays; -1 marks a line added by a new
	 * inventory count.
	 */
	private int holydayUsageFactor;
	private int rentalQuantity;
	private int onSiteQuantity;
	/**
	 * All three periods are in days and start at 0. Nothing here checks that they are positive or
	 * that the notice fits inside the contract.
	 */
	private int contractPeriod;
	private int prolongationPeriod;
	private int cancelAdvancePeriod;
	private PlantDepartment plantDepartment;
	/**
	 * The norm stock per day of the week; null while not loaded.
	 */
	private List<AmountPerDay> allAmounts;
	private ProductListPerCustomer PLPC;
	private ProductSize prodSize;

	public ProductListPerDistributionPoint() {
		this(-1L);
	}

	public ProductListPerDistributionPoint(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		distributionPoint = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		countSequence = 0;
		orderingMethod = 0;
		// 100 means the full norm stock is used on holidays, e.g. a norm stock of 40 at factor 50
		// gives 20. -1 is a marker, not a percentage, so any calculation must skip it.
		holydayUsageFactor = 100;
		rentalQuantity = 0;
		onSiteQuantity = 0;
		contractPeriod = 0;
		prolongationPeriod = 0;
		cancelAdvancePeriod = 0;
		plantDepartment = null;
		// Null until the amounts are loaded, and the setter keeps null as given. Check for null
		// before reading the days.
		allAmounts = null;
		PLPC = null;
		prodSize = null;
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

	public short getCountSequence() {
		return countSequence;
	}

	public void setCountSequence(short countSequence) {
		this.countSequence = countSequence;
	}

	public byte getOrderingMethod() {
		return orderingMethod;
	}

	public void setOrderingMethod(byte orderingMethod) {
		this.orderingMethod = orderingMethod;
	}

	public int getHolydayUsageFactor() {
		return holydayUsageFactor;
	}

	public void setHolydayUsageFactor(int holydayUsageFactor) {
		this.holydayUsageFactor = holydayUsageFactor;
	}

	public int getRentalQuantity() {
		return rentalQuantity;
	}

	public void setRentalQuantity(int rentalQuantity) {
		this.rentalQuantity = rentalQuantity;
	}

	/**
	 * @return the quantity on site at the distribution point, as the on-site inventory
	 *         adjustments give it
	 */
	public int getOnSiteQuantity() {
		return onSiteQuantity;
	}

	public void setOnSiteQuantity(int onSiteQuantity) {
		this.onSiteQuantity = onSiteQuantity;
	}

	/**
	 * @return the length of the rental contract of the line in days
	 */
	public int getContractPeriod() {
		return contractPeriod;
	}

	public void setContractPeriod(int contractPeriod) {
		this.contractPeriod = contractPeriod;
	}

	/**
	 * @return the days the contract is extended by each time it runs out
	 */
	public int getProlongationPeriod() {
		return prolongationPeriod;
	}

	public void setProlongationPeriod(int prolongationPeriod) {
		this.prolongationPeriod = prolongationPeriod;
	}

	/**
	 * @return the days of notice a cancellation needs
	 */
	public int getCancelAdvancePeriod() {
		return cancelAdvancePeriod;
	}

	public void setCancelAdvancePeriod(int cancelAdvancePeriod) {
		this.cancelAdvancePeriod = cancelAdvancePeriod;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public List<AmountPerDay> getAllAmounts() {
		return allAmounts;
	}

	public void setAllAmounts(List<AmountPerDay> allAmounts) {
		this.allAmounts = allAmounts;
	}

	/**
	 * @return the customer product list line of the product, where it has been read with the
	 *         line
	 */
	public ProductListPerCustomer getPLPC() {
		return PLPC;
	}

	public void setPLPC(ProductListPerCustomer PLPC) {
		this.PLPC = PLPC;
	}

	/**
	 * @return the ID of the customer product list line of the product, -1 without one
	 */
	public long getPlpcID() {
		// -1 also results when the line was read without its customer product list line. It does
		// not prove the line has none.
		return PLPC != null ? PLPC.getID() : -1;
	}

	public ProductSize getProdSize() {
		return prodSize;
	}

	public void setProdSize(ProductSize prodSize) {
		this.prodSize = prodSize;
	}
}
