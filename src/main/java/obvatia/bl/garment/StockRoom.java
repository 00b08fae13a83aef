package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Address;
import obvatia.bl.plant.BusinessUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * A stock room: a store of garments and goods (a warehouse, the stock of a plant or of a truck),
 * managed by a business unit and serving the business units linked to it. It has its locations,
 * the suppliers it buys from and the address goods for it are delivered to.
 */
public class StockRoom extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	private BusinessUnit managedByBU;

	private Address deliveryAddress;

	private boolean volumeCheck;

	private boolean serviceEmblem;

	/**
	 * A number of days, 0 until set.
	 */
	private int poDeliveryTerm;

	/**
	 * Null until set, which is neither "R" nor "A".
	 */
	private String stockType;

	private boolean registerPicking;

	/**
	 * Null until set.
	 */
	private String password;

	/**
	 * While a workstation is set here, it holds the stock room for purchase requisition
	 * generation; a new stock room starts with none.
	 */
	private Workstation prGenLockingWorkstation;

	private boolean deleted;

	private List<StockRoomSupplier> allSuppliers;

	public StockRoom() {
		this(-1L);
	}

	public StockRoom(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		name = null;
		managedByBU = null;
		deliveryAddress = null;
		volumeCheck = false;
		serviceEmblem = false;
		poDeliveryTerm = 0;
		stockType = null;
		registerPicking = false;
		password = null;
		prGenLockingWorkstation = null;
		deleted = false;
		// Starts as an empty list, never null, so callers can iterate at once.
		allSuppliers = new ArrayList<>();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BusinessUnit getManagedByBU() {
		return managedByBU;
	}

	public void setManagedByBU(BusinessUnit managedByBU) {
		this.managedByBU = managedByBU;
	}

	public Address getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(Address deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	/**
	 * @return true when the volume of the locations of the stock room limits what is stored in them
	 */
	public boolean isVolumeCheck() {
		return volumeCheck;
	}

	public void setVolumeCheck(boolean volumeCheck) {
		this.volumeCheck = volumeCheck;
	}

	/**
	 * @return true when the stock room services emblems
	 */
	public boolean isServiceEmblem() {
		return serviceEmblem;
	}

	public void setServiceEmblem(boolean serviceEmblem) {
		this.serviceEmblem = serviceEmblem;
	}

	/**
	 * @return the days a purchase order for the stock room takes to be delivered
	 */
	public int getPoDeliveryTerm() {
		return poDeliveryTerm;
	}

	public void setPoDeliveryTerm(int poDeliveryTerm) {
		this.poDeliveryTerm = poDeliveryTerm;
	}

	/**
	 * @return "R" for a regular stock room, "A" for an ancillary one
	 */
	public String getStockType() {
		return stockType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	/**
	 * @return true when the picking from the stock room is registered
	 */
	public boolean isRegisterPicking() {
		return registerPicking;
	}

	public void setRegisterPicking(boolean registerPicking) {
		this.registerPicking = registerPicking;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the workstation that is generating the purchase requisitions of the stock room and
	 *         holds it meanwhile, null when none does
	 */
	public Workstation getPrGenLockingWorkstation() {
		return prGenLockingWorkstation;
	}

	public void setPrGenLockingWorkstation(Workstation prGenLockingWorkstation) {
		this.prGenLockingWorkstation = prGenLockingWorkstation;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * @return the suppliers the stock room buys from, read with its details
	 */
	public List<StockRoomSupplier> getAllSuppliers() {
		return allSuppliers;
	}

	public void setAllSuppliers(List<StockRoomSupplier> allSuppliers) {
		// Null becomes an empty list, so getAllSuppliers never returns null; a non-null list is
		// kept as given, not copied, so later changes to it show here.
		this.allSuppliers = allSuppliers != null ? allSuppliers : new ArrayList<>();
	}
}
