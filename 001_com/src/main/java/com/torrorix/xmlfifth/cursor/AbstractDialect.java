/*
 * Builds DDL text for tables, indexes and foreign-key constraints from the model objects, and runs
 * each command on a fresh Statement from the given connection that is closed in a finally block.
 * Every SQL fragment literal passes through the private xorDecode before use, and each command
 * goes to the logger component before it is executed. Subclasses supply type names through the
 * three getSqlType overloads and say whether they fit a driver through accepts.
 * buildColumnDefinition combines those type names with the null keywords and any default value for
 * each column. The bulk methods walk a Platform's ComponentTree elements and delegate to the
 * single-table helpers.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.SingleCellGroup;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Iterator;

/**
 * Its only state is the logger component, set once in the constructor; everything else comes from
 * the arguments of each call.
 */
public abstract class AbstractDialect implements Dialect {

    private Component logger;

    public AbstractDialect(Component psp) {
        setLogger(psp);
    }

	public abstract boolean accepts(Driver pdriver, String purl) throws SQLException;

    /**
     * Joins one column definition per cell of getSortedPages, in that order, with a separator
     * before every cell but the first, then runs the table command. When bEvents is set, it runs
     * one more command per marker group, built from the group name, the table name and the group's
     * child names. An SQLException from any command stops the loop and propagates, so later marker
     * groups are not run.
     */
    public void createTable(Connection pcon, ComponentTree pcomponents, boolean bEvents, boolean bRaw) 
        throws SQLException, SequenceStateException {
        
		StringBuffer lcmd = new StringBuffer(xorDecode( ""))
			.append(pcomponents.getName()).append("");
		boolean bprimo = true;
		Cell atu = null;
		for (Iterator iter = pcomponents.getSortedPages().iterator(); iter.hasNext();) {

			atu = (Cell) iter.next();

			if (bprimo)
				bprimo = false;
			else lcmd.append(xorDecode( ""));

			lcmd.append(buildColumnDefinition(atu).toString());
		}
		lcmd.append("");
		// The one Statement serves the table command and all marker commands, and it is closed in
		// the finally block whether or not a command fails.
		Statement lst = pcon.createStatement();

		try {
            getLogger().handle(new IntAttribute(lcmd.toString(), 64));
			lst.execute(lcmd.toString());
            if(bEvents){
                for(Iterator it0 = pcomponents.getMarkers().iterator(); it0.hasNext();){
                    SingleCellGroup lscgroup = (SingleCellGroup)it0.next();
                    lcmd = new StringBuffer(xorDecode( ""));
                    lcmd.append(lscgroup.getName());
                    lcmd.append(xorDecode( ""));
                    lcmd.append(pcomponents.getName());
                    lcmd.append("");
                    lscgroup.appendAllChildNames(lcmd, xorDecode( "")).append("");
                    getLogger().handle(new IntAttribute(lcmd.toString(), 64));
                    lst.execute(lcmd.toString());
                }
            }
		} finally {
			lst.close();
		}
	}

    /**
     * Picks the getSqlType overload from the sizes the cell declares: width and height give the
     * three-argument form, width alone the two-argument form, and neither gives the one-argument
     * form. For example, a cell with width 10 and height 2 asks for getSqlType(level, 10, 2); if
     * the dialect throws SequenceStateException, it retries getSqlType(level, 10). Exceptions from
     * the fallback calls are not caught.
     */
    protected StringBuffer buildColumnDefinition(Cell patu) throws SequenceStateException {
        StringBuffer sb = new StringBuffer(String.valueOf(patu.getName()) + " ");
        if (patu.getWidth() != 0) {
            if (patu.getHeight() != 0) {
                try {
                    sb.append(getSqlType(patu.getLevel(), patu.getWidth(), patu.getHeight()));
                } catch (SequenceStateException sse) {
                    sb.append(getSqlType(patu.getLevel(), patu.getWidth()));
                }
            } else
                sb.append(getSqlType(patu.getLevel(), patu.getWidth()));
        } else {
            try {
                sb.append(getSqlType(patu.getLevel()));
            } catch (SequenceStateException sser) {
                // a VARCHAR without its own mapping falls back to a fixed length
                if (patu.getLevel() == Types.VARCHAR)
                    sb.append(getSqlType(patu.getLevel(), 250));
                else
                    throw sser;
            }
        }
        sb.append(" ");

        // An enabled cell is always declared nullable. Otherwise only a cell without a payload
        // gets a null clause, NOT NULL if visible and NULL if not, while a cell with a payload
        // gets only the default clause below.
        if (patu.isEnabled())
            sb.append(getNullKeyword());

        else if (patu.getPayload() == null) {
            if (patu.isVisible()) {
                sb.append(getNotNullKeyword());
            } else
                sb.append(getNullKeyword());
        }

        // A payload becomes a trailing default clause. For VARCHAR columns its quotes are escaped
        // through RowValues.escapeQuotes and the text is wrapped in str1 on both sides; other
        // types append the payload's toString unchanged.
        if (patu.getPayload() != null) {
            String str1 = "";
            String str2 = patu.getPayload().toString();
            if (patu.getLevel() == Types.VARCHAR) {
                str1 = "";
                str2 = RowValues.escapeQuotes(str2);
            }
            sb.append(new StringBuffer( xorDecode( "")).append(str1).append(str2)
                .append(str1).toString());
        }
        return sb;
    }

