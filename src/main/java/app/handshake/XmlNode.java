/*
 * Holds one parsed XML node's name and attributes for XmlNodeParser. setDepth, setParentName and
 * setText store nothing, so only name and attributes are kept.
 */
package app.handshake;

import java.util.Hashtable;

public class XmlNode {
	public String name = "";

	public Hashtable<String, String> attributes = new Hashtable<String, String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setDepth(int depth) {

	}
	
	public void setParentName(String parentName) {

	}

	public void putAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/**
	 * The key is trimmed before the lookup, and a missing attribute gives "" instead of null.
	 */
	public String getAttribute(String name) {
		String value = attributes.get(name.trim());
		if (value != null) {
			return value;
		}
		return "";
	}
	
	public void setText(String txt) {
		
	}
}
