package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.DialogFlexFields;
import obvatia.bl.delivery.RouteStop;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * to be implemented by database specific delegates
 *
 * @see obvatia.bl.applicationaccess.DialogFlexFields
 * @see obvatia.dal.IPDPOChild
 */
public interface IPDDialogFlexFields extends IPDPOChild<DialogFlexFields> {

    /**
     * Load Dialog Flex Fields
     *
     * @param currentDialog
     * @param currentLanguageCode
     * @return DialogFlexFields ArrayList
     * @throws ServerArchipelException
     */
    ArrayList<DialogFlexFields> loadAll(long currentDialog, String currentLanguageCode) throws ServerArchipelException;

    /**
     * Loads from the database the flex fields for a collection of entities.
     *
     * @param entityIds    List of entities ids to correspond to the collection of objects.
     * @param languageCode The language code.
     * @return Map of key,value pairs:[key - The entity identifier;value - the collection of DialogFlexFields].
     * @throws ServerArchipelException Exception thrown on error.
     */
    Map<Long, List<DialogFlexFields>> loadAllForMultipleParents(List<Long> entityIds, String languageCode) throws ServerArchipelException;

    /**
     * Deletes all DialogFlexFields entries from the database, related to a certain Dialog and DialogEntity.
     *
     * @param dialogIdx       The dialog identifier.
     * @param dialogEntityIdx The dialog entity identifier.
     * @throws ServerArchipelException Exception thrown on error.
     */
    void removeAllDialogFlexFields(long dialogIdx, long dialogEntityIdx) throws ServerArchipelException;

    /**
     * Retrieve the first fields from a Dialog ID and Entity ID searched fot the given sort number.
     *
     * @param dialogIdx          Dialog Idx
     * @param dialogEntityIdx    Dialog entity Idx
     * @param serviceFlexFieldId Flex Field sorting index
     * @return DialogFlexFields the found dialog flex field.
     * @throws ServerArchipelException thrown when an error occur.
     */
    DialogFlexFields loadDialogFlexField(long dialogIdx, long dialogEntityIdx, long serviceFlexFieldId) throws ServerArchipelException;

    /**
     * For each route stop from routeStops list, get the list of DialogFlexFields defined for ROUTE STOP entity
     * and add it to the route stop.
     *
     * @param routeStops List with RouteStop objects.
     * @throws ServerArchipelException Exception thrown on error.
     */
    void loadFlexFieldsForRouteStops(List<RouteStop> routeStops) throws ServerArchipelException;

    /**
     * Insert dialog flex field per dialog entity
     *
     * @param dialogIdx       Dialog Idx
     * @param dialogEntityIdx Dialog entity Idx
     * @throws ServerArchipelException thrown when an error occurs.
     */
    void insertDialogFlexFieldPerDialogEntity(long dialogIdx, long dialogEntityIdx) throws ServerArchipelException;
}