	/**
	 * Drops each table of the platform in iteration order; the first SQLException ends the loop,
	 * and the tables after it are not dropped.
	 */
	public void dropTables(Connection pcon, Platform pspace)
		throws SQLException {
		for (Iterator iter0 = pspace.getElements().iterator(); iter0.hasNext();) {
			ComponentTree result = (ComponentTree) iter0.next();
			dropTable(pcon, result);
		}
	}

	public void dropTable(Connection pcon, ComponentTree presult)
		throws SQLException {
		StringBuffer ldrop =
			new StringBuffer(xorDecode( "")).append(presult.getName());
		Statement lst = pcon.createStatement();
        try {
            getLogger().handle(new IntAttribute(ldrop.toString(), 64));
			lst.execute(ldrop.toString());
		} catch (SQLException se) {
			throw se;
		} finally {
			lst.close();
		}
	}

	public void createIndexes(Connection pcon, Platform pspace)
		throws SQLException {
		for (Iterator iter0 = pspace.getElements().iterator(); iter0.hasNext();) {
			ComponentTree result = (ComponentTree) iter0.next();
			createIndex(pcon, result);
		}
	}

	/**
	 * Only a tree with a non-null container gets an index. The command names the tree, then the
	 * container, then the container's child names joined by a separator, so a tree without a
	 * container is skipped without any command.
	 */
	protected void createIndex(Connection pcon, ComponentTree presult)
		throws SQLException {
		Container lcon0 = presult.getContainer();
		if(lcon0 != null){
			Statement lst = pcon.createStatement();
				try {
					StringBuffer lstb = new StringBuffer(xorDecode( ""))
						.append(presult.getName())
						.append(xorDecode( ""))
						.append(lcon0.getName())
						.append(xorDecode( ""));
					lcon0.appendAllChildNames(lstb, xorDecode( "")).append("");
					getLogger().handle(new IntAttribute(lstb.toString(), 64));
					lst.execute(lstb.toString());
				} finally {
			    	lst.close();
				}
		}
	}

	/**
	 * Walks every connector of every tree, and each Reference becomes one constraint command
	 * through addConstraint.
	 */
	public void createConstraints(Connection pcon, Platform pspace)
		throws SQLException {

		for (Iterator i0 = pspace.getElements().iterator(); i0.hasNext();) {
			ComponentTree result = (ComponentTree) i0.next();
          	for (Iterator i1 = result.getConnectors().iterator();i1.hasNext();) {
				Reference ljoin = (Reference) i1.next();
				addConstraint(pcon, ljoin);
           	}
		}
	}

	/**
	 * The command holds the first data type's name and the constraint name, then the reference's
	 * child names, then the second data type's name followed by the names of the reference's
	 * cells.
	 */
	protected void addConstraint(Connection pcon, Reference ljoin)
		throws SQLException {
		Statement lst = pcon.createStatement();
		try {
			StringBuffer lcon0 = new StringBuffer(xorDecode( ""))
			.append(ljoin.getDataType().getName())
			.append(xorDecode( ""))
			.append(ljoin.getName())
			.append(xorDecode( ""));

			ljoin.appendAllChildNames(lcon0, xorDecode( ""));
			lcon0.append(xorDecode( ""))
			.append(ljoin.getDataType2().getName())
			.append("");

			Container.appendCellNames(ljoin.getCells(), lcon0, xorDecode(""), "");
			lcon0.append("");
			getLogger().handle(new IntAttribute(lcon0.toString(), 64));

			lst.execute(lcon0.toString());
		} finally {
			lst.close();
		}
	}

