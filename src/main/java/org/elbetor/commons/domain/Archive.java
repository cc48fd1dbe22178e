package org.elbetor.commons.domain;

import es.ralranor.domain.IEntity;

import java.io.Serializable;

/**
 * Hibernate persistent class.
 */
public class Archive implements Serializable, IEntity{

    /** Serializable constant */
    private static final long serialVersionUID = 1082504329809609893L;
    
    private Integer idArchive;
    /**
     * The field name differs from the setArchive parameter only in case, which is why the setter
     * assigns it without "this".
     */
    private String Archive;
    private Integer rootNode;
    private String archiveCode;
    private String webSite;
    private String imageURL;
    private String notes;
    private String iconURL;  
    
    /**
     * Constructor por defecto
     */
    public Archive() { }

    /**
     * @return the idArchive
     */
    public Integer getIdArchive() {
        return idArchive;
    }

    /**
     * @param idArchive the idArchive to set
     */
    public void setIdArchive(Integer idArchive) {
        this.idArchive = idArchive;
    }

    /**
     * @return the archive
     */
    public String getArchive() {
        return Archive;
    }

    /**
     * @param archive the archive to set
     */
    public void setArchive(String archive) {
        Archive = archive;
    }

    /**
     * @return the rootNode
     */
    public Integer getRootNode() {
        return rootNode;
    }

    /**
     * @param rootNode the rootNode to set
     */
    public void setRootNode(Integer rootNode) {
        this.rootNode = rootNode;
    }

    /**
     * @return the archiveCode
     */
    public String getArchiveCode() {
        return archiveCode;
    }

    /**
     * @param archiveCode the archiveCode to set
     */
    public void setArchiveCode(String archiveCode) {
        this.archiveCode = archiveCode;
    }

    /**
     * @return the webSite
     */
    public String getWebSite() {
        return webSite;
    }

    /**
     * @param webSite the webSite to set
     */
    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    /**
     * getIdEntity and setIdEntity read and write idArchive, so generic IEntity code and the typed
     * accessors see the same value.
     */
    @Override
    public Integer getIdEntity() {
        return this.idArchive;
    }

    @Override
    public void setIdEntity(Integer id) {
        this.setIdArchive(id);
    }

    /**
     * @return the imageURL
     */
    public String getImageURL() {
        return imageURL;
    }

    /**
     * @param imageURL the imageURL to set
     */
    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @return the iconURL
     */
    public String getIconURL() {
        return iconURL;
    }

    /**
     * @param iconURL the iconURL to set
     */
    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    /**
     * The hash uses only the id, matching equals. Every archive without an id hashes to 0.
     * Changing the id while the object is in a HashSet or is a HashMap key leaves it under the old
     * bucket.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getIdArchive() == null) ? 0 : getIdArchive().hashCode());
        return result;
    }

    /**
     * Equality is by id alone. Two separate instances that both have a null id compare equal. The
     * instanceof test also lets subclasses compare equal to an Archive with the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Archive)) {
            return false;
        }
        Archive other = (Archive) obj;
        if (this.getIdArchive() == null) {
            if (other.getIdArchive() != null) {
                return false;
            }
        } else if (!getIdArchive().equals(other.getIdArchive())) {
            return false;
        }
        return true;
    }

    /**
     * The notes field is not included in the text form.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Archive [Archive=");
        buffer.append(this.Archive);
        buffer.append(", idArchive=");
        buffer.append(this.idArchive);
        buffer.append(", rootNode=");
        buffer.append(this.rootNode);
        buffer.append(", webSite=");
        buffer.append(this.webSite);
        buffer.append(", archiveCode=");
        buffer.append(this.archiveCode);
        buffer.append(", imageURL=");
        buffer.append(this.imageURL);
        buffer.append(", iconURL=");
        buffer.append(this.iconURL);
        buffer.append(']');
        
        return buffer.toString();
    }

}
