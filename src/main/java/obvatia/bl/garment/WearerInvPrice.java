package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The price of a line of the inventory of a wearer, valid from its start date on; it belongs to
 * the wearer inventory line.
 */
public class WearerInvPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private WearerInventory wearerInventory;

	private Date startDate;

	private double price;

	public WearerInvPrice() {
		this(-1L);
	}

	public WearerInvPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wearerInventory = null;
		startDate = null;
		// Price 0 and no start date until set, so a new price has no period it is valid from.
		price = 0;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * The start date and price are set through IPOPrice, as for the employment price.
	 */
	@Override
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Override
	public double getPrice() {
		return price;
	}

	@Override
	public void setPrice(double price) {
		this.price = price;
	}
}
