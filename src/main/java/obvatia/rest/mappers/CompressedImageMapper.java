/*
 * Converts compressed images between persistent object and REST resource, carrying the raw image
 * bytes as a Base64 text field on the resource side. The image ID, purpose ID, system user ID and
 * timestamp are copied unchanged in both directions.
 */
package obvatia.rest.mappers;

import obvatia.bl.garment.CompressedImage;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.CompressedImageResource;

import java.util.Base64;

import org.springframework.stereotype.Service;

@Service
public class CompressedImageMapper implements GenericMapper<CompressedImageResource, CompressedImage> {

    @Override
    public void updateResourceFromPO(CompressedImageResource compressedImageResource, CompressedImage compressedImage) throws ServerArchipelException {

        // Standard Base64 encoding turns the byte array into text for the resource; the reverse
        // method decodes it back with the matching decoder.
        compressedImageResource.setContent(Base64.getEncoder().encodeToString(compressedImage.getImageData()));
        compressedImageResource.setImageID(compressedImage.getImageID());
        compressedImageResource.setImagePurposeID(compressedImage.getImagePurposeID());
        compressedImageResource.setSystemUserID(compressedImage.getSystemUserID());
        compressedImageResource.setTimestamp(compressedImage.getTimestamp());

    }

    @Override
    public void updatePOFromResource(CompressedImage compressedImage, CompressedImageResource compressedImageResource) throws ServerArchipelException {

        // The standard decoder throws IllegalArgumentException for content that is not valid
        // Base64.
        compressedImage.setImage(Base64.getDecoder().decode(compressedImageResource.getContent()));
        compressedImage.setImageID(compressedImageResource.getImageID());
        compressedImage.setImagePurposeID(compressedImageResource.getImagePurposeID());
        compressedImage.setSystemUserID(compressedImageResource.getSystemUserID());
        compressedImage.setTimestamp(compressedImageResource.getTimestamp());

    }
}
