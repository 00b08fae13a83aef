/*
 * Read-only REST endpoint GET /compressedImages/{id} that loads one compressed image by its
 * database ID and returns it converted by CompressedImageMapper.
 */
package obvatia.rest.controllers;

import obvatia.bl.garment.CompressedImage;
import obvatia.dal.AbsTransactional;
import obvatia.dal.garment.IPDCompressedImage;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.CompressedImageResource;
import obvatia.rest.mappers.CompressedImageMapper;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/compressedImages")
@AbsTransactional
public class CompressedImageController implements GenericController{

    private IPDCompressedImage pdCompressedImage;
    private CompressedImageMapper compressedImageMapper;

    /**
     * Get the compressed image by its ID
     *
     * @param compressedImageID compressed image ID in DB
     * @return the image
     */
    @GetMapping(value = "/{compressedImageID}")
    public CompressedImageResource getCompressedImage(@PathVariable long compressedImageID) throws ServerArchipelException {
        // Creates an object holding only the ID; load fills in the rest in place.
        CompressedImage compressedImage = new CompressedImage(compressedImageID);
        pdCompressedImage.load(compressedImage);
        // Maps the same instance that load filled in, so the resource reflects the loaded data.
        return compressedImageMapper.getResourceFromPO(compressedImage);
    }
}
