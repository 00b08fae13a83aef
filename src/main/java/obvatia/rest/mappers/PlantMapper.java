/*
 * Maps a plant's timezone and its audit fields, systemUserID and timestamp, between the business
 * object and the REST resource, copying each value unchanged in both directions.
 */
package obvatia.rest.mappers;

import obvatia.bl.plant.Plant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PlantResource;

import org.springframework.stereotype.Service;

@Service
public class PlantMapper implements GenericMapper<PlantResource, Plant> {

    @Override
    public void updateResourceFromPO(PlantResource plantResource, Plant plant) throws ServerArchipelException {
        plantResource.setTimezone(plant.getTimezone());
        plantResource.setSystemUserID(plant.getSystemUserID());
        plantResource.setTimestamp(plant.getTimestamp());
    }

    /**
     * Writes back only these three fields, so any other field of the plant is left as it was.
     */
    @Override
    public void updatePOFromResource(Plant plant, PlantResource plantResource) throws ServerArchipelException {
        plant.setTimezone(plantResource.getTimezone());
        plant.setSystemUserID(plantResource.getSystemUserID());
        plant.setTimestamp(plantResource.getTimestamp());
    }
}
