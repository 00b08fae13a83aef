package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A step of a sorting scheme (row of LTXSORTINGSCHEMEDETAIL), stored with its scheme: the sorting
 * method that gives the part of the sort string at this sequence number.
 */
public class LTXSortingSchemeDetail extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The scheme this step is stored with.
	 */
	private LTXSortingScheme sortingScheme;

	/**
	 * Parts of the sort string are ordered by this number. It defaults to 0 until set.
	 */
	private int sequenceNumber;

	/**
	 * The method whose value fills this part of the sort string.
	 */
	private LTXSortingMethod sortingMethod;

	public LTXSortingSchemeDetail() {
		this(-1L);
	}

	public LTXSortingSchemeDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sortingScheme = null;
		sequenceNumber = 0;
		sortingMethod = null;
	}

	public LTXSortingScheme getSortingScheme() {
		return sortingScheme;
	}

	public void setSortingScheme(LTXSortingScheme sortingScheme) {
		this.sortingScheme = sortingScheme;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public LTXSortingMethod getSortingMethod() {
		return sortingMethod;
	}

	public void setSortingMethod(LTXSortingMethod sortingMethod) {
		this.sortingMethod = sortingMethod;
	}
}
