/*
 * Holds one reader configuration: the plant, model and region it references, the multi-read flag,
 * and two child lists of antenna configurations and frequencies. Both constructors end in
 * fillDefaultValues, which clears the references and gives each list a fresh empty ArrayList.
 * Until a setter replaces a list, its getter returns an empty list rather than null. The getters
 * hand the lists out and the setters take them in by reference, so a caller that adds to a
 * returned list changes this object.
 */
package obvatia.bl.uhf;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

import java.util.ArrayList;
import java.util.List;

/**
 * A UHF reader as a plant configures it (UHFREADERCONFIGURATION): its model, radio region, whether
 * it reads many tags at once (multi read) or one, its antennas and frequencies.
 */
public class UhfReaderConfiguration extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String description;
	private Plant plant;
	private UhfReaderModel uhfReaderModel;
	private UhfRegion uhfRegion;
	private boolean multiRead;
	private List<UhfAntennaConfiguration> allUhfAntennaConfiguration;
	private List<UhfReaderFrequency> allUhfReaderFrequency;

	public UhfReaderConfiguration() {
		this(-1L);
	}

	public UhfReaderConfiguration(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		description = null;
		plant = null;
		uhfReaderModel = null;
		uhfRegion = null;
		multiRead = false;
		// Each call of fillDefaultValues creates new lists, so lists handed out earlier are left
		// as they were and no longer belong to this object.
		allUhfAntennaConfiguration = new ArrayList<>();
		allUhfReaderFrequency = new ArrayList<>();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public UhfReaderModel getUhfReaderModel() {
		return uhfReaderModel;
	}

	public void setUhfReaderModel(UhfReaderModel uhfReaderModel) {
		this.uhfReaderModel = uhfReaderModel;
	}

	public UhfRegion getUhfRegion() {
		return uhfRegion;
	}

	public void setUhfRegion(UhfRegion uhfRegion) {
		this.uhfRegion = uhfRegion;
	}

	public boolean isMultiRead() {
		return multiRead;
	}

	public void setMultiRead(boolean multiRead) {
		this.multiRead = multiRead;
	}

	public List<UhfAntennaConfiguration> getAllUhfAntennaConfiguration() {
		return allUhfAntennaConfiguration;
	}

	public void setAllUhfAntennaConfiguration(List<UhfAntennaConfiguration> allUhfAntennaConfiguration) {
		// Takes the caller's list as it is, null included; getAllUhfAntennaConfiguration then
		// returns that same object.
		this.allUhfAntennaConfiguration = allUhfAntennaConfiguration;
	}

	public List<UhfReaderFrequency> getAllUhfReaderFrequency() {
		return allUhfReaderFrequency;
	}

	public void setAllUhfReaderFrequency(List<UhfReaderFrequency> allUhfReaderFrequency) {
		this.allUhfReaderFrequency = allUhfReaderFrequency;
	}
}
