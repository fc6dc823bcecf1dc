/*
 * Interface declaring no methods; implementing it adds only a type.
 */
package com.prirenia.search;

public interface ScrollChangeListener {
}
