package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DistributionPoint;

/**
 * A distribution point in a stock count schedule (STOCKCOUNTSCHEDULEDIST): the day of the week it
 * is delivered after the count, whether it is packed on the count day, and how the delivery date of
 * its orders is determined (0 automatically from the route stops, 1 by the delivery day); soiledCount
 * tells that the point is replenished by the count of its soiled linen instead of a stock count.
 */
public class StockCountScheduleDist extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private StockCountSchedule stockCountSchedule;

	private DistributionPoint distributionPoint;

	/**
	 * The day of the week the point is delivered after the count; null on a new point.
	 */
	private Day deliveryDay;

	/**
	 * False on a new point, so it is not packed on the count day unless set.
	 */
	private boolean packOnCountDay;

	/**
	 * 0 takes the delivery date from the route stops and 1 from the delivery day; a new point
	 * starts at 0, so its date comes from the route stops.
	 */
	private int deliveryDayDetermination;

	/**
	 * When true the point is replenished from its soiled-linen count rather than a stock count;
	 * false on a new point.
	 */
	private boolean soiledCount;

	public StockCountScheduleDist() {
		this(-1L);
	}

	public StockCountScheduleDist(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockCountSchedule = null;
		distributionPoint = null;
		deliveryDay = null;
		packOnCountDay = false;
		deliveryDayDetermination = 0;
		soiledCount = false;
	}

	public StockCountSchedule getStockCountSchedule() {
		return stockCountSchedule;
	}

	public void setStockCountSchedule(StockCountSchedule stockCountSchedule) {
		this.stockCountSchedule = stockCountSchedule;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public Day getDeliveryDay() {
		return deliveryDay;
	}

	public void setDeliveryDay(Day deliveryDay) {
		this.deliveryDay = deliveryDay;
	}

	public boolean isPackOnCountDay() {
		return packOnCountDay;
	}

	public void setPackOnCountDay(boolean packOnCountDay) {
		this.packOnCountDay = packOnCountDay;
	}

	public int getDeliveryDayDetermination() {
		return deliveryDayDetermination;
	}

	public void setDeliveryDayDetermination(int deliveryDayDetermination) {
		this.deliveryDayDetermination = deliveryDayDetermination;
	}

	public boolean isSoiledCount() {
		return soiledCount;
	}

	public void setSoiledCount(boolean soiledCount) {
		this.soiledCount = soiledCount;
	}

	@Override
	public String toString() {
		// A missing distribution point or schedule prints as -1, so toString works on a line that
		// is not fully filled.
		return "distribution point " + (distributionPoint != null ? distributionPoint.getID() : -1) + " of stock count schedule "
				+ (stockCountSchedule != null ? stockCountSchedule.getID() : -1);
	}
}
