/*
 * Links a product conversion to a pair of customer product list lines and to the date the
 * phase-out line gives way to the phase-in line. The conversion and both lines are held as
 * objects, all null after fillDefaultValues. toString prints their IDs with -1 for any that is
 * null, for example "ProductConversionCPL 7 (conversion 3, product list 10 -> -1)" when no
 * phase-in line is set yet.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A customer product list line touched by a product conversion: from the start date the phase-out
 * line of the customer is replaced by its phase-in line.
 */
public class ProductConversionCPL extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent conversion; this row does not add itself to the parent's productConversionCPLs
	 * list.
	 */
	private ProductConversion productConversion;
	private ProductListPerCustomer phaseOutPLPC;
	private ProductListPerCustomer phaseInPLPC;
	/**
	 * Kept on this row and not read from the conversion's own start date.
	 */
	private Date startDate;

	public ProductConversionCPL() {
		this(-1L);
	}

	public ProductConversionCPL(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productConversion = null;
		phaseOutPLPC = null;
		phaseInPLPC = null;
		startDate = null;
	}

	public ProductConversion getProductConversion() {
		return productConversion;
	}

	public void setProductConversion(ProductConversion productConversion) {
		this.productConversion = productConversion;
	}

	public ProductListPerCustomer getPhaseOutPLPC() {
		return phaseOutPLPC;
	}

	public void setPhaseOutPLPC(ProductListPerCustomer phaseOutPLPC) {
		this.phaseOutPLPC = phaseOutPLPC;
	}

	public ProductListPerCustomer getPhaseInPLPC() {
		return phaseInPLPC;
	}

	public void setPhaseInPLPC(ProductListPerCustomer phaseInPLPC) {
		this.phaseInPLPC = phaseInPLPC;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Override
	public String toString() {
		// Each reference is null-checked, so the method also works on a partly filled row.
		return "ProductConversionCPL " + getID() + " (conversion " + (productConversion != null ? productConversion.getID() : -1)
				+ ", product list " + (phaseOutPLPC != null ? phaseOutPLPC.getID() : -1) + " -> " + (phaseInPLPC != null ? phaseInPLPC.getID() : -1)
				+ ")";
	}
}
