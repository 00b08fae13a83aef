/*
 * Persistence contract for MAATemplateHeader. It adds a DTO query filtered by RB service location
 * ids, a lookup of a single RASA default template, and a control-table listing driven by
 * SelectionCriteria.
 */
package obvatia.dal.mobile;

import obvatia.bl.mobile.MAATemplateHeader;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.DTOMobileAccessTemplate;
import obvatia.dto.ra.MAATHeaderDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

public interface IPDMAATemplateHeader extends IPersistenceDelegate<MAATemplateHeader> {
	/**
	 * Filtering is by service location ids, not by customer ids as in the detail query.
	 */
	public List<MAATHeaderDTO> getAllMAATemplateHeadersForRA(List<Long> rbServiceLocationIds) throws ServerArchipelException;
	public MAATemplateHeader getRasaDefaultTemplate() throws ServerArchipelException;	
	public List<DTOMobileAccessTemplate> getCollectionForControlTable(SelectionCriteria sc) throws ServerArchipelException;
}
