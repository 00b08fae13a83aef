/*
 * Exposes licensed-module information in two forms. The per-plant route resolves a business unit
 * to its plant through the session cache, then asks the access manager for that plant's modules
 * and converts each one into a small DTO. The gateway route hands back the manager's cached module
 * list unchanged, wrapped in a response object. Neither route opens its own transaction here.
 */
package obvatia.rest.controllers;

import obvatia.bl.applicationaccess.ApplicationAccessMgr;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.RestAppServerCache;
import obvatia.rest.dtos.ModuleDTO;
import obvatia.rest.dtos.gateway.GatewayRestModulesDTO;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/modules")
public class ModulesController implements GenericController {


    private ApplicationAccessMgr applicationAccessMgr;
    private RestAppServerCache restAppServerCache;


    @GetMapping
    public List<ModuleDTO> getModulesPerPlant(@RequestParam long businessUnitID) {

        Plant plant = restAppServerCache.getPlantForBusinessUnit(businessUnitID);

        // A business unit with no plant in the cache yields an empty list rather than an error, so
        // callers cannot tell an unknown unit from a plant with no modules.
        if (plant == null) {
            return new ArrayList<>();
        }

        // Each module becomes a DTO whose name is the module code, whose expiry is the date
        // converted to a long, and whose value is copied as is. The order of the manager's list is
        // kept.
        return applicationAccessMgr.getModulesPerPlant(plant.getID())
                    .stream()
                    .map(module -> new ModuleDTO.Builder()
                                            .withName(module.getCode())
                                            .withExpireDate(ABSDateUtils.fromUtilDateToLong(module.getExpireDate()))
                                            .withValue(module.getValue())
                                            .build())
                                            .collect(Collectors.toList());

    }


    @GetMapping("/gateway")
    public GatewayRestModulesDTO getGatewayModules() {

        GatewayRestModulesDTO response = new GatewayRestModulesDTO();
        // This list comes straight from the manager's cache, keyed per plant, so no plant lookup
        // or per-module conversion happens on this path.
        response.setLicenseModuleValuesPerPlant(applicationAccessMgr.getCachedModuleList());

        return response;
    }








}
