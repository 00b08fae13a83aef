package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A price index by which prices of contracts are adjusted: its code and description and the
 * percentages valid from each start date (PriceIndexHistory) (row of PRICEINDEX).
 */
public class PriceIndex extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	private List<PriceIndexHistory> priceIndexHistory;

	public PriceIndex() {
		this(-1L);
	}

	public PriceIndex(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// A new object starts with an empty list, so getPriceIndexHistory never returns null.
		priceIndexHistory = new ArrayList<>();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<PriceIndexHistory> getPriceIndexHistory() {
		return priceIndexHistory;
	}

	public void setPriceIndexHistory(List<PriceIndexHistory> priceIndexHistory) {
		// A null argument becomes an empty list. Any other list is kept as passed, so later
		// changes the caller makes to it show here.
		this.priceIndexHistory = priceIndexHistory != null ? priceIndexHistory : new ArrayList<>();
	}
}
