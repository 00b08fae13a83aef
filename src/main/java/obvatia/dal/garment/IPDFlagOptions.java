/*
 * Declares FlagOptions persistence. It fills the table for a flag id and type number, lists
 * screens per flag type by criteria, and returns options for one dialog, several dialogs or one
 * flag. It also checks whether a flag is used for a dialog.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.FlagOptions;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.HashMap;

public interface IPDFlagOptions extends IPersistenceDelegate<FlagOptions> {

    public void fillTable(long flagId, short flagTypeNbr) throws ServerArchipelException;

    public ArrayList getScreens4FlagType(SelectionCriteria sc) throws ServerArchipelException;

    ArrayList<FlagOptions> getFlagsForDialog(final String dialog) throws ServerArchipelException;

    /**
     * Batch form of getFlagsForDialog that returns one list per dialog key in a HashMap.
     */
    HashMap<String, ArrayList<FlagOptions>> getFlagsForMultipleDialogs(final ArrayList<String> dialogs) throws ServerArchipelException;

    ArrayList<FlagOptions> getFlagOptionsForFlag(long flagIDToSelect) throws ServerArchipelException;

    boolean isFlagUsedForDialog(long flagID, String propertyDialog) throws ServerArchipelException;

}
