/*
 * Hint provider with no values and no filtering, meant for plain text entry.
 */
package es.ralranor.dgpc.opac.web.hint.providers;

import java.util.ArrayList;
import java.util.List;

import org.elbetor.commons.type.FormComponentType;

public class EmptyProvider implements HintProvider{
    
    @Override
    public List<String> getValues() {
        // A new empty mutable list on each call, so callers never share one list.
        return new ArrayList<>();
    }
    
    @Override
    public void setFilter(String filter) {
    }

    @Override
    public FormComponentType getFormComponentType() {
        return FormComponentType.TEXTFIELD;
    }
}
