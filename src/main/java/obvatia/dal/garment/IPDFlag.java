/*
 * Declares flag persistence on the generic Flag delegate. It provides selectable lists for dialogs
 * and the UI service, lists that leave out automatic flags and web lists per language. It also
 * resolves automatic flags, turns codes into ids and returns DTO lists for several consumers. All
 * methods except getAutoFlag declare ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.Flag;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.id.ItemDispenseFlagDTO;
import obvatia.dto.ra.FlagDTO;
import obvatia.dto.rere.REREFlagDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDFlag extends IPersistenceDelegate<Flag> {

    /**
     * The final on flagsForDialog binds only this declaration, not the implementing methods. The
     * list is raw, so nothing enforces its element type.
     */
    public ArrayList<Flag> getAllSelectableFlagsForDialog(short zoom, final ArrayList flagsForDialog, boolean canCreateNew, boolean canEditNew) throws ServerArchipelException;

    /**
     * Returns a raw ArrayList, as does getAllFlagsNoAutomatic below, so callers cast the elements.
     */
    public ArrayList getNoAutomaticFlagCollection(SelectionCriteria sc, long garmentId) throws ServerArchipelException;

    public ArrayList getAllFlagsNoAutomatic(short zoom, boolean sorted) throws ServerArchipelException;

    ArrayList<Flag> getAllFlagsForWeb(int noLang, boolean extraLanguage, WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException;

    boolean areFlagsForWebAvailable() throws ServerArchipelException;

    public Flag getFlagForPlantFlagSettings(long autoFlagID) throws ServerArchipelException;

    /**
     * Takes a flag code and returns the id of the matching flag.
     */
    long getFlagForFlagGarments(String code) throws ServerArchipelException;

    Flag getFlagForAutomaticFlagID(long autoFlagID) throws ServerArchipelException;

    ArrayList<FlagDTO> getAllFlagsForRA() throws ServerArchipelException;

    List<ItemDispenseFlagDTO> getAllFlagsForGarments(long garmentTypeId) throws ServerArchipelException;

    /**
     * Declares no throws clause and takes an int type rather than an id, so callers need no
     * handler for ServerArchipelException here.
     */
    Flag getAutoFlag(int automaticFlagType);

    ArrayList<Flag> getAllSelectableFlagsForUIService() throws ServerArchipelException;

    List<REREFlagDTO> getAllFlagsForRERE() throws ServerArchipelException;

    /**
     * Resolves a flag id from a code, limited to flags selectable on the internet.
     */
    long getFlagIDInternetSelectable(String code) throws ServerArchipelException;
}
