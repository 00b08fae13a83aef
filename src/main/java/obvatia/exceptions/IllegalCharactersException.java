/*
 * Checked exception with no members, signalling only through its type.
 */
package obvatia.exceptions;

public class IllegalCharactersException extends Exception {
}
