/*
 * Holds a grace scheme as a persistent bean with a code, a description and a list of detail lines.
 * fillDefaultValues, which both constructors run, gives it a new empty ArrayList. A new scheme
 * therefore starts with an empty list, not a null one.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A loss grace scheme: per number of days an item is missing, the percentage of the loss that is
 * charged (its details).
 */
public class LossGraceScheme extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private List<LossGraceSchemeDetail> allLossGraceSchemeDetails;

	public LossGraceScheme() {
		super();
		fillDefaultValues();
	}

	public LossGraceScheme(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		allLossGraceSchemeDetails = new ArrayList<>();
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

	public List<LossGraceSchemeDetail> getAllLossGraceSchemeDetails() {
		return allLossGraceSchemeDetails;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes to that list show through
	 * the getter; null is accepted.
	 */
	public void setAllLossGraceSchemeDetails(List<LossGraceSchemeDetail> allLossGraceSchemeDetails) {
		this.allLossGraceSchemeDetails = allLossGraceSchemeDetails;
	}
}
