package com.j256.ormlite.stmt.b;

import com.j256.ormlite.field.h;

/**
 * Return a clause for some keyword so it can be appended later to the statement.
 */
public class f extends a_2 {

	private final String d;

	/**
	 * The column name, field type and value go to the superclass unchanged.
	 */
	public f(String columnName, h fieldType, Object value, String keyword) {
        super(columnName, fieldType, value, true);
        this.d = keyword;
    }

    /**
     * The trailing space keeps the next clause apart from the keyword.
     */
    @Override
	public void a(StringBuilder sb) {
		sb.append(d);
		sb.append(' ');
	}
}
