/*
 * Persistence contract for UniqueResidentialItemFlag child records, extending the child delegate
 * with per-item flag loading, single-flag lookup by flag ID, web and RERE views, and several
 * removal operations keyed by the item ID.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.dal.IPDPOChild;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.rere.REREFlagDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDUniqueResidentialItemFlag extends IPDPOChild<UniqueResidentialItemFlag> {

	public ArrayList<UniqueResidentialItemFlag> loadAll(long uniqueResidentialItemID, boolean justActive) throws ServerArchipelException;

	public UniqueResidentialItemFlag getUniqueItemFlag(long uniqueResidentialItemID, long flagID) throws ServerArchipelException;

	public ArrayList<UniqueResidentialItemFlag> loadResidentialFlagsForWeb(long uniqueResidentialItemID, WebLanguagesDTO webLanguages) throws ServerArchipelException;

	/**
	 * The date argument is java.sql.Date, not java.util.Date, and a dialog ID is passed along with
	 * the item ID.
	 */
	public void removeFlags(long uniqueResidentialItemID, Date date, long dialogID) throws ServerArchipelException;

	public ArrayList<UniqueResidentialItemFlag> loadAllActiveAndNonActiveForUniqueItemResidentailScan(long uniqueResidentialItemID) throws ServerArchipelException;

	public List<REREFlagDTO> getAllUniqueResidentialItemFlagsForRERE(long uniqueResidentialItemID) throws ServerArchipelException;

	/**
	 * Takes the item ID plus the list of flag IDs to remove for it.
	 */
	public void removeUniqueResidentialItemFlags(long uniqueResidentialItemID, List<Long> flagIDsToDelete) throws ServerArchipelException;

	public void removeAutomaticRepairFlag(long uniqueResidentialItemID) throws ServerArchipelException;

}
