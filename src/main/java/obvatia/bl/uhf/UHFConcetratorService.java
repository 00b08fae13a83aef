/*
 * Builds the configuration response for a UHF concentrator identified by code. It reads the
 * concentrator row, the workstation UHF readers attached to that code with their antenna
 * configurations, the tag filters and regions, and the concentrator's plant and port details. When
 * no concentrator matches the code, the returned DTO is left empty and no readers, filters or
 * regions are fetched. Reader entities are loaded in place through their DAOs before each is
 * converted, and antenna DTOs from all readers are merged into one flat list.
 */
package obvatia.bl.uhf;

import obvatia.bl.GenericService;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.uhf.IPDUHFConcentrator;
import obvatia.dal.uhf.IPDUHFTagFilter;
import obvatia.dal.uhf.IPDUhfReaderConfiguration;
import obvatia.dal.uhf.IPDUhfRegion;
import obvatia.dal.uhf.IPDWorkstationUHFReader;
import obvatia.dto.uhfconcentrator.AntennaDTO;
import obvatia.dto.uhfconcentrator.ConcentratorConfigurationDTO;
import obvatia.dto.uhfconcentrator.ConcentratorRequestDTO;
import obvatia.dto.uhfconcentrator.RegionDTO;
import obvatia.dto.uhfconcentrator.TagFilterDTO;
import obvatia.dto.uhfconcentrator.UhfConcentratorConfigurationResponseDTO;
import obvatia.dto.uhfconcentrator.WorkstationUhfReaderConfigurationDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class UHFConcetratorService extends GenericService {

    private IPDWorkstation pdWorkstation;
    private IPDWorkstationUHFReader pdWorkstationUHFReader;
    private IPDUhfReaderConfiguration pdUhfReaderConfiguration;
    private IPDUHFConcentrator pdUHFConcentrator;
    private IPDUhfRegion pdUhfRegion;
    private IPDUHFTagFilter pdUhfTagFilter;
    
    public UhfConcentratorConfigurationResponseDTO getUhfConcentratorConfiguration(ConcentratorRequestDTO requestConfig)
            throws ServerArchipelException {

        UhfConcentratorConfigurationResponseDTO uhfConcentratorConfigurationDto = new UhfConcentratorConfigurationResponseDTO();

        // get concentrator by code
        SelectionCriteria sc = new SelectionCriteria();
        
        sc.addCondition("UHFConcentrator.code", 1, requestConfig.getCode(), 9);
        List<UHFConcentrator> uhfConcentrator = this.pdUHFConcentrator.getCollection(sc);

        // An unknown code, or a null result from the DAO, yields a response with no fields set
        // rather than an exception, so callers must cope with empty content.
        if (uhfConcentrator == null || uhfConcentrator.isEmpty()) {
            return uhfConcentratorConfigurationDto;
        }

        // 1. Get all workstation UHF readers connected to the concentrator
        List<WorkstationUHFReader> workstationUhfReaders = this.pdWorkstationUHFReader
                .findWorkstationUHFReaderForConcentratorCode(requestConfig.getCode());

        List<WorkstationUhfReaderConfigurationDTO> workstationUhfReaderConfigurationDTOList = new ArrayList<>();
        List<AntennaDTO> antennaEntities = new ArrayList<>();

        for (WorkstationUHFReader workstationUhfReader : workstationUhfReaders) {
            // The reader, its workstation and its reader configuration are loaded first, because
            // the converter and the antenna loop below read from those objects.
            this.pdWorkstationUHFReader.loadInfo(workstationUhfReader);
            this.pdWorkstation.loadInfo(workstationUhfReader.getWorkstation());
            this.pdUhfReaderConfiguration.load(workstationUhfReader.getUhfReaderConfiguration());
            workstationUhfReaderConfigurationDTOList
                    .add(WorkstationUhfReaderConfigurationDTO.convertUhfReaderConfigurationToWorksationUhfReaderConfigurationDTO(workstationUhfReader));
            // Antennas of every reader go into one shared list, so the response does not record
            // which reader an antenna belongs to; for example, two readers with 2 and 4 antennas
            // give a list of 6.
            for (UhfAntennaConfiguration uhfAntennaConfiguration : workstationUhfReader.getUhfReaderConfiguration()
                    .getAllUhfAntennaConfiguration()) {
                antennaEntities.add(AntennaDTO.convertUhfAntennaConfigToAntennaEntity(uhfAntennaConfiguration));
            }
        }

        uhfConcentratorConfigurationDto.setWorkstationUhfReaderConfigurations(workstationUhfReaderConfigurationDTOList);
        uhfConcentratorConfigurationDto.setUhfAntennas(antennaEntities);

        // Tag filters and regions are fetched with null criteria rather than a condition on this
        // concentrator or its plant.
        List<UHFTagFilter> uhfTagFilters = this.pdUhfTagFilter.getCollection(null);

        uhfConcentratorConfigurationDto
                .setUhfTagFilters(uhfTagFilters.stream().map(TagFilterDTO::convertTagFilterToTagFilterEntity).collect(Collectors.toList()));

        List<UhfRegion> uhfRegions = this.pdUhfRegion.getCollection(null);

        uhfConcentratorConfigurationDto
                .setUhfRegions(uhfRegions.stream().map(RegionDTO::convertRegionToRegionEntity).collect(Collectors.toList()));

        ConcentratorConfigurationDTO configurationEntity = new ConcentratorConfigurationDTO();
        // Only the first matching concentrator supplies the description, plant and port; any
        // further rows with the same code are ignored.
        configurationEntity.setConcentratorDescription(uhfConcentrator.get(0).getDescription());
        configurationEntity.setPlantCode(uhfConcentrator.get(0).getPlant().getCode());
        configurationEntity.setPlantName(uhfConcentrator.get(0).getPlant().getName());
        configurationEntity.setPort(uhfConcentrator.get(0).getHttpPortNumber());

        uhfConcentratorConfigurationDto.setUhfConfigurationEntity(configurationEntity);

        return uhfConcentratorConfigurationDto;
    }

}
