/*
 * Copies the unique-ID configuration settings field for field between the domain object and its
 * REST resource in both directions, with no lookups, defaults or conversions.
 */
package obvatia.rest.mappers;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.UniqueIdConfigurationResource;

import org.springframework.stereotype.Service;

@Service
public class UniqueIdConfigurationMapper implements GenericMapper<UniqueIdConfigurationResource, UniqueIdConfiguration> {
    @Override
    public void updateResourceFromPO(UniqueIdConfigurationResource uniqueIdConfigurationResource, UniqueIdConfiguration uniqueIdConfiguration) throws ServerArchipelException {
        // Both methods copy the same set of fields, so a field added in one direction needs its
        // counterpart in the other to survive a round trip.
        uniqueIdConfigurationResource.setType(uniqueIdConfiguration.getType());
        uniqueIdConfigurationResource.setLength(uniqueIdConfiguration.getLength());
        uniqueIdConfigurationResource.setMinimumRange(uniqueIdConfiguration.getMinimumRange());
        uniqueIdConfigurationResource.setMaximumRange(uniqueIdConfiguration.getMaximumRange());
        // The primary-ID setting is a boolean flag, read through isPrimaryID on both types, not an
        // identifier value.
        uniqueIdConfigurationResource.setPrimaryID(uniqueIdConfiguration.isPrimaryID());
        uniqueIdConfigurationResource.setFormat(uniqueIdConfiguration.getFormat());
    }

    @Override
    public void updatePOFromResource(UniqueIdConfiguration uniqueIdConfiguration, UniqueIdConfigurationResource uniqueIdConfigurationResource) throws ServerArchipelException {
        uniqueIdConfiguration.setType(uniqueIdConfigurationResource.getType());
        uniqueIdConfiguration.setLength(uniqueIdConfigurationResource.getLength());
        uniqueIdConfiguration.setMinimumRange(uniqueIdConfigurationResource.getMinimumRange());
        uniqueIdConfiguration.setMaximumRange(uniqueIdConfigurationResource.getMaximumRange());
        uniqueIdConfiguration.setPrimaryID(uniqueIdConfigurationResource.isPrimaryID());
        uniqueIdConfiguration.setFormat(uniqueIdConfigurationResource.getFormat());
    }
}
