/*
 * Fills the SelectCol found in the page attribute SELECT_KEY with options when the tag ends, and
 * the body is skipped. With collection set, each bean in the collection gives one option: its
 * value is read through property and its label through labelProperty. Otherwise values are read
 * from property of the bean named by beanName and labels from a second iterator, and the two are
 * paired by position.
 */
package net.privatra.web.taglib.grid.edit;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tag for select options component.
 */
public class OptionsTag extends TagSupport {
	/** Log Object for Logger */
	private static Log log = LogFactory.getLog(OptionsTag.class);

	/** the messages that use LocalStrings.properties */
	private static MessageResources messages = MessageResources
			.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

	/**
	 * Used only when collection is null; defaults to Constants.BEAN_KEY.
	 */
	private String beanName = Constants.BEAN_KEY;
	private String collection = null;
	private boolean filter = true;
	private String labelName = null;
	private String labelProperty = null;
	private String property = null;
	private String style = null;
	private String styleClass = null;

	/**
	 * Fetched again on every doEndTag, so no SelectCol carries over between uses.
	 */
	private SelectCol selectCol = null;

	/**
	 * Add Option Cell
	 * 
	 * @param value
	 * @param label
	 * @return Option
	 */
	protected Option addOption(String value, String label) {
		// Only builds the Option; the caller adds it to selectCol.
		Option opt = new Option();
		opt.setValue(value);
		opt.setText(label);
		return opt;
	}

	/**
	 * doEndTag()
	 * 
	 * @return tag status
	 */
	public int doEndTag() throws JspException {
		selectCol = (SelectCol) pageContext
				.getAttribute(Constants.SELECT_KEY);
		// Without a select column in the page context the tag has nowhere to put its options and
		// stops with a localized error.
		if (selectCol == null) {
			throw new JspException(messages.getMessage(LocaleUtils
					.getCurrentLocale((HttpServletRequest) pageContext
							.getRequest()), "optionsTag.select"));
		}

		if (collection != null) {
			Iterator collIterator = RequestUtils.getIterator(pageContext,
					collection, null);
			if (collIterator == null) {
				throw new JspException(messages.getMessage(LocaleUtils
						.getCurrentLocale((HttpServletRequest) pageContext
								.getRequest()), "optionsTag.iterator",
						collection.toString()));
			}
			Object bean = null;
			Object value = null;
			Object label = null;

			while (collIterator.hasNext()) {
				bean = collIterator.next();
				// property is required in collection mode; a leading Constants.SYMBOL routes it to
				// the "ognl" lookup with the first character dropped, and otherwise "prop" is
				// used.
				if (property.startsWith(Constants.SYMBOL)) {
					value = PropertyUtilFactory.getInstance("ognl")
							.getObjectByKey(bean, property.substring(1));
				} else {
					value = PropertyUtilFactory.getInstance("prop")
							.getObjectByKey(bean, property);
				}

				// A null value becomes "", so options never carry a null value.
				if (value == null) {
					value = "";
				}
				if (labelProperty != null) {
					if (labelProperty.startsWith(Constants.SYMBOL)) {
						label = PropertyUtilFactory.getInstance("ognl")
								.getObjectByKey(bean,
										labelProperty.substring(1));
					} else {
						label = PropertyUtilFactory.getInstance("prop")
								.getObjectByKey(bean, labelProperty);
					}
				} else {
					// With no labelProperty the label repeats the value, so the value "3" gives an
					// option whose value and text are both "3".
					label = value;
				}
				if (label == null) {
					label = "";
				}
				// Options are appended in iteration order, one per bean, with no check for
				// repeated values.
				selectCol.addOptions(addOption(value.toString(), label.toString()));
			}
			return EVAL_PAGE;
		} else {
			// In this mode property and labelProperty go to RequestUtils as plain property names,
			// so the prefixed form is rejected before any lookup.
			if (property != null) {
				if (property.startsWith(Constants.SYMBOL)) {
					throw new JspException(messages.getMessage(LocaleUtils
							.getCurrentLocale((HttpServletRequest) pageContext
									.getRequest()), "getter.notsupport."
							+ "property", property, Constants.SYMBOL));
				}
			}
			Iterator valuesIterator = RequestUtils.getIterator(pageContext,
					beanName, Constants.BEAN_KEY, property);

			// A null iterator means nothing iterable was found under beanName.
			if (valuesIterator == null) {
				throw new JspException(messages.getMessage(LocaleUtils
						.getCurrentLocale((HttpServletRequest) pageContext
								.getRequest()), "optionsTag.iterator",
						beanName));
			}

			if (labelProperty != null) {
				if (labelProperty.startsWith(Constants.SYMBOL)) {
					throw new JspException(messages.getMessage(LocaleUtils
							.getCurrentLocale((HttpServletRequest) pageContext
									.getRequest()), "getter.notsupport.property",
							labelProperty, Constants.SYMBOL));
				}
			}
			Iterator labelsIterator = null;
			// With neither labelName nor labelProperty, a second iterator over the same values is
			// opened, so each label equals its value.
			if ((labelName == null) && (labelProperty == null)) {
				labelsIterator = RequestUtils.getIterator(pageContext,
						beanName, Constants.BEAN_KEY, property);
			} else {
				labelsIterator = RequestUtils.getIterator(pageContext,
						labelName, null, labelProperty);
			}

			if (labelsIterator == null) {
				throw new JspException(messages.getMessage(LocaleUtils
						.getCurrentLocale((HttpServletRequest) pageContext
								.getRequest()), "optionsTag.iterator",
						labelName != null ? labelName : beanName));
			}

			Object valueObject = null;
			String value = null;
			String label = null;
			// The values drive the loop: values [1,2,3] with labels [a,b] give 1/a, 2/b and 3/3,
			// and extra labels are ignored.
			while (valuesIterator.hasNext()) {
				valueObject = valuesIterator.next();
				// Null entries on either side become "", so toString never meets null.
				if (valueObject == null) {
					valueObject = "";
				}
				value = valueObject.toString();
				label = value;
				if (labelsIterator.hasNext()) {
					Object labelObject = labelsIterator.next();
					if (labelObject == null) {
						labelObject = "";
					}
					label = labelObject.toString();
				}
				selectCol.addOptions(addOption(value, label));
			}

			return EVAL_PAGE;
		}
	}

