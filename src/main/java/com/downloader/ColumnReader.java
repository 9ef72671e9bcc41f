/*
 * Reads a row's columns by name as typed values, implemented by CursorRow.
 */
package com.downloader;

public interface ColumnReader {
	
	String readString(String columnName);
	Integer readInt(String columnName);
	Long readLong(String columnName);
	Double readDouble(String columnName);
}
