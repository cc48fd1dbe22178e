/*
 * Contract for a source of string hints, optionally narrowed by a filter, plus the component type
 * they suit.
 */
package es.ralranor.dgpc.opac.web.hint.providers;

import java.util.List;

import org.elbetor.commons.type.FormComponentType;

public interface HintProvider {

    public FormComponentType getFormComponentType();

    public List<String> getValues();

    public void setFilter(String filter);
}
