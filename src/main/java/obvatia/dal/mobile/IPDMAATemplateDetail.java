/*
 * Persistence contract for MAATemplateDetail, with queries by customer ids or by template header
 * id, and a bulk removal of every detail under one header.
 */
package obvatia.dal.mobile;

import obvatia.bl.mobile.MAATemplateDetail;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.MAATDetailDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDMAATemplateDetail extends IPersistenceDelegate<MAATemplateDetail> {
	/**
	 * Returns details only for templates tied to the given customer ids.
	 */
	public List<MAATDetailDTO> getAllMAATemplateDetailsForRA(List<Long> customerIDList) throws ServerArchipelException;
	/**
	 * The header id here is the same key that removeAllMAATDetails uses to delete a header's
	 * details.
	 */
	public List<MAATemplateDetail> getCurrentTemplateDescriptionDetailsList(long templateHeaderID) throws ServerArchipelException;
	public void removeAllMAATDetails(long templateHeaderID) throws ServerArchipelException;
}
