/*
 * Keeps a signal lights set as a persistent object. Both constructors call fillDefaultValues, so a
 * new set has a null code, a null description and an empty component list.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of signal lights that workstations use to show scan results (SIGNALLIGHTSSET), with its
 * components by position.
 */
public class SignalLightsSet extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private ArrayList<SignalLightsSetComponent> allComponents;

	public SignalLightsSet() {
		super();
		fillDefaultValues();
	}

	public SignalLightsSet(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		allComponents = new ArrayList<>();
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

	public ArrayList<SignalLightsSetComponent> getAllComponents() {
		return allComponents;
	}

	public void setAllComponents(List<SignalLightsSetComponent> allComponents) {
		// A null argument gives an empty list and any other list is copied, so the stored list is
		// never null and later changes to the caller's list do not reach the set.
		this.allComponents = allComponents != null ? new ArrayList<>(allComponents) : new ArrayList<>();
	}
}
