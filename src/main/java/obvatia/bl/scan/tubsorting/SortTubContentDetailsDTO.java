/*
 * Carries a sort tub's number, its rule text and the list of its items for display.
 * SortTubDetailsDTO extends it with the workstation, status and rule ID.
 */
package obvatia.bl.scan.tubsorting;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The items in a sort tub as shown with the tub's number and rule.
 */
public class SortTubContentDetailsDTO extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int tubNumber;

	private String sortingRuleDescription;

	/**
	 * fillDefaultValues starts this as an empty ArrayList, so the getter returns a list that can
	 * be added to at once; only a call to setSortTubDetailsContentDTOList with null can make it
	 * null.
	 */
	private List<SortTubDetailsContentDTO> sortTubDetailsContentDTOList;

	public SortTubContentDetailsDTO() {
		super();
		fillDefaultValues();
	}

	public SortTubContentDetailsDTO(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		tubNumber = 0;
		sortingRuleDescription = null;
		sortTubDetailsContentDTOList = new ArrayList<>();
	}

	public int getTubNumber() {
		return tubNumber;
	}

	public void setTubNumber(int tubNumber) {
		this.tubNumber = tubNumber;
	}

	public String getSortingRuleDescription() {
		return sortingRuleDescription;
	}

	public void setSortingRuleDescription(String sortingRuleDescription) {
		this.sortingRuleDescription = sortingRuleDescription;
	}

	public List<SortTubDetailsContentDTO> getSortTubDetailsContentDTOList() {
		return sortTubDetailsContentDTOList;
	}

	public void setSortTubDetailsContentDTOList(List<SortTubDetailsContentDTO> sortTubDetailsContentDTOList) {
		this.sortTubDetailsContentDTOList = sortTubDetailsContentDTOList;
	}
}
