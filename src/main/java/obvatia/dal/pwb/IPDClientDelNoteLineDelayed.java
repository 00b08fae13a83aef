/*
 * Binds IPersistenceDelegate to ClientDelNoteLineDelayed and adds no methods of its own.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.ClientDelNoteLineDelayed;
import obvatia.dal.IPersistenceDelegate;

public interface IPDClientDelNoteLineDelayed
        extends IPersistenceDelegate<ClientDelNoteLineDelayed> {


}
