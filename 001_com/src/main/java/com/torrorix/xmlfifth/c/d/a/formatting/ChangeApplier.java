/*
 * Turns each change command into a direct edit of the platform model and produces no follow-up
 * actions. resolve switches on the command's serial and casts the command to the class that case
 * expects. Depending on the case, it builds a fresh model object through the schema factory and
 * adds it to the named element, removes or renames an entry, or copies changed values onto an
 * existing cell. accepts approves every command, so inside a chain this resolver always runs, and
 * a serial with no case raises a CauseException.
 */
package com.torrorix.xmlfifth.c.d.a.formatting;

import com.torrorix.xmlfifth.model.Attribute2;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.LookupException;
import com.torrorix.xmlfifth.model.NameConflictException;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.SimpleGroup;
import com.torrorix.xmlfifth.model.SingleCellGroup;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.model.VisibleGroup;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.model.error.impl.command.AttributeAdded;
import com.torrorix.xmlfifth.model.error.impl.command.AttributeRemoved;
import com.torrorix.xmlfifth.model.error.impl.command.CellAdded;
import com.torrorix.xmlfifth.model.error.impl.command.CellRemoved;
import com.torrorix.xmlfifth.model.error.impl.command.CellRetitled;
import com.torrorix.xmlfifth.model.error.impl.command.CellUpdated;
import com.torrorix.xmlfifth.model.error.impl.command.ContainerAdded;
import com.torrorix.xmlfifth.model.error.impl.command.ElementRetitled;
import com.torrorix.xmlfifth.model.error.impl.command.ItemRemoved;
import com.torrorix.xmlfifth.model.error.impl.command.ItemRenamed;
import com.torrorix.xmlfifth.model.error.impl.command.RootAdded;
import com.torrorix.xmlfifth.model.error.impl.command.RootRemoved;
import com.torrorix.xmlfifth.model.error.impl.command.SimpleGroupAdded;
import com.torrorix.xmlfifth.model.error.impl.command.SingleCellGroupAdded;
import com.torrorix.xmlfifth.model.error.impl.command.TableAdded;
import com.torrorix.xmlfifth.model.error.impl.command.VisibleGroupAdded;
import com.torrorix.xmlfifth.schema.factory.SchemaFactory;
import com.torrorix.xmlfourth.reflect.ReflectionHelper;

/**
 * Applies structure changes to a model
 */
public class ChangeApplier implements Resolver 
{
	/**
	 * Factory that builds the new objects inserted for added roots, cells, groups, tables and
	 * attributes.
	 */
	private SchemaFactory source;

    public ChangeApplier(SchemaFactory factory) {
        source = factory;
    }
    
    /**
     * Always true, so whether a command can be applied is decided only inside resolve, by its
     * serial.
     */
    public boolean accepts(Platform namespace, Labeled labeled) {
        return true;
    }
    	
