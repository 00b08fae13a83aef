package obvatia.bl.mobile;

import obvatia.bl.IGenericManager;
import obvatia.dto.ra.DTOMobileAccessTemplate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

/**
 * The operations on the mobile app access templates and the order of the stop actions of the route
 * assistant app.
 */
public interface IMobileApplicationAccessMgr extends IGenericManager {

	/**
	 * Saves the template with the given details, which replace those it had; returns its ID.
	 */
	long processMobileAccessTemplateLines(MAATemplateHeader mth, List<MAATemplateDetail> maatdList) throws ServerArchipelException;

	/**
	 * Lists every attribute a template can hide or disable, each with what a template may do with
	 * it.
	 */
	List<MAATemplateAttribute> getAllRAMobileAppAccessAttributes() throws ServerArchipelException;

	/**
	 * Returns the details saved for the template with this ID.
	 */
	List<MAATemplateDetail> getCurrentTemplateDescriptionDetailsList(long templateHeaderID) throws ServerArchipelException;

	/**
	 * Returns the templates as rows of the control table, chosen by the given criteria.
	 */
	List<DTOMobileAccessTemplate> getCollectionForControlTable(SelectionCriteria sc) throws ServerArchipelException;

	/**
	 * Stores the stop actions of the list with the order numbers they carry.
	 */
	void storeAllRAStopActionOrder(List<RAStopActionOrder> raStopActionOrderList) throws ServerArchipelException;
}
