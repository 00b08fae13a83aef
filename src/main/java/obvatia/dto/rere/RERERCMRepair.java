/*
 * Holds one repair row as independent mutable bean properties: an ID, the ID code and repair type,
 * a quantity and price, two dates as strings, a remark and a manual-price flag. Nothing here
 * validates or derives a value. Each getter returns what its setter last stored, and unset
 * primitives read 0 or false.
 */
package obvatia.dto.rere;

import java.io.Serializable;

/**
 * A residential repair as the residential charges monitor of the repair registration app shows it.
 */
public class RERERCMRepair implements Serializable {

	private static final long serialVersionUID = 1L;

	private long residentialRepairId;

	private String idCode;

	private String repairType;

	/**
	 * No range check: zero or negative quantities are stored as given.
	 */
	private int quantity;

	/**
	 * A binary double, so decimal amounts such as 0.1 are not held exactly, and sums over many
	 * repairs can drift by small fractions.
	 */
	private double price;

	/**
	 * Both dates are plain strings that are never parsed here, so they cannot be compared or
	 * ordered as dates without parsing first.
	 */
	private String repairDate;

	private String completedDate;

	private String remark;

	/**
	 * Reads false until set.
	 */
	private boolean allowManualPrice;

	public long getResidentialRepairId() {
		return residentialRepairId;
	}

	public void setResidentialRepairId(long residentialRepairId) {
		this.residentialRepairId = residentialRepairId;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getRepairType() {
		return repairType;
	}

	public void setRepairType(String repairType) {
		this.repairType = repairType;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getRepairDate() {
		return repairDate;
	}

	public void setRepairDate(String repairDate) {
		this.repairDate = repairDate;
	}

	public String getCompletedDate() {
		return completedDate;
	}

	public void setCompletedDate(String completedDate) {
		this.completedDate = completedDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isAllowManualPrice() {
		return allowManualPrice;
	}

	public void setAllowManualPrice(boolean allowManualPrice) {
		this.allowManualPrice = allowManualPrice;
	}
}
