package com.j256.ormlite.stmt.b;

import java.util.List;

/**
 * Internal interface to handle appending SQL and objects to a string or list.
 */
public interface b_2 {

	/**
	 * Append the SQL associated with this clause type and data.
	 */
	public void a(b.a.a.b.e databaseType, String rawColumnName, StringBuilder sb, List<com.j256.ormlite.stmt.a_2> argList);
}
