/*
 * JSP tag that gathers image-text column attributes and copies them onto a new ImageTextCol in
 * getColObject. A missing image URL falls back to a skin image named in global configuration.
 * prepareFocusEvents builds the input's blur and focus handlers and its disabled and readonly
 * flags. release clears the four image fields so a reused tag starts blank.
 */
package net.privatra.web.taglib.grid.edit;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.ColTag;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds an image text column for the edit grid
 * 
 */
public class ImageTextColTag extends ColTag {
	private static Log log = LogFactory.getLog(ColTag.class);
	private String imageUrl = null;
	private String imageClick = null;
	private String imageDbclick = null;
	private String defaultValue = null;

	public ImageTextColTag() {
		super();
	}

	/**
	 * Clears this tag's own fields after the parent's, so a reused instance does not keep an
	 * earlier column's image settings.
	 */
	public void release() {
		super.release();
		imageUrl = null;
		imageClick = null;
		imageDbclick = null;
		defaultValue = null;
	}

	/**
	 * Name falls back to property without changing the tag itself. The URL goes through
	 * getImageUrl and so may become the skin default, while click, double-click and default value
	 * are copied as they are.
	 */
	public Col getColObject() {
		ImageTextCol imageTextCol = new ImageTextCol();
		imageTextCol.setWidth(getWidth());
		imageTextCol.setIndex(getIndex());
		imageTextCol.setXml(getXml());
		imageTextCol.setName(getName() == null ? getProperty() : getName());
		imageTextCol.setProperty(getProperty());
		imageTextCol.setStyle(getStyle());
		imageTextCol.setStyleClass(getStyleClass());
		imageTextCol.setTabindex(getTabindex());
		imageTextCol.setEventHTML(getEventHTML());
		imageTextCol.setImageUrl(getImageUrl());
		imageTextCol.setImageClick(imageClick);
		imageTextCol.setImageDbclick(imageDbclick);
		imageTextCol.setDefaultValue(defaultValue);
		imageTextCol.setEventJSONObject(toEventJSONObject());
		return imageTextCol;
	}

	/**
	 * onblur always clears className, then runs any user handler. onfocus sets the configured
	 * focus class unless readonly is "true" in any case; then it only clears the class and the
	 * user's onfocus is left out. Example: readonly="TRUE" with onfocus="f()" gives
	 * onfocus="this.className='';" plus readonly="readonly". Expects disabled and readonly to be
	 * non-null.
	 */
	protected void prepareFocusEvents(StringBuffer handlers) {

		String focuscss = Global
				.getString("web.taglib.editgrid.txtfocusCss");
		if (onblur != null) {
			handlers.append(" onblur=\"this.className=\'\';");
			handlers.append(getOnblur());
			handlers.append("\"");
		} else {
			handlers.append(" onblur=\"this.className=\'\';");
			handlers.append("\"");
		}

		if (onfocus != null && !"true".equalsIgnoreCase(readonly)) {
			handlers.append(" onfocus=\"this.className=\'" + focuscss
					+ "\';");
			handlers.append(getOnfocus());
			handlers.append("\"");
		} else if (!"true".equalsIgnoreCase(readonly)) {
			handlers.append(" onfocus=\"this.className=\'" + focuscss
					+ "\';");
			handlers.append("\"");
		} else {
			handlers.append(" onfocus=\"this.className=\'\';");
			handlers.append("\"");
		}

		if (disabled.equalsIgnoreCase("true")) {
			handlers.append(" disabled=\"disabled\"");
		}

		if (readonly.equalsIgnoreCase("true")) {
			handlers.append(" readonly=\"readonly\"");
		}
	}

	public String getImageClick() {
		return imageClick;
	}

	public String getImageDbclick() {
		return imageDbclick;
	}

	/**
	 * Falls back to the skin's default image when no url is set
	 */
	public String getImageUrl() {
		// The default is resolved against the current request through SkinUtils, so pageContext
		// must be set when this is called.
		if (imageUrl == null) {
			return SkinUtils.getImage(this.pageContext.getRequest(),
					Global
							.getString("web.tablib.imagetextcol.defaultimg"));
		} else {
			return imageUrl;
		}
	}

	public void setImageClick(String string) {
		imageClick = string;
	}

	public void setImageDbclick(String string) {
		imageDbclick = string;
	}

	public void setImageUrl(String string) {
		imageUrl = string;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String string) {
		defaultValue = string;
	}
}
