/*
 * Bundles a catalog item's name, its label's string resource id and its handler.
 */
package com.lannerio.soc.hk;

class MainActivity$CatalogEntry
{

	public CatalogHandler handler;
	public int labelId;
	public String name;

	public MainActivity$CatalogEntry(String name, int labelId, CatalogHandler handler)
    {
        this.name = name;
        this.labelId = labelId;
        this.handler = handler;
    }
}
