package pritanex.util.collect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Values by name in the order they were first put.
 */
public class ItemTableTest {

    @Test
    public void puttingAKeyAgainReplacesItsOwnEntry() {
        ItemTable table = new ItemTable();
        table.put("a", "same");
        table.put("b", "same");
        table.put("b", "new");
        assertEquals("same", table.elementAt(0));
        assertEquals("new", table.elementAt(1));
    }
}
