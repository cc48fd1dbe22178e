/* Stand-in for the maker's MARC utilities (not part of marc4j 2.9.5, not the original): written on marc4j from their callers in this project. */
package org.marc4j.utils;

import org.marc4j.marc.MarcFactory;
import org.marc4j.marc.Record;

/**
 * Builds new MARC records with marc4j's MarcFactory.
 */
public class MarcBuilder {

    private final MarcFactory factory;

    private MarcBuilder(MarcFactory factory) {
        this.factory = factory;
    }

    public static MarcBuilder get() {
        return new MarcBuilder(MarcFactory.newInstance());
    }

    /**
     * @return a new empty record with marc4j's default leader
     */
    public Record build() {
        return factory.newRecord();
    }
}
