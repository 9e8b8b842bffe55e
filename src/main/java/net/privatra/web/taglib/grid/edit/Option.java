package net.privatra.web.taglib.grid.edit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One choice of a select column: the stored value and the text shown for it.
 * SelectCol reads the fields directly.
 */
public class Option {

	String value;

	String text;

	public Option() {
	}

	/**
	 * {"value":..,"text":..}; a null field is left out.
	 */
	public JSONObject toJSONObject() {
		JSONObject result = new JSONObject();
		try {
			result.put("value", value);
			result.put("text", text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
