/*
 * Tests archive domain objects. An `Item`'s path is built from the ids along its parent chain and
 * follows id and parent changes, and `isDescendant` compares against that chain. New items default
 * to received and private, and text setters cut values to a byte budget. A MARC record round-trips
 * through XML, with the control number taken from the item id. Also covered: state lookup by key,
 * the user factory, the attachment merger, and equality by id for `Archive` and
 * `DescriptionLevel`.
 */
package org.elbetor.commons.domain;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import org.elbetor.commons.auth.NubaUser;
import org.elbetor.commons.auth.factory.NubaUserFactory;
import org.junit.Test;
import org.marc4j.marc.MarcFactory;
import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;

import es.ralranor.auth.Role;

public class ArchiveDomainTest {

    /**
     * Links both ways, setting the parent and adding the item to the parent's children.
     */
    private static Item item(Integer id, Item parent) {
        Item item = new Item();
        item.setParent(parent);
        item.setIdItem(id);
        if (parent != null) {
            parent.getChildItems().add(item);
        }
        return item;
    }

    @Test
    public void itemPathFollowsIdAndParentDownToTheChildren() {
        Item root = item(1, null);
        Item child = item(2, root);
        Item grandChild = item(3, child);
        assertThat(grandChild.getPath(), is("/1/2/3"));
        assertThat(grandChild.getPathAsList(), contains("1", "2", "3"));

        root.setIdItem(10);
        // Changing the root id shows up in descendants, so the path is not fixed when the item is
        // linked.
        assertThat(child.getPath(), is("/10/2"));
        assertThat(grandChild.getPath(), is("/10/2/3"));

        Item other = item(20, null);
        // Only the child's parent reference changes here, yet the grandchild's path already
        // follows it.
        child.setParent(other);
        assertThat(grandChild.getPath(), is("/20/2/3"));
        assertThat(grandChild.isDescendant(other), is(true));
        // An item counts as its own descendant.
        assertThat(grandChild.isDescendant(grandChild), is(true));
        assertThat(grandChild.isDescendant(root), is(false));
        // An item with no id has no path.
        assertThat(new Item().getPath(), nullValue());
    }

    @Test
    public void newItemsAreReceivedPrivateAndTextsAreCutToTheirBytes() {
        Item item = new Item();
        assertThat(item.getState(), is(ItemStateType.RECEIVED));
        assertThat(item.getVisibility(), is(VisibilityType.PRIVATE));

        // Each "ñ" is two bytes in UTF-8, so 100 of them make 200 bytes; 60 remain, or 120 bytes.
        item.setSignature(repeat("ñ", 100));
        assertThat(item.getSignature(), is(repeat("ñ", 60)));
        item.setRecordCenter(repeat("a", 300));
        // Single-byte text is cut by length, 300 characters down to 255.
        assertThat(item.getRecordCenter().length(), is(255));
        item.setTitle(repeat("é", 200));
        // 200 "é" make 400 bytes and are cut to 240 bytes, that is 120 characters.
        assertThat(item.getTitle().getBytes(StandardCharsets.UTF_8).length, is(240));
        item.setTitle("corto");
        assertThat(item.getTitle(), is("corto"));
    }

    @Test
    public void marcRecordGoesToXmlAndBackWithTheEntityId() {
        Item item = new Item();
        item.setIdItem(7);
        // A new item gets an empty record whose control number is its id.
        assertThat(item.getMarcRecord().getControlNumber(), is("7"));
        assertThat(item.getMarcRecord().getDataFields(), empty());

        MarcFactory factory = MarcFactory.newInstance();
        Record record = factory.newRecord();
        DataField title = factory.newDataField("245", '1', '0');
        title.addSubfield(factory.newSubfield('a', "Pleito de Alcalá"));
        record.addVariableField(title);
        item.setMarcRecord(record);
        String xml = item.getMarcXMLStr();
        assertThat(xml, containsString("Pleito de Alcalá"));

        Item loaded = new Item();
        loaded.setMarcXMLStr(xml);
        // The id is set after the XML is loaded, and the control number still shows 8, the current
        // id.
        loaded.setIdItem(8);
        Record read = loaded.getMarcRecord();
        assertThat(read.getControlNumber(), is("8"));
        assertThat(((DataField) read.getVariableField("245")).getSubfield('a').getData(), is("Pleito de Alcalá"));

        // A null record is rejected.
        assertThrows(IllegalArgumentException.class, () -> item.setMarcRecord(null));
    }

    @Test
    public void itemStateTypeByKey() {
        assertThat(ItemStateType.getItemStateTypeByKey("B"), is(ItemStateType.BORROWED));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> ItemStateType.getItemStateTypeByKey("X"));
        // An unknown key fails with this exact message.
        assertThat(e.getMessage(), is("No enum const ItemStateType.X"));
    }

    @Test
    public void usersRolesAttachmentsAndEqualityById() {
        NubaUserFactory factory = new NubaUserFactory();
        Role archivist = factory.newRole("ARCHIVERO", "Archivero", "DGPC");
        NubaUser user = factory.newUser("jlopez", "Juan López", archivist);
        assertThat(user.getLogin(), is("jlopez"));
        assertThat(user.getRoles(), contains(archivist));
        user.setDepartment("Fondos");
        // Creating a user from an existing one keeps the department.
        assertThat(factory.newUser(user).getDepartment(), is("Fondos"));

        Attachment change = new Attachment();
        change.setName("acta.pdf");
        change.setMimeType("application/pdf");
        // With no existing attachment, the merger returns a new object holding the change's
        // values.
        Attachment created = Attachments.merger().merge(change, null);
        assertThat(created, not(sameInstance(change)));
        assertThat(created.getName(), is("acta.pdf"));
        Attachment existing = new Attachment();
        existing.setName("viejo.pdf");
        // With an existing attachment, the change's values are copied onto it and the same object
        // is returned.
        assertThat(Attachments.merger().merge(change, existing), sameInstance(existing));
        assertThat(existing.getName(), is("acta.pdf"));
        assertThat(existing.getMimeType(), is("application/pdf"));

        Archive archive = new Archive();
        archive.setIdArchive(3);
        Archive same = new Archive();
        same.setIdArchive(3);
        same.setArchive("Otro nombre");
        // Equality and hash code go by id alone, so a different name does not matter.
        assertThat(archive, is(same));
        assertThat(archive.hashCode(), is(same.hashCode()));
        same.setIdArchive(4);
        assertThat(archive, not(same));
        DescriptionLevel level = new DescriptionLevel();
        level.setIdDescriptionLevel(1);
        DescriptionLevel sameLevel = new DescriptionLevel();
        sameLevel.setIdDescriptionLevel(1);
        assertThat(level, is(sameLevel));
        // An instance without an id does not equal one with id 1.
        assertThat(new DescriptionLevel(), not(sameLevel));
    }

    private static String repeat(String s, int times) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times; i++) {
            sb.append(s);
        }
        return sb.toString();
    }
}
