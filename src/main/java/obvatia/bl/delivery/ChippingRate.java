/*
 * Holds one weekly chipping figure for a product, size and finishing method of a business unit,
 * with the year and week kept as separate ints. fillDefaultValues, called by both constructors,
 * clears the links to null and every number to 0.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;

/**
 * The chipping rate of a product, size and finishing method of a business unit in a week
 * (CHIPPINGRATE): the percentage of the delivered items that were scanned.
 */
public class ChippingRate extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private int year;

	/**
	 * Starts at 0 together with year; both are stored without range checks.
	 */
	private int week;

	private ProductLink product;

	private SizeDefinitionLink sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * Stored as given; nothing here recomputes it from totalDelivered and totalScanned, so change
	 * the three together to keep them consistent.
	 */
	private double chippingRate;

	private int totalDelivered;

	/**
	 * With totalDelivered at its default of 0 no ratio is defined, so code that derives
	 * chippingRate from these totals has to handle a zero divisor.
	 */
	private int totalScanned;

	public ChippingRate() {
		super();
		fillDefaultValues();
	}

	public ChippingRate(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		year = 0;
		week = 0;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		chippingRate = 0;
		totalDelivered = 0;
		totalScanned = 0;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public ProductLink getProduct() {
		return product;
	}

	public void setProduct(ProductLink product) {
		this.product = product;
	}

	public SizeDefinitionLink getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinitionLink sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public double getChippingRate() {
		return chippingRate;
	}

	public void setChippingRate(double chippingRate) {
		this.chippingRate = chippingRate;
	}

	public int getTotalDelivered() {
		return totalDelivered;
	}

	public void setTotalDelivered(int totalDelivered) {
		this.totalDelivered = totalDelivered;
	}

	public int getTotalScanned() {
		return totalScanned;
	}

	public void setTotalScanned(int totalScanned) {
		this.totalScanned = totalScanned;
	}
}
