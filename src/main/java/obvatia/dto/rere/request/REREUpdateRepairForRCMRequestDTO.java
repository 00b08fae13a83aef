/*
 * Carries a new quantity, price and remark for one repair, chosen by its ID. The numbers are
 * primitives, so a field never set reads 0 and cannot be told from an explicit 0. price is a
 * double and does not hold decimal amounts exactly.
 */
package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * A repair that the residential charges monitor of the repair registration app changes.
 */
public class REREUpdateRepairForRCMRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long residentialRepairId;

	private int quantity;

	private double price;

	private String remark;

	public long getResidentialRepairId() {
		return residentialRepairId;
	}

	public void setResidentialRepairId(long residentialRepairId) {
		this.residentialRepairId = residentialRepairId;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
