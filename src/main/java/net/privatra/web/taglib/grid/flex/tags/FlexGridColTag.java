package net.privatra.web.taglib.grid.flex.tags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.Cell;
import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.ColTag;
import net.privatra.web.taglib.grid.flex.model.FlexGridCol;
import net.privatra.web.taglib.grid.flex.model.FlexHeadCell;
import net.privatra.web.taglib.grid.flex.model.FlexSumCell;
import net.privatra.web.taglib.grid.flex.model.QueryColumn;
import net.privatra.web.taglib.grid.flex.util.MediaTypeEnum;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Custom tag that represents a single column definition in a flex grid
 * custom tag.
 */
public class FlexGridColTag extends ColTag {

	private static Log log = LogFactory.getLog(FlexGridColTag.class);
	private static MessageResources messages = MessageResources
			.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

	/** The table column type */
	protected String type;

	/** The table column format */
	protected String format;

	/**
	 * The enum iterator element property that provides the key to be used to select the element
	 * representing the enum object.
	 */
	protected String enumKey;

	/** The enum iterator element property that represents the value associated with EnumKey. */
	protected String enumValue;

	/** The property name for the collection that is being used as an enum. */
	protected String enumCollection;

	protected boolean hasDelimiter = false;

	protected String delimiter = ",";

	/** Property exception of type JspException. */
	private JspException exception = null;

	/** Property flexGridTag of type FlexGridTag. */
	private FlexGridTag flexGridTag = null;

	/** Is the column a SUM */
	protected boolean isSum = false;

	/** The position attribute to render the column in a specified location */
	protected int position;

	/**
	 * Indicates whether the column is sortable or not
	 */
	protected boolean sorted;

	/** sortName and queryName in DB corresponds */
	protected String sortName;

	protected String queryName;

	/** Whether the column can be sorted; defaults to "true" */
	private String canSort = "true";

	private String title;

	private boolean showTitle = true;

	/**
	 * By default a column is shown for every media type.
	 */
	private List supportedMedia = Arrays.asList(MediaTypeEnum.ALL);

	/**
	 * Tests if the Column is supported in the current Media.
	 */
	public boolean availableForMedia(MediaTypeEnum mediaType) {
		// Membership is tested with equals against the enum instances held in the list.
		return supportedMedia.contains(mediaType);
	}

	/**
	 * Like doStartTag, a column that does not support the current media type leaves an enclosing
	 * multi-column header as it is.
	 */
	@Override
	public int doEndTag() throws JspException {
		MediaTypeEnum currentMediaType = (MediaTypeEnum) pageContext.findAttribute("flexgrid.MediaType");
		return availableForMedia(currentMediaType) ? super.doEndTag() : EVAL_PAGE;
	}

