package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * The count of the inventory of a product, size and finishing method at a distribution point of a
 * customer on a count date: the quantity counted, its difference with the expected quantity, the
 * adjustments that follow for the circulating inventory (CPL) and the real inventory (delivery
 * variation), and the action to be taken (2 circulating, 3 real, 4 both; 5, 6 and 7 once done).
 */
public class CustomerInventoryCount extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	/**
	 * The product list entry and the distribution point are both held, and setting one does not
	 * set the other.
	 */
	private ProductListPerDistributionPoint productListPerDistributionPoint;

	private DistributionPoint distributionPoint;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	private Date countDate;

	private long countedQuantity;

	/**
	 * This is a signed long, so both a shortage and a surplus against the expected quantity can be
	 * stored.
	 */
	private long difference;

	/**
	 * CPL adjusts the circulating inventory and DV the real inventory. Which of the two applies
	 * follows the action: 2 for CPL, 3 for DV, 4 for both.
	 */
	private long adjustmentCPL;

	private long adjustmentDV;

	/**
	 * Pending actions are 2, 3 and 4, and done actions are 5, 6 and 7. The default 0 is none of
	 * these.
	 */
	private int action;

	/**
	 * The action chosen by the user, kept when the action moves on to its processed value.
	 */
	private int actionInCombo;

	/**
	 * This flag is kept next to the done action values, and setting one does not change the other.
	 */
	private boolean processed;

	public CustomerInventoryCount() {
		this(-1L);
	}

	public CustomerInventoryCount(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		productListPerDistributionPoint = null;
		distributionPoint = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		countDate = null;
		countedQuantity = 0;
		difference = 0;
		adjustmentCPL = 0;
		adjustmentDV = 0;
		action = 0;
		actionInCombo = 0;
		// Action and actionInCombo start at 0, which is none of the listed actions, and a new
		// count is unprocessed.
		processed = false;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public ProductListPerDistributionPoint getProductListPerDistributionPoint() {
		return productListPerDistributionPoint;
	}

	public void setProductListPerDistributionPoint(ProductListPerDistributionPoint productListPerDistributionPoint) {
		this.productListPerDistributionPoint = productListPerDistributionPoint;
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

	public Date getCountDate() {
		return countDate;
	}

	public void setCountDate(Date countDate) {
		this.countDate = countDate;
	}

	public long getCountedQuantity() {
		return countedQuantity;
	}

	public void setCountedQuantity(long countedQuantity) {
		this.countedQuantity = countedQuantity;
	}

	public long getDifference() {
		return difference;
	}

	public void setDifference(long difference) {
		this.difference = difference;
	}

	public long getAdjustmentCPL() {
		return adjustmentCPL;
	}

	public void setAdjustmentCPL(long adjustmentCPL) {
		this.adjustmentCPL = adjustmentCPL;
	}

	public long getAdjustmentDV() {
		return adjustmentDV;
	}

	public void setAdjustmentDV(long adjustmentDV) {
		this.adjustmentDV = adjustmentDV;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getActionInCombo() {
		return actionInCombo;
	}

	public void setActionInCombo(int actionInCombo) {
		this.actionInCombo = actionInCombo;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}
}
