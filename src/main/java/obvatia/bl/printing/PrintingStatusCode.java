/*
 * Status names carried in exception messages and matched by name to pick printer error codes.
 */
package obvatia.bl.printing;

public enum PrintingStatusCode {
	INVALIWONR, INVALIPNNR, FAILEDGETNRCONTAINERS, NOLANGUAGE, INVALIDBUCODE, FAILEDCLUSTER, FAILEDREPORTSRV,
	INVALICDNNR,	INVALIDCNNR, INVALIDWKSTCODE, INVALIDUNIQUEBUNDLEID
}
