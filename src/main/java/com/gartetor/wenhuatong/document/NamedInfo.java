package com.gartetor.wenhuatong.document;

/**
 * Anything listed by name in the library list. The name is what is shown, sorted and searched.
 */
public interface NamedInfo {

	public String getName();
}