	/**
	 * Method doStartTag.
	 * 
	 * @return int
	 * @throws JspException
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	@Override
	public int doStartTag() throws JspException {
		MediaTypeEnum currentMediaType = (MediaTypeEnum) pageContext.findAttribute("flexgrid.MediaType");
		// A column that does not support the current media type adds nothing to the grid and
		// leaves the row counter unchanged. If no "flexgrid.MediaType" attribute is found, the
		// lookup yields null and the column is included only if its media list holds null.
		if (availableForMedia(currentMediaType)) {
			// The parent grid is read from page scope, not found through the tag nesting. If a
			// different tag type is stored under this key, the cast fails with a
			// ClassCastException.
			flexGridTag = (FlexGridTag) pageContext.getAttribute(Constants.BASEGRIDTAG_KEY);

			if (flexGridTag == null) {
				// The message is resolved in the request's locale, logged, and then thrown, so the
				// page stops at this column.
				exception = new JspException(messages.getMessage(
						LocaleUtils.getCurrentLocale((HttpServletRequest) this.pageContext.getRequest()), "FlexGridColTag.FlexGridTag"));
				log.error("FlexGridColTag.FlexGridTag:" + exception.toString());
				throw exception;
			}
			// This counter grows by one for each column that passes the media check. Each such
			// column then adds exactly one head, one column and one sum object.
			flexGridTag.setGridRows(flexGridTag.getGridRows() + 1);

			QueryColumn queryColumn = new QueryColumn();

			// A non-empty queryName takes precedence. An empty queryName is treated like null and
			// falls back to sortName, which may itself be null.
			if (this.getQueryName() != null && !this.getQueryName().equals("")) {
				queryColumn.setName(this.getQueryName());
			} else {
				queryColumn.setName(this.getSortName());
			}

			flexGridTag.getFlexGridInfo().addColumn(queryColumn);

			// Add the table header object to the grid.
			flexGridTag.addHeadCellObject(this.getHeadCellObject());

			// Add the table column object to the grid.
			flexGridTag.addColObject(this.getColObject());

			// Add the table sum object to the grid.
			flexGridTag.addSumCellObject(this.getSumCellObject());
		}
		// The body is buffered whether or not the column was registered, so it is processed even
		// when the column is hidden for the current media type.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * Method getColObject.
	 * 
	 * @return Col
	 */
	@Override
	public Col getColObject() throws JspException {
		FlexGridCol flexGridCol = new FlexGridCol();
		flexGridCol.setPosition(this.position);
		flexGridCol.setWidth(this.width);
		flexGridCol.setIndex(getIndex());
		flexGridCol.setXml(getXml());
		flexGridCol.setStyle(getStyle());
		flexGridCol.setStyleClass(getStyleClass());
		flexGridCol.setType(this.getType());
		flexGridCol.setFormat(this.getFormat());
		flexGridCol.setProperty(this.getProperty());
		flexGridCol.setName(this.getName());
		flexGridCol.setEnumKey(this.getEnumKey());
		flexGridCol.setEnumValue(this.getEnumValue());
		flexGridCol.setHasDelimiter(this.isHasDelimiter());
		flexGridCol.setDelimiter(this.getDelimiter());
		flexGridCol.setTitle(this.getTitle());
		flexGridCol.setShowTitle(this.isShowTitle());
		flexGridCol.setEventHTML(this.getEventHTML());
		flexGridCol.setEventJSONObject(this.toEventJSONObject());
		// The enum collection is looked up only when the type is "enum", ignoring case. For any
		// other type it is never resolved.
		if (this.getType() != null && this.getType().equalsIgnoreCase("enum")) {
			flexGridCol.setEnumColleciton(RequestUtils.getCollection(this.pageContext, this.getEnumCollection(), null));
		}

		if (log.isTraceEnabled()) {
			log.trace("flexGridCol=" + flexGridCol);
		}
		return flexGridCol;
	}

	/**
	 * Returns the enumCollection.
	 * 
	 * @return the enumCollection property
	 */
	public String getEnumCollection() {
		return enumCollection;
	}

	/**
	 * Returns the enumKey.
	 * 
	 * @return the enumKey property
	 */
	public String getEnumKey() {
		return enumKey;
	}

	/**
	 * Returns the enumValue.
	 * 
	 * @return the enumValue property
	 */
	public String getEnumValue() {
		return enumValue;
	}

	/**
	 * Returns the flexGridTag.
	 * 
	 * @return the flexGridTag property
	 */
	public FlexGridTag getFlexGridTag() {
		return flexGridTag;
	}

	/**
	 * Returns the format.
	 * 
	 * @return the format property
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * Method getHeadCellObject.
	 * 
	 * @return Cell
	 */
	@Override
	public Cell getHeadCellObject() {
		FlexHeadCell headCell = new FlexHeadCell();
		headCell.setValue(this.caption);
		headCell.setName(this.name);
		headCell.setWidth(width);
		// Column headers always span exactly one column.
		headCell.setColspan(1);
		headCell.setSortName(getSortName());
		headCell.setStyle(getStyle());
		headCell.setCanSort(getCanSort());
		headCell.setFormat(getFormat());
		return headCell;
	}

	/**
	 * Returns the true when it is a sum column.
	 * 
	 * @return the isSum property
	 */
	public boolean getIsSum() {
		return isSum;
	}

	/**
	 * Returns the position.
	 * 
	 * @return the position property
	 */
	public int getPosition() {
		return this.position;
	}

	/**
	 * Returns the sortName.
	 * 
	 * @return sort Name
	 */
	public String getSortName() {
		return sortName;
	}

	/**
	 * Method getSumCellObject.
	 * 
	 * @return Cell
	 */
	@Override
	public Cell getSumCellObject() throws JspException {
		FlexSumCell sumCell = new FlexSumCell();
		sumCell.setWidth(this.width);
		sumCell.setStyle(getStyle());
		// Non-sum columns still produce a sum cell holding only width and style, so the sum row
		// has one cell per column.
		if (isSum) {
			sumCell.setPosition(this.position);
			sumCell.setProperty(this.property);
			// This depends on flexGridTag having been set by doStartTag. With isSum true and no
			// grid set, this line throws a NullPointerException.
			sumCell.setIterator(flexGridTag.getIterator());
			sumCell.setSum(true);
			sumCell.setFormat(this.format);
			sumCell.setType(this.type);
		}
		return sumCell;
	}

	/**
	 * Returns the type.
	 * 
	 * @return the type property
	 */
	public String getType() {
		return type;
	}

