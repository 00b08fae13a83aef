/*
 * Wraps a single two-level map whose keys and values are all Strings.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;
import java.util.Map;

public class GatewayRestModulesDTO implements Serializable{
    /**
     * Null until set; the setter keeps the caller's map itself, so later changes to it or to its
     * inner maps show through the getter.
     */
    private Map<String, Map<String, String>> licenseModuleValuesPerPlant;

    public Map<String, Map<String, String>> getLicenseModuleValuesPerPlant() {
        return licenseModuleValuesPerPlant;
    }

    public void setLicenseModuleValuesPerPlant(Map<String, Map<String, String>> licenseModuleValuesPerPlant) {
        this.licenseModuleValuesPerPlant = licenseModuleValuesPerPlant;
    }
}
