/*
 * Handles one row at a time by building a parameterized command for the row's table and binding
 * the row's values to it. Cells from getSortedPages that are not enabled come first, each written
 * as its name and a placeholder, then every child of the table's container follows. The cells are
 * recorded in the same order, so the i-th placeholder gets the value stored under the i-th cell's
 * name. Each call prepares, executes and closes its own PreparedStatement on the connection given
 * at construction.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Container;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableCreator implements RowHandler {
	private Connection con;

	public TableCreator(Connection pcon) {
		setConnection(pcon);
	}

	public void accept(RowValues pvalue) throws SQLException {
		ComponentTree leTable = pvalue.getTable();
		StringBuffer lquery =
			new StringBuffer(xorDecode( "")).append(leTable.getName())
			.append(xorDecode( ""));

		Container lcon0 = leTable.getContainer();
		List lbound = new ArrayList();
		boolean bprimo = true;
		for (Iterator i1 = leTable.getSortedPages().iterator(); i1.hasNext();) {
			Cell lcell = (Cell) i1.next();
			// enabled cells are left out of the first list
			if (!lcell.isEnabled()) {
				if (bprimo)
					bprimo = false;
				else
					lquery.append( xorDecode(""));
				lquery.append(lcell.getName()).append("").append('?');
				lbound.add(lcell);
			}
		}
		lquery.append( xorDecode(""));

		// the container's cells follow, with their own separators
		bprimo = true;
		// The table's container must be non-null here. A cell that is both not enabled and a
		// container child appears in both lists, gets two placeholders and is bound twice.
		for (int i = 0; i < lcon0.getChildren().length; i++) {
			if (bprimo)
				bprimo = false;
			else
				lquery.append( xorDecode(""));
			Cell lcell = lcon0.getChildren()[i];
			lquery.append(lcell.getName()).append("").append('?');
			lbound.add(lcell);
		}
		// values are bound in the order of their markers; a missing one is NULL
		PreparedStatement lst = getConnection().prepareStatement(lquery.toString());
		try {
			for (int i = 0; i < lbound.size(); i++) {
				Cell lcell = (Cell) lbound.get(i);
				Object lvalue = pvalue.getValues().get(lcell.getName());
				// JDBC parameters are 1-based, so the cell at index 2 binds parameter 3. setNull
				// uses the cell's level as the SQL type code.
				if (lvalue == null)
					lst.setNull(i + 1, lcell.getLevel());
				else
					lst.setObject(i + 1, lvalue);
			}
			lst.executeUpdate();
		} finally {
			lst.close();
		}
	}

	protected Connection getConnection() {
		return this.con;
	}

	private static String xorDecode( String lit){
		char ch[] = lit.toCharArray();
		char ch_[] = ch;
		int i = ch_.length;
		for(int i_ = 0; i_ < i; i_++){
			int ji = 124;
			switch(i_ % 5){
			case 0 : ji = 83; break;
			case 1 : ji = 38; break;
			case 2 : ji = 59; break;
			case 3 : ji = 99; break;
			}	
			ch[i_] = (char)(((int)ch[i_]) ^ ji);
		}
		
		return new String(ch);
	}
	private void setConnection(Connection pcon) {
		this.con = pcon;
	}

}
