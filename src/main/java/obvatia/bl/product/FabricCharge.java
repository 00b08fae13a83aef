/*
 * Holds one fabric charge as plain fields: the fabric, stock room and supplier as object
 * references, the charge date, the charge label and a consumed marker. Both constructors end in
 * fillDefaultValues, which sets every reference to null and consumed to 0.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockRoom;

import java.sql.Date;

/**
 * A charge (batch) of a fabric bought from a supplier and kept in a stock room, and whether it is
 * consumed.
 */
public class FabricCharge extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Fabric fabric;

	private StockRoom stockRoom;

	private Date chargeDate;

	private String charge;

	private Supplier supplier;

	/**
	 * A short, not a boolean, starting at 0; the setter takes any short value, so readers should
	 * not assume only 0 and 1.
	 */
	private short consumed;

	public FabricCharge() {
		this(-1L);
	}

	public FabricCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		fabric = null;
		stockRoom = null;
		chargeDate = null;
		charge = null;
		supplier = null;
		consumed = 0;
	}

	public Fabric getFabric() {
		return fabric;
	}

	public void setFabric(Fabric fabric) {
		this.fabric = fabric;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public Date getChargeDate() {
		return chargeDate;
	}

	public void setChargeDate(Date chargeDate) {
		this.chargeDate = chargeDate;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public short getConsumed() {
		return consumed;
	}

	public void setConsumed(short consumed) {
		this.consumed = consumed;
	}
}
