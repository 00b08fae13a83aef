/*
 * Maps a system setting's name, value, value type, default flag and audit fields between the
 * business object and its REST resource. The value is passed as is alongside its type, with no
 * parsing or check against that type, so both stay exactly as stored.
 */
package obvatia.rest.mappers;

import obvatia.bl.applicationaccess.SystemSetting;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.SystemSettingResource;

import org.springframework.stereotype.Service;

@Service
public class SystemSettingMapper implements GenericMapper<SystemSettingResource, SystemSetting> {

    @Override
    public void updateResourceFromPO(SystemSettingResource systemSettingResource, SystemSetting systemSetting) throws ServerArchipelException {
        systemSettingResource.setName(systemSetting.getName());
        systemSettingResource.setValue(systemSetting.getValue());
        systemSettingResource.setTypeOfValue(systemSetting.getTypeOfValue());
        systemSettingResource.setUseAsDefault(systemSetting.isUseAsDefault());
        systemSettingResource.setSystemUserID(systemSetting.getSystemUserID());
        systemSettingResource.setTimestamp(systemSetting.getTimestamp());
    }

    /**
     * Writes back all six fields, including the name, so whatever name the resource carries
     * replaces the setting's own.
     */
    @Override
    public void updatePOFromResource(SystemSetting systemSetting, SystemSettingResource systemSettingResource) throws ServerArchipelException {
        systemSetting.setName(systemSettingResource.getName());
        systemSetting.setValue(systemSettingResource.getValue());
        systemSetting.setTypeOfValue(systemSettingResource.getTypeOfValue());
        systemSetting.setUseAsDefault(systemSettingResource.isUseAsDefault());
        systemSetting.setSystemUserID(systemSettingResource.getSystemUserID());
        systemSetting.setTimestamp(systemSettingResource.getTimestamp());
    }
}
