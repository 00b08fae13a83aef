/*
 * Maps containers between persistent objects and REST resources. Related customer and business
 * unit objects become numeric IDs on the resource side and are rebuilt as objects constructed from
 * that ID alone on the way back. Dates become long values through ABSDateUtils, and the container
 * type is converted by the container type mapper.
 */
package obvatia.rest.mappers;

import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Container;
import obvatia.bl.plant.BusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.ContainerResource;
import obvatia.util.ABSDateUtils;

import org.springframework.stereotype.Service;

@Service
public class ContainerMapper implements GenericMapper<ContainerResource, Container> {

    /**
     * Mapper for the nested container type in both directions.
     */
    private ContainerTypeMapper containerTypeMapper;

    @Override
    public void updateResourceFromPO(ContainerResource containerResource, Container container) throws ServerArchipelException {

        containerResource.setPrimaryID(container.getPrimaryID());
        containerResource.setSecondaryID(container.getSecondaryID());
        containerResource.setUsedByOtherBU(container.isUsedByOtherBU());

        // A missing owner is written as -1, and the reverse method treats any ID not above zero as
        // missing. For example, owner customer 42 becomes 42 and then new Customer(42), while a
        // null owner becomes -1 and then null again.
        containerResource.setOwnerCustomerID(container.getOwnerCustomer() != null ? container.getOwnerCustomer().getID() : -1);
        containerResource.setOwnerBusinessUnitID(container.getOwnerBusinessUnit() != null ? container.getOwnerBusinessUnit().getID() : -1);
        // There is no null check here, so this method requires the container to have a business
        // unit.
        containerResource.setBusinessUnitID(container.getBusinessUnit().getID());

        // Dates go out as long values and return through fromLongToDate in the reverse method.
        containerResource.setDateActive(ABSDateUtils.fromDateToLong(container.getDateActive()));
        containerResource.setDateInactive(ABSDateUtils.fromDateToLong(container.getDateInactive()));

        containerResource.setContainerType(containerTypeMapper.getResourceFromPO(container.getContainerType()));

        containerResource.setTareWeight(container.getTareWeight());

        containerResource.setSystemUserID(container.getSystemUserID());
        containerResource.setTimestamp(container.getTimestamp());

    }

    @Override
    public void updatePOFromResource(Container container, ContainerResource containerResource) throws ServerArchipelException {

        container.setPrimaryID(containerResource.getPrimaryID());
        container.setSecondaryID(containerResource.getSecondaryID());
        container.setUsedByOtherBU(containerResource.isUsedByOtherBU());

        // Only positive IDs produce an owner object, built from the ID alone with no other fields
        // filled in.
        container.setOwnerCustomer(containerResource.getOwnerCustomerID() > 0 ? new Customer(containerResource.getOwnerCustomerID()) : null);
        container.setOwnerBusinessUnit(containerResource.getOwnerBusinessUnitID() > 0 ? new BusinessUnit(containerResource.getOwnerBusinessUnitID()) : null);
        // The business unit is always built from the ID, whatever its value.
        container.setBusinessUnit(new BusinessUnit(containerResource.getBusinessUnitID()));

        container.setDateActive(ABSDateUtils.fromLongToDate(containerResource.getDateActive()));
        container.setDateInactive(ABSDateUtils.fromLongToDate(containerResource.getDateInactive()));

        container.setContainerType(containerTypeMapper.getPOFromResource(containerResource.getContainerType()));

        container.setTareWeight(containerResource.getTareWeight());

        container.setSystemUserID(containerResource.getSystemUserID());
        container.setTimestamp(containerResource.getTimestamp());

    }
}
