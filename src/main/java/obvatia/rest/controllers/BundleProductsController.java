/*
 * Read-only REST endpoint: GET /bundleProducts?distributionPointID=n returns the bundle product
 * DTOs produced by IPDProduct for that ID as they come, with no mapper step.
 */
package obvatia.rest.controllers;

import obvatia.dal.AbsTransactional;
import obvatia.dal.product.IPDProduct;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.BundleProductDTO;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/bundleProducts")
@AbsTransactional
public class BundleProductsController implements GenericController {

    private IPDProduct pdProduct;

    @GetMapping
    public List<BundleProductDTO> getProductsForConsumptionPoint(@RequestParam long distributionPointID) throws ServerArchipelException {
        // The request parameter is required by default, so a missing or non-numeric
        // distributionPointID is rejected by Spring before this line runs.
        return pdProduct.getProductsForConsumptionPoint(distributionPointID);
    }
}
