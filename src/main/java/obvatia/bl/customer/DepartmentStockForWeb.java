package obvatia.bl.customer;

import java.io.Serializable;
import java.sql.Date;

/**
 * A line of the stock count and order screens of the web: a department (with one of its
 * distribution points) and the date of its last stock count.
 */
public class DepartmentStockForWeb implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing is given a default; every field stays null until it is set.
	 */
	private Department department;

	private DistributionPoint distributionPoint;

	private Date lastCountDate;

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public Date getLastCountDate() {
		return lastCountDate;
	}

	public void setLastCountDate(Date lastCountDate) {
		this.lastCountDate = lastCountDate;
	}
}
