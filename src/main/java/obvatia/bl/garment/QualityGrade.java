package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

/**
 * A quality grade of garments in stock (new, used, repaired, defect...), with its descriptions per
 * language. The grade with the highest priority is the one with the lowest priority number. The
 * stock of a grade is valued by its valuation method: 0 the standard purchase price, 1 FIFO, 2 the
 * average purchase price.
 */
public class QualityGrade extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * A lower number means a higher priority. A grade with priority 1 therefore wins over one with
	 * priority 2, so sort ascending to put the preferred grade first.
	 */
	private int priority;

	private boolean newGarment;

	private boolean defectItem;

	/**
	 * The setter does not check the range. Receiving into stock books a FIFO entry only for 1 and
	 * an average price only for 2, and nothing for any other value.
	 */
	private int stockValuationMethod;

	public QualityGrade() {
		this(-1L);
	}

	public QualityGrade(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		priority = 0;
		newGarment = false;
		defectItem = false;
		stockValuationMethod = 0;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isNewGarment() {
		return newGarment;
	}

	public void setNewGarment(boolean newGarment) {
		this.newGarment = newGarment;
	}

	public boolean isDefectItem() {
		return defectItem;
	}

	public void setDefectItem(boolean defectItem) {
		this.defectItem = defectItem;
	}

	public int getStockValuationMethod() {
		return stockValuationMethod;
	}

	public void setStockValuationMethod(int stockValuationMethod) {
		this.stockValuationMethod = stockValuationMethod;
	}
}
