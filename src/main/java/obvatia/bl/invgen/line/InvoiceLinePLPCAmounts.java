/*
 * Holds amounts gathered for one product-per-customer entry during line generation: calculated
 * amounts keyed by InvoiceLineAmountsEnum, two per-size amount maps and a list of packing notes.
 * Getters return the live collections, so callers change the stored state directly. Setters
 * replace the collections. Each field starts as an empty collection, so callers can add entries
 * without a null check unless a setter has stored null.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.delivery.PackingNote;
import obvatia.bl.product.SizeDefinition;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceLinePLPCAmounts {
	
	/**
	 * An EnumMap keeps its keys in enum declaration order and rejects null keys.
	 */
	protected Map<InvoiceLineAmountsEnum,Double> calculatedAmountsPerPLPC = new EnumMap<InvoiceLineAmountsEnum,Double>(InvoiceLineAmountsEnum.class);
	protected Map<SizeDefinition,Double> deliveredAmtPerSize = new HashMap<>();
	protected Map<SizeDefinition,Double> deliveredAmtCOGPerSize = new HashMap<>();
	protected List<PackingNote> deliveryNotesBM6 = new ArrayList<>();
	
	
	
	
	public Map<InvoiceLineAmountsEnum, Double> getCalculatedAmountsPerPLPC() {
		return calculatedAmountsPerPLPC;
	}
	public void setCalculatedAmountsPerPLPC(Map<InvoiceLineAmountsEnum, Double> calculatedAmountsPerPLPC) {
		this.calculatedAmountsPerPLPC = calculatedAmountsPerPLPC;
	}
	public Map<SizeDefinition, Double> getDeliveredAmtPerSize() {
		return deliveredAmtPerSize;
	}
	public void setDeliveredAmtPerSize(Map<SizeDefinition, Double> deliveredAmtPerSize) {
		this.deliveredAmtPerSize = deliveredAmtPerSize;
	}
	public Map<SizeDefinition, Double> getDeliveredAmtCOGPerSize() {
		return deliveredAmtCOGPerSize;
	}
	public void setDeliveredAmtCOGPerSize(Map<SizeDefinition, Double> deliveredAmtCOGPerSize) {
		this.deliveredAmtCOGPerSize = deliveredAmtCOGPerSize;
	}
	public List<PackingNote> getDeliveryNotesBM6() {
		return deliveryNotesBM6;
	}
	public void setDeliveryNotesBM6(List<PackingNote> deliveryNotesBM6) {
		this.deliveryNotesBM6 = deliveryNotesBM6;
	}
	

}
