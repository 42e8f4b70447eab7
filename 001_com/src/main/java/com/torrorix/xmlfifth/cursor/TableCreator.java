package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Container;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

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
		boolean bprimo = true;
		for (Iterator i1 = leTable.getSortedPages().iterator(); i1.hasNext();) {
			Cell lcell = (Cell) i1.next();
			// enabled cells are left out of the first list
			if (!lcell.isEnabled()) {
				if (bprimo)
					bprimo = false;
				else
					lquery.append( xorDecode(""));
				lquery.append(lcell.getName()).append("").append(
					pvalue.getString(lcell.getName()));
			}
		}
		lquery.append( xorDecode(""));

		// the container's cells follow, with their own separators
		bprimo = true;
		for (int i = 0; i < lcon0.getChildren().length; i++) {
			if (bprimo)
				bprimo = false;
			else
				lquery.append( xorDecode(""));
			Cell lcell = lcon0.getChildren()[i];
			lquery.append(lcell.getName()).append("").append(
				pvalue.getString(lcell.getName()));
		}
		Statement lst = getConnection().createStatement();
		try {
			lst.executeUpdate(lquery.toString());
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
