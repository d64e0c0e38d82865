package com.lannerio.soc.hk;

/**
 * What a catalog entry does when it is chosen. The catalog (MainActivity$CatalogAdapter and
 * $CatalogEntry) is a leftover that nothing shows, so nothing implements it.
 */
interface CatalogHandler {
}
