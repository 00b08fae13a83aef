/*
 * Persistent record of in-circulation quantities for one combination of distribution point, cost
 * center, product, size, finishing method and wearer employment. Each base count has a matching
 * variation field, and the record is tied to a status quo header and an emblem template. All
 * fields are only read and written through plain accessors, with no logic between them.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

public class DTOSQItemsInCirculation extends PersistentObject {

	/**
	 * The base counts that follow are plain longs with no range checks, so negative values are
	 * stored as given.
	 */
	private long qtyRentedPerPiecePool;
	private long qtyRentedPerPiece;
	private long qtyRentEmblem;
	private long beyondLifeTimeCirc;
	private long distributionPointID;
	private long costCenterID;
	/**
	 * These four fields are capitalized, unlike the rest. Their setters therefore assign without
	 * "this.", because the lowercase parameter name differs from the field name.
	 */
	private long ProductID;
	private long SizeDefID;
	private long FinishingMethodID;
	private long WearerEmploymentID;
	/**
	 * Null until set; nothing here loads or checks it.
	 */
	private DTOStatusQuoHeader statusQuoHeader;
	private EmblemTemplate emblemTemplate;
	/**
	 * The variation fields run parallel to the base counts but are stored independently. Nothing
	 * keeps a variation in step with its base value.
	 */
	private long variationMaxInv;
	private long variationTotalCircInv;
	private long variationChangesPerWeek;
	private long variationMaxFreeInv;
	private long variationRentedPerPiece;
	private long variationRentedOther;
	private long variationFreeIssuedCircInv;
	private long variationCogCircInv;
	private long variationFreeSeasonCircInv;
	private long variationBeyondLifeTimeCirc;
	private long variationQtyCustomerRentStop;
	private long variationQtyRentStop;
	private long variationQtyRentEmblem;
	private long variationQtyReplacement;
	private long variationQtyAssigned;
	private long variationRentedDepositStock;
	private long variationQtySubstitute;
	private long variationRentedPerPiecePool;
	/**
	 * Further base totals, grouped after the variation fields. Each pairs with one of the
	 * variation fields above.
	 */
	private long totalCircInv;
	private long maxInv;
	private long maxFreeInv;
	private long qtyRentedDepositStock;
	private long cogCircInv;
	private long freeSeasonCircInv;
	/**
	 * Defaults to false, since fillDefaultValues does not set it.
	 */
	private boolean noDepartmentBudget;
	private long freeIssuedCircInv;
	private long qtyCustomerRentStop;
	private long qtyRentStop;

	/**
	 * Uses ID -1 for a record not yet saved.
	 */
	public DTOSQItemsInCirculation() {
		this(-1L);
	}

	public DTOSQItemsInCirculation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Empty, so every long here stays 0, the boolean stays false and both references stay null.
	 * This differs from the -1 defaults that DTOStatusQuoHeader sets.
	 */
	public void fillDefaultValues() {

	}

	public long getQtyRentEmblem() {
		return qtyRentEmblem;
	}

	public void setQtyRentEmblem(long qtyRentEmblem) {
		this.qtyRentEmblem = qtyRentEmblem;
	}

	public long getQtyRentedPerPiecePool() {
		return qtyRentedPerPiecePool;
	}

	public void setQtyRentedPerPiecePool(long qtyRentedPerPiecePool) {
		this.qtyRentedPerPiecePool = qtyRentedPerPiecePool;
	}

	public long getBeyondLifeTimeCirc() {
		return beyondLifeTimeCirc;
	}

	public void setBeyondLifeTimeCirc(long beyondLifeTimeCirc) {
		this.beyondLifeTimeCirc = beyondLifeTimeCirc;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public long getCostCenterID() {
		return costCenterID;
	}

	public void setCostCenterID(long costCenterID) {
		this.costCenterID = costCenterID;
	}

	public long getProductID() {
		return ProductID;
	}

	public void setProductID(long productID) {
		// Writes the capitalized field directly; a getter/setter pair renamed without the field
		// would silently split.
		ProductID = productID;
	}

	public long getSizeDefID() {
		return SizeDefID;
	}

	public void setSizeDefID(long sizeDefID) {
		SizeDefID = sizeDefID;
	}

	public long getFinishingMethodID() {
		return FinishingMethodID;
	}

	public void setFinishingMethodID(long finishingMethodID) {
		FinishingMethodID = finishingMethodID;
	}

	public long getWearerEmploymentID() {
		return WearerEmploymentID;
	}

	public void setWearerEmploymentID(long wearerEmploymentID) {
		WearerEmploymentID = wearerEmploymentID;
	}

	public DTOStatusQuoHeader getStatusQuoHeader() {
		return statusQuoHeader;
	}

	public void setStatusQuoHeader(DTOStatusQuoHeader statusQuoHeader) {
		this.statusQuoHeader = statusQuoHeader;
	}

	public EmblemTemplate getEmblemTemplate() {
		return emblemTemplate;
	}

	public void setEmblemTemplate(EmblemTemplate emblemTemplate) {
		this.emblemTemplate = emblemTemplate;
	}

	public long getVariationMaxInv() {
		return variationMaxInv;
	}

	public void setVariationMaxInv(long variationMaxInv) {
		this.variationMaxInv = variationMaxInv;
	}

	public long getVariationTotalCircInv() {
		return variationTotalCircInv;
	}

	public void setVariationTotalCircInv(long variationTotalCircInv) {
		this.variationTotalCircInv = variationTotalCircInv;
	}

	public long getVariationChangesPerWeek() {
		return variationChangesPerWeek;
	}

	public void setVariationChangesPerWeek(long variationChangesPerWeek) {
		this.variationChangesPerWeek = variationChangesPerWeek;
	}

	public long getVariationMaxFreeInv() {
		return variationMaxFreeInv;
	}

	public void setVariationMaxFreeInv(long variationMaxFreeInv) {
		this.variationMaxFreeInv = variationMaxFreeInv;
	}

	public long getVariationRentedPerPiece() {
		return variationRentedPerPiece;
	}

	public void setVariationRentedPerPiece(long variationRentedPerPiece) {
		this.variationRentedPerPiece = variationRentedPerPiece;
	}

	public long getVariationRentedOther() {
		return variationRentedOther;
	}

	public void setVariationRentedOther(long variationRentedOther) {
		this.variationRentedOther = variationRentedOther;
	}

	public long getVariationFreeIssuedCircInv() {
		return variationFreeIssuedCircInv;
	}

	public void setVariationFreeIssuedCircInv(long variationFreeIssuedCircInv) {
		this.variationFreeIssuedCircInv = variationFreeIssuedCircInv;
	}

	public long getVariationCogCircInv() {
		return variationCogCircInv;
	}

	public void setVariationCogCircInv(long variationCogCircInv) {
		this.variationCogCircInv = variationCogCircInv;
	}

	public long getVariationFreeSeasonCircInv() {
		return variationFreeSeasonCircInv;
	}

	public void setVariationFreeSeasonCircInv(long variationFreeSeasonCircInv) {
		this.variationFreeSeasonCircInv = variationFreeSeasonCircInv;
	}

	public long getVariationBeyondLifeTimeCirc() {
		return variationBeyondLifeTimeCirc;
	}

	public void setVariationBeyondLifeTimeCirc(long variationBeyondLifeTimeCirc) {
		this.variationBeyondLifeTimeCirc = variationBeyondLifeTimeCirc;
	}

	public long getVariationQtyCustomerRentStop() {
		return variationQtyCustomerRentStop;
	}

	public void setVariationQtyCustomerRentStop(long variationQtyCustomerRentStop) {
		this.variationQtyCustomerRentStop = variationQtyCustomerRentStop;
	}

	public long getVariationQtyRentStop() {
		return variationQtyRentStop;
	}

	public void setVariationQtyRentStop(long variationQtyRentStop) {
		this.variationQtyRentStop = variationQtyRentStop;
	}

	public long getVariationQtyRentEmblem() {
		return variationQtyRentEmblem;
	}

	public void setVariationQtyRentEmblem(long variationQtyRentEmblem) {
		this.variationQtyRentEmblem = variationQtyRentEmblem;
	}

	public long getVariationQtyReplacement() {
		return variationQtyReplacement;
	}

	public void setVariationQtyReplacement(long variationQtyReplacement) {
		this.variationQtyReplacement = variationQtyReplacement;
	}

	public long getVariationQtyAssigned() {
		return variationQtyAssigned;
	}

	public void setVariationQtyAssigned(long variationQtyAssigned) {
		this.variationQtyAssigned = variationQtyAssigned;
	}

	public long getVariationRentedDepositStock() {
		return variationRentedDepositStock;
	}

	public void setVariationRentedDepositStock(long variationRentedDepositStock) {
		this.variationRentedDepositStock = variationRentedDepositStock;
	}

	public long getVariationQtySubstitute() {
		return variationQtySubstitute;
	}

	public void setVariationQtySubstitute(long variationQtySubstitute) {
		this.variationQtySubstitute = variationQtySubstitute;
	}

	public long getVariationRentedPerPiecePool() {
		return variationRentedPerPiecePool;
	}

	public void setVariationRentedPerPiecePool(long variationRentedPerPiecePool) {
		this.variationRentedPerPiecePool = variationRentedPerPiecePool;
	}

	public long getTotalCircInv() {
		return totalCircInv;
	}

	public void setTotalCircInv(long totalCircInv) {
		this.totalCircInv = totalCircInv;
	}

	public long getMaxInv() {
		return maxInv;
	}

	public void setMaxInv(long maxInv) {
		this.maxInv = maxInv;
	}

	public long getMaxFreeInv() {
		return maxFreeInv;
	}

	public void setMaxFreeInv(long maxFreeInv) {
		this.maxFreeInv = maxFreeInv;
	}

	public long getQtyRentedDepositStock() {
		return qtyRentedDepositStock;
	}

	public void setQtyRentedDepositStock(long qtyRentedDepositStock) {
		this.qtyRentedDepositStock = qtyRentedDepositStock;
	}

	public long getCogCircInv() {
		return cogCircInv;
	}

	public void setCogCircInv(long cogCircInv) {
		this.cogCircInv = cogCircInv;
	}

	public long getFreeSeasonCircInv() {
		return freeSeasonCircInv;
	}

	public void setFreeSeasonCircInv(long freeSeasonCircInv) {
		this.freeSeasonCircInv = freeSeasonCircInv;
	}

	public boolean isNoDepartmentBudget() {
		return noDepartmentBudget;
	}

	public void setNoDepartmentBudget(boolean noDepartmentBudget) {
		this.noDepartmentBudget = noDepartmentBudget;
	}

	public long getFreeIssuedCircInv() {
		return freeIssuedCircInv;
	}

	public void setFreeIssuedCircInv(long freeIssuedCircInv) {
		this.freeIssuedCircInv = freeIssuedCircInv;
	}

	public long getQtyCustomerRentStop() {
		return qtyCustomerRentStop;
	}

	public void setQtyCustomerRentStop(long qtyCustomerRentStop) {
		this.qtyCustomerRentStop = qtyCustomerRentStop;
	}

	public long getQtyRentStop() {
		return qtyRentStop;
	}

	public void setQtyRentStop(long qtyRentStop) {
		this.qtyRentStop = qtyRentStop;
	}

	public long getQtyRentedPerPiece() {
		return qtyRentedPerPiece;
	}

	public void setQtyRentedPerPiece(long qtyRentedPerPiece) {
		this.qtyRentedPerPiece = qtyRentedPerPiece;
	}

}
