package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.DialogDescriptionDTO;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.PredefinedReport;
import obvatia.bl.applicationaccess.WebMenuDialog;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see Dialogs
 * <p/>
 * Persistence delegate interface for tables derived from the {@link Dialogs}
 * <p/>
 * <u>Business description:</u><br>
 * The class that conatins all the dialog-information
 */
public interface IPDDialogs extends IPersistenceDelegate<Dialogs> {
    /**
     * Dialogs are set to inactive by provided dialog ids.
     *
     * @throws ServerArchipelException Exception thrown on error.
     */
    public void setDialogsToInactive(ArrayList<Long> dialogsIdxs) throws ServerArchipelException;

    /**
     * Get the collection of dialogs licensed for current system.
     *
     * @param selectionCriteria The filters to be applied.
     * @return List of Dialogs.
     * @throws ServerArchipelException
     *          Exception thrown on error.
     */
    List<Dialogs> getCollectionLicensed(SelectionCriteria selectionCriteria) throws ServerArchipelException;

    /**
     * Get the collection of dialogs licensed for given plant.
     *
     * @param plantIdx          The plant identifier.
     * @param selectionCriteria The filters to be applied.
     * @return List of Dialogs.
     * @throws ServerArchipelException Exception thrown on error.
     */
    List<Dialogs> getCollectionLicensedForPlant(SelectionCriteria selectionCriteria, long plantIdx) throws ServerArchipelException;

    /**
     * Get all dialogs for Predefined report
     *
     * @return ArrayList<Dialogs>
     * @throws ServerArchipelException        Exception thrown on error.
     */
    ArrayList<Dialogs> getAllDialogsPredefinedReport() throws ServerArchipelException;

    /**
     * Get all predefined report for dialog.
     *
     * @param dialogIdx Dialog Identifier.
     * @return Predefined report list for dialog.
     * @throws ServerArchipelException Exception thrown on error.
     */
    public ArrayList<PredefinedReport> getAllPredefinedReportForDialog(long dialogIdx) throws ServerArchipelException;

    /**
     * Get all dialogs for DialogCombo
     *
     * @param selectionCriteria The filters to be applied.
     * @return List of Dialogs.
     * @throws ServerArchipelException        Exception thrown on error.
     */
    List<Dialogs> getDialogsForComboBox(SelectionCriteria selectionCriteria) throws ServerArchipelException;

    /**
     * Get all dialogs from a menu
     *
     * @param menuIdx Web menu Idx.
     * @throws ServerArchipelException        Exception thrown on error.
     */
    ArrayList<Dialogs> getWebDialogsForComboBox(int menuIdx) throws ServerArchipelException;

    /**
     * This get all visible dialogs for web in all web menue
     * it is used for WebMenuDialog Panel
     *
     * @throws ServerArchipelException        Exception thrown on error.
     */
    ArrayList<WebMenuDialog> getAllWebDialogsForComboBox() throws ServerArchipelException;

    /**
     * Get dialogsDescription from parent
     *
     * @param connection    db connection.
     * @param languageCode  language code to be used
     * @param parentDialogID dialog id.
     * @return String
     * @throws ServerArchipelException exception
     */
    String getDialogDescription(Connection connection, String languageCode, long parentDialogID) throws ServerArchipelException;

    /**
     * Get dialog getting retrieving the dialog code.
     *
     * @param dialogCode Dialog code.
     * @return Dialog filtered.
     * @throws ServerArchipelException Exception thrown on error.
     */
    Dialogs getDialogForCode(String dialogCode) throws ServerArchipelException;

    /**
     * Get the dialog code based on dialog id
     * @param dialogId the parent dialog id
     * @return String - dialog code
     * @throws ServerArchipelException exception
     */
    public String getDialogCode(long dialogId) throws ServerArchipelException;

    /**
     * Load dialog information
     *
     * @param usedDialog Dialog to be found in the database.
     */
    void loadInfoFromLicense(Dialogs usedDialog);

    /**
     * Get language code based on current business unit language.
     *
     * @return String
     * @throws ServerArchipelException Exception thrown on error.
     */
    String getLanguageCodeForCurrentBusinessUnit() throws ServerArchipelException;

    /**
     * Load all dialogs from AB_DIALOGS.
     *
     * @return Collection of dialog objects including only general data.
     * @throws ServerArchipelException Exception thrown on error.
     */
    List<Dialogs> getAllDialogsMinimalInfo() throws ServerArchipelException;

    /**
     * Updates or inserts the dialog descriptions into the table.
     *
     * @param dialogToBeUpdated Dialog to be inserted or updated, with general data loaded.
     * @param licenseLanguagesIDs    Map with the IDs of the licence languages:
     *                          key - the language code.
     * @param dialogDescriptionsMap   Map with the online descriptions for the dialogs:
     *                          key-dialogIdx,value-map with languageCode-dialogDescr as key-value pairs.
     * @throws ServerArchipelException Exception thrown on error.
     */
    void synchronizeDialogDescriptions(Dialogs dialogToBeUpdated, Map<String, Long> licenseLanguagesIDs, Map<Long, Map<Long, DialogDescriptionDTO>> dialogDescriptionsMap) throws ServerArchipelException;

    /**
     * Retrieves the map of onlineVersion-dialogId key-value pairs.
     *
     * @return Map of key-value pairs:[key-onlineVersion,value-dialogId].
     * @throws ServerArchipelException Exception thrown on error.
     */
    Map<String, Long> getDialogCodeToIDMapping() throws ServerArchipelException;

    /**
     * Retrieves the dialog IDS for existing dialogs.
     *
     * @return Map containing as key-value pairs:
     * dialogIdx-Map of DialogDescriptionDTO-languageCode key-value pairs.
     * @throws ServerArchipelException Exception thrown on error.
     */
    Map<Long, Map<Long, DialogDescriptionDTO>> retrieveDialogsDescriptions() throws ServerArchipelException;

    /**
     * Gets the not connected dialogs with online version control for opened dialogs opened at current create message
     * @return String with the dialog descriptions
     * @throws ServerArchipelException exception
     */
    String getOpenedDialogsInReadOnlyModeDescriptions() throws ServerArchipelException;
}
