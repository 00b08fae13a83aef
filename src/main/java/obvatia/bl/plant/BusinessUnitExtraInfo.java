package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * The extra settings of a business unit, whose ID it has: whether the stock room of a garment is
 * determined when it is returned.
 */
public class BusinessUnitExtraInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private boolean determineStockroomUponReturn;

	public BusinessUnitExtraInfo() {
		this(-1L);
	}

	public BusinessUnitExtraInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Off by default, so the stock room is determined on return only for units whose setting
		// is switched on.
		determineStockroomUponReturn = false;
	}

	public boolean isDetermineStockroomUponReturn() {
		return determineStockroomUponReturn;
	}

	public void setDetermineStockroomUponReturn(boolean determineStockroomUponReturn) {
		this.determineStockroomUponReturn = determineStockroomUponReturn;
	}
}
