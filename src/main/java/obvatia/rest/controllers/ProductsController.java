/*
 * Lists the products that can be added to a packing note. All four query parameters are required,
 * and the delivery date is converted from a long before the data-access object runs the lookup.
 */
package obvatia.rest.controllers;

import obvatia.dal.AbsTransactional;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PackingNoteProductResponse;
import obvatia.util.ABSDateUtils;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/products")
@AbsTransactional
public class ProductsController implements GenericController {

    private IPDPackingNoteLine pdPackingNoteLine;



    @GetMapping("/productsForPackingNote")
    public List<PackingNoteProductResponse> getProductsForAddToPackingNote(@RequestParam long packingNoteID,
                                                                           @RequestParam long distributionPointID,
                                                                           @RequestParam long deliveryDate,
                                                                           @RequestParam long customerID)
                                                                                throws ServerArchipelException {

        // The result comes straight from the packing-note-line data-access object with no mapper,
        // and the IDs are passed through without any range check.
        return pdPackingNoteLine.getProductsForAddToPackingNote(packingNoteID, distributionPointID, ABSDateUtils.fromLongToDate(deliveryDate), customerID);
    }


}
