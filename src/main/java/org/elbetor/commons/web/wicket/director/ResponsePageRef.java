package org.elbetor.commons.web.wicket.director;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.PageParameters;

/**
 * Clase para instanciar la página destino y sus parámetros.
 *
 *
 */
public class ResponsePageRef {

	/**
	 * Both fields stay mutable through the setters, and navigate reads them only when called, so
	 * values set later decide where it goes.
	 */
	private Class<? extends Page> responsePageClass;
	private PageParameters responseParameters;

	/**
	 * Construye la pagina destino con clase de la pagina destino, sin parámetros
	 */
	public ResponsePageRef(final Class<? extends Page> responsePageClass) {
		// With no parameters given, responseParameters stays null and navigate passes that null to
		// setResponsePage.
		this(responsePageClass, null);
	}

	/**
	 * Construye la pagina destino con clase de la pagina destino y parametros
	 */
	public ResponsePageRef(final Class<? extends Page> responsePageClass, final PageParameters responseParameters) {
		super();
		this.responsePageClass = responsePageClass;
		this.responseParameters = responseParameters;
	}

	public Class<? extends Page> getResponsePageClass() {
		return responsePageClass;
	}

	public void setResponsePageClass(final Class<? extends Page> responsePage) {
		this.responsePageClass = responsePage;
	}

	public PageParameters getResponseParameters() {
		return responseParameters;
	}

	public void setResponseParameters(final PageParameters responseParameters) {
		this.responseParameters = responseParameters;
	}

	/**
	 *Redirige a la página destino con la clase de la pagina destino y sus parametros
	 */
	public void navigate(final Component component) {
		component.setResponsePage(getResponsePageClass(), getResponseParameters());
	}

	/**
	 *@return The <code>toString</code> method for {@link ResponsePageRef}.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("ResponsePage [responsePage=");
		builder.append(responsePageClass);
		builder.append(", responseParameters=");
		builder.append(responseParameters);
		builder.append("]");
		return builder.toString();
	}
}
