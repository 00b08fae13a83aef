/*
 * Plain holder pairing physical and reserved stock counts as longs, both zero until set. It has no
 * other logic.
 */
package obvatia.bl.garment;

public class DTOPhysicalStockAndReservedStock {

	private long physicalStock;
	private long reservedStock;

	public long getPhysicalStock() {
		return physicalStock;
	}

	public void setPhysicalStock(long physicalStock) {
		this.physicalStock = physicalStock;
	}

	public long getReservedStock() {
		return reservedStock;
	}

	public void setReservedStock(long reservedStok) {
		this.reservedStock = reservedStok;
	}

}
