package com.prinofen.namespace;

import com.prinofen.vars.VarInfo;

/**
 * Looks up a symbol by its name.
 */
public interface VarLookupInterface {
	/**
	 * @return the symbol's information, or <TT>null</TT> if none exists.
	 */
	VarInfo get(String varName);
}