	/**
	 * doStartTag()
	 * 
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// No body is needed; all work happens in doEndTag.
		return SKIP_BODY;
	}

	/**
	 * @return Returns the beanName.
	 */
	public String getBeanName() {
		return beanName;
	}

	/**
	 * @return Returns the collection.
	 */
	public String getCollection() {
		return collection;
	}

	/**
	 * @return Returns the filter.
	 */
	public boolean getFilter() {
		return filter;
	}

	/**
	 * @return Returns the labelName.
	 */
	public String getLabelName() {
		return labelName;
	}

	/**
	 * @return Returns the labelProperty.
	 */
	public String getLabelProperty() {
		return labelProperty;
	}

	/**
	 * @return Returns the property.
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * @return Returns the style.
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * @return Returns the styleClass.
	 */
	public String getStyleClass() {
		return styleClass;
	}

	/**
	 * Release all state variables.
	 */
	public void release() {
		// Clears the attribute fields so a later use starts from null, with filter back to true.
		super.release();
		collection = null;
		filter = true;
		labelName = null;
		labelProperty = null;
		beanName = null;
		property = null;
		style = null;
		styleClass = null;

	}

	/**
	 * @param string
	 *            The beanName to set.
	 */
	public void setBeanName(String string) {
		beanName = string;
	}

	/**
	 * @param collection
	 *            The collection to set.
	 */
	public void setCollection(String collection) {
		this.collection = collection;
	}

	/**
	 * @param filter
	 *            The filter to set.
	 */
	public void setFilter(boolean filter) {
		this.filter = filter;
	}

	/**
	 * @param labelName
	 *            The labelName to set.
	 */
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	/**
	 * @param labelProperty
	 *            The labelProperty to set.
	 */
	public void setLabelProperty(String labelProperty) {
		this.labelProperty = labelProperty;
	}

	/**
	 * @param property
	 *            The property to set.
	 */
	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * @param style
	 *            The style to set.
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * @param styleClass
	 *            The styleClass to set.
	 */
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

}
