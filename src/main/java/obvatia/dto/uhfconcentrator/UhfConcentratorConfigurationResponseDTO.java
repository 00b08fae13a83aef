/*
 * Bundles what a concentrator receives into one answer: the links between readers and
 * workstations, the antennas, the tag filters, the regions and the concentrator's own settings,
 * each filled by its own setter. The element types are filled by their own static factories.
 * Fields that were never set stay null.
 */
package obvatia.dto.uhfconcentrator;

import java.io.Serializable;
import java.util.List;

/**
 * The configuration a UHF concentrator gets: its readers with their workstations, their antennas,
 * the tag filters, the regions and the concentrator itself.
 */
public class UhfConcentratorConfigurationResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<WorkstationUhfReaderConfigurationDTO> workstationUhfReaderConfigurations;

	/**
	 * Each antenna points to its reader through uhfReaderConfigurationID, the same ID the entries
	 * in workstationUhfReaderConfigurations carry, and this shared ID links the two lists.
	 */
	private List<AntennaDTO> uhfAntennas;

	private List<TagFilterDTO> uhfTagFilters;

	private List<RegionDTO> uhfRegions;

	/**
	 * Holds the ConcentratorConfigurationDTO with description, plant and port, not a list.
	 */
	private ConcentratorConfigurationDTO uhfConfigurationEntity;

	public List<WorkstationUhfReaderConfigurationDTO> getWorkstationUhfReaderConfigurations() {
		return workstationUhfReaderConfigurations;
	}

	public void setWorkstationUhfReaderConfigurations(List<WorkstationUhfReaderConfigurationDTO> workstationUhfReaderConfigurations) {
		this.workstationUhfReaderConfigurations = workstationUhfReaderConfigurations;
	}

	public List<AntennaDTO> getUhfAntennas() {
		return uhfAntennas;
	}

	public void setUhfAntennas(List<AntennaDTO> uhfAntennas) {
		this.uhfAntennas = uhfAntennas;
	}

	public List<TagFilterDTO> getUhfTagFilters() {
		return uhfTagFilters;
	}

	public void setUhfTagFilters(List<TagFilterDTO> uhfTagFilters) {
		this.uhfTagFilters = uhfTagFilters;
	}

	public List<RegionDTO> getUhfRegions() {
		return uhfRegions;
	}

	public void setUhfRegions(List<RegionDTO> uhfRegions) {
		this.uhfRegions = uhfRegions;
	}

	public ConcentratorConfigurationDTO getUhfConfigurationEntity() {
		return uhfConfigurationEntity;
	}

	public void setUhfConfigurationEntity(ConcentratorConfigurationDTO uhfConfigurationEntity) {
		this.uhfConfigurationEntity = uhfConfigurationEntity;
	}
}
