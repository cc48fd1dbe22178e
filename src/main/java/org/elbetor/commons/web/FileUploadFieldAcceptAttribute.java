/*
 * Behavior that sets the HTML accept attribute of an upload field from one or more type strings.
 */
package org.elbetor.commons.web;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.wicket.behavior.SimpleAttributeModifier;
import org.elbetor.core.resources.mimetype.MimeType;

public class FileUploadFieldAcceptAttribute extends SimpleAttributeModifier {
	public FileUploadFieldAcceptAttribute(String value) {
		super("accept", value);
	}

	public FileUploadFieldAcceptAttribute(String... values) {
		// Values are joined with commas; image/png and image/jpeg give image/png,image/jpeg.
		this(String.join(",", values));
	}


	public FileUploadFieldAcceptAttribute(MimeType value) {
		this(value.getKey());
	}

	public FileUploadFieldAcceptAttribute(MimeType... values) {
		// Each MimeType's key is joined with commas, in the order given.
		this(Stream.of(values)
			.map(MimeType::getKey)
			.collect(Collectors.joining(",")));
	}
}
