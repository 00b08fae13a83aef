/*
 * Both constructors call fillDefaultValues after the superclass constructor, which leaves code,
 * description, plant and cluster null until they are set. The class only stores these references
 * and does not check that the cluster belongs to the plant.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Cluster;
import obvatia.bl.plant.Plant;

/**
 * A job that generates the invoices of the customers of a cluster of a plant on the dates of its
 * schedules.
 */
public class InvoiceJob extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private Plant plant;

	private Cluster cluster;

	public InvoiceJob() {
		super();
		fillDefaultValues();
	}

	public InvoiceJob(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field to null; a field added to the class must be reset here as well.
	 */
	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		plant = null;
		cluster = null;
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

	public Cluster getCluster() {
		return cluster;
	}

	public void setCluster(Cluster cluster) {
		this.cluster = cluster;
	}
}
