package obvatia.bl.uhf;

import obvatia.bl.scan.MultiReadScanBatch;
import obvatia.dto.uhf.LicenseCheckerUHFConcentratorDTO;
import obvatia.dto.uhfconcentrator.ConcentratorRequestDTO;
import obvatia.dto.uhfconcentrator.MultiReadScanBatchResponseDTO;
import obvatia.dto.uhfconcentrator.TagFilterListDTO;
import obvatia.dto.uhfconcentrator.UhfConcentratorConfigurationResponseDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * The operations the UHF concentrators call through the REST API.
 */
public interface IUHFConcentratorMgr {

	/**
	 * Records the host name and port the concentrator reports and returns its configuration.
	 */
	UhfConcentratorConfigurationResponseDTO getUhfConcentratorConfiguration(ConcentratorRequestDTO requestConfig) throws ServerArchipelException;

	/**
	 * Stores the multi read scan batch a concentrator sends and returns the response for it.
	 */
	MultiReadScanBatchResponseDTO createMultiReadScanBatch(MultiReadScanBatch multiReadScanBatch) throws ServerArchipelException;

	/**
	 * Removes the batch with this ID.
	 */
	void deleteMultiReadScanBatch(long multiReadScanBatchID) throws ServerArchipelException;

	/**
	 * How far the plant exceeds the concentrators its licence allows, or null when it doesn't.
	 */
	LicenseCheckerUHFConcentratorDTO getConcentratorLicenseExceedingInfo(String plantCode) throws ServerArchipelException;

	/**
	 * Sets the status of the readers, 1 connected or -1 disconnected, and mails a change.
	 */
	void updateStatusForUnattendedUhfReaderConfigurationList(List<Long> uhfReaderConfigurationList, int status) throws ServerArchipelException;

	/**
	 * The tag filters (UHFTAGFILTER) for the concentrators.
	 */
	TagFilterListDTO getUhfTagFilterList() throws ServerArchipelException;
}
