/*
 * Provides three steps for a list of packing note lines: a check for invoiced lines, an ORS label
 * quantity update that runs only when that module is present, and line-by-line removal from a bulk
 * packing note.
 */
package obvatia.bl.delivery;

import obvatia.bl.ABSModules;
import obvatia.bl.MethodObject;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DeliveryNoteCancelLinesProcessing implements MethodObject {

    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    private ORLabelsPerWorkstationQuantityUpdater orLabelsPerWorkstationQuantityUpdater;

    private IPDPackingNoteLine pdPackingNoteLine;

    public boolean existsAnyPackingNoteLineInvoiced(List<PackingNoteLine> lines) {
        // Returns false for an empty list, and stops at the first line whose invoice header is
        // non-null.
        return lines.stream().anyMatch(pnl -> pnl.getInvoiceHeader() != null);
    }

    public void tryUpdateQuantityForPNLinesForORS(List<PackingNoteLine> lines) {
        // The module is checked on each call, so when ORS is absent the updater is never invoked.
        boolean hasORS = systemSettingsAndModulesMgr.hasModule(ABSModules.ORS);
        if (hasORS) {
            orLabelsPerWorkstationQuantityUpdater.tryUpdateQuantityForPNLines(lines);
        }
    }

    public void synchronizeBulkPackingNoteLineRemove(long bulkNoteID, List<PackingNoteLine> lines) throws ServerArchipelException {
        // Lines are synced one at a time; if a call throws, later lines are skipped and earlier
        // ones are not undone here.
        for (PackingNoteLine pnl : lines) {
            pdPackingNoteLine.synchronizeBulkPackingNoteLineRemove(bulkNoteID, pnl);
        }
    }
}
