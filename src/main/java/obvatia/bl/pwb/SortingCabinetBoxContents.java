/*
 * Links one item to one box as a child record. The ID constructor resets both links to null, and
 * the no-argument constructor passes -1 to it.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A unique residential item in a box of a sorting cabinet (row of SORTINGCABINETBOXCONTENTS),
 * stored with its box.
 */
public class SortingCabinetBoxContents extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Back reference to the owning box. SortingCabinetBox lists its contents in allContents, and
	 * nothing here keeps the two sides in step.
	 */
	private SortingCabinetBox sortingCabinetBox;

	private UniqueResidentialItem uri;

	public SortingCabinetBoxContents() {
		this(-1L);
	}

	public SortingCabinetBoxContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sortingCabinetBox = null;
		uri = null;
	}

	public SortingCabinetBox getSortingCabinetBox() {
		return sortingCabinetBox;
	}

	public void setSortingCabinetBox(SortingCabinetBox sortingCabinetBox) {
		this.sortingCabinetBox = sortingCabinetBox;
	}

	public UniqueResidentialItem getUri() {
		return uri;
	}

	public void setUri(UniqueResidentialItem uri) {
		this.uri = uri;
	}
}
