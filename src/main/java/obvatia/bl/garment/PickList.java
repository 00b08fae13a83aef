package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Status;

/**
 * A pick list: the stock to pick in a stockroom for orders (work orders, packing notes), numbered,
 * of a pick list type (1 for orders issued from the pick list), with its status. It can be handed
 * to a mobile device to pick with.
 */
public class PickList extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long pickListNumber;

	/**
	 * 1 marks a pick list whose orders are issued from the pick list; a new pick list has type 0.
	 */
	private int pickListType;

	private Status status;

	private StockRoom stockRoom;

	/**
	 * Null while the pick list is not handed to a mobile device to pick with.
	 */
	private MobileDevice mobileDevice;

	public PickList() {
		super();
		fillDefaultValues();
	}

	public PickList(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		pickListNumber = 0;
		pickListType = 0;
		// A new pick list has no status, stockroom or number until they are set.
		status = null;
		stockRoom = null;
		mobileDevice = null;
	}

	public long getPickListNumber() {
		return pickListNumber;
	}

	public void setPickListNumber(long pickListNumber) {
		this.pickListNumber = pickListNumber;
	}

	public int getPickListType() {
		return pickListType;
	}

	public void setPickListType(int pickListType) {
		this.pickListType = pickListType;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public MobileDevice getMobileDevice() {
		return mobileDevice;
	}

	public void setMobileDevice(MobileDevice mobileDevice) {
		this.mobileDevice = mobileDevice;
	}
}
