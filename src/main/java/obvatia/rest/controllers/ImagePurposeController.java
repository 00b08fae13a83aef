/*
 * REST endpoint POST /imagePurposes/enableProductSelection that marks the PRODUCT_SELECTION image
 * purpose as in use, inside a transaction the method's own annotation asks to commit.
 */
package obvatia.rest.controllers;

import obvatia.bl.garment.ImagePurpose;
import obvatia.dal.AbsTransactional;
import obvatia.dal.garment.IPDImagePurpose;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/imagePurposes")
@AbsTransactional
public class ImagePurposeController implements GenericController {

    private IPDImagePurpose pdImagePurpose;

    /**
     * Enables PRODUCT_SELECTION image purpose if not in use.
     */
    @PostMapping(value = "/enableProductSelection")
    @AbsTransactional(doCommit = true)
    public void enableProductSelectionImagePurposeIfNeeded() throws ServerArchipelException {
        long productSelectionImagePurposeID = ImagePurpose.ConversionSettings.PRODUCT_SELECTION.getId();
        // The update runs only when the purpose is not yet in use, so repeated calls after the
        // first write nothing.
        if (!pdImagePurpose.isImagePurposeInUse(productSelectionImagePurposeID)) {
            pdImagePurpose.updateImagePurposeInUse(productSelectionImagePurposeID, true);
        }
    }
}
