/*
 * Keeps compressed copies of stored images. It creates empty COMPRESSEDIMAGE rows, fills a row by
 * resizing and recompressing the source IMAGE with the conversion settings of its image purpose,
 * and deletes old empty rows. Each public method carries a committing REQUIRES_NEW annotation.
 * compressImages reaches compressImage through the proxy, so every image gets its own transaction.
 * Failures are logged with handleWithLogOnly and never rethrown, so batches go on past a bad
 * record.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.bl.garment.CompressedImage;
import obvatia.bl.garment.Image;
import obvatia.bl.garment.ImagePurpose;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.garment.IPDCompressedImage;
import obvatia.dal.garment.IPDImage;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSImageUtils;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

import static obvatia.exceptions.ExceptionHandlerServer.handleWithLogOnly;

/**
 * Class to perform operations related to image processing.
 */
@Service
public class ImageProcessor implements MethodObject {

    protected final Logger logger = LogManager.getLogger();

    private IPDImage pdImage;
    private IPDCompressedImage pdCompressedImage;

    /**
     * Delete any old empty compressed images.
     */
    @AbsTransactional(doCommit=true, propagation= AbsPropagation.REQUIRES_NEW)
    public void deleteOldEmptyCompressedImages() {
        // The count starts at 0, so a failed delete logs only the error and no deletion count.
        int numberOfOldEmptyCompressedImagesDeleted = 0;
        try {
            numberOfOldEmptyCompressedImagesDeleted = pdCompressedImage.deleteOldEmptyCompressedImages();
        } catch (ServerArchipelException ex) {
            handleWithLogOnly(ex, "An exception occurred while trying to delete old empty compressed images: " + ex + "("
                    + ex.getMessage() + ")");
        }
        // Nothing is logged when no rows were removed, which keeps routine runs quiet.
        if (numberOfOldEmptyCompressedImagesDeleted > 0) {
            logger.info("Deleted {} old empty compressed images", numberOfOldEmptyCompressedImagesDeleted);
        }
    }

    /**
     * Create any empty compressed image entries in the database.
     */
    @AbsTransactional(doCommit=true, propagation= AbsPropagation.REQUIRES_NEW)
    public void createEmptyCompressedImages(List<CompressedImage> imagesToCompress) {
        // Each record is created by a direct call on this, inside this method's single
        // transaction; a failure on one record is logged and the loop goes on.
        imagesToCompress.stream()
                .forEach(this::createEmptyCompressedImage);
    }

    private void createEmptyCompressedImage(CompressedImage compressedImage) {
        try {
            pdCompressedImage.create(compressedImage);
        } catch (ServerArchipelException ex) {
            handleWithLogOnly(ex, "Failed to create COMPRESSEDIMAGE record for image with ID: "
                    + compressedImage.getImageID()
                    + " and imagePurposeID: " + compressedImage.getImagePurposeID() + ": " + ex.getMessage());
        }
    }

    /**
     * Compresses the images for the records given.
     *
     * @param imagesToCompress The records that need to have their images compressed.
     */
    public void compressImages(List<CompressedImage> imagesToCompress) {
        // Calling through runThroughProxy rather than this lets compressImage's own transaction
        // annotation take effect for each image, which a plain self-call would skip.
        imagesToCompress.stream()
                .forEach(imageToCompress ->
                        runThroughProxy(this).compressImage(imageToCompress));
    }

    /**
     * Compresses a COMPRESSEDIMAGE image from the original IMAGE image based on the conversion
     * settings from the purpose specified.
     *
     * @param compressedImage Record for which image needs to be compressed.
     */
    @AbsTransactional(doCommit=true, propagation= AbsPropagation.REQUIRES_NEW)
    public void compressImage(CompressedImage compressedImage) {
        try {
            logger.info("Starting compression for imageID {} with imagePurposeID {}", compressedImage.getImageID(), compressedImage.getImagePurposeID());

            Optional<ImagePurpose.ConversionSettings> conversionSettingsOptional
                    = ImagePurpose.ConversionSettings.findById(compressedImage.getImagePurposeID());

            // A purpose with no conversion settings is skipped before any database access, and the
            // record is left as it was.
            if (!conversionSettingsOptional.isPresent()) {
                logger.info("No conversion settings found for ImagePurpose with ID: {}", compressedImage.getImagePurposeID());
                return;
            }

            // The record's stored details are loaded first, then the source image is loaded by the
            // record's image ID.
            pdCompressedImage.loadInfo(compressedImage);

            Image image = new Image(compressedImage.getImageID());

            pdImage.load(image);

            ImagePurpose.ConversionSettings conversionSettings = conversionSettingsOptional.get();

            // Only the resulting bytes are kept. The resize uses the purpose's method, maximum
            // width, maximum height and format, and the record is then written back with store.
            compressedImage.setImage(ABSImageUtils
                    .resizeAndCompressImage(image, conversionSettings.getMethod()
                            , conversionSettings.getMaxWidth(), conversionSettings.getMaxHeight(), conversionSettings.getFormat())
                    .getImageData());

            pdCompressedImage.store(compressedImage);

            logger.info("Completed compressing imageID {} with imagePurpose ID {}", compressedImage.getImageID(), compressedImage.getImagePurposeID());

        } catch (Exception ex) {
            // Every Exception, runtime ones included, is caught here. It is logged at error level
            // and then passed to handleWithLogOnly, and the method returns normally so the
            // caller's loop continues.
            logger.error("Failed compressing imageID {} with imagePurpose ID {} with error {}",
                    compressedImage.getImageID(), compressedImage.getImagePurposeID(), ex);

            handleWithLogOnly(ex, "An exception has occurred: " + ex + "("
                    + ex.getMessage() + ")");

        }
    }
}
