/*
 * Holds one product's packing totals within a packing department and product group. It keeps codes
 * and descriptions for each level, piece and bundle counts, total weight, and how many customers
 * and notes the product covers. The constructor runs fillDefaultValues, and all later changes go
 * through plain setters with no checks.
 */
package obvatia.rest.entities.packingstatus;

import java.io.Serializable;

public class PackingStatusProduct implements Serializable {
    /**
     * Department and group are each kept as a code string plus a separate description string.
     * Nothing links the two, so setting a code does not update its description.
     */
    private String packingDepartmentCode; 			// Product.MainGroup
    private String packingDepartmentDescription; 	// ProductGroup Description for Product.Department
    private String productGroupCode; 					// Product.Group
    private String productGroupDescription; 			// ProductGroup Description for Product.Group
    /**
     * code and description are the product's own identity, separate from the department and group
     * codes above.
     */
    private String code; 							// Product.Number
    private String description; 					// Product.Description
    /**
     * pieces, bundles and weight are independent ints. None is derived from another, so each must
     * be set explicitly.
     */
    private int pieces; 							// Units
    private int bundles; 							// Boxes
    private int weight; 							// Sum of Weights
    private int numberOfCustomers;
    private int numberOfNotes;

    public PackingStatusProduct() {
        fillDefaultValues();
    }

    /**
     * Strings start at null and counts at 0, the same values Java gives fields anyway. A new
     * instance is therefore unchanged by this method, which only states the starting values in one
     * place.
     */
    private void fillDefaultValues() {
        packingDepartmentCode = null;
        packingDepartmentDescription = null;
        productGroupCode = null;
        productGroupDescription = null;
        code = null;
        description = null;
        pieces = 0;
        bundles = 0;
        weight = 0;
        numberOfCustomers = 0;
        numberOfNotes = 0;
    }

    public String getPackingDepartmentCode() {
        return packingDepartmentCode;
    }

    public void setPackingDepartmentCode(String packingDepartmentCode) {
        this.packingDepartmentCode = packingDepartmentCode;
    }

    public String getPackingDepartmentDescription() {
        return packingDepartmentDescription;
    }

    public void setPackingDepartmentDescription(String packingDepartmentDescription) {
        this.packingDepartmentDescription = packingDepartmentDescription;
    }

    public String getProductGroupCode() {
        return productGroupCode;
    }

    public void setProductGroupCode(String productGroupCode) {
        this.productGroupCode = productGroupCode;
    }

    public String getProductGroupDescription() {
        return productGroupDescription;
    }

    public void setProductGroupDescription(String productGroupDescription) {
        this.productGroupDescription = productGroupDescription;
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

    public int getPieces() {
        return pieces;
    }

    public void setPieces(int pieces) {
        this.pieces = pieces;
    }

    public int getBundles() {
        return bundles;
    }

    public void setBundles(int bundles) {
        this.bundles = bundles;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getNumberOfCustomers() {
        return numberOfCustomers;
    }

    public void setNumberOfCustomers(int numberOfCustomers) {
        this.numberOfCustomers = numberOfCustomers;
    }

    public int getNumberOfNotes() {
        return numberOfNotes;
    }

    public void setNumberOfNotes(int numberOfNotes) {
        this.numberOfNotes = numberOfNotes;
    }
}
