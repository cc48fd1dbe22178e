package org.elbetor.commons.domain;

import es.ralranor.domain.IEntity;
import es.ralranor.utils.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * La clase relativa a los items dentro del sistema.
 * <p>
 * Los items son objetos del fichero que pueden agruparse de manera jerárquica de la forma archivo, sección, agrupación, unidad, pieza,
 * subpieza, subsubpieza, etc ...
 */
public class Item extends Description implements Serializable, IEntity {

	/** Logger de la clase. */
	private static final Logger log = LoggerFactory.getLogger(Item.class);
	
	private static final char ITEM_PATH_SEPARATOR = '/';

	/** Serializable Constant */
	private static final long serialVersionUID = 5536467616141524448L;

	private ItemStateType state;

	private String signature;

	private Item parent;

	private DescriptionLevel descriptionLevel;

	private Set<Item> childItems = new HashSet<>(0);

	/**
	 * Path jerárquico del item.
	 * <p>
	 * <b>Nota:</b> el <i>path</i> de un item únicamente debe poder ser modificado desde esta misma clase, puesto que se construye a
	 * partir del id del item y el path de su padre.
	 */
	private String path;

	private VisibilityType visibility;

	private String recordCenter;

	private Date creationDate;

	private Date expurgedDate;

	private Date deletedDate;

	/**
	 * Constructor vacío
	 */
	public Item() {
		// New items start as RECEIVED and PRIVATE.
		this.state = ItemStateType.RECEIVED;
		this.visibility = VisibilityType.PRIVATE;
	}

	/**
	 * @return idItem, identificador del item
	 */
	public Integer getIdItem() {
		return super.getIdEntity();
	}

	/**
	 * @param idItem nuevo identificador del item
	 */
	public void setIdItem(Integer idItem) {
		super.setIdEntity(idItem);
		// The id is part of the path, so setting it rebuilds the path and, if it changed, the
		// paths of all descendants.
		updatePath();
	}

	/**
	 * @return signature
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * @param signature the signature to set
	 */
	public void setSignature(String signature) {
		this.signature = Strings.truncateBytes(signature, 120);
	}

	/**
	 * @return el objeto padre
	 */
	public Item getParent() {
		return parent;
	}

	/**
	 * @param parent el objeto padre
	 */
	public void setParent(Item parent) {
		this.parent = parent;
		// A new parent changes the path prefix, so the whole subtree is recomputed.
		updatePath();
	}

	/**
	 * @return visibilidad
	 */
	public VisibilityType getVisibility() {
		return visibility;
	}

	/**
	 * @param visibility the visibility to set
	 */
	public void setVisibility(VisibilityType visibility) {
		this.visibility = visibility;
	}

	public String getRecordCenter() {
		return recordCenter;
	}

	/**
	 *
	 * @param recordCenter nuevo centro custodio el registro
	 */
	public void setRecordCenter(String recordCenter) {
		this.recordCenter = Strings.truncateBytes(recordCenter, 255);
	}

	/**
	 * @param other el item por el cual se evalúa la pertenencia jerárquica
	 * @return true si this es descendiente de 'other' (o igual a éste); false en caso contrario
	 */
	public boolean isDescendant(Item other) {
		Item current = this;
		while (current != null) {
			if (current.equals(other)) {
				return true;
			}
			current = current.getParent();
		}
		return false;
	}

	/**
	 * Path separado por barras.
	 *
	 * @return el path
	 */
	public String getPath() {
		return path;
	}

	public ArrayList<String> getPathAsList() {
		ArrayList<String> path = new ArrayList<String>();
		// Example: "/3/17" gives ["3", "17"]; the leading separator produces no empty token.
		// Throws NullPointerException while the path is still null, before an id is set.
		StringTokenizer st = new StringTokenizer(this.getPath(), Character.toString(ITEM_PATH_SEPARATOR));
		while (st.hasMoreTokens()) {
			path.add(st.nextToken());
		}
		return path;
	}

	/**
	 * @param path, nuevo path
	 */
	protected void setPath(String path) {
		this.path = path;
	}

	/**
	 * Actualiza el {@link #getPath() path} del item, de acuerdo al id y el padre actuales, y el de sus hijos si ha cambiado.
	 *
	 * @see #setIdItem(Integer)
	 * @see #setParent(Item)
	 */
	public void updatePath() {
		// Without an id there is no path; it stays unchanged until setIdItem is called.
		if (super.getIdEntity() == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		if (null != parent) {
			if (parent.getPath() == null) {
				log.warn("Item without path = {}", parent);
			}
			// A parent without a path appends the text "null", giving "null/17"; the warning above
			// flags it.
			sb.append(parent.getPath());
		}
		sb.append(ITEM_PATH_SEPARATOR);
		// Example: parent path "/3" and id 17 give "/3/17"; with no parent the result is "/17".
		sb.append(super.getIdEntity());
		String oldPath = path;
		this.path = sb.toString();

		// Children are recomputed only when an existing path changes. The first assignment, from
		// null, does not cascade.
		if (null != oldPath && !oldPath.equals(path)) {
			if (log.isDebugEnabled()) {
				log.debug("updatePath() - Updated `path` of Item#{}. {} -> {}", super.getIdEntity(), oldPath, path);
			}
			for (Item child : this.childItems) {
				child.updatePath();
			}
		}
	}

	/**
	 * @param childs los nuevos items
	 * @see #getChildItems()
	 */
	protected void setChildItems(Set<Item> childs) {
		// Replaces the set itself, not its contents; getChildItems returns that same live set.
		this.childItems = childs;
	}

	/**
	 * @return lista de items hijos
	 */
	public Set<Item> getChildItems() {
		return childItems;
	}

	public DescriptionLevel getDescriptionLevel() {
		return descriptionLevel;
	}

	/**
	 * @param descriptionLevel el nuevo nivel de descripción
	 */
	public void setDescriptionLevel(DescriptionLevel descriptionLevel) {
		this.descriptionLevel = descriptionLevel;
	}

	/**
	 * @return estado del item
	 */
	public ItemStateType getState() {
		return state;
	}

	/**
	 * @param state el nuevo tipo de estado del item
	 */
	public void setState(ItemStateType state) {
		this.state = state;
	}

	/**
	 * @return fecha de creación
	 */
	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * @param creationDate the creationDate to set
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * @return fecha de expurgación
	 */
	public Date getExpurgedDate() {
		return expurgedDate;
	}

	/**
	 * @param expurgedDate the expurgedDate to set
	 */
	public void setExpurgedDate(Date expurgedDate) {
		this.expurgedDate = expurgedDate;
	}

	/**
	 * @return fecha de eliminación
	 */
	public Date getDeletedDate() {
		return deletedDate;
	}

	/**
	 * @param deletedDate the deletedDate to set
	 */
	public void setDeletedDate(Date deletedDate) {
		this.deletedDate = deletedDate;
	}

	@Override
	public String toString() {
		return "Item [idItem=" + super.getIdEntity() + ", path=" + path + ", signature=" + signature + ", visibility=" + visibility + ", recordCenter=" + recordCenter + ", "
				+ super.toString() + "]";
	}

}
