package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.DwhSettingsPerTable;
import obvatia.dal.IPDPOChild;

/**
 * @see DwhSettingsPerTable
 * This interface is used as base interface for DwhSettingsPerTable
 * persistence delegate
 */
public interface IPDDwhSettingsPerTable extends IPDPOChild<DwhSettingsPerTable> {
    
}