	/**
	 * Method isSorted.
	 * 
	 * @return boolean
	 */
	public boolean isSorted() {
		return this.sorted;
	}

	/**
	 * Set the collection used as an enum.
	 * 
	 * @param enumCollection
	 *          enum collection
	 */
	public void setEnumCollection(String enumCollection) {
		this.enumCollection = enumCollection;
	}

	/**
	 * Set the enum key.
	 * 
	 * @param enumKey
	 *          enum key
	 */
	public void setEnumKey(String enumKey) {
		this.enumKey = enumKey;
	}

	/**
	 * Set the enum value.
	 * 
	 * @param enumValue
	 *          enum value
	 */
	public void setEnumValue(String enumValue) {
		this.enumValue = enumValue;
	}

	/**
	 * Sets the flexGridTag.
	 * 
	 * @param flexGridTag
	 *          The flexGridTag to set
	 */
	public void setFlexGridTag(FlexGridTag flexGridTag) {
		this.flexGridTag = flexGridTag;
	}

	/**
	 * Sets the format.
	 * 
	 * @param format
	 *          The format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Sets the true if the column is a sum column.
	 * 
	 * @param isSum
	 *          The isSum value
	 */
	public void setIsSum(boolean isSum) {
		this.isSum = isSum;
	}

	/**
	 * Set the media supported by this column.
	 * 
	 * @param media
	 *          space separated String that contains one or more media type names, or "all"
	 */
	public void setMedia(String media) {
		// If null or empty or contains keyword "all"
		if (media == null || media.equals("") || media.toLowerCase().indexOf("all") > -1) {
			// "all" is matched as a substring of the whole lowercased value. For example, "html
			// ALL" or any token containing "all" selects every media type.
			this.supportedMedia = Arrays.asList(MediaTypeEnum.ALL);
		} else {
			// accept space separated media type names
			this.supportedMedia = new ArrayList();
			// StringUtils.split breaks on whitespace and drops empty tokens. For example, "html
			// pdf" gives two names.
			String[] values = StringUtils.split(media);
			for (int i = 0; i < values.length; i++) {
				String value = values[i];
				if (value != null && !value.equals("")) {
					// MediaTypeEnum.fromName == null if unknown type name
					MediaTypeEnum type = MediaTypeEnum.fromName(value.toLowerCase());
					// An unknown name throws an exception listing every valid name. By then
					// supportedMedia has already been replaced with the names accepted so far.
					if (type == null) {
						String msg = "Unknown media type \"" + value
								+ "\"; media must be one or more values, space separated." + " Possible values are:";
						for (int j = 0; j < MediaTypeEnum.ALL.length; j++) {
							MediaTypeEnum mediaTypeEnum = MediaTypeEnum.ALL[j];
							msg += " '" + mediaTypeEnum.getName() + "'";
						}
						msg += ".";
						throw new IllegalArgumentException(msg);
					}
					// Duplicate names are added twice. Membership checks in availableForMedia are
					// unaffected.
					this.supportedMedia.add(type);
				}
			}
		}
	}

	/**
	 * Sets the position.
	 * 
	 * @param position
	 *          The position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Method setSorted.
	 * 
	 * @param sorted
	 *          boolean
	 */
	public void setSorted(boolean sorted) {
		this.sorted = sorted;
	}

	/**
	 * Sets the sortName.
	 * 
	 * @param sortName
	 *          The sortName to set
	 */
	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	/**
	 * Sets the type.
	 * 
	 * @param type
	 *          The type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the canSort
	 */
	public String getCanSort() {
		return canSort;
	}

	/**
	 * @param canSort
	 *          the canSort to set
	 */
	public void setCanSort(String canSort) {
		this.canSort = canSort;
	}

	/**
	 * @return the queryName
	 */
	public String getQueryName() {
		return queryName;
	}

	/**
	 * @param queryName
	 *          the queryName to set
	 */
	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	/**
	 * @return the delimiter
	 */
	public String getDelimiter() {
		return delimiter;
	}

	/**
	 * @param delimiter
	 *          the delimiter to set
	 */
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	/**
	 * @return the hasDelimiter
	 */
	public boolean isHasDelimiter() {
		return hasDelimiter;
	}

	/**
	 * @param hasDelimiter
	 *          the hasDelimiter to set
	 */
	public void setHasDelimiter(boolean hasDelimiter) {
		this.hasDelimiter = hasDelimiter;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *          the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the showTitle
	 */
	public boolean isShowTitle() {
		return showTitle;
	}

	/**
	 * @param showTitle
	 *          the showTitle to set
	 */
	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

}
