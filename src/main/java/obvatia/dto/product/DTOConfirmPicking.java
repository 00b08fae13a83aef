/*
 * Holds four picked quantities for the persistent record whose ID goes to the constructor; the
 * quantities are longs, with no range or sum check between them.
 */
package obvatia.dto.product;

import obvatia.bl.PersistentObject;

/**
 * The quantities picked for the work order lines of a pick list line, split by sales item and order
 * origin.
 */
public class DTOConfirmPicking extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long qtySalesOriginMO;

	private long qtySalesOriginSN;

	private long qtyNOSales;

	private long qtyIssuedWOQty;

	/**
	 * Calls fillDefaultValues after super(ID), so a new object starts with all four quantities at
	 * zero.
	 */
	public DTOConfirmPicking(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets every quantity back to zero; calling it on a filled object clears the counts but does
	 * not touch the ID.
	 */
	@Override
	public void fillDefaultValues() {
		qtySalesOriginMO = 0;
		qtySalesOriginSN = 0;
		qtyNOSales = 0;
		qtyIssuedWOQty = 0;
	}

	public long getQtySalesOriginMO() {
		return qtySalesOriginMO;
	}

	public void setQtySalesOriginMO(long qtySalesOriginMO) {
		this.qtySalesOriginMO = qtySalesOriginMO;
	}

	public long getQtySalesOriginSN() {
		return qtySalesOriginSN;
	}

	public void setQtySalesOriginSN(long qtySalesOriginSN) {
		this.qtySalesOriginSN = qtySalesOriginSN;
	}

	public long getQtyNOSales() {
		return qtyNOSales;
	}

	public void setQtyNOSales(long qtyNOSales) {
		this.qtyNOSales = qtyNOSales;
	}

	public long getQtyIssuedWOQty() {
		return qtyIssuedWOQty;
	}

	public void setQtyIssuedWOQty(long qtyIssuedWOQty) {
		this.qtyIssuedWOQty = qtyIssuedWOQty;
	}
}
