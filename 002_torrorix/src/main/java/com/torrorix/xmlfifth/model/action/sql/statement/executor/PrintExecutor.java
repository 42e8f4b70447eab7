/*
 * Writes SQL results as text to a print stream instead of running them. A commit result prints
 * COMMIT. A SQL result prints its text in one of two forms, chosen by the comment mode flag.
 */
package com.torrorix.xmlfifth.model.action.sql.statement.executor;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.action.ActionOutput;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.action.ResultHandler;
import com.torrorix.xmlfifth.action.WrappedException;
import com.torrorix.xmlfifth.model.action.sql.statement.CommitStatement;
import com.torrorix.xmlfifth.model.action.sql.statement.SqlStatement;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Affiche les instructions SQL sur un flux
 */
public class PrintExecutor implements ResultHandler {
	/**
	 * Constructeur
	 */
	public PrintExecutor() {
	}
    
    /**
     * Defaults to standard output when the no-argument constructor is used.
     */
    private PrintStream out = System.out;
    
    /**
     * False by default.
     */
    private boolean commentMode;
	
	/**
	 * Constructeur
	 */
	public PrintExecutor(OutputStream out) {
		this.out = new PrintStream(out);
	}
	
	public boolean accepts(Model model, ActionResult result) {
		return (result instanceof SqlStatement 
			|| result instanceof CommitStatement);
	}

	public ActionOutput[] handle(Model model, ActionResult result) throws IllegalArgumentException, WrappedException {
		ActionValidator.validate(this, model, result);
        
		if (result instanceof CommitStatement) {
	        out.println("COMMIT");			
		} else {
			SqlStatement sqlResult = (SqlStatement)result;
			// With comment mode off, a resource prefix comes before the SQL and no semicolon
			// follows. With it on, the bare SQL ends with ';', so "DROP TABLE T" prints as "DROP
			// TABLE T;".
			out.println(
                (isCommentMode() ? "" : 
                	SnpResRDB.getResourceString("OutputExecutionCommand")) + 
                sqlResult.getSql() + (isCommentMode() ? ";" : ""));
		}
		
		// Returns null, since printing yields no output.
		return null;
	}

    public boolean isCommentMode() {
        return commentMode;
    }

    public void setCommentMode(boolean b) {
        commentMode = b;
    }

}
