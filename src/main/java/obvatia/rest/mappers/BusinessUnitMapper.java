/*
 * Copies business unit fields between the persistent object and its REST resource, with the two
 * methods mirroring each other field for field. The nested plant is not copied directly: it is
 * converted through the plant mapper, so the resource holds a plant resource and the persistent
 * object holds a plant object. The resource's color corresponds to the status bar color on the
 * persistent side.
 */
package obvatia.rest.mappers;

import obvatia.bl.plant.BusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.BusinessUnitResource;

import org.springframework.stereotype.Service;

@Service
public class BusinessUnitMapper implements GenericMapper<BusinessUnitResource, BusinessUnit> {

    /**
     * Mapper used to convert the nested plant in both directions.
     */
    private PlantMapper plantMapper;

    @Override
    public void updateResourceFromPO(BusinessUnitResource businessUnitResource, BusinessUnit businessUnit) throws ServerArchipelException {

        businessUnitResource.setCode(businessUnit.getCode());
        businessUnitResource.setDescription(businessUnit.getDescription());
        businessUnitResource.setColor(businessUnit.getStatusBarColor());
        // The plant mapper returns null for a null plant, so a business unit without a plant
        // yields a resource without one.
        businessUnitResource.setPlant(plantMapper.getResourceFromPO(businessUnit.getPlant()));
        businessUnitResource.setSystemUserID(businessUnit.getSystemUserID());
        businessUnitResource.setTimestamp(businessUnit.getTimestamp());

    }

    @Override
    public void updatePOFromResource(BusinessUnit businessUnit, BusinessUnitResource businessUnitResource) throws ServerArchipelException {

        businessUnit.setCode(businessUnitResource.getCode());
        businessUnit.setDescription(businessUnitResource.getDescription());
        businessUnit.setStatusBarColor(businessUnitResource.getColor());
        businessUnit.setPlant(plantMapper.getPOFromResource(businessUnitResource.getPlant()));
        businessUnit.setSystemUserID(businessUnitResource.getSystemUserID());
        businessUnit.setTimestamp(businessUnitResource.getTimestamp());

    }
}
