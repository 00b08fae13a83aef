package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A wearer inventory line taken by a product conversion (row of PRODUCTCONVWRINVENTORY): the line
 * of the phased-out product and, once converted on the conversion date, the line of the phased-in
 * product that replaces it (-1 before).
 */
public class ProductConvWrInventory extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Plain IDs rather than object references, so nothing else is loaded with a row; -1 stands for
	 * no record.
	 */
	private long productConversionID;
	private long phaseOutWearerInventoryID;
	private long phaseInWearerInventoryID;
	private Date conversionDate;

	public ProductConvWrInventory() {
		this(-1L);
	}

	public ProductConvWrInventory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productConversionID = -1;
		phaseOutWearerInventoryID = -1;
		// Check for -1 before looking up the phase-in line, because a new row has none.
		phaseInWearerInventoryID = -1;
		conversionDate = null;
	}

	public long getProductConversionID() {
		return productConversionID;
	}

	public void setProductConversionID(long productConversionID) {
		this.productConversionID = productConversionID;
	}

	public long getPhaseOutWearerInventoryID() {
		return phaseOutWearerInventoryID;
	}

	public void setPhaseOutWearerInventoryID(long phaseOutWearerInventoryID) {
		this.phaseOutWearerInventoryID = phaseOutWearerInventoryID;
	}

	public long getPhaseInWearerInventoryID() {
		return phaseInWearerInventoryID;
	}

	public void setPhaseInWearerInventoryID(long phaseInWearerInventoryID) {
		this.phaseInWearerInventoryID = phaseInWearerInventoryID;
	}

	public Date getConversionDate() {
		return conversionDate;
	}

	public void setConversionDate(Date conversionDate) {
		this.conversionDate = conversionDate;
	}

	@Override
	public String toString() {
		// Names only the phase-out line and the conversion; the phase-in line and the date are
		// left out.
		return "wearer inventory " + phaseOutWearerInventoryID + " of product conversion " + productConversionID;
	}
}
