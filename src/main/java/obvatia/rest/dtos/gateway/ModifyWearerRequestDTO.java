/*
 * Carries new personal and pool details for one wearer, named by wearerNumber under the inherited
 * customerNumber.
 */
package obvatia.rest.dtos.gateway;

public class ModifyWearerRequestDTO extends GatewayRequestDTO {
	
	/**
	 * Primitive long, so a request that omits it names wearer 0.
	 */
	private long wearerNumber;
	private String fullName;
	private String searchName;
	private String emblemName;
	private String firstName;
	private String customerEmployeeNumber;
	/**
	 * Character wrapper, null when unset; it is held apart from the String myGender, and the class
	 * does not keep the two in step.
	 */
	private Character gender;
	/**
	 * Boolean wrapper, so it can be null as well as true or false.
	 */
	private Boolean dummyForPool;
	/**
	 * Primitive, so it is 0 when not set, unlike the nullable wrappers beside it.
	 */
	private long dateActive;
	private String remark;
	/**
	 * Independent String beside gender; either, both or neither may be set.
	 */
	private String myGender;
	
	public long getWearerNumber() {
		return wearerNumber;
	}
	
	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}
	
	public String getFullName() {
		return fullName;
	}
	
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	
	public String getSearchName() {
		return searchName;
	}
	
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public String getEmblemName() {
		return emblemName;
	}

	public void setEmblemName(String emblemName) {
		this.emblemName = emblemName;
	}

	public String getFirstName() {
		return firstName;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public String getCustomerEmployeeNumber() {
		return customerEmployeeNumber;
	}
	
	public void setCustomerEmployeeNumber(String customerEmployeeNumber) {
		this.customerEmployeeNumber = customerEmployeeNumber;
	}
	
	public Character getGender() {
		return gender;
	}
	
	public void setGender(Character gender) {
		this.gender = gender;
	}
	
	public Boolean getDummyForPool() {
		return dummyForPool;
	}
	
	public void setDummyForPool(Boolean dummyForPool) {
		this.dummyForPool = dummyForPool;
	}

	public long getDateActive() {
		return dateActive;
	}

	public void setDateActive(long dateActive) {
		this.dateActive = dateActive;
	}
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMyGender() {
		return myGender;
	}

	public void setMyGender(String myGender) {
		this.myGender = myGender;
	}
}
