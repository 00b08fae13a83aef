/*
 * Converts workstation settings between the domain object and its REST resource. Flat flags,
 * moments and audit fields are copied directly, while nested objects go to other mappers: business
 * unit, plant department, local print server and the list of form print configurations. On the way
 * into the domain object, the workstation's plant is also derived by looking up the plant for the
 * resource's business unit through the plant data access object, since the resource itself carries
 * no plant. Otherwise the two methods mirror each other, so a field added on one side usually
 * needs its counterpart on the other.
 */
package obvatia.rest.mappers;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.Plant;
import obvatia.dal.plant.PDPlant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.BusinessUnitResource;
import obvatia.rest.entities.WorkstationResource;

import org.springframework.stereotype.Service;

@Service
public class WorkstationMapper implements GenericMapper<WorkstationResource, Workstation> {

    /**
     * Delegate mappers for nested objects, each turning its own part of the workstation into a
     * resource and back.
     */
    private BusinessUnitMapper businessUnitMapper;
    private PlantDepartmentMapper plantDepartmentMapper;
    private LocalPrintServerMapper localPrintServerMapper;
    private FormPrintConfigurationMapper formPrintConfigurationMapper;

    /**
     * Used only to find the plant that belongs to a business unit when building the domain object.
     */
    private PDPlant pdPlant;

    @Override
    public void updateResourceFromPO(WorkstationResource workstationResource, Workstation workstation) throws ServerArchipelException {
        workstationResource.setCode(workstation.getCode());
        workstationResource.setDescription(workstation.getDescription());
        // Getter and setter names differ between the two types here and for print-and-process
        // (touchscreen versus TouchScreenConnected, PrintAndProcess versus PrintAndProcessing), so
        // pairs must be matched by meaning, not by name.
        workstationResource.setTouchscreen(workstation.isTouchScreenConnected());
        workstationResource.setBusinessUnit(businessUnitMapper.getResourceFromPO(workstation.getBusinessUnit()));
        workstationResource.setPlantDepartment(plantDepartmentMapper.getResourceFromPO(workstation.getPlantDepartment()));
        workstationResource.setConfirmClosingClient(workstation.isConfirmClosingClient());
        workstationResource.setDelNoteHistoryConsult(workstation.getDelNoteHistoryConsult());
        workstationResource.setDelNoteAllPlantDepartments(workstation.getDelNoteAllPlantDepartments());
        workstationResource.setAllowScanContainers(workstation.isAllowScanContainers());
        workstationResource.setDelNoteRecordWeight(workstation.isDelNoteRecordWeight());
        workstationResource.setDelNoteAllowAddProducts(workstation.getDelNoteAllowAddProducts());
        workstationResource.setPrintParkNote(workstation.isPrintParkNote());
        workstationResource.setDelNotePrintAndProcess(workstation.getDelNotePrintAndProcessing());
        workstationResource.setLocalPrintServer(localPrintServerMapper.getResourceFromPO(workstation.getLocalPrintServer()));
        // Form print configurations are converted as a list with LoadActions.NO_ACTION, the same
        // action used when converting back.
        workstationResource.setFormPrintConfigurationList(formPrintConfigurationMapper.getResourcesFromPersistentObjects(workstation.getFormPrintConfigurations(), LoadActions.NO_ACTION));
        workstationResource.setContainerStickerPrintMoment(workstation.getContainerStickerPrintMoment());
        workstationResource.setPrintContainerSticker(workstation.isPrintContainerSticker());
        workstationResource.setContainerScanMoment(workstation.getContainerScanMoment());
        workstationResource.setWeightCaptureMoment(workstation.getWeightCaptureMoment());
        workstationResource.setSystemUserID(workstation.getSystemUserID());
        workstationResource.setTimestamp(workstation.getTimestamp());
    }

    @Override
    public void updatePOFromResource(Workstation workstation, WorkstationResource workstationResource) throws ServerArchipelException {
        workstation.setCode(workstationResource.getCode());
        workstation.setDescription(workstationResource.getDescription());
        workstation.setTouchScreenConnected(workstationResource.isTouchscreen());
        workstation.setBusinessUnit(businessUnitMapper.getPOFromResource(workstationResource.getBusinessUnit()));
        workstation.setPlantDepartment(plantDepartmentMapper.getPOFromResource(workstationResource.getPlantDepartment()));
        BusinessUnitResource businessUnit = workstationResource.getBusinessUnit();
        // The plant comes from the resource's business unit ID rather than from the business unit
        // just mapped. A null business unit gives a null plant; otherwise a new Plant is built
        // around whatever the plant lookup returns for that ID.
        workstation.setPlant(businessUnit != null ? new Plant(pdPlant.getPlantForBusinessUnit(businessUnit.getId())) : null);
        workstation.setConfirmClosingClient(workstationResource.isConfirmClosingClient());
        workstation.setDelNoteHistoryConsult(workstationResource.getDelNoteHistoryConsult());
        workstation.setDelNoteAllPlantDepartments(workstationResource.getDelNoteAllPlantDepartments());
        workstation.setAllowScanContainers(workstationResource.isAllowScanContainers());
        workstation.setDelNoteRecordWeight(workstationResource.isDelNoteRecordWeight());
        workstation.setDelNoteAllowAddProducts(workstationResource.getDelNoteAllowAddProducts());
        workstation.setPrintParkNote(workstationResource.isPrintParkNote());
        workstation.setDelNotePrintAndProcessing(workstationResource.getDelNotePrintAndProcess());
        workstation.setLocalPrintServer(localPrintServerMapper.getPOFromResource(workstationResource.getLocalPrintServer()));
        // Uses the same NO_ACTION as the resource direction, so both conversions treat the
        // configuration list alike.
        workstation.setFormPrintConfigurations(formPrintConfigurationMapper.getPersistentObjectsFromResources(workstationResource.getFormPrintConfigurationList(), LoadActions.NO_ACTION));
        workstation.setContainerStickerPrintMoment(workstationResource.getContainerStickerPrintMoment());
        workstation.setPrintContainerSticker(workstationResource.isPrintContainerSticker());
        workstation.setContainerScanMoment(workstationResource.getContainerScanMoment());
        workstation.setWeightCaptureMoment(workstationResource.getWeightCaptureMoment());
        workstation.setSystemUserID(workstationResource.getSystemUserID());
        workstation.setTimestamp(workstationResource.getTimestamp());
    }
}
