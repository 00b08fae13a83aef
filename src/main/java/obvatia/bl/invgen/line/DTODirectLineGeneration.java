/*
 * Carries the outcome of a direct line generation: a periodical-invoice flag, the work-order lines
 * for sales and credit notes, and a result flag, all read and written through plain accessors.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.garment.WorkOrderLine;

import java.util.ArrayList;
import java.util.List;

public class DTODirectLineGeneration {
    private boolean conditionForPeriodicalInvoice;
    private List<WorkOrderLine> salesAndCreditNotesLines;
    private boolean directLineGenerationResult;


    /**
     * Both flags start false and the list starts empty and mutable, so the getter returns a
     * non-null list until a setter replaces it.
     */
    public DTODirectLineGeneration() {
        this.conditionForPeriodicalInvoice = false;
        this.salesAndCreditNotesLines = new ArrayList<>();
        this.directLineGenerationResult = false;
    }

    /**
     * Keeps the given list reference as is, so later changes to that list show through this
     * object.
     */
    public DTODirectLineGeneration(boolean conditionForPeriodicalInvoice, List<WorkOrderLine> salesAndCreditNotesLines, boolean directLineGenerationResult) {
        this.conditionForPeriodicalInvoice = conditionForPeriodicalInvoice;
        this.salesAndCreditNotesLines = salesAndCreditNotesLines;
        this.directLineGenerationResult = directLineGenerationResult;
    }

    public boolean isConditionForPeriodicalInvoice() {
        return conditionForPeriodicalInvoice;
    }

    public void setConditionForPeriodicalInvoice(boolean conditionForPeriodicalInvoice) {
        this.conditionForPeriodicalInvoice = conditionForPeriodicalInvoice;
    }

    public List<WorkOrderLine> getSalesAndCreditNotesLines() {
        return salesAndCreditNotesLines;
    }

    public void setSalesAndCreditNotesLines(List<WorkOrderLine> salesAndCreditNotesLines) {
        this.salesAndCreditNotesLines = salesAndCreditNotesLines;
    }

    public boolean isDirectLineGenerationResult() {
        return directLineGenerationResult;
    }

    public void setDirectLineGenerationResult(boolean directLineGenerationResult) {
        this.directLineGenerationResult = directLineGenerationResult;
    }
}
