package obvatia.util;

import obvatia.bl.PersistentObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter, the visible columns, the sort order and the first row of a query, as a grid or a
 * service asks for them. Each condition is a field, a relational operator (1 "=", 2 "<>", 3 ">",
 * 4 ">=", 5 "<=", 6 "<", 7 contains, 8 starts with, 11 and 12 the same ignoring case, 13 IS NULL,
 * 14 IS NOT NULL, 15 ends with, 16 equal ignoring case, 17 IN, 18 NOT IN), a value and the boolean
 * operator (9 AND, 10 OR) that joins it to the condition before. PersistenceDelegateHelper turns
 * them into the WHERE clause and binds the values. A stored criteria has a name and the grid it
 * belongs to.
 */
public class SelectionCriteria extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * One condition of the criteria.
	 */
	public static class ConditionObject implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The fields are public and mutable, and makeCopy shares these objects, so a change here
		 * shows in every copy.
		 */
		public String field;

		public int relOperator;

		public Object value;

		public int boolOperator;

		public ConditionObject() {
		}

		public ConditionObject(String field, int relOperator, Object value, int boolOperator) {
			this.field = field;
			this.relOperator = relOperator;
			this.value = value;
			this.boolOperator = boolOperator;
		}
	}

	private String name;

	private String grid;

	private ArrayList<ConditionObject> conditions = new ArrayList<>();

	private ArrayList<Integer> visibleColumns = new ArrayList<>();

	private ArrayList<Integer> orderedColumns = new ArrayList<>();

	/**
	 * 0 asks for the row count only, -1 for all rows without paging.
	 */
	private long beginRow = -1;

	/**
	 * The number of rows of a page that begins at beginRow.
	 */
	private long numberOfRows = 100;

	public SelectionCriteria() {
		super();
	}

	@Override
	public void fillDefaultValues() {
		// The lists are replaced, not cleared, so lists handed out earlier by the getters no
		// longer belong to this criteria.
		conditions = new ArrayList<>();
		visibleColumns = new ArrayList<>();
		orderedColumns = new ArrayList<>();
		beginRow = -1;
	}

	public void addCondition(String field, int relOperator, Object value, int boolOperator) {
		conditions.add(new ConditionObject(field, relOperator, value, boolOperator));
	}

	public void addCondition(ConditionObject condition) {
		conditions.add(condition);
	}

	/**
	 * This is the live list; adding to it or removing from it changes the criteria.
	 */
	public ArrayList<ConditionObject> getConditions() {
		return conditions;
	}

	public int getNoConditions() {
		return conditions.size();
	}

	public String getField(int index) {
		return conditions.get(index).field;
	}

	public int getRelOperator(int index) {
		return conditions.get(index).relOperator;
	}

	public Object getValue(int index) {
		return conditions.get(index).value;
	}

	/**
	 * Replaces the value of the condition at index, so one criteria object serves a loop of reads.
	 */
	public void setValue(int index, Object value) {
		// The value is set on the shared ConditionObject, so a copy from makeCopy or concatWithSC
		// sees it too.
		conditions.get(index).value = value;
	}

	public int getBoolOperator(int index) {
		return conditions.get(index).boolOperator;
	}

	/**
	 * @return the first condition on the field, or null when there is none
	 */
	public ConditionObject getConditionForField(String field) {
		for (ConditionObject condition : conditions) {
			// A null field argument matches no condition.
			if (condition.field != null && condition.field.equals(field)) {
				return condition;
			}
		}
		return null;
	}

	/**
	 * @return every condition on the field, in their order; empty when there is none
	 */
	public List<ConditionObject> getConditionsForField(String field) {
		List<ConditionObject> result = new ArrayList<>();
		for (ConditionObject condition : conditions) {
			if (condition.field != null && condition.field.equals(field)) {
				result.add(condition);
			}
		}
		return result;
	}

	public void removeCondition(ConditionObject condition) {
		// ConditionObject does not override equals, so only this same object is removed, never an
		// equal-looking one.
		conditions.remove(condition);
	}

	/**
	 * Removes the first condition on the field and returns it, or null when there is none.
	 */
	public ConditionObject getAndRemoveCondition(String field) {
		ConditionObject condition = getConditionForField(field);
		if (condition != null) {
			conditions.remove(condition);
		}
		return condition;
	}

	/**
	 * A copy with its own lists, so conditions can be added to or removed from it without changing
	 * this criteria; the condition objects themselves are shared.
	 */
	public SelectionCriteria makeCopy() {
		SelectionCriteria copy = new SelectionCriteria();
		copy.setID(getID());
		copy.name = name;
		copy.grid = grid;
		// A shallow copy: new lists holding the same condition objects.
		copy.conditions = new ArrayList<>(conditions);
		copy.visibleColumns = new ArrayList<>(visibleColumns);
		copy.orderedColumns = new ArrayList<>(orderedColumns);
		copy.beginRow = beginRow;
		copy.numberOfRows = numberOfRows;
		return copy;
	}

	/**
	 * A copy of this criteria with the conditions of other added after its own.
	 */
	public SelectionCriteria concatWithSC(SelectionCriteria other) {
		SelectionCriteria result = makeCopy();
		if (other != null) {
			// Only the conditions of other are taken; its columns, grid, name and rows are not.
			result.conditions.addAll(other.conditions);
		}
		return result;
	}

	/**
	 * The number of placeholders that the WHERE clause of these conditions holds: none for IS NULL
	 * and IS NOT NULL, one per list item for IN and NOT IN, one for the others.
	 */
	public int getNoOfConditionsUsedToBindVariables() {
		int count = 0;
		for (ConditionObject condition : conditions) {
			// Example: a = 1, b IN (x, y, z), c IS NULL gives 1 + 3 + 0 = 4.
			if (condition.relOperator == 13 || condition.relOperator == 14) {
				continue;
			}
			if (condition.relOperator == 17 || condition.relOperator == 18) {
				// For IN and NOT IN the value must be a List. Any other type throws
				// ClassCastException, and null throws NullPointerException.
				count += ((List<?>) condition.value).size();
			} else {
				count++;
			}
		}
		return count;
	}

	/**
	 * Both column getters return the live lists.
	 */
	public ArrayList<Integer> getVisibleColumns() {
		return visibleColumns;
	}

	public ArrayList<Integer> getOrderedColumns() {
		return orderedColumns;
	}

	public long getBeginRow() {
		return beginRow;
	}

	public long getNumberOfRows() {
		return numberOfRows;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGrid() {
		return grid;
	}

	public void setGrid(String grid) {
		this.grid = grid;
	}
}
