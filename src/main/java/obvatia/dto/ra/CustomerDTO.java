/*
 * Bundles one customer's identity, contact data, visit address, route days, aging amounts, open
 * credit, last payment and business hours into one serializable bean. Every field is set and read
 * through a plain getter and setter pair, with no checks or derived values, so what each field
 * holds is up to the code that fills it.
 */
package obvatia.dto.ra;

import obvatia.bl.customer.DeliveryPointOpeningHour;

import java.io.Serializable;
import java.util.List;

/**
 * A customer on the routes as the route assistant receives it: visit address, route days, aging, last payment, business hours.
 */
public class CustomerDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id and number are separate values, and nothing here ties one to the other.
	 */
	private long id;

	private long number;

	private String name;

	private String phoneNo;

	private String email;

	private String street;

	/**
	 * Boxed Long, unlike the other numbers, so a missing house number can stay null instead of
	 * reading as 0; callers that unbox it must handle null.
	 */
	private Long houseNumber;

	private String zipCode;

	private String city;

	private String state;

	/**
	 * Kept as one string exactly as given; this class does not parse or validate it.
	 */
	private String routeDays;

	/**
	 * The aging amounts below are plain doubles that start at 0.0, so an amount that was never set
	 * can't be told from a real zero; nothing here sums them or compares them with openCredit.
	 */
	private double agingCurent;

	private double aging30;

	private double aging60;

	private double aging90;

	private double aging120;

	private double aging120P;

	private double openCredit;

	/**
	 * A bare long with no unit fixed by this class; an unset value reads as 0.
	 */
	private long lastPaymentDate;

	private String lastPaymentNumber;

	private double lastPaymentAmount;

	/**
	 * The setter stores the list reference it is given and the getter returns that same reference,
	 * so changes made through either side show up in this object; it is null until set.
	 */
	private List<DeliveryPointOpeningHour> businessHoursList;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public Long getHouseNumber() {
		return houseNumber;
	}

	public void setHouseNumber(Long houseNumber) {
		this.houseNumber = houseNumber;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRouteDays() {
		return routeDays;
	}

	public void setRouteDays(String routeDays) {
		this.routeDays = routeDays;
	}

	public double getAgingCurent() {
		return agingCurent;
	}

	public void setAgingCurent(double agingCurent) {
		this.agingCurent = agingCurent;
	}

	public double getAging30() {
		return aging30;
	}

	public void setAging30(double aging30) {
		this.aging30 = aging30;
	}

	public double getAging60() {
		return aging60;
	}

	public void setAging60(double aging60) {
		this.aging60 = aging60;
	}

	public double getAging90() {
		return aging90;
	}

	public void setAging90(double aging90) {
		this.aging90 = aging90;
	}

	public double getAging120() {
		return aging120;
	}

	public void setAging120(double aging120) {
		this.aging120 = aging120;
	}

	public double getAging120P() {
		return aging120P;
	}

	public void setAging120P(double aging120P) {
		this.aging120P = aging120P;
	}

	public double getOpenCredit() {
		return openCredit;
	}

	public void setOpenCredit(double openCredit) {
		this.openCredit = openCredit;
	}

	public long getLastPaymentDate() {
		return lastPaymentDate;
	}

	public void setLastPaymentDate(long lastPaymentDate) {
		this.lastPaymentDate = lastPaymentDate;
	}

	public String getLastPaymentNumber() {
		return lastPaymentNumber;
	}

	public void setLastPaymentNumber(String lastPaymentNumber) {
		this.lastPaymentNumber = lastPaymentNumber;
	}

	public double getLastPaymentAmount() {
		return lastPaymentAmount;
	}

	public void setLastPaymentAmount(double lastPaymentAmount) {
		this.lastPaymentAmount = lastPaymentAmount;
	}

	public List<DeliveryPointOpeningHour> getBusinessHoursList() {
		return businessHoursList;
	}

	public void setBusinessHoursList(List<DeliveryPointOpeningHour> businessHoursList) {
		this.businessHoursList = businessHoursList;
	}
}
