/*
 * Base for persisted descriptions that keeps a MARC record in two forms, a parsed Record and its
 * XML string, with each setter clearing the other form. Hibernate uses the XML form through the
 * package-private accessors. The Record is parsed lazily from that XML, or built empty when
 * neither form exists, and is turned back into XML only when asked. Whenever a Record is installed
 * or the id changes, its identifiers are reassigned from the entity id.
 */
package org.elbetor.commons.domain;

import es.ralranor.domain.AbstractBaseEntity;
import es.ralranor.utils.Args;
import es.ralranor.utils.Assert;
import es.ralranor.utils.Strings;

import java.util.LinkedHashSet;
import java.util.Set;

import org.marc4j.marc.Record;
import org.marc4j.utils.MarcBuilder;
import org.marc4j.utils.MarcRecord;
import org.marc4j.xml.utils.MarcConverter;

public abstract class Description  extends AbstractBaseEntity {

    /** Serializable Constant */
    private static final long serialVersionUID = 2273853554162178237L;

    private Record marcRecord;

    private String marcXMLString;
    
    private String title;
    
    private Set<Attachment> attachments = new LinkedHashSet<>();

    private Archive archive;

    @Override
    public void setIdEntity(Integer idEntity) {
        super.setIdEntity(idEntity);
        // Keeps the MARC record's identifiers in step with the new id.
        MarcRecord.assignIdentifiers(this.marcRecord, idEntity);
    }

    /**
     * @return titulo
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title, nuevo título
     */
    public void setTitle(String title) {
        this.title = Strings.truncateBytes(title, 240);
    }


    public Set<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(Set<Attachment> attachments) {
        this.attachments = attachments;
    }
    
    public void setArchive(Archive archive) {
        this.archive = archive;
    }
    
    public Archive getArchive() {
        return archive;
    }
    
    public Record getMarcRecord() {
        if (marcRecord == null) {
            if (marcXMLString != null) {
                internalSetMarcRecord(MarcConverter.stringAsRecord(marcXMLString));
            }
            else {
                internalSetMarcRecord(MarcBuilder.get().build());
            }
        }
        return marcRecord;
    }

    public void setMarcRecord(Record marcRecord) {
        Args.requireNonNull(marcRecord, "marcRecord");
        internalSetMarcRecord(marcRecord);
        // Clearing the XML makes getMarcXMLStr regenerate it from this record instead of returning
        // stale text.
        this.marcXMLString = null;
    }
    
    /**
     * Método usado exclusivamente por hibernate. 
     * 
     * @param marcXMLStr el registro MARC en XML
     */
    void setMarcXMLStr(String marcXMLStr) {
        Args.requireNonNull(marcXMLStr, "marcXMLString");
        // Dropping the Record forces getMarcRecord to parse this XML on next access.
        this.marcRecord = null;
        this.marcXMLString = marcXMLStr;
    }

    /**
     * Método usado exclusivamente por hibernate.
     * 
     * @return marcXMLString
     */
    String getMarcXMLStr() {
        if (this.marcXMLString == null) {
            // Fails when neither form was ever set, rather than serialising nothing.
            Assert.requireNonNull(this.marcRecord, "marcRecord");
            this.marcXMLString = MarcConverter.recordAsString(this.marcRecord);
        }
        return this.marcXMLString;
    }

    private void internalSetMarcRecord(Record record) {
        this.marcRecord = record;
        // Uses the current entity id; a record installed before the id is known gets its
        // identifiers again through setIdEntity.
        MarcRecord.assignIdentifiers(record, super.getIdEntity());
    }
    
    @Override
    public String toString() {
        return "Description [idEntity=" + idEntity + ", title=" + title + ", archive=" + (archive == null ? null : archive.getIdArchive()) + "]";
    }

}
