/*
 * Converts a packing note, with its customer, lines and containers, between the business object
 * and the REST resource. Outbound, it copies the plain fields. It adds two flags and an action
 * computed by PackingNoteHelper, which depend on whether the CUSTOMERPACKINGNOTE module is
 * present. It also flattens several references to an ID or a single description. Inbound, it
 * rebuilds those references as new objects that hold only an ID or a description, and it hands
 * nested lines and containers to their own mappers. The computed flags and action are only written
 * outbound.
 */
package obvatia.rest.mappers;

import obvatia.bl.ABSModules;
import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.bl.delivery.PackingNoteHelper;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.CustomerResource;
import obvatia.rest.entities.PackingNoteContainerResource;
import obvatia.rest.entities.PackingNoteLineResource;
import obvatia.rest.entities.PackingNoteResource;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PackingNoteMapper implements GenericMapper<PackingNoteResource, PackingNote> {
    /**
     * Only read to ask whether the CUSTOMERPACKINGNOTE module is present, which is passed into the
     * process-or-print permission and the action.
     */
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
    private StatusMapper statusMapper;
    private WorkstationMapper workstationMapper;
    private PackingNoteLineMapper packingNoteLineMapper;
    private PlantDepartmentMapper plantDepartmentMapper;
    private CustomerMapper customerMapper;
    private PackingNoteContainerMapper packingNoteContainerMapper;


    @Override
    public void updateResourceFromPO(PackingNoteResource packingNoteResource, PackingNote packingNote) throws ServerArchipelException {
        packingNoteResource.setNoteNumber(packingNote.getNoteNumber());
        packingNoteResource.setStatus(this.statusMapper.getResourceFromPO(packingNote.getStatus()));
        // Dates leave as longs through ABSDateUtils.fromDateToLong, and updatePOFromResource turns
        // them back with fromLongToDate.
        packingNoteResource.setProductionDate(ABSDateUtils.fromDateToLong(packingNote.getProductionDate()));
        packingNoteResource.setDeliveryDate(ABSDateUtils.fromDateToLong(packingNote.getDeliveryDate()));
        // The customer is reached through the delivery point. When either one is null, the
        // resource's customer is left as it was, not cleared.
        DeliveryPoint deliveryPoint = packingNote.getDeliveryPoint();
        if (deliveryPoint != null) {
            Customer customer = deliveryPoint.getCustomer();
            if (customer != null) {
                packingNoteResource.setCustomer(this.customerMapper.getResourceFromPO(customer));
            }
        }
        packingNoteResource.setPnRemark(packingNote.getPnRemark());
        // The same module check is passed to both this call and the action call below. Neither
        // helper result, nor the parking flag, is read back by updatePOFromResource.
        packingNoteResource.setAllowedToBeProcessedOrPrinted(PackingNoteHelper.isAllowedToProcessOrPrint(packingNote, this.systemSettingsAndModulesMgr.hasModule(ABSModules.CUSTOMERPACKINGNOTE)));
        packingNoteResource.setAllowedToBeParked(PackingNoteHelper.isAllowedToBeParked(packingNote));
        packingNoteResource.setAction(PackingNoteHelper.getPrintOrProcessAction(packingNote, this.systemSettingsAndModulesMgr.hasModule(ABSModules.CUSTOMERPACKINGNOTE)));
        packingNoteResource.setPlantDepartment(this.plantDepartmentMapper.getResourceFromPO(packingNote.getPlantDepartment()));
        // From here to the distribution point, processBU, invoiceBU, transportArticle,
        // parkedByEmployee and distributionPoint are dereferenced without a null check, so the
        // note must have all of them set.
        packingNoteResource.setProcessBusinessUnitID(packingNote.getProcessBU().getID());
        packingNoteResource.setInvoiceBusinessUnitID(packingNote.getInvoiceBU().getID());
        packingNoteResource.setOrigin(packingNote.getOrigin());
        packingNoteResource.setInProcessAtWorkstation(this.workstationMapper.getResourceFromPO(packingNote.getInProcessAtWorkStation()));
        // Only the description in the current session's language is sent, so a current session
        // must exist, and descriptions in other languages do not reach the resource.
        packingNoteResource.setTransportArticleDescription(packingNote.getTransportArticle().getDescription(ServerSessionMgr.getCurrentSession().getCurrentLanguage()).getDescription());
        packingNoteResource.setParkedByEmployeeID(packingNote.getParkedByEmployee().getID());
        packingNoteResource.setDistributionPointID(packingNote.getDistributionPoint().getID());
        packingNoteResource.setSystemUserID(packingNote.getSystemUserID());
        packingNoteResource.setTimestamp(packingNote.getTimestamp());

        // A null list leaves the resource's list untouched, while an empty list is still passed to
        // the mapper.
        List<PackingNoteLine> packingNoteLines = packingNote.getAllPackingNoteLines();
        if (packingNoteLines != null) {
            packingNoteResource.setPackingNoteLines(this.packingNoteLineMapper.getResourcesFromPersistentObjects(packingNoteLines, LoadActions.NO_ACTION));
        }
        List<PackingNoteContainer> packingNoteContainers = packingNote.getAllPNContainers();
        if (packingNoteContainers != null) {
            packingNoteResource.setPackingNoteContainers(this.packingNoteContainerMapper.getResourcesFromPersistentObjects(packingNoteContainers, LoadActions.NO_ACTION));
        }
    }

    /**
     * Most references come back as new objects that carry only what the resource holds. Status,
     * plant department, workstation and customer are the exceptions and go through their mappers.
     * Fields the replaced objects had before are not kept.
     */
    @Override
    public void updatePOFromResource(PackingNote packingNote, PackingNoteResource packingNoteResource) throws ServerArchipelException {
        packingNote.setNoteNumber(packingNoteResource.getNoteNumber());
        packingNote.setStatus(this.statusMapper.getPOFromResource(packingNoteResource.getStatus()));
        packingNote.setProductionDate(ABSDateUtils.fromLongToDate(packingNoteResource.getProductionDate()));
        packingNote.setDeliveryDate(ABSDateUtils.fromLongToDate(packingNoteResource.getDeliveryDate()));
        packingNote.setPnRemark(packingNoteResource.getPnRemark());
        packingNote.setPlantDepartment(this.plantDepartmentMapper.getPOFromResource(packingNoteResource.getPlantDepartment()));
        packingNote.setProcessBU(new BusinessUnit(packingNoteResource.getProcessBusinessUnitID()));
        packingNote.setInvoiceBU(new BusinessUnit(packingNoteResource.getInvoiceBusinessUnitID()));
        packingNote.setOrigin(packingNoteResource.getOrigin());
        packingNote.setInProcessAtWorkStation(this.workstationMapper.getPOFromResource(packingNoteResource.getInProcessAtWorkstation()));

        // The transport article is recreated with a single description tagged with the current
        // session language, the inverse of the single-language read in updateResourceFromPO.
        TransportArticle transportArticle = new TransportArticle();
        DescriptionObject descriptionObject = new DescriptionObject();
        descriptionObject.setDescription(packingNoteResource.getTransportArticleDescription());
        descriptionObject.setLanguage(ServerSessionMgr.getCurrentSession().getCurrentLanguage());
        transportArticle.addDescription(descriptionObject);
        packingNote.setTransportArticle(transportArticle);

        packingNote.setParkedByEmployee(new Employee(packingNoteResource.getParkedByEmployeeID()));
        packingNote.setDistributionPoint(new DistributionPoint(packingNoteResource.getDistributionPointID()));

        // A new, empty delivery point always replaces the existing one, even when no customer is
        // sent, because the resource holds no delivery point of its own.
        packingNote.setDeliveryPoint(new DeliveryPoint());
        CustomerResource customerResource = packingNoteResource.getCustomer();
        if (customerResource != null) {
            packingNote.getDeliveryPoint().setCustomer(this.customerMapper.getPOFromResource(customerResource));
        }

        packingNote.setSystemUserID(packingNoteResource.getSystemUserID());
        packingNote.setTimestamp(packingNoteResource.getTimestamp());

        // As in the outbound direction, null lists are skipped, so the note keeps its existing
        // lines or containers.
        List<PackingNoteLineResource> packingNoteLines = packingNoteResource.getPackingNoteLines();
        if (packingNoteLines != null) {
            packingNote.setAllPackingNoteLines(this.packingNoteLineMapper.getPersistentObjectsFromResources(packingNoteLines, LoadActions.NO_ACTION));
        }
        List<PackingNoteContainerResource> packingNoteContainers = packingNoteResource.getPackingNoteContainers();
        if (packingNoteContainers != null) {
            packingNote.setAllPNContainers(this.packingNoteContainerMapper.getPersistentObjectsFromResources(packingNoteContainers, LoadActions.NO_ACTION));
        }
    }
}
