/*
 * Tests context data built by `ContextDataBuilder` and held per thread by
 * `ThreadCurrentContextPopulatorImpl`. Populated data is visible on its own thread but not on a
 * pool thread, clearing removes it, and null is rejected. The builder copies on `build`, `from`
 * copies and edits existing data (and gives empty data for null), values are read-only and keyed
 * by enum name, and null keys fail.
 */
package org.elbetor.commons.context.impl;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.CompletableFuture;

import org.elbetor.commons.context.ContextData;
import org.elbetor.commons.context.ContextDataBuilder;
import org.elbetor.commons.context.CurrentContextPopulator;
import org.junit.Test;

public class ContextDataTest {

    enum K { A, B }

    @Test
    public void builtContextIsCurrentOnItsThreadOnly() throws Exception {
        CurrentContextPopulator p = new ThreadCurrentContextPopulatorImpl();
        ContextData d = ContextDataBuilder.newContextData().setValue(K.A, 1).build();
        p.contextPopulate(d);
        assertThat(p.extractContextData().getValue(K.A), is(1));
        // `supplyAsync` runs on a common-pool thread, where nothing was populated.
        assertThat(CompletableFuture.supplyAsync(p::extractContextData).get(), nullValue());
        p.clearContextData();
        assertThat(p.extractContextData(), nullValue());
        assertThrows(IllegalArgumentException.class, () -> p.contextPopulate(null));
    }

    @Test
    public void builderSetsRemovesAndCopies() {
        ContextDataBuilder b = ContextDataBuilder.newContextData().setValue(K.A, 1).setValue(K.B, "b");
        ContextData d = b.build();
        // `d` keeps A as 1 afterwards, so `build` copied the builder's values.
        b.setValue(K.A, 2);
        ContextData e = ContextDataBuilder.from(d).removeValue(K.B).setValue(K.A, 3).build();
        // Keys are stored as the enum constant names "A" and "B".
        assertThat(d.getValues(), allOf(aMapWithSize(2), hasEntry("A", (Object) 1), hasEntry("B", (Object) "b")));
        assertThat(e.getValues(), allOf(aMapWithSize(1), hasEntry("A", (Object) 3)));
        // A null source gives a builder with no values.
        assertThat(ContextDataBuilder.from(null).build().getValues(), anEmptyMap());
        assertThrows(UnsupportedOperationException.class, () -> d.getValues().put("C", 0));
        assertThrows(NullPointerException.class, () -> b.setValue(null, 0));
    }
}
