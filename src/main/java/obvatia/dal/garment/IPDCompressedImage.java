/*
 * Declares persistence for CompressedImage records: a bounded fetch of images to compress, removal
 * by image ID, and a cleanup that takes no arguments.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.CompressedImage;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDCompressedImage extends IPersistenceDelegate<CompressedImage> {

  /**
   * At most numberOfMissingCompressedImages images are returned per call.
   */
  public List<CompressedImage> getImagesToCompress(int numberOfMissingCompressedImages) throws ServerArchipelException;

  public void removeAll(long imageId) throws ServerArchipelException;

  /**
   * Takes no arguments, so what counts as old and empty is decided entirely inside the
   * implementation.
   */
  public int deleteOldEmptyCompressedImages() throws ServerArchipelException;

}
