package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

import java.util.List;

/**
 * A sorting scheme (row of LTXSORTINGSCHEME): its details give, in sequence, the sorting methods
 * whose values make up the sort string of an item.
 */
public class LTXSortingScheme extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	/**
	 * The order of the sort string's parts comes from each detail's sequenceNumber, not from its
	 * position in this list. The list is null until set.
	 */
	private List<LTXSortingSchemeDetail> allDetails;

	public LTXSortingScheme() {
		this(-1L);
	}

	public LTXSortingScheme(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		allDetails = null;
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

	public List<LTXSortingSchemeDetail> getAllDetails() {
		return allDetails;
	}

	public void setAllDetails(List<LTXSortingSchemeDetail> allDetails) {
		this.allDetails = allDetails;
	}
}
