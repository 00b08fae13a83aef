/*
 * Persistent record of one container weighed for a packing note. It holds the note's numeric ID,
 * the container's place in the note, its type and weighing category, and the gross, tare and soil
 * weights with their decimal count. It also keeps the weighing's sequence string, time and
 * override, plus a boolean flag. It implements IPOChild, has no logic beyond defaults and plain
 * accessors, and both constructors end in fillDefaultValues.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.scan.WeightOverride;

import java.sql.Timestamp;

/**
 * A container on a packing note: its sequence number on the note, its type, the weighing category and the gross and tare weight weighed, with the part of soil.
 */
public class PackingNoteContainer extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The owning packing note is held by its ID, not as an object, and is -1 until
	 * setPackingNoteID is called.
	 */
	private long packingNoteID;

	/**
	 * A short, so values are limited to -32768..32767; nothing in this class checks order or
	 * uniqueness within the note.
	 */
	private short sequenceNumber;

	private Container container;

	private ContainerType containerType;

	private WeighingCategory weighingCategory;

	/**
	 * Gross, tare and soil portion are independent doubles, each 0 by default; nothing here
	 * derives one from another.
	 */
	private double grossWeight;

	private double tareWeight;

	private double soilPortion;

	/**
	 * Count of decimals kept beside the weights, default 0; the weight setters store values as
	 * given, without rounding to this count.
	 */
	private int weightDecimals;

	private String weighingSequencenr;

	/**
	 * Like weighingSequencenr and weightOverride, this is null until its setter fills it.
	 */
	private Timestamp weighingTimestamp;

	private WeightOverride weightOverride;

	/**
	 * Plain flag, false by default, which this class only stores and returns through
	 * isCreateContainerScanAfterStore.
	 */
	private boolean createContainerScanAfterStore;

	public PackingNoteContainer() {
		this(-1L);
	}

	public PackingNoteContainer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Called from the ID constructor after super(ID), so a new instance starts with packingNoteID
	 * -1, numbers and weights 0, references null and the flag false. Calling it again resets all
	 * these fields but leaves the ID passed to super untouched.
	 */
	@Override
	public void fillDefaultValues() {
		packingNoteID = -1;
		sequenceNumber = 0;
		container = null;
		containerType = null;
		weighingCategory = null;
		grossWeight = 0;
		tareWeight = 0;
		soilPortion = 0;
		weightDecimals = 0;
		weighingSequencenr = null;
		weighingTimestamp = null;
		weightOverride = null;
		createContainerScanAfterStore = false;
	}

	public long getPackingNoteID() {
		return packingNoteID;
	}

	public void setPackingNoteID(long packingNoteID) {
		this.packingNoteID = packingNoteID;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public ContainerType getContainerType() {
		return containerType;
	}

	public void setContainerType(ContainerType containerType) {
		this.containerType = containerType;
	}

	public WeighingCategory getWeighingCategory() {
		return weighingCategory;
	}

	public void setWeighingCategory(WeighingCategory weighingCategory) {
		this.weighingCategory = weighingCategory;
	}

	public double getGrossWeight() {
		return grossWeight;
	}

	public void setGrossWeight(double grossWeight) {
		this.grossWeight = grossWeight;
	}

	public double getTareWeight() {
		return tareWeight;
	}

	public void setTareWeight(double tareWeight) {
		this.tareWeight = tareWeight;
	}

	public double getSoilPortion() {
		return soilPortion;
	}

	public void setSoilPortion(double soilPortion) {
		this.soilPortion = soilPortion;
	}

	public int getWeightDecimals() {
		return weightDecimals;
	}

	public void setWeightDecimals(int weightDecimals) {
		this.weightDecimals = weightDecimals;
	}

	public String getWeighingSequencenr() {
		return weighingSequencenr;
	}

	public void setWeighingSequencenr(String weighingSequencenr) {
		this.weighingSequencenr = weighingSequencenr;
	}

	public Timestamp getWeighingTimestamp() {
		return weighingTimestamp;
	}

	public void setWeighingTimestamp(Timestamp weighingTimestamp) {
		this.weighingTimestamp = weighingTimestamp;
	}

	public WeightOverride getWeightOverride() {
		return weightOverride;
	}

	public void setWeightOverride(WeightOverride weightOverride) {
		this.weightOverride = weightOverride;
	}

	public boolean isCreateContainerScanAfterStore() {
		return createContainerScanAfterStore;
	}

	public void setCreateContainerScanAfterStore(boolean createContainerScanAfterStore) {
		this.createContainerScanAfterStore = createContainerScanAfterStore;
	}
}
