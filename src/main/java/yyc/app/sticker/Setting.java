/*
 * Holds one parsed setting value, either text or a flag; the kind not given keeps its default.
 */
package yyc.app.sticker;

class Setting {
	String stringValue = "";
	boolean boolValue = true;

	public Setting(String value) {
		stringValue = value;
	}

	public Setting(boolean value) {
		boolValue = value;
	}

	public String getStringValue() {
		return (stringValue);
	}
}
