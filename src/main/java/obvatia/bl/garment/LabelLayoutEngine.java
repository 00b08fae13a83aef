package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LabelPrintEngine;
import obvatia.bl.plant.Plant;

/**
 * A print engine that prints a label layout in a plant, with the code the engine knows the layout
 * by; one engine of a layout can be its default. The ID of the object is that of the print engine.
 */
public class LabelLayoutEngine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private LabelLayout labelLayout;

	private Plant plant;

	private LabelPrintEngine labelPrintEngine;

	/**
	 * Only a flag. Nothing in this class keeps two engines of one layout from both being marked
	 * default.
	 */
	private boolean defaultLabelLayoutEngine;

	/**
	 * The engine's own code for this layout, which need not equal the layout's code. It is null
	 * until set.
	 */
	private String interfaceCode;

	public LabelLayoutEngine() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID to pass is that of the print engine this object stands for.
	 */
	public LabelLayoutEngine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		labelLayout = null;
		plant = null;
		labelPrintEngine = null;
		defaultLabelLayoutEngine = false;
		interfaceCode = null;
	}

	public LabelLayout getLabelLayout() {
		return labelLayout;
	}

	public void setLabelLayout(LabelLayout labelLayout) {
		this.labelLayout = labelLayout;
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

	public boolean isDefaultLabelLayoutEngine() {
		return defaultLabelLayoutEngine;
	}

	public void setDefaultLabelLayoutEngine(boolean defaultLabelLayoutEngine) {
		this.defaultLabelLayoutEngine = defaultLabelLayoutEngine;
	}

	public String getInterfaceCode() {
		return interfaceCode;
	}

	public void setInterfaceCode(String interfaceCode) {
		this.interfaceCode = interfaceCode;
	}
}
