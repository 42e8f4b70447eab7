/*
 * Builds an "alter table <table> add <column definition>" statement for an AddColumnAction, with
 * the SqlTypeMapper turning the column into its definition, then passes the same action to the
 * delegate handler. A data type the mapper cannot render surfaces as a SchemaException and is
 * reported as an ActionException that names the column.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.action.resolve.ColumnSqlUtil;
import com.torrorix.xmlfifth.mapping.SqlTypeMapper;
import com.torrorix.xmlfifth.ddl.SchemaException;
import com.torrorix.xmlfifth.e.a.a.actions.AddColumnAction;
import com.torrorix.xmlfifth.model.action.sql.statement.SqlStatement;
import com.torrorix.xmlfourth.util.MessageFormatter;
import com.torrorix.xmlfifth.model.Model;

public class AddColumn implements ActionHandler {
	private ActionHandler delegate;
	/**
	 * Type mapper handed to ColumnSqlUtil.columnDefinition to render the column's SQL type.
	 */
	private SqlTypeMapper dataType;
	
	public AddColumn(SqlTypeMapper dataType, ActionHandler delegate) {
		this.dataType = dataType;
		this.delegate = delegate;
	}

	public boolean accepts(Model schema, Action action) {
		return (action instanceof AddColumnAction);
	}

	public ActionResult[] execute(Model schema, Action action) throws ActionException {
		ActionValidator.validate(this, schema, action);
		
		AddColumnAction addColumn = (AddColumnAction) action;
		
		// The statement is built before the delegate runs, so when columnDefinition throws
		// SchemaException the delegate never sees the action.
		try {
			SqlStatement alterStatement = new SqlStatement( 
					"alter table " + addColumn.getTableName()
					+ " add " + ColumnSqlUtil.columnDefinition(addColumn.getColumn(), getDataType()),
					addColumn.getName(),
					action.getType()
					);
			
			delegate.execute(schema, action);
			return new ActionResult[] { alterStatement };
		} catch (SchemaException e) {
			// The resource message gets the column name and the mapper's error text as its two
			// arguments.
			throw new ActionException(
					new MessageFormatter(SnpResRDB.getResourceString("ExceptionCouldNotAddColumnDatatypeNotSupported"))
							.format(new Object[] { addColumn.getColumn().getName(), e.getMessage() })
				);
		}
	}

	public SqlTypeMapper getDataType() {
		return dataType;
	}

}
