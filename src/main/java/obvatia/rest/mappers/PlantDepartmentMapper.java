/*
 * Copies a plant department's description between the business object and its resource. Only that
 * one field is mapped, with no identifier or audit fields.
 */
package obvatia.rest.mappers;

import obvatia.bl.plant.PlantDepartment;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PlantDepartmentResource;

import org.springframework.stereotype.Service;

@Service
public class PlantDepartmentMapper implements GenericMapper<PlantDepartmentResource, PlantDepartment> {

    /**
     * The description passes unchanged in both directions, with no session-language lookup, unlike
     * the product group and size definition mappers.
     */
    @Override
    public void updateResourceFromPO(PlantDepartmentResource plantDepartmentResource, PlantDepartment plantDepartment) throws ServerArchipelException {
        plantDepartmentResource.setDescription(plantDepartment.getDescription());
    }

    @Override
    public void updatePOFromResource(PlantDepartment plantDepartment, PlantDepartmentResource plantDepartmentResource) throws ServerArchipelException {
        plantDepartment.setDescription(plantDepartmentResource.getDescription());
    }
}
