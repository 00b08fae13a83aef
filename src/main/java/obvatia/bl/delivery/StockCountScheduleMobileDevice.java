/*
 * Links one mobile device to one stock count schedule as a persistable child record that holds
 * both objects by reference. Both references start null through either constructor, and toString
 * still works on a link that is only partly filled.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.MobileDevice;

/**
 * A mobile device that counts the stock of a stock count schedule (STOCKCOUNTSCHEDULEMOBILEDEVICE).
 */
public class StockCountScheduleMobileDevice extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private StockCountSchedule stockCountSchedule;

	private MobileDevice mobileDevice;

	/**
	 * Passes -1L to the ID constructor, so a link built without an ID also has its fields reset by
	 * fillDefaultValues.
	 */
	public StockCountScheduleMobileDevice() {
		this(-1L);
	}

	public StockCountScheduleMobileDevice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockCountSchedule = null;
		mobileDevice = null;
	}

	public StockCountSchedule getStockCountSchedule() {
		return stockCountSchedule;
	}

	public void setStockCountSchedule(StockCountSchedule stockCountSchedule) {
		this.stockCountSchedule = stockCountSchedule;
	}

	public MobileDevice getMobileDevice() {
		return mobileDevice;
	}

	public void setMobileDevice(MobileDevice mobileDevice) {
		this.mobileDevice = mobileDevice;
	}

	@Override
	public String toString() {
		// Prints -1 for a null reference, so a device with ID 7 and no schedule gives "mobile
		// device 7 of stock count schedule -1"; a reference whose own ID is -1 prints the same
		// way.
		return "mobile device " + (mobileDevice != null ? mobileDevice.getID() : -1) + " of stock count schedule "
				+ (stockCountSchedule != null ? stockCountSchedule.getID() : -1);
	}
}