	public Action[] resolve(Platform namespace, Labeled labeled) throws CauseException, IllegalArgumentException {
		// Each serial must arrive with the command class its case casts to; a mismatched pair
		// fails the cast with a ClassCastException.
		switch (labeled.getSerial()) {
		case 1 : {
                // new Root elem.
                RootAdded cmd = (RootAdded)labeled;
                // The root is rebuilt from its name and page array and added to the platform as a
                // new element.
                ComponentTree node = source.createTypeDefinition(cmd.getRoot().getName(), cmd.getRoot().getPageArray());
                try {
                    namespace.addElement(node);
                }
                catch (NameConflictException ce) {
                    // A name clash in the platform is rethrown wrapped in a CauseException, the
                    // checked exception resolve declares for model failures.
                    throw new CauseException(ce);
                }
                break;
            }
		case 2 : {
                // new Cell
                // copy it
                CellAdded cmd = (CellAdded)labeled;
                Cell cell = cmd.getItem();
                // Only the name, level, width, height and visibility reach the factory, so the
                // owner receives a new cell built from those five values.
                Cell copy = source.createSimpleType(cell.getName(), cell.getLevel(), cell.getWidth(), cell.getHeight(), cell.isVisible());

                namespace.getElement(cmd.getOwnerName()).addPage(copy);
                break;
            }
		case 3 : {
                // new SimpleGroup
                ContainerAdded cmd = (SimpleGroupAdded)labeled;
                // The target element is looked up here as the owner passed to the factory, and
                // looked up again below to add the result; case 4 makes the same call with 0 as
                // the first argument.
                SimpleGroup subgroup = (SimpleGroup)source.createParticle(1, cmd.getContainer().getName(), namespace.getElement(cmd.getElementName()), cmd.getContainer().getChildren());
                
                namespace.getElement(cmd.getElementName()).addItem(subgroup);
                break;
            }
		case 4 : {
                // new VisibleGroup
                ContainerAdded cmd = (VisibleGroupAdded)labeled;
                VisibleGroup subgroup = (VisibleGroup)source.createParticle(0, cmd.getContainer().getName(), namespace.getElement(cmd.getElementName()), cmd.getContainer().getChildren());
                
                namespace.getElement(cmd.getElementName()).addItem(subgroup);
                break;
            }
		case 5 : {
                // new SingleCellGroup
                ContainerAdded cmd = (SingleCellGroupAdded)labeled;
                SingleCellGroup singleCell = source.createWildcard(1, cmd.getContainer().getName(), namespace.getElement(cmd.getElementName()), cmd.getContainer().getChildren());

                namespace.getElement(cmd.getElementName()).addItem(singleCell);
                break;
            }
		case 6 : {
                // new Table
                ContainerAdded cmd = (TableAdded)labeled;
                // The item group comes from the command's container cast to Reference, so a table
                // command must carry a Reference.
                Reference table = source.createModelGroup(cmd.getContainer().getName(), namespace.getElement(cmd.getElementName()), cmd.getContainer().getChildren(), ((Reference)cmd.getContainer()).getItemGroup());
                namespace.getElement(cmd.getElementName()).addItem(table);
                break;
            }
		case 7 : {
                // new Attribute
                // copy it
                AttributeAdded cmd = (AttributeAdded)labeled;
                Attribute2 attribute = cmd.getAttribute();
                // As with cells, the attribute is rebuilt from its name, value, required flag,
                // description and data type before it is attached.
                Attribute2 copy = source.createAttribute(attribute.getName(), attribute.getValue(), attribute.isRequired(), attribute.getDescription(), attribute.getDataType());

                namespace.getElement(cmd.getElementName()).addAttachment(copy);
                break;
            }
		case 8: {
                // update Cell
                CellUpdated cmd = (CellUpdated)labeled;
                // Unlike the add cases, this edits the command's left cell in place, taking each
                // differing value from the right cell; the platform itself is not consulted.
                Cell newData = cmd.getRight();
                Cell oldData = cmd.getLeft();

                if (newData.getLevel() != oldData.getLevel())
                    oldData.setLevel(newData.getLevel());

                if (newData.getWidth() != oldData.getWidth())
                    oldData.setWidth(newData.getWidth());

                if (newData.getHeight() != oldData.getHeight()) 
                    oldData.setHeight(newData.getHeight());

                if (newData.getTitle() != oldData.getTitle()) 
                    oldData.setTitle(newData.getTitle());

                // The payload is compared through ReflectionHelper.isEqual, whereas the other
                // fields are compared with !=.
                if (!ReflectionHelper.isEqual(newData.getPayload(), oldData.getPayload()))
                    oldData.setPayload(newData.getPayload());
                
                if (newData.isVisible() != oldData.isVisible())
                    oldData.setVisible(newData.isVisible());
            }
        // The break sits after the block but still ends case 8, so control does not fall into case
        // 10.
        break; 
        // Renames a page in the element named by the command's catalog, from the command's name to
        // its alias.
        case 10 : {
                // item renamed
                ItemRenamed cmd = (ItemRenamed)labeled;
                namespace.getElement(cmd.getCatalog()).rekeyPage(cmd.getName(), cmd.getAlias());
                break;
            }
        // All four serials must carry an ItemRemoved command; the item is removed by name from the
        // named element.
        case 11:
        case 13 :
        case 14: 
        case 15 : {
                // item removed
                ItemRemoved cmd = (ItemRemoved)labeled;
                namespace.getElement(cmd.getElementName()).removeItemByName(cmd.getItemName());
                break; 
            }
        // Pages are removed apart from items, through removePageByName on the element named by the
        // catalog.
        case 12: {
                // page removed
                CellRemoved cmd = (CellRemoved)labeled;
                namespace.getElement(cmd.getCatalog()).removePageByName(cmd.getName());
                break; 
            }
        case 16: {
                // root node removed
                RootRemoved cmd = (RootRemoved)labeled;
                try {
                    namespace.removeElement(cmd.getElementName());
                } catch (LookupException ex) {
                    // The lookup failure becomes a CauseException whose message ends with the
                    // missing element's name.
                    throw new CauseException(new StringBuffer(decode("")).append(cmd.getElementName()).toString());
                }
                break; 
            }
        case 17: {
                // attachment removed
                AttributeRemoved cmd = (AttributeRemoved)labeled;
                namespace.getElement(cmd.getElementName()).removeAttachmentByName(cmd.getAttributeName());
                break; 
            }
        // These serials are accepted and return the empty action array without touching the model.
        case 18:
        case 19:
        case 31:
        case 32:
        case 33: 
        case 34: 
            // nothing to apply
            break;
        case 20: {
                // element retitled
                ElementRetitled cmd = (ElementRetitled)labeled;
                namespace.getElement(cmd.getElementName()).setLabel(cmd.getTitle());
                break; 
            }
        // The page is found by cell name within the named element, and only its title changes.
        case 21: {
                // page relabeled
                CellRetitled cmd = (CellRetitled)labeled;
                namespace.getElement(cmd.getElementName()).getPage(cmd.getCellName()).setTitle(cmd.getTitle());
                break; 
            }
        // Every other serial, including 9 and 22 through 30, ends here and raises a CauseException
        // carrying the command's label.
        default: {
                // raise exception here !!!
                throw new CauseException(labeled.getLabel());
            }
		}		
		// Every handled case ends here, so a successful resolve never yields actions and callers
		// see only the changes to the model.
		return new Action[] {};
	}

    // XOR-unscrambles a string with a five-value rotating key
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int length = cs.length;
        // Each character is XORed with the key for its position modulo 5, so positions 0 and 5
        // share a key, and applying decode twice returns the input.
        for (int i = 0; i < length; i++) {
            char c = cs[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 41;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs);
    }
}
