/*
 * Names the collections an invoice generator's collect method can be asked to build.
 */
package obvatia.bl.invgen;

public enum GlobalCollection {

	TURNOVERGROUPS,
	
	ROUTESTOP,
	
	INVOICElINETYPES;
}
