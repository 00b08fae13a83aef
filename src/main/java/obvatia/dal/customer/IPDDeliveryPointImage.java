/*
 * Declares data access for DeliveryPointImage records on top of the IPDPOChild contract. It covers
 * bulk deletion by an ID list, deletion by file name plus delivery point, and retrieval either as
 * business objects or as DeliveryPointImageDTO lists.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.DeliveryPointImage;
import obvatia.dal.IPDPOChild;
import obvatia.dto.ra.DeliveryPointImageDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDDeliveryPointImage extends IPDPOChild<DeliveryPointImage> {

	void deleteMultipleDeliveryPointImages(List<Long> imageIds) throws ServerArchipelException;

	List<DeliveryPointImageDTO> getAllDeliveryPointsImagesForRA(long deliveryPointID) throws ServerArchipelException;

	List<DeliveryPointImage> getAllDeliveryPointsImages(long deliveryPointID, boolean showInactive)
			throws ServerArchipelException;

	void deleteDeliveryPointImageByNameAndDeliveryPointID(String fileName, long delpointId) throws ServerArchipelException;

	/**
	 * Unlike the other DTO query, this one takes a list of image UIDs alongside the delivery point
	 * ID.
	 */
	public List<DeliveryPointImageDTO> getDeliveryPointImagesForSync(List<Long> imageUIDs, long delPointID) throws ServerArchipelException;

}
