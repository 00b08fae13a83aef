package obvatia.bl.webservices.rest;

import java.util.List;
import obvatia.dto.rest.LostAndFoundDTO;
import obvatia.exceptions.ServerArchipelException;

/**
 * Scan API of the REST web services.
 */
public interface IScanApiMgr extends IRestApiMgr {
	/**
	 * The lost and found information for the date, given as a long.
	 */
	List<LostAndFoundDTO> getLostAndFoundInfo(long date) throws ServerArchipelException;
}
