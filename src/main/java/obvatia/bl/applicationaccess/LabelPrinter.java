/*
 * Carries the data of one label printer: a code and a description, the plant it belongs to and the
 * engine it prints through, plus an active flag. Each constructor calls fillDefaultValues after
 * the superclass constructor, so every field is reset whether the object is new or built for a
 * known ID.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * A label printer of a plant, printing through a label print engine; workstations print on the
 * active label printers linked to them.
 */
public class LabelPrinter extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private Plant plant;

	private LabelPrintEngine labelPrintEngine;

	private boolean activeLabelPrinter;

	public LabelPrinter() {
		super();
		fillDefaultValues();
	}

	public LabelPrinter(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		plant = null;
		labelPrintEngine = null;
		// Unlike the other fields, the active flag defaults to true, so a printer built by either
		// constructor counts as active until setActiveLabelPrinter(false) is called.
		activeLabelPrinter = true;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public LabelPrintEngine getLabelPrintEngine() {
		return labelPrintEngine;
	}

	public void setLabelPrintEngine(LabelPrintEngine labelPrintEngine) {
		this.labelPrintEngine = labelPrintEngine;
	}

	public boolean isActiveLabelPrinter() {
		return activeLabelPrinter;
	}

	public void setActiveLabelPrinter(boolean activeLabelPrinter) {
		this.activeLabelPrinter = activeLabelPrinter;
	}
}
