package obvatia.bl.customer;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;

/**
 * How a customer manages lockers: whether wearers must have a locker, how rent and service of
 * lockers are charged (0 not charged), the fixed number of a locker bank, whether lockers are shown
 * on the route list, and the rent and service prices of the customer. The ID is the ID of the
 * customer.
 */
public class CustomerLockerManagement extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private boolean useLockerObligated;

	/**
	 * A value of 0 means rent is not charged; no other value is checked here.
	 */
	private int chargeRent;

	/**
	 * A value of 0 means service is not charged, the same as for rent.
	 */
	private int chargeService;

	private int fixedNumberBank;

	private boolean showLockerOnRouteList;

	/**
	 * This list holds the price type 1 prices. The setter accepts any list and does not check the
	 * type of its prices.
	 */
	private List<CustomerLockerPrice> allRentPrices;

	private List<CustomerLockerPrice> allServicePrices;

	public CustomerLockerManagement() {
		this(-1L);
	}

	public CustomerLockerManagement(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		useLockerObligated = false;
		chargeRent = 0;
		chargeService = 0;
		fixedNumberBank = 0;
		showLockerOnRouteList = false;
		// The lists start empty rather than null, so callers can iterate them until a setter
		// passes null.
		allRentPrices = new ArrayList<>();
		allServicePrices = new ArrayList<>();
	}

	public boolean isUseLockerObligated() {
		return useLockerObligated;
	}

	public void setUseLockerObligated(boolean useLockerObligated) {
		this.useLockerObligated = useLockerObligated;
	}

	public int getChargeRent() {
		return chargeRent;
	}

	public void setChargeRent(int chargeRent) {
		this.chargeRent = chargeRent;
	}

	public int getChargeService() {
		return chargeService;
	}

	public void setChargeService(int chargeService) {
		this.chargeService = chargeService;
	}

	public int getFixedNumberBank() {
		return fixedNumberBank;
	}

	public void setFixedNumberBank(int fixedNumberBank) {
		this.fixedNumberBank = fixedNumberBank;
	}

	public boolean isShowLockerOnRouteList() {
		return showLockerOnRouteList;
	}

	public void setShowLockerOnRouteList(boolean showLockerOnRouteList) {
		this.showLockerOnRouteList = showLockerOnRouteList;
	}

	/**
	 * @return the rent prices (price type 1) of the customer's lockers
	 */
	public List<CustomerLockerPrice> getAllRentPrices() {
		// The list itself is returned, so adding to it changes this object.
		return allRentPrices;
	}

	public void setAllRentPrices(List<CustomerLockerPrice> allRentPrices) {
		// The list is stored as given, not copied, and null is accepted.
		this.allRentPrices = allRentPrices;
	}

	/**
	 * @return the service prices (price type 2) of the customer's lockers
	 */
	public List<CustomerLockerPrice> getAllServicePrices() {
		return allServicePrices;
	}

	public void setAllServicePrices(List<CustomerLockerPrice> allServicePrices) {
		// This is stored as given, so the list should only hold price type 2 prices.
		this.allServicePrices = allServicePrices;
	}
}