	public void dropConstraints(Connection pcon, Platform pspace) throws SQLException {
		for (Iterator iter0 = pspace.getElements().iterator(); iter0.hasNext();) {
			ComponentTree result = (ComponentTree) iter0.next();
			for (Iterator iter1 = result.getConnectors().iterator();iter1.hasNext();) {
				Reference ljoin = (Reference) iter1.next();
				dropConstraint(pcon, ljoin);
			}
		}
	}
	/**
	 * Dropping a constraint needs only the first data type's name and the constraint name, unlike
	 * addConstraint, which also lists the columns.
	 */
	protected void dropConstraint(Connection pcon, Reference ljoin)
		throws SQLException {
		Statement lst = pcon.createStatement();
		try {
			String lcon0 = new StringBuffer(xorDecode( ""))
			.append(ljoin.getDataType().getName())
			.append(xorDecode( ""))
			.append(ljoin.getName())
			.toString();
			getLogger().handle(new IntAttribute(lcon0, 64));
			lst.execute(lcon0);
		} finally {
			lst.close();
		}
	}

	/**
	 * Mirrors createIndex: a tree without a container is skipped, and the index is named by table
	 * and container alone.
	 */
	protected void dropIndex(Connection pcon, ComponentTree presult) throws SQLException {
		Container lcon0 = presult.getContainer();
        if(lcon0 != null){
            Statement lst =  pcon.createStatement();
            try {
            	String lcmd = new StringBuffer(xorDecode( ""))
                            .append(presult.getName())
                            .append(xorDecode( ""))
                            .append(lcon0.getName())
                            .toString();
                getLogger().handle(new IntAttribute(lcmd, 64));
                lst.execute(lcmd);
            } finally {
                lst.close();
            }
        }
	}

	public void dropIndexes(Connection pcon, Platform pspace) throws SQLException {
		for (Iterator iterator = pspace.getElements().iterator(); iterator.hasNext();) {
			ComponentTree componenttree = (ComponentTree) iterator.next();
			dropIndex(pcon, componenttree);
		}

	}
	/**
	 * buildColumnDefinition calls these two getters rather than using the literals directly, so a
	 * subclass override changes every generated column.
	 */
	public String getNullKeyword() {
		return xorDecode( "");
	}

	public String getNotNullKeyword() {
		return xorDecode( "");
	}

	public abstract String getSqlType(int plevel) throws SequenceStateException ;

	public abstract String getSqlType(int plevel, int plength) throws SequenceStateException ;

	public String getSeparator() {
		return " ";
	}
	public String getLineSeparator() {
		return " ";
	}

	/**
	 * Returns what Statement.execute returns, which is true only when the command produced a
	 * result set. The Statement is closed before returning, and that also closes any such result
	 * set.
	 */
	public boolean executeStatement(Connection pcon, ComponentTree presult) throws SQLException {
		Statement lst =  pcon.createStatement();
		boolean bval = false;
		try {
			String lcmd = new StringBuffer(xorDecode( "")).append(presult.getName()).toString();
			getLogger().handle(new IntAttribute(lcmd, 64));
			bval = lst.execute(lcmd);
			
		} finally {
			lst.close();
		}
		return bval;
	}

	public abstract String getDescription();

	public abstract String getSqlType(int plevel, int plength, int pprecision)
		throws SequenceStateException;

	/**
	 * XORs each character with a key picked by its index modulo 5, cycling through four fixed keys
	 * with 43 for the fifth position; index 7, for example, gives 7 % 5 = 2 and key 6. Applying it
	 * twice returns the input, since XOR with the same key cancels out.
	 */
	private static String xorDecode( String lit){
		char ch[] = lit.toCharArray();
		char ch_[] = ch;
		int i = ch_.length;
		for(int i_ = 0; i_ < i; i_++){
			int ji = 43;
			switch(i_ % 5){
			case 0 : ji = 49; break;
			case 1 : ji = 71; break;
			case 2 : ji = 6; break;
			case 3 : ji = 46; break;
			}	
			ch[i_] = (char)(((int)ch[i_]) ^ ji);
		}
		
		return new String(ch);
	}

    /**
     * Protected so subclasses can reach the same logger that receives every built command.
     */
    protected Component getLogger(){
        return logger;
    }

    private void setLogger(Component psp){
        logger = psp;
    }
}
