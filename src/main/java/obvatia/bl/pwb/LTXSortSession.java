package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A sort session of a sorting station (row of LTXSORTSESSION): the batch of a customer sorted
 * with a sort type. The counts of its locations (reserved, used, unused) and of the active
 * locations of the station are read with the list of sessions.
 */
public class LTXSortSession extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private LTXSortingStation ltxSortingStation;

	/**
	 * A plain int that defaults to 0. This class does not define what its values mean.
	 */
	private int sortType;

	private Batch batch;

	private Customer customer;

	/**
	 * These four counts come with the list of sessions. On a session not filled from that list
	 * they stay 0, which looks the same as a real zero.
	 */
	private int reserved;

	private int used;

	private int unused;

	/**
	 * Counts the active locations of the station, not of this session.
	 */
	private int active;

	public LTXSortSession() {
		this(-1L);
	}

	public LTXSortSession(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		ltxSortingStation = null;
		sortType = 0;
		batch = null;
		customer = null;
		reserved = 0;
		used = 0;
		unused = 0;
		active = 0;
	}

	public LTXSortingStation getLtxSortingStation() {
		return ltxSortingStation;
	}

	public void setLtxSortingStation(LTXSortingStation ltxSortingStation) {
		this.ltxSortingStation = ltxSortingStation;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public Batch getBatch() {
		return batch;
	}

	public void setBatch(Batch batch) {
		this.batch = batch;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getReserved() {
		return reserved;
	}

	public void setReserved(int reserved) {
		this.reserved = reserved;
	}

	public int getUsed() {
		return used;
	}

	public void setUsed(int used) {
		this.used = used;
	}

	public int getUnused() {
		return unused;
	}

	public void setUnused(int unused) {
		this.unused = unused;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}
}
