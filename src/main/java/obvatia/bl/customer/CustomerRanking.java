package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A ranking that customers are given, with the priority it stands for (a lower number comes
 * first).
 */
public class CustomerRanking extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int priority;

	private String ranking;

	public CustomerRanking() {
		this(-1L);
	}

	public CustomerRanking(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Priority 0 sorts ahead of priorities 1 and up, so a new ranking comes before those until
		// it is set.
		priority = 0;
		ranking = null;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
}
