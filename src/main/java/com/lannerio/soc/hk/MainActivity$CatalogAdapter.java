/*
 * Fills a spinner adapter with each catalog entry's label, read from its string resource, so the
 * item at position i is the label of entries[i]. Every position reports enabled, and each
 * drop-down row's view gets that enabled state before it is returned.
 */
package com.lannerio.soc.hk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class MainActivity$CatalogAdapter extends ArrayAdapter
{

	 /**
	  * Holds the array passed in, in the same order as the adapter's items.
	  */
	 private MainActivity$CatalogEntry entries[];

	    public MainActivity$CatalogAdapter(Context context, MainActivity$CatalogEntry catalog[])
	    {
	    	super(context, android.R.layout.simple_spinner_item);

	        entries = catalog;
	        MainActivity$CatalogEntry entryArray[] = catalog;
	        int i = entryArray.length;
	        for(int j = 0; j < i; j++)
	        {
	            MainActivity$CatalogEntry entry = entryArray[j];
	            add(context.getString(entry.labelId));
	        }

	        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    }

	    @Override
	    public boolean areAllItemsEnabled()
	    {
	        return false;
	    }

	    @Override
	    public boolean isEnabled(int i)
	    {
	        return true;
	    }

	    @Override
	    public View getDropDownView(int i, View view, ViewGroup parent)
	    {
	        View dropDownView = super.getDropDownView(i, view, parent);
	        // Keeps a row's look in step with isEnabled, so changing isEnabled also greys rows.
	        dropDownView.setEnabled(isEnabled(i));
	        return dropDownView;
	    }
}
