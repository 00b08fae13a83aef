package obvatia.bl.garment;

import obvatia.bl.customer.Department;
import obvatia.bl.customer.Season;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A selection for replacing or renewing garments of wearers: which inventories take part (product,
 * size, finishing method, changes per week and maximum inventory; wearer, employment, department,
 * function and start date of the employments), which garments of them are replaced (by the replace
 * option: 2 and 3 the longest and shortest in circulation first, 4 and 5 the most and least
 * washed first, any other the earliest last issue first; at least nrWeeks in circulation and
 * nrWashes washes, issued before a date, end of contract in the past; or the unique and non-unique
 * items chosen), and what they are replaced by (the destination product, size and the other properties of the new inventory).
 * A limit of 0 or less, and a null object, leave the filter out.
 */
public class ReplacementRenewal implements Serializable {

	/**
	 * Stored with serialized instances, so changing it makes instances written before unreadable.
	 * Serialization also fails when any non-null field holds an object that is not Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private Product product;

	private SizeDefinition size;

	private FinishingMethod finishingMethod;

	/**
	 * Starts at 0, which leaves this filter out, as does any value below 0; the same holds for
	 * maxInventory.
	 */
	private int nrChanges;

	private int maxInventory;

	private Wearer wearer;

	private WearerEmployment wearerEmployment;

	private int employmentNr;

	private Department department;

	private WearerFunction function;

	private Date startDate;

	/**
	 * Starts at 0, which behaves like any value outside 2 to 5 and replaces the earliest last
	 * issue first.
	 */
	private int replaceOption;

	/**
	 * Both thresholds start at 0, so neither narrows the selection until it is set above 0.
	 */
	private int nrWeeks;

	private int nrWashes;

	/**
	 * Null, as it starts, leaves the issue date filter out.
	 */
	private Date issuedBefore;

	/**
	 * Starts false.
	 */
	private boolean endContractInPast;

	/**
	 * Both lists are kept as passed, not copied, so later changes by the caller show here. Null
	 * leaves the choice of items out.
	 */
	private List<Long> uniqueIDs;

	private List<Long> nonUniqueIDs;

	private Product destProduct;

	private SizeDefinition destSize;

	private FinishingMethod destFinishingMethod;

	private EmblemTemplate destEmblemTemplate;

	private QualityGrade destSpecialGrade;

	/**
	 * The destination numbers start at 0, and nothing here checks their range.
	 */
	private int destDispenseCredit;

	private int destMaxInventory;

	private int destChangesPerWeek;

	private Season destSeason;

	/**
	 * A TreeMap, so the modifications iterate by ascending sequence number whatever order they
	 * were set in. The map is final and is handed out as is by getDestModifications.
	 */
	private final Map<Integer, WearerInventoryModification> destModifications = new TreeMap<>();

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSize() {
		return size;
	}

	public void setSize(SizeDefinition size) {
		this.size = size;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public int getNrChanges() {
		return nrChanges;
	}

	public void setNrChanges(int nrChanges) {
		this.nrChanges = nrChanges;
	}

	public int getMaxInventory() {
		return maxInventory;
	}

	public void setMaxInventory(int maxInventory) {
		this.maxInventory = maxInventory;
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public int getEmploymentNr() {
		return employmentNr;
	}

	public void setEmploymentNr(int employmentNr) {
		this.employmentNr = employmentNr;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public WearerFunction getFunction() {
		return function;
	}

	public void setFunction(WearerFunction function) {
		this.function = function;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public int getReplaceOption() {
		return replaceOption;
	}

	public void setReplaceOption(int replaceOption) {
		this.replaceOption = replaceOption;
	}

	public int getNrWeeks() {
		return nrWeeks;
	}

	public void setNrWeeks(int nrWeeks) {
		this.nrWeeks = nrWeeks;
	}

	public int getNrWashes() {
		return nrWashes;
	}

	public void setNrWashes(int nrWashes) {
		this.nrWashes = nrWashes;
	}

	public Date getIssuedBefore() {
		return issuedBefore;
	}

	public void setIssuedBefore(Date issuedBefore) {
		this.issuedBefore = issuedBefore;
	}

	public boolean isEndContractInPast() {
		return endContractInPast;
	}

	public void setEndContractInPast(boolean endContractInPast) {
		this.endContractInPast = endContractInPast;
	}

	public List<Long> getUniqueIDs() {
		return uniqueIDs;
	}

	public void setUniqueIDs(List<Long> uniqueIDs) {
		this.uniqueIDs = uniqueIDs;
	}

	public List<Long> getNonUniqueIDs() {
		return nonUniqueIDs;
	}

	public void setNonUniqueIDs(List<Long> nonUniqueIDs) {
		this.nonUniqueIDs = nonUniqueIDs;
	}

	public Product getDestProduct() {
		return destProduct;
	}

	public void setDestProduct(Product destProduct) {
		this.destProduct = destProduct;
	}

	public SizeDefinition getDestSize() {
		return destSize;
	}

	public void setDestSize(SizeDefinition destSize) {
		this.destSize = destSize;
	}

	public FinishingMethod getDestFinishingMethod() {
		return destFinishingMethod;
	}

	public void setDestFinishingMethod(FinishingMethod destFinishingMethod) {
		this.destFinishingMethod = destFinishingMethod;
	}

	public EmblemTemplate getDestEmblemTemplate() {
		return destEmblemTemplate;
	}

	public void setDestEmblemTemplate(EmblemTemplate destEmblemTemplate) {
		this.destEmblemTemplate = destEmblemTemplate;
	}

	public QualityGrade getDestSpecialGrade() {
		return destSpecialGrade;
	}

	public void setDestSpecialGrade(QualityGrade destSpecialGrade) {
		this.destSpecialGrade = destSpecialGrade;
	}

	public int getDestDispenseCredit() {
		return destDispenseCredit;
	}

	public void setDestDispenseCredit(int destDispenseCredit) {
		this.destDispenseCredit = destDispenseCredit;
	}

	public int getDestMaxInventory() {
		return destMaxInventory;
	}

	public void setDestMaxInventory(int destMaxInventory) {
		this.destMaxInventory = destMaxInventory;
	}

	public int getDestChangesPerWeek() {
		return destChangesPerWeek;
	}

	public void setDestChangesPerWeek(int destChangesPerWeek) {
		this.destChangesPerWeek = destChangesPerWeek;
	}

	public Season getDestSeason() {
		return destSeason;
	}

	public void setDestSeason(Season destSeason) {
		this.destSeason = destSeason;
	}

	/**
	 * The modification with the sequence number (1, 2, 3...) of the destination inventory, or null.
	 */
	public WearerInventoryModification getDestModification(int sequenceNumber) {
		// Also null when null was stored under the number. The int is boxed, so the key is never
		// null.
		return destModifications.get(sequenceNumber);
	}

	public void setDestModification(int sequenceNumber, WearerInventoryModification modification) {
		// Replaces any modification already under this number. Null is stored as a value, so
		// getDestModification gives null for it just as for a number never set.
		destModifications.put(sequenceNumber, modification);
	}

	/**
	 * The modifications of the destination inventory by their sequence numbers, in that order.
	 */
	public Map<Integer, WearerInventoryModification> getDestModifications() {
		// This is the live map, not a copy. Changes made through it change this selection and skip
		// setDestModification, and the order stays by sequence number.
		return destModifications;
	}
}
