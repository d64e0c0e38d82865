package com.lannerio.soc.hk;

/**
 * Handler kept by a catalog entry. Nothing builds catalog entries or reads their handler, so it
 * has no members.
 */
class CatalogHandler
{
}
