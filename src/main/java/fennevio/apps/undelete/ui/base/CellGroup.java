/*
 * Named group of database rows with a key and display name, a mutable serial number, per-index
 * check states and a selection flag. Equality and hashing use only key and displayName, so the
 * hash of a group stays the same while its cells, check states, serial number or selection change.
 */
package fennevio.apps.undelete.ui.base;

import fennevio.apps.undelete.storage.sqlite.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CellGroup
{
	private final String key;
	public final String getKey() 
		{ return this.key; }
	
	private final String displayName;
	public final String getDisplayName()
		{ return this.displayName; }
	
	private long serialNumber;
	public final long getSerialNumber()
		{ return this.serialNumber; }
	public final void setSerialNumber( long value )
		{ this.serialNumber = value; }
	
	/**
	 * Rows held by the group; the getter returns this same list, so callers change the group's
	 * contents through it.
	 */
	private final List<Row> cells = new ArrayList<Row>();
	public final List<Row> getCells()
		{ return this.cells; }
	
	/**
	 * Check states keyed by an Integer index; the map is returned as-is for callers to read and
	 * update.
	 */
	private HashMap<Integer, Boolean> checkStates = new HashMap<Integer, Boolean>();
	public final HashMap<Integer, Boolean> getCheckStates()
		{ return this.checkStates; }
	
	private boolean selected;
	public final void setSelected( boolean value )
		{ this.selected = value; }
	
	public final boolean isSelected()
		{ return this.selected; }
	
	public CellGroup( final String key, final String displayName )
		{
		    this.key = key;
		    this.displayName = displayName;
		}
	
	@Override
	public boolean equals( final Object o )
		{
		if ( this == o ) return true;
		if ( !( o instanceof CellGroup ) ) return false;
		CellGroup g = (CellGroup) o;
		// Two nulls count as equal; a null field never equals a non-null one.
		return ( ( this.key == null ? this.key == g.key : this.key.equals( g.key ) ) && ( this.displayName == null ? this.displayName == g.displayName : this.displayName.equals( g.displayName ) ) );
		}

	@Override
	public int hashCode()
		{ return ( ( this.key == null ? 0 : this.key.hashCode() ) * 31 + ( this.displayName == null ? 0 : this.displayName.hashCode() ) ); }

	@Override
	public String toString()
		{ return "CellGroup(key=" + this.key + ", displayName=" + this.displayName + ')'; }
}
