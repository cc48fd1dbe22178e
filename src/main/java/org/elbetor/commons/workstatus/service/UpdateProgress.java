package org.elbetor.commons.workstatus.service;

/**
 * Access to update progress of some work that has multiple units (like items of
 * a collection)
 */
public interface UpdateProgress {

	/**
	 * Updates progress information by one processed unit
	 */
	void increment();
}
