package obvatia.bl;

import obvatia.bl.customer.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * A business object with a description in each language.
 */
public abstract class PersistentObjectDesc extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();

	public PersistentObjectDesc() {
		super();
	}

	public PersistentObjectDesc(long ID) {
		super(ID);
	}

	public ArrayList<DescriptionObject> getAllDescriptions() {
		// This is the live list, so changes to it change the object.
		return allDescriptions;
	}

	public void setAllDescriptions(List<DescriptionObject> allDescriptions) {
		// Copies the list, so later changes to the argument do not reach the object. A null list
		// becomes empty.
		this.allDescriptions = allDescriptions != null ? new ArrayList<>(allDescriptions) : new ArrayList<>();
	}

	/**
	 * Makes the description in the language the only one of the object.
	 */
	public void setAllDescriptions(Language language, String description) {
		allDescriptions = new ArrayList<>();
		// The flag ' ' means the description is not stored on its own.
		allDescriptions.add(new DescriptionObject(' ', language, description));
	}

	public void addDescription(DescriptionObject description) {
		allDescriptions.add(description);
	}

	/**
	 * @return the first of the descriptions, or null when there is none
	 */
	public DescriptionObject getFirstDescription() {
		return allDescriptions.isEmpty() ? null : allDescriptions.get(0);
	}

	/**
	 * @return the description in the language, or null when there is none
	 */
	public DescriptionObject getDescription(Language language) {
		if (language == null) {
			return null;
		}
		for (DescriptionObject description : allDescriptions) {
			// Matching by language ID finds the description even when the Language instances
			// differ. The first match wins.
			if (description.getLanguage() != null && description.getLanguage().getID() == language.getID()) {
				return description;
			}
		}
		return null;
	}
}
