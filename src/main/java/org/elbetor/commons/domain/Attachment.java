package org.elbetor.commons.domain;

import es.ralranor.domain.AbstractBaseEntity;

/**
 * Fichero adjunto a una descripción (persistido por Hibernate).
 */
public class Attachment extends AbstractBaseEntity {

    /** Serializable Constant */
    private static final long serialVersionUID = -3171420623745542958L;

    private String name;

    private String description;

    private String mimeType;

    public Attachment() {
    }

    /**
     * @return nombre del fichero
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return tipo MIME del fichero
     */
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Copia en este adjunto los datos de otro (salvo el id).
     *
     * @param change el adjunto con los datos nuevos
     */
    public void merge(Attachment change) {
        // Copies every field except the id, so the destination keeps its identity. A null change
        // throws NullPointerException.
        this.name = change.getName();
        this.description = change.getDescription();
        this.mimeType = change.getMimeType();
    }

    @Override
    public String toString() {
        // description is left out of the text.
        return "Attachment [idEntity=" + idEntity + ", name=" + name + ", mimeType=" + mimeType + "]";
    }

}
