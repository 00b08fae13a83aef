/*
 * Holds a plant's sort batch setup for one day together with its ordered detail lines, kept as
 * SortBatchDefinitionContentDTO rows. The lines refer to route stops by ID rather than by object.
 * The list travels with the definition, and callers read and replace it through getContentLineList
 * and setContentLineList.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;
import obvatia.bl.plant.Plant;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of a sort batch of a plant on a day (SORTBATCHDEFINITION): its number, colour,
 * sorting line and whether it shares the buffer rail or bypasses sorting; contentLineList holds the
 * route stops of the batch in their sequence (SORTBATCHDEFINITIONDETAIL).
 */
public class SortBatchDefinition extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private Day day;

	private int batchNumber;

	private String description;

	private boolean sharedBufferRail;

	private boolean byPasssorting;

	private String color;

	private int defaultSortingLine;

	private short activabilityRange;

	/**
	 * Not null after construction, since fillDefaultValues creates an empty list.
	 * setContentLineList can replace it with any list, null included. getContentLineList returns
	 * this same list object, so changes made through it change this definition.
	 */
	private List<SortBatchDefinitionContentDTO> contentLineList;

	public SortBatchDefinition() {
		this(-1L);
	}

	public SortBatchDefinition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets the definition to its new state: no plant or day, batch number 0, both flags false,
	 * no colour and no lines.
	 */
	@Override
	public void fillDefaultValues() {
		plant = null;
		day = null;
		batchNumber = 0;
		description = null;
		sharedBufferRail = false;
		byPasssorting = false;
		color = null;
		defaultSortingLine = 0;
		activabilityRange = 0;
		// Each reset creates a new empty list, so two definitions never share the default list.
		contentLineList = new ArrayList<>();
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Day getDay() {
		return day;
	}

	public void setDay(Day day) {
		this.day = day;
	}

	public int getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(int batchNumber) {
		this.batchNumber = batchNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isSharedBufferRail() {
		return sharedBufferRail;
	}

	public void setSharedBufferRail(boolean sharedBufferRail) {
		this.sharedBufferRail = sharedBufferRail;
	}

	public boolean isByPasssorting() {
		return byPasssorting;
	}

	public void setByPasssorting(boolean byPasssorting) {
		this.byPasssorting = byPasssorting;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getDefaultSortingLine() {
		return defaultSortingLine;
	}

	public void setDefaultSortingLine(int defaultSortingLine) {
		this.defaultSortingLine = defaultSortingLine;
	}

	public short getActivabilityRange() {
		return activabilityRange;
	}

	public void setActivabilityRange(short activabilityRange) {
		this.activabilityRange = activabilityRange;
	}

	public List<SortBatchDefinitionContentDTO> getContentLineList() {
		return contentLineList;
	}

	public void setContentLineList(List<SortBatchDefinitionContentDTO> contentLineList) {
		this.contentLineList = contentLineList;
	}
}
