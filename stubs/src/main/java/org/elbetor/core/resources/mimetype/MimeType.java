/* Stand-in for the maker's library org.elbetor.core.resources (not the original): written from its callers in this project. */
package org.elbetor.core.resources.mimetype;

/**
 * Mime types of the files the applications take; the key is the mime string.
 */
public enum MimeType {

	PDF("application/pdf"),

	XML("application/xml"),

	JPEG("image/jpeg"),

	PNG("image/png"),

	TIFF("image/tiff"),

	TEXT("text/plain");

	private final String key;

	private MimeType(String key) {
		this.key = key;
	}

	/**
	 * @return the mime string, e.g. "application/pdf"
	 */
	public String getKey() {
		return key;
	}
}
