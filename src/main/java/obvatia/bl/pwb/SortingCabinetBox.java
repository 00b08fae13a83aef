package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

import java.util.List;

/**
 * A box of a sorting cabinet (row of SORTINGCABINETBOX), known by the cabinet and its box number,
 * with the unique residential items it holds.
 */
public class SortingCabinetBox extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the cabinet's ID, not the cabinet itself; -1 until set.
	 */
	private long sortingCabinetID;

	private int boxNumber;

	/**
	 * Null, not empty, until set; the setter keeps the list as passed, so later changes to the
	 * caller's list show here.
	 */
	private List<SortingCabinetBoxContents> allContents;

	public SortingCabinetBox() {
		this(-1L);
	}

	public SortingCabinetBox(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sortingCabinetID = -1;
		boxNumber = 0;
		allContents = null;
	}

	public long getSortingCabinetID() {
		return sortingCabinetID;
	}

	public void setSortingCabinetID(long sortingCabinetID) {
		this.sortingCabinetID = sortingCabinetID;
	}

	public int getBoxNumber() {
		return boxNumber;
	}

	public void setBoxNumber(int boxNumber) {
		this.boxNumber = boxNumber;
	}

	public List<SortingCabinetBoxContents> getAllContents() {
		return allContents;
	}

	public void setAllContents(List<SortingCabinetBoxContents> allContents) {
		this.allContents = allContents;
	}
}
