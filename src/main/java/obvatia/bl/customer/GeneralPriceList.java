package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.contract.ContractPriceList;

import java.sql.Date;

/**
 * A general price list: prices of one price type in one currency that customers are given through
 * their price lists. Its lines are the general prices of the type (wash, rent, replacement, ...),
 * which refer to the list. A list can be kept for a chain, be maintained only by a user group and
 * need the authorisation of a user; one list of a type and currency is the default one.
 */
public class GeneralPriceList extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Values of priceType. They are not consecutive: 9 follows 7, so don't derive a type from a
	 * count or an index. GeneralDiscountList uses 1, 2 and 5 for its discount types.
	 */
	public static final int PRICETYPE_WASH = 1;

	public static final int PRICETYPE_RENT = 2;

	public static final int PRICETYPE_REPLACEMENT = 3;

	public static final int PRICETYPE_SALES = 4;

	public static final int PRICETYPE_WEIGHT = 5;

	public static final int PRICETYPE_REPAIR = 6;

	public static final int PRICETYPE_EMBLEM = 7;

	public static final int PRICETYPE_INSURANCE = 9;

	private String code;

	private String description;

	private int priceType;

	private Currency currency;

	private boolean autoPriceUpdate;

	private boolean active;

	/**
	 * The code of the price index by which the prices of the list are updated.
	 */
	private String priceIndexCode;

	/**
	 * Whether the list is a general one or one kept for a single use (a contract, a master
	 * account).
	 */
	private int usage;

	/**
	 * Null on a new list, which is then kept for no chain.
	 */
	private Chain chain;

	/**
	 * Until this date the prices of the list are not updated.
	 */
	private Date priceUpdateLockDate;

	/**
	 * The contract price list that refers to the list, when one is asked for.
	 */
	private ContractPriceList contractPriceList;

	/**
	 * The only user group that maintains the list, or null when any may.
	 */
	private UserGroup userGroup;

	private SysUserProfile authorisedUser;

	private boolean defaultPriceList;

	public GeneralPriceList() {
		super();
		fillDefaultValues();
	}

	public GeneralPriceList(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// 0 matches none of the price type constants until a type is set.
		priceType = 0;
		currency = null;
		autoPriceUpdate = false;
		// A new list is active, not the default one, not updated automatically and open to any
		// user group.
		active = true;
		priceIndexCode = null;
		usage = 0;
		chain = null;
		priceUpdateLockDate = null;
		contractPriceList = null;
		userGroup = null;
		authorisedUser = null;
		defaultPriceList = false;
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

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public boolean isAutoPriceUpdate() {
		return autoPriceUpdate;
	}

	public void setAutoPriceUpdate(boolean autoPriceUpdate) {
		this.autoPriceUpdate = autoPriceUpdate;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getPriceIndexCode() {
		return priceIndexCode;
	}

	public void setPriceIndexCode(String priceIndexCode) {
		this.priceIndexCode = priceIndexCode;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	public Chain getChain() {
		return chain;
	}

	public void setChain(Chain chain) {
		this.chain = chain;
	}

	/**
	 * The date object itself is returned; java.sql.Date can be changed, so changing it moves the
	 * lock date of this list.
	 */
	public Date getPriceUpdateLockDate() {
		return priceUpdateLockDate;
	}

	public void setPriceUpdateLockDate(Date priceUpdateLockDate) {
		this.priceUpdateLockDate = priceUpdateLockDate;
	}

	public ContractPriceList getContractPriceList() {
		return contractPriceList;
	}

	public void setContractPriceList(ContractPriceList contractPriceList) {
		this.contractPriceList = contractPriceList;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	public SysUserProfile getAuthorisedUser() {
		return authorisedUser;
	}

	public void setAuthorisedUser(SysUserProfile authorisedUser) {
		this.authorisedUser = authorisedUser;
	}

	public boolean isDefaultPriceList() {
		return defaultPriceList;
	}

	/**
	 * Only this list's flag is set; no other list of the same type and currency is cleared here.
	 */
	public void setDefaultPriceList(boolean defaultPriceList) {
		this.defaultPriceList = defaultPriceList;
	}
}
