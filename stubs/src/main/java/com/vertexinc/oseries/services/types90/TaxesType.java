/*
 * Stand-in for the Vertex O Series tax web-service client (data types): a tax calculated for a
 * line item in one jurisdiction. The stand-in services answer locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TaxesType {

	private Jurisdiction jurisdiction;

	private BigDecimal effectiveRate;

	private AmountType calculatedTax;

	public TaxesType() {
	}

	/** The tax of the jurisdiction at the rate (a fraction) on the amount, rounded to cents. */
	public TaxesType(String jurisdictionLevel, BigInteger jurisdictionId, BigDecimal rate, BigDecimal amount) {
		jurisdiction = new Jurisdiction();
		jurisdiction.jurisdictionLevel = jurisdictionLevel;
		jurisdiction.jurisdictionId = jurisdictionId;
		effectiveRate = rate;
		calculatedTax = new AmountType();
		// The generated class has no such constructor. Rate 0.0625 on 19.99 gives 1.249375, so
		// 1.25.
		calculatedTax.setValue(amount.multiply(rate).setScale(2, java.math.RoundingMode.HALF_UP));
	}

	public Jurisdiction getJurisdiction() {
		return jurisdiction;
	}

	public BigDecimal getEffectiveRate() {
		return effectiveRate;
	}

	public AmountType getCalculatedTax() {
		return calculatedTax;
	}

	/** A taxing jurisdiction: its level (STATE, COUNTY, CITY) and its ID. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Jurisdiction {

		private String jurisdictionLevel;

		private BigInteger jurisdictionId;

		public String getJurisdictionLevel() {
			return jurisdictionLevel;
		}

		public BigInteger getJurisdictionId() {
			return jurisdictionId;
		}
	}
}
