/*
 * Persistent description-level entity whose identity is its numeric id: the IEntity id accessors
 * read and write the same field as the specific ones, and equality and hashing use only that id,
 * so two levels with equal ids are equal whatever their names or hierarchy values.
 */
package org.elbetor.commons.domain;

import es.ralranor.domain.IEntity;

import java.io.Serializable;

/**
 * Tipos de nivel de descripción gestionada. 
 */
public class DescriptionLevel implements Serializable, IEntity {

	/** Serializable Constant */
	private static final long serialVersionUID = 9210905589593799252L;
	
	private Integer idDescriptionLevel;
	private String descriptionLevel;
	private Integer hierarchy;
	private String shortDesc;
	
	@Override
	public Integer getIdEntity() {
		return this.idDescriptionLevel;
	}

	/**
	 * @return the idDescriptionLevel
	 */
	public Integer getIdDescriptionLevel() {
		return idDescriptionLevel;
	}

	/**
	 * @param idDescriptionLevel the idDescriptionLevel to set
	 */
	public void setIdDescriptionLevel(Integer idDescriptionLevel) {
		this.idDescriptionLevel = idDescriptionLevel;
	}

	/**
	 * Writes the field directly, so setIdEntity and setIdDescriptionLevel are interchangeable.
	 */
	@Override
	public void setIdEntity(Integer idEntity) {
		this.idDescriptionLevel = idEntity;
	}

	public String getDescriptionLevel() {
		return descriptionLevel;
	}
	
	public void setDescriptionLevel(String descriptionLevel) {
		this.descriptionLevel = descriptionLevel;
	}

	public Integer getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(Integer hierarchy) {
		this.hierarchy = hierarchy;
	}

	/**
	 * @return tipo nivel de descripción corto
	 */
	public String getShortDesc() {
		return shortDesc;
	}

	/**
	 * Nueva descripción corta
	 * 
	 * @param shortDesc el valor
	 */
	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null id hashes to 31 (31 * 1 + 0), the same for every level without an id.
		result = prime * result + ((getIdDescriptionLevel() == null) ? 0 : getIdDescriptionLevel().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof admits subclasses, so a subtype instance with the same id compares equal.
		if (!(obj instanceof DescriptionLevel))
			return false;
		DescriptionLevel other = (DescriptionLevel) obj;
		// Two levels both lacking an id compare equal, so a HashSet keeps only one of several such
		// levels.
		if (this.getIdDescriptionLevel() == null) {
			if (other.getIdDescriptionLevel() != null)
				return false;
		} else if (!getIdDescriptionLevel().equals(other.getIdDescriptionLevel()))
			return false;
		return true;
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("DescriptionLevel [descriptionLevel=");
		sb.append(this.descriptionLevel);
		sb.append(", idDescriptionLevel=");
		sb.append(this.idDescriptionLevel);
		sb.append(", hierarchy=");
		sb.append(this.hierarchy);
		sb.append(", shortDesc=");
		sb.append(this.shortDesc);
		sb.append("]");
		
		return sb.toString();
	}

}
