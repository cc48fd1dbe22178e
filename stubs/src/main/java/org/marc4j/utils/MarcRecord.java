/* Stand-in for the maker's MARC utilities (not part of marc4j 2.9.5, not the original): written on marc4j from their callers in this project. */
package org.marc4j.utils;

import org.marc4j.marc.ControlField;
import org.marc4j.marc.MarcFactory;
import org.marc4j.marc.Record;

/**
 * Operations on MARC records.
 */
public class MarcRecord {

    private static final String CONTROL_NUMBER_TAG = "001";

    /**
     * Gives the record the identifier of the entity that holds it: as the record id and, when there is one,
     * as the control number (field 001). Nothing is done without a record.
     */
    public static void assignIdentifiers(Record record, Integer id) {
        if (record == null) {
            return;
        }
        record.setId(id == null ? null : Long.valueOf(id));
        if (id == null) {
            return;
        }
        ControlField controlNumber = record.getControlNumberField();
        if (controlNumber == null) {
            record.addVariableField(MarcFactory.newInstance().newControlField(CONTROL_NUMBER_TAG, id.toString()));
        } else {
            controlNumber.setData(id.toString());
        }
    }
}
