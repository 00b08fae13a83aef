package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Plant;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A reference weighing of a customer in a plant (REFERENCEWEIGHING): the pieces counted per
 * product, size and finishing method (its details) and their total weight on the weighing date,
 * from which the weight of one piece is known.
 */
public class ReferenceWeighing extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private Plant plant;

	private Date weighingDate;

	/**
	 * Starts at 0. Nothing here keeps it equal to the quantities of the details times their piece
	 * weights.
	 */
	private double totalWeight;

	private List<ReferenceWeighingDetails> referenceWeighingDetails;

	public ReferenceWeighing() {
		this(-1L);
	}

	public ReferenceWeighing(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		plant = null;
		weighingDate = null;
		totalWeight = 0;
		// The details list starts empty rather than null, so a new weighing can take details at
		// once. The setter stores whatever list it gets, null included, without copying it.
		referenceWeighingDetails = new ArrayList<>();
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Date getWeighingDate() {
		return weighingDate;
	}

	public void setWeighingDate(Date weighingDate) {
		this.weighingDate = weighingDate;
	}

	public double getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(double totalWeight) {
		this.totalWeight = totalWeight;
	}

	public List<ReferenceWeighingDetails> getReferenceWeighingDetails() {
		return referenceWeighingDetails;
	}

	public void setReferenceWeighingDetails(List<ReferenceWeighingDetails> referenceWeighingDetails) {
		this.referenceWeighingDetails = referenceWeighingDetails;
	}
}
