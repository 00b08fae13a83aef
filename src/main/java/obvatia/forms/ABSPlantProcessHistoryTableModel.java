/*
 * Holds a thread-safe list of process executions and shows them as a read-only Swing table. The
 * add, update and remove methods change the list under the write lock of a shared read/write lock
 * (and are also synchronized), then fire a full data-changed event. The row count and cell lookups
 * take the read lock. Rows are matched by execution id. Cell values are formatted here: timestamps
 * through the calendar and date utilities, and status codes through a localized lookup built once
 * in the constructor.
 */
package obvatia.forms;

import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.table.AbstractTableModel;

public class ABSPlantProcessHistoryTableModel extends AbstractTableModel
{
	
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("PlantProcess_Res");
	
	protected final ReentrantReadWriteLock dataArrayLock = new ReentrantReadWriteLock();
	
	/**
	 * Rows in insertion order; the capacity of 10 is only an initial size.
	 */
	private ArrayList<PlantProcessUI> arrayValues;
	
	private HashMap<Integer, String> statuses;
	
	/**
	 * Column 0 keeps "#" and the other three titles are replaced by localized text in the
	 * constructor, so getColumnCount reports 4.
	 */
	private String[] columns =
	{ "#", "Plant", "Process", "Start Time" };
	
	public ABSPlantProcessHistoryTableModel()
	{
		arrayValues = new ArrayList<PlantProcessUI>(10);
		
		// Starts at 1 so "#" is never looked up; index i reads key "titleColumnPP" + i, so index 2
		// reads "titleColumnPP2".
		for(int i = 1; i < columns.length; i++)
		{
			columns[i] = res.getString("titleColumnPP" + i);
		}
		
		// Maps status codes 0 to 6 to display text; any other code yields null in getValueAt.
		statuses = new HashMap<Integer, String>();
		statuses.put(0, res.getString("txtWaiting_for_next_run"));
		statuses.put(1, res.getString("txtIn_progress"));
		statuses.put(2, res.getString("txtRun_successfully"));
		statuses.put(3, res.getString("txtMainProcessFailed"));
		statuses.put(4, res.getString("txtPreScript"));
		statuses.put(5, res.getString("txtPostScript"));
		statuses.put(6, res.getString("txtProcessedWithErrors"));
	}
	
	public synchronized void addPlantProcess(long executionId, String plant, String plantProcessDescription,
			Timestamp startTimestamp, Timestamp endTimestamp, int status)
	{
		PlantProcessUI pp = new PlantProcessUI(executionId, plant, plantProcessDescription, startTimestamp,
				endTimestamp, status);
		
		try
		{
			dataArrayLock.writeLock().lock();
			arrayValues.add(pp);
		}
		finally
		{
			dataArrayLock.writeLock().unlock();
		}
		
		// Fired after the write lock is released; the whole table is reported as changed even when
		// only one row was appended.
		this.fireTableDataChanged();
	}
	
	public synchronized void updatePlantProcess(long executionId, Timestamp endTimestamp, int status)
	{
		try
		{
			dataArrayLock.writeLock().lock();
			
			// Only the first row with a matching id is changed; if none matches, the list stays
			// the same but listeners are still notified.
			for(int i = 0; i < arrayValues.size(); i++)
			{
				PlantProcessUI pp = arrayValues.get(i);
				
				if(pp.getExecutionId() == executionId)
				{
					pp.setEndTimestamp(endTimestamp);
					pp.setStatus(status);
					break;
				}
			}
		}
		finally
		{
			dataArrayLock.writeLock().unlock();
		}
		
		this.fireTableDataChanged();
	}
	
	public synchronized void removePlantProcess(long executionId)
	{
		try
		{
			dataArrayLock.writeLock().lock();
			// Same first-match rule as the update: duplicates after the first stay, and an unknown
			// id still fires an event.
			for(int i = 0; i < arrayValues.size(); i++)
			{
				if(arrayValues.get(i).getExecutionId() == executionId)
				{
					arrayValues.remove(i);
					break;
				}
			}
		}
		finally
		{
			dataArrayLock.writeLock().unlock();
		}
		
		this.fireTableDataChanged();
	}
	
	@Override
	public int getRowCount()
	{
		try
		{
			dataArrayLock.readLock().lock();
			return arrayValues.size();
		}
		finally
		{
			dataArrayLock.readLock().unlock();
		}
	}
	
	@Override
	public int getColumnCount()
	{
		return columns.length;
	}
	
	@Override
	public String getColumnName(int columnIndex)
	{
		return columns[columnIndex];
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		PlantProcessUI pp = null;
		
		try
		{
			dataArrayLock.readLock().lock();
			// The row count can shrink between a table's getRowCount and this call, so an index
			// past the end gives null instead of throwing.
			if(arrayValues.size() > rowIndex)
			{
				pp = arrayValues.get(rowIndex);
			}
		}
		finally
		{
			dataArrayLock.readLock().unlock();
		}
		
		if(pp == null)
			return null;
		
		// Fields are read after the lock is released, from the row object fetched under it.
		switch(columnIndex)
		{
			case 0:
				return pp.getExecutionId();
			case 1:
				return pp.getPlant();
			case 2:
				return pp.getPlantProcessDescription();
			case 3:
				return getTimestampAsString(pp.getStartTimestamp());
			case 4:
				return statuses.get(pp.getStatus());
			case 5:
				return getTimestampAsString(pp.getEndTimestamp());
			default:
				return null;
		}
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}
	
	private String getTimestampAsString(Timestamp t)
	{
		// A missing timestamp, such as an end time not set yet, shows as an empty cell.
		if(t == null)
			return "";
		
		Calendar c = ABSCalendar.getInstance();
		c.setTime(t);
		
		return ABSDateUtils.getDateTime(c);
	}
	
	public void removeAllProcesses()
	{
		try
		{
			dataArrayLock.writeLock().lock();
			// Replaces the list with a fresh one instead of clearing it; a null or already empty
			// list is left as is, and the event fires either way.
			if(arrayValues != null && !arrayValues.isEmpty())
			{
				arrayValues = new ArrayList<PlantProcessUI>(10);
			}
			
		}
		
		finally
		{
			dataArrayLock.writeLock().unlock();
		}
		this.fireTableDataChanged();
	}
}
