/*
 * Serializable print job reference holding a print queue ID with an associated system user;
 * toString renders both values.
 */
package obvatia.rest.dtos.printing;

import java.io.Serializable;

public class LabelPrintJobDTO implements Serializable {

	/**
	 * Primitive long, so it reads as 0 when not set.
	 */
	private long printQueueID;
	private String sysUser;
	
	public long getPrintQueueID() {
		return printQueueID;
	}
	public void setPrintQueueID(long printQueueID) {
		this.printQueueID = printQueueID;
	}
	public String getSysUser() {
		return sysUser;
	}
	public void setSysUser(String sysUser) {
		this.sysUser = sysUser;
	}
	@Override
	public String toString() {
		return "LabelPrintJobDTO [printQueueID=" + printQueueID + ", sysUser=" + sysUser + "]";
	}
	
	
}
