/*
 * Declares the persistence contract for QualityGrade: grade lookups by priority, code and
 * category, and double price calculations over stock definitions and reservations per grade. The
 * four price methods throw SQLException, and every other method throws ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.GradeDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public interface IPDQualityGrade extends IPersistenceDelegate<QualityGrade> {
    public long getQualityGradeForConversion(boolean purchaseConversion) throws ServerArchipelException;

    /**
     * Overloaded with the three-boolean variant below. Java picks between them by argument count,
     * so passing two booleans selects this one.
     */
    public QualityGrade getQualityGradeForHighPriority(boolean newGarment, boolean defect) throws ServerArchipelException;

    public QualityGrade getQualityGradeForHighPriority(boolean repaired, boolean scrapped, boolean alsoLook4maxScrap) throws ServerArchipelException;
    
    /**
     * Takes a StockDefinitionPerItem, while the other three price methods take a
     * StockReservationPerGrade. All four return a double.
     */
    public double callPurchasePrice(StockDefinitionPerItem stockDefinitionForCall) throws java.sql.SQLException;

    public double calcPriceIncreaseFifo(StockReservationPerGrade stockReservationForCall) throws SQLException;

    public double callGetAvgPurchasePrice(StockReservationPerGrade stockReservationForCall) throws SQLException;

    public double callGetFixedSettlePriceAtDate(StockReservationPerGrade stockReservationForCall) throws SQLException;

    public ArrayList<QualityGrade> getQualityGradesWithHigherPriority(int priority) throws ServerArchipelException;

    ArrayList<QualityGrade> getAllApplicableQualityGrades(long plantId) throws ServerArchipelException;

    public boolean isQualityGradeNewGarment(long qualityGradeID) throws ServerArchipelException;
    
    /**
     * Return a List of GradeDTOs for rental agreement
     *
     * @return List
     */
    public List<GradeDTO> getAllGradesForRA() throws ServerArchipelException;

    /**
     * Returns a long id for a String code, not a QualityGrade object.
     */
    public long getQualityGradeByCode(String asgsGradeCode) throws ServerArchipelException;

    public long getDefaultQualityGradeID() throws ServerArchipelException;

    public long getQualityGradeIDWithHighestPriority() throws ServerArchipelException;

    public long getQualityGradeIDWithHighestPriorityForCategory(boolean alsoLook4maxScrap) throws ServerArchipelException;
}
