/*
 * Produces the DDL for a new table: one "create table" statement listing every column definition,
 * followed by the statements for the table's constraints, each obtained from the handler the
 * resolver returns for that constraint kind. For HSQL the primary key is written inline in the
 * create statement and skipped in the constraint pass; for other databases it is added afterwards
 * through handler 4. The delegate sees the AddTableAction after the create statement is built and
 * before any constraint handler runs.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResolver;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.action.CodedException;
import com.torrorix.xmlfifth.action.resolve.ColumnSqlUtil;
import com.torrorix.xmlfifth.mapping.SqlTypeMapper;
import com.torrorix.xmlfifth.ddl.SchemaException;
import com.torrorix.xmlfifth.e.a.a.actions.AddAlternateKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddForeignKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddPrimaryKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddTableAction;
import com.torrorix.xmlfifth.model.action.sql.statement.SqlStatement;
import com.torrorix.xmlfifth.model.AlternateKey;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CreateTable implements ActionHandler {
	/**
	 * Resolver for the nested constraint handlers: codes 4 (primary key), 3 (alternate key) and 6
	 * (foreign key).
	 */
	private ActionResolver factory;
	/**
	 * Renders column definitions and, through isHsql, decides where the primary key is written.
	 */
	private SqlTypeMapper database;
	private ActionHandler delegate;
	
	public CreateTable(ActionResolver factory, SqlTypeMapper database, ActionHandler delegate) {
		this.factory = factory;
		this.database = database;
		this.delegate = delegate;
	}

	public boolean accepts(Model schema, Action action) {
		return (action instanceof AddTableAction);
	}

	public ActionResult[] execute(Model schema, Action action) throws IllegalArgumentException, ActionException {
		ActionValidator.validate(this, schema, action);
		
		AddTableAction addTable = (AddTableAction) action;
		StringBuffer columns = new StringBuffer();
		Table table = addTable.getTable();

		
		// Definitions are joined with commas and no spaces; a table with no columns yields "create
		// table T ()".
		Iterator iter = table.getColumns().iterator();
		while(iter.hasNext()) {
			Column column = (Column)iter.next();
			try {
				columns.append( ColumnSqlUtil.columnDefinition(column, database) );
			} catch (SchemaException e) {
				throw new ActionException(e);
			}
			if (iter.hasNext()) columns.append(",");
		}
		
		// Example, not HSQL, table T with columns A and B: "create table T (<def A>,<def B>",
		// closed by the parenthesis added below.
		String tableDDL = "create table " + table.getName() + " (" + columns.toString();
		
		// Example, HSQL, primary key PK_T on A: "create table T (<def A>,<def B>, constraint PK_T
		// primary key (A))". Key columns here are joined by plain name, not through
		// joinColumnNames.
		if (database.isHsql()) {
			if (table.getPrimaryKey()!=null) {
				tableDDL += ", constraint " + table.getPrimaryKey().getKeyName() + " primary key (";
				for (int i=0; i<table.getPrimaryKey().getColumns().length;i++) {
					if (i>0)
						tableDDL += ",";
					tableDDL += table.getPrimaryKey().getColumns()[i].getName();
				}
				tableDDL += ")";
			}
		}
		
		tableDDL += ")";
	
		SqlStatement ddlStatement = new SqlStatement(tableDDL, addTable.getName(), action.getType());

		List statements = new ArrayList();
		statements.add(ddlStatement);
		
		// The delegate's results are not added to the returned list.
		delegate.execute(schema, action);
				
		// Constraint statements follow the create statement in the order getConstraints yields
		// them; a Key that is none of PrimaryKey, AlternateKey or ForeignKey adds nothing.
		Iterator constraints = table.getConstraints().iterator();
		while(constraints.hasNext()) {
			Key constraint = (Key)constraints.next();
			try {
				if (constraint instanceof PrimaryKey) {
					// HSQL already got the primary key inside the create statement
					if (!database.isHsql()) { 
						PrimaryKey pkey = (PrimaryKey)constraint;
						statements.addAll(
							Arrays.asList(
								factory.getHandler( 4 ).execute(schema, new AddPrimaryKeyAction(pkey, table.getName()))
								)
							);
					}
				} else if (constraint instanceof AlternateKey) {
					AlternateKey unique = (AlternateKey)constraint;
					statements.addAll( 
						Arrays.asList(
							factory.getHandler( 3 ).execute(schema, new AddAlternateKeyAction(unique,table.getName()))
							)
						);
				} else if (constraint instanceof ForeignKey) {
					ForeignKey key = (ForeignKey)constraint;
					statements.addAll(
						Arrays.asList(
							factory.getHandler( 6 ).execute(schema, new AddForeignKeyAction(key, table.getName()))
							)
						);					
				}
			} catch (CodedException e) {
				throw new ActionException(e);
			}
		}
		
		return (ActionResult[]) statements.toArray( new ActionResult[0] );
	}

}
