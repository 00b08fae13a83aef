package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.DwhSettings;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * @see DwhSettings
 * This interface is used as base interface for DwhSettings
 * persistence delegate
 */
public interface IPDDwhSettings extends IPersistenceDelegate<DwhSettings> {
    /**
     * Allows to get value from v$nls parameters. Instead of static method from Oracle 8
     * which maybe returns invalid data after the date and others section of session are changed.
     *
     * @param nlsParameter Nls parameter.
     * @return ArrayList<String> NLS parameter value.
     * @throws ServerArchipelException thrown by called method.
     */
    ArrayList getNlsValue(String nlsParameter) throws ServerArchipelException;

    /**
     * Allows to get value of current date format mask. Instead of static method from Oracle 8
     * which maybe returns invalid data after the date and others section of session are changed.
     *
     * @param dateFormat the date format mask.
     * @return String date format mask.
     * @throws ServerArchipelException thrown by called method in case of query returning invalid data.
     */
    String getDateCurrentFormat(String dateFormat) throws ServerArchipelException;
 }
