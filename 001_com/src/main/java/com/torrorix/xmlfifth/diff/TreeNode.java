package com.torrorix.xmlfifth.diff;

/**
 * Interfejs definiujący węzeł, który jest dodawany do różnicy razem ze swoim odpowiednikiem.
 */
public interface TreeNode extends DiffNode {

	/** Wiąże węzeł z jego odpowiednikiem. */
	public void link(TreeNode flag2) ;

	/** Tworzy odpowiednik węzła. */
	public TreeNode next() ;

	/** Zwraca powiązany odpowiednik węzła lub null. */
	public TreeNode previous() ;
}
