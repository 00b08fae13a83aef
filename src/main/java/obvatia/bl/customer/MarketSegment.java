package obvatia.bl.customer;

import obvatia.bl.PersistentObjectDesc;

/**
 * A market segment that customers are classed in (hospitals, hotels, industry, ...), with a
 * description in each language. Price lists are given to customers per market segment, and one
 * market segment is the one of the internal purchase orders.
 */
public class MarketSegment extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private boolean active;

	/**
	 * True for the market segment of the internal purchase orders.
	 */
	private boolean defaultForInternalPO;

	public MarketSegment() {
		super();
		fillDefaultValues();
	}

	public MarketSegment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		// A new segment starts active and not marked for internal purchase orders. Setting
		// defaultForInternalPO here never clears it on other segments.
		active = true;
		defaultForInternalPO = false;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isDefaultForInternalPO() {
		return defaultForInternalPO;
	}

	public void setDefaultForInternalPO(boolean defaultForInternalPO) {
		this.defaultForInternalPO = defaultForInternalPO;
	}
}
