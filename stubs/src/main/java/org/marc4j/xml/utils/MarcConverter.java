/* Stand-in for the maker's MARC utilities (not part of marc4j 2.9.5, not the original): written on marc4j from their callers in this project. */
package org.marc4j.xml.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.marc4j.MarcXmlReader;
import org.marc4j.MarcXmlWriter;
import org.marc4j.marc.Record;

/**
 * Converts a MARC record to MARC-XML and back.
 */
public class MarcConverter {

    /**
     * @return the record as a MARC-XML collection document, UTF-8
     */
    public static String recordAsString(Record record) {
        if (record == null) {
            throw new IllegalArgumentException("record must not be null");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MarcXmlWriter writer = new MarcXmlWriter(out, "UTF-8");
        writer.write(record);
        writer.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * @return the first record of the MARC-XML document
     */
    public static Record stringAsRecord(String marcXml) {
        if (marcXml == null) {
            throw new IllegalArgumentException("marcXml must not be null");
        }
        MarcXmlReader reader = new MarcXmlReader(new ByteArrayInputStream(marcXml.getBytes(StandardCharsets.UTF_8)));
        if (!reader.hasNext()) {
            throw new IllegalArgumentException("No MARC record in the XML: " + marcXml);
        }
        return reader.next();
    }
}
