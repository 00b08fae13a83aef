/*
 * Holds one stock movement as a persistent object, with links to the destination and source
 * distribution points, product, size, finishing method and stock count schedule. Both constructors
 * call fillDefaultValues after the superclass constructor. The class only stores and returns
 * values and checks nothing between fields.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;

import java.sql.Date;

/**
 * A move of stock of a product, size and finishing method from one distribution point to another
 * on an allocation date (ALLOCATIONTRANSACTION), with the counts the web user entered: par level,
 * on hand, stocked, emergency and returned. A par level of -999 and null counts mean "not given".
 */
public class AllocationTransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Date allocationDate;

	private DistributionPointLink distributionPointLink;

	/**
	 * The source side of the move; distributionPointLink is the destination, and both start null.
	 */
	private DistributionPointLink fromDistributionPointLink;

	private ProductLink product;

	private SizeDefinitionLink sizeDefinitionLink;

	private FinishingMethod finishingMethod;

	private StockCountScheduleLink stockCountScheduleLink;

	/**
	 * Starts at 0 and is stored as given; no check here ties its value to which of the two
	 * distribution point links must be set.
	 */
	private int transactionType;

	/**
	 * A primitive int, so a missing value is the -999 sentinel rather than null; compare against
	 * -999 before using it as a level.
	 */
	private int parLevel;

	/**
	 * Boxed so that null can mean the count was not given. Assigning a null count to an int
	 * unboxes it and throws NullPointerException, so check for null first.
	 */
	private Integer onHand;

	private Integer stocked;

	private Integer emergency;

	private Integer returned;

	/**
	 * Starts at 0; the class stores it as given without checking it against any set of codes.
	 */
	private int origin;

	private WEBUser webUser;

	/**
	 * Held as java.sql.Date, the same type as allocationDate, not as java.sql.Timestamp.
	 */
	private Date uploadedTimestamp;

	public AllocationTransaction() {
		super();
		fillDefaultValues();
	}

	public AllocationTransaction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets links and dates to null, transactionType and origin to 0, parLevel to -999 and the
	 * four counts to null; calling it after a load discards the loaded values.
	 */
	@Override
	public void fillDefaultValues() {
		allocationDate = null;
		distributionPointLink = null;
		fromDistributionPointLink = null;
		product = null;
		sizeDefinitionLink = null;
		finishingMethod = null;
		stockCountScheduleLink = null;
		transactionType = 0;
		parLevel = -999;
		onHand = null;
		stocked = null;
		emergency = null;
		returned = null;
		origin = 0;
		webUser = null;
		uploadedTimestamp = null;
	}

	public Date getAllocationDate() {
		return allocationDate;
	}

	public void setAllocationDate(Date allocationDate) {
		this.allocationDate = allocationDate;
	}

	public DistributionPointLink getDistributionPointLink() {
		return distributionPointLink;
	}

	public void setDistributionPointLink(DistributionPointLink distributionPointLink) {
		this.distributionPointLink = distributionPointLink;
	}

	public DistributionPointLink getFromDistributionPointLink() {
		return fromDistributionPointLink;
	}

	public void setFromDistributionPointLink(DistributionPointLink fromDistributionPointLink) {
		this.fromDistributionPointLink = fromDistributionPointLink;
	}

	public ProductLink getProduct() {
		return product;
	}

	public void setProduct(ProductLink product) {
		this.product = product;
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

	public StockCountScheduleLink getStockCountScheduleLink() {
		return stockCountScheduleLink;
	}

	public void setStockCountScheduleLink(StockCountScheduleLink stockCountScheduleLink) {
		this.stockCountScheduleLink = stockCountScheduleLink;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public int getParLevel() {
		return parLevel;
	}

	public void setParLevel(int parLevel) {
		this.parLevel = parLevel;
	}

	public Integer getOnHand() {
		return onHand;
	}

	public void setOnHand(Integer onHand) {
		this.onHand = onHand;
	}

	public Integer getStocked() {
		return stocked;
	}

	public void setStocked(Integer stocked) {
		this.stocked = stocked;
	}

	public Integer getEmergency() {
		return emergency;
	}

	public void setEmergency(Integer emergency) {
		this.emergency = emergency;
	}

	public Integer getReturned() {
		return returned;
	}

	public void setReturned(Integer returned) {
		this.returned = returned;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public WEBUser getWebUser() {
		return webUser;
	}

	public void setWebUser(WEBUser webUser) {
		this.webUser = webUser;
	}

	public Date getUploadedTimestamp() {
		return uploadedTimestamp;
	}

	public void setUploadedTimestamp(Date uploadedTimestamp) {
		this.uploadedTimestamp = uploadedTimestamp;
	}
}
