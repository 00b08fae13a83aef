package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A location next to an active stock location (ACTIVESTOCKLOCATIONADJACNT): the ID is that of the
 * location, the adjacent location and the distance factor between the two make the record.
 */
public class ActiveStockLocationAdjacnt extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The neighbouring location; null until set, and together with the record's ID it names the
	 * pair of locations.
	 */
	private ActiveStockLocation adjActiveStockLocation;

	/**
	 * 0 until set.
	 */
	private int distanceFactor;

	public ActiveStockLocationAdjacnt() {
		super();
		fillDefaultValues();
	}

	public ActiveStockLocationAdjacnt(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		adjActiveStockLocation = null;
		distanceFactor = 0;
	}

	public ActiveStockLocation getAdjActiveStockLocation() {
		return adjActiveStockLocation;
	}

	public void setAdjActiveStockLocation(ActiveStockLocation adjActiveStockLocation) {
		this.adjActiveStockLocation = adjActiveStockLocation;
	}

	public int getDistanceFactor() {
		return distanceFactor;
	}

	public void setDistanceFactor(int distanceFactor) {
		this.distanceFactor = distanceFactor;
	}
}
