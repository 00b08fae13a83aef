/*
 * Holds a subcontractor's number, name, contact details, address, country, active and inactive
 * dates, and its list of treatments per subcontractor. Both constructors reach fillDefaultValues,
 * which nulls the references, zeroes the number and creates an empty treatment list.
 * getAllTreatmentsType on a new object therefore returns a list that can be added to, not null.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A subcontractor that treats garments for the plants (for instance sterilisation or repairs): its
 * number, name and contact data, the period it is active in and the treatments it does per plant.
 */
public class Subcontractor extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int number;

	private String name;

	private String fax;

	private String phone;

	private String eMail;

	private String webSite;

	private Address address;

	private Country country;

	/**
	 * A java.sql.Date, as are both dates here; they start null, and nothing here checks that the
	 * inactive date comes after the active date.
	 */
	private Date dateActive;

	private Date dateInactive;

	private List<TreatmentsPerSubcontractor> allTreatmentsType;

	public Subcontractor() {
		this(-1L);
	}

	public Subcontractor(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		number = 0;
		name = null;
		fax = null;
		phone = null;
		eMail = null;
		webSite = null;
		address = null;
		country = null;
		dateActive = null;
		dateInactive = null;
		// A new list is made each time defaults are filled, so two subcontractors never share one;
		// setAllTreatmentsType replaces it with whatever list is passed, null included.
		allTreatmentsType = new ArrayList<>();
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEMail() {
		return eMail;
	}

	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show in this
	 * subcontractor.
	 */
	public List<TreatmentsPerSubcontractor> getAllTreatmentsType() {
		return allTreatmentsType;
	}

	public void setAllTreatmentsType(List<TreatmentsPerSubcontractor> allTreatmentsType) {
		this.allTreatmentsType = allTreatmentsType;
	}
}
