/*
 * Holds a cleanroom packing instruction category: a code, a description, an active flag and its
 * instructions. Both constructors call fillDefaultValues, so a new category is active, has an
 * empty instruction list and has no code or description.
 */
package obvatia.bl.cleanroom;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of cleanroom packing instructions: a code, a description, whether it is active and
 * its instructions in their sequence.
 */
public class CleanroomPackInstrCat extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private boolean active;

	private List<CleanroomPackInstruction> instructionsList;

	public CleanroomPackInstrCat() {
		super();
		fillDefaultValues();
	}

	public CleanroomPackInstrCat(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// A new category starts active until it is switched off.
		active = true;
		// Empty, not null, so instructions can be added at once; the setter replaces the list
		// object itself.
		instructionsList = new ArrayList<>();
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public List<CleanroomPackInstruction> getInstructionsList() {
		return instructionsList;
	}

	public void setInstructionsList(List<CleanroomPackInstruction> instructionsList) {
		this.instructionsList = instructionsList;
	}

	@Override
	public String toString() {
		// A null part prints as the word null: a null code with description Gloves gives "null
		// Gloves".
		return code + " " + description;
	}
}
