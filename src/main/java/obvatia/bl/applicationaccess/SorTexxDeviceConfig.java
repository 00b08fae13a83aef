/*
 * Both constructors call fillDefaultValues, so every new config has no plant, workstation, code or
 * description, is not live, and starts with its own empty compartment list. The accessors only
 * read and write fields and do no checking.
 */
package obvatia.bl.applicationaccess;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * The configuration of a SorTexx sorting device at a workstation of a plant, with its
 * compartments; a plant may keep a live configuration of a workstation beside one in preparation.
 */
public class SorTexxDeviceConfig extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private Workstation workstation;

	private String code;

	private String description;

	/**
	 * False by default, so a new config is not live until setLive(true) is called.
	 */
	private boolean live;

	/**
	 * getCompartments returns this list itself, not a copy, so adding to or removing from it
	 * changes this config directly.
	 */
	private List<SorTexxDevCompartment> compartments;

	public SorTexxDeviceConfig() {
		super();
		fillDefaultValues();
	}

	public SorTexxDeviceConfig(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		workstation = null;
		code = null;
		description = null;
		live = false;
		// A new list is made on each call, so two configs never share one. Calling
		// fillDefaultValues on a filled config drops its compartments.
		compartments = new ArrayList<>();
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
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

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public List<SorTexxDevCompartment> getCompartments() {
		return compartments;
	}

	/**
	 * Stores the list as given, including null. After null, getCompartments returns null instead
	 * of an empty list.
	 */
	public void setCompartments(List<SorTexxDevCompartment> compartments) {
		this.compartments = compartments;
	}
}
