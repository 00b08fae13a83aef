/*
 * Holds a ranking with a short priority and a text label, persisted by ID. Both constructors end
 * in fillDefaultValues, so a new ranking has priority 0 and no label.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A ranking of products (row of PRODUCTRANKING) with its priority; products name their ranking.
 */
public class ProductRanking extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A short, so priorities range from -32768 to 32767.
	 */
	private short priority;
	private String ranking;

	public ProductRanking() {
		this(-1L);
	}

	public ProductRanking(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		priority = 0;
		ranking = null;
	}

	public short getPriority() {
		return priority;
	}

	public void setPriority(short priority) {
		this.priority = priority;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
}
