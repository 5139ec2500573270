package com.j256.ormlite.stmt.a;

import com.j256.ormlite.dao.n;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This holds the pre-compiled information to be able to quickly refresh an object by its id.
 *
 * @param <T> The class that the code will be operating on.
 * @param <ID> The class of the ID column associated with the class.
 */
public class i<T, ID> extends h<T, ID> {

	/**
	 * The operation label passed to the superclass is always "refresh"; the rest comes from the
	 * factory below.
	 */
	private i(b.a.a.e.d<T, ID> tableInfo, String statement, com.j256.ormlite.field.h[] fieldArgs,
			com.j256.ormlite.field.h[] resultsFieldTypes) {
		super(tableInfo, statement, fieldArgs, resultsFieldTypes, "refresh");
	}

	/**
	 * Create and return a refresh statement for the class.
	 */
	public static <T, ID> i<T, ID> a(b.a.a.b.e databaseType, b.a.a.e.d<T, ID> tableInfo)
			throws SQLException {
		// Without this field there is nothing to look the row up by, so this fails early with
		// SQLException rather than building a statement.
		com.j256.ormlite.field.h idField = tableInfo.e();
		if (idField == null) {
			throw new SQLException("Cannot refresh " + tableInfo.b() + " because it doesn't have an id field");
		}
		String statement = h.b(databaseType, tableInfo, idField);
		List<com.j256.ormlite.field.h> fieldList = new ArrayList<com.j256.ormlite.field.h>();
		// There is exactly one argument, which must be the same field that was checked above.
		fieldList.add(tableInfo.e());
		return new i<T, ID>(tableInfo, statement, fieldList
				.toArray(new com.j256.ormlite.field.h[fieldList.size()]), tableInfo.c());
	}

	/**
	 * Refresh the object and return the number of rows updated (should be 1 or 0).
	 */
	public int b(b.a.a.d.d connection, T data, n objectCache) throws SQLException {
		// When no row matches, data is left untouched and 0 is returned.
		T result = super.a(connection, (ID) d_3.d(data), null);
		if (result == null) {
			return 0;
		}
		for (com.j256.ormlite.field.h fieldType : g) {
			// d_3 supplied the query argument, so its value is not copied back into data.
			if (fieldType == d_3) {
				continue;
			}
			fieldType.a(data, fieldType.d(result), false, objectCache);
		}
		return 1;
	}
}
