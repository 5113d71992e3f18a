/*
 * Base record for cached items, carrying one mutable integer index.
 */
package unnamed;

class CacheEntry
{
	public int index;
}
