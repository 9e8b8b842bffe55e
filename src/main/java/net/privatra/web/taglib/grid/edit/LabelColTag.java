/*
 * A grid column tag that builds a LabelCol, a column whose cell values are shown through a
 * value-to-label map. When collection names something iterable, getColObject walks its beans,
 * reads a key through labelKey and a label through labelProperty, and stores both as strings in
 * the map. All other column settings are copied straight from the tag. prepareFocusEvents writes
 * the blur, focus, disabled and readonly attributes for the cell's input, and it forces readonly
 * unless type is "text".
 */
package net.privatra.web.taglib.grid.edit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.ColTag;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LabelColTag extends ColTag {
	/** Log Object for Logger */
	private static Log log =LogFactory.getLog(LabelColTag.class);
	
	/** the messages that use LocalStrings.properties */
	private static MessageResources messages =
		  MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
	
	/**
	 * Passed to the built column as its default value, not read from any bean; release() clears
	 * it.
	 */
	private String value = null;
	private String collection = null;
	/**
	 * labelProperty picks each bean's shown label and labelKey its map key; a leading
	 * Constants.SYMBOL on either switches to the "ognl" lookup with the first character dropped.
	 */
	private String labelProperty = null;
	private String labelKey = null;
	private String type = null;
	
	/**
	 * release
	 */
	public void release() {
		super.release();
		value = null;
	}
	
	@Override
	public Col getColObject() throws JspException {
        // Built fresh on each call, so columns from different calls never share entries; it stays
        // empty when collection is null.
        Map labelMap = new HashMap();
        
		LabelCol labelCol = new LabelCol();
		labelCol.setWidth(getWidth());
		labelCol.setIndex(getIndex());
		labelCol.setXml(getXml());
		
        if (getCollection() != null){
        	// RequestUtils resolves the collection name against the page context; a null result
        	// means nothing iterable was found, and the tag stops with a localized message.
        	Iterator collIterator =
            	RequestUtils.getIterator(pageContext,
                                         collection,
                                         null);

			if (collIterator == null) {
				throw new JspException(getMessages().getMessage(
                                LocaleUtils.getCurrentLocale(
                                		(HttpServletRequest)pageContext.getRequest()),
                                "LabelColTag.iterator", collection.toString()));
			}
			Object labelColBean = null;
            Object labelColValue = null;
            Object labelColLabel = null;
            while (collIterator.hasNext()){
				labelColBean = collIterator.next();
				// labelKey is required once collection is set, since it is read for every bean
				// without a null check.
				if (getLabelKey().startsWith(Constants.SYMBOL)){
					labelColValue = PropertyUtilFactory.
										getInstance("ognl").
										getObjectByKey(
											labelColBean, 
											getLabelKey().substring(1));
				} else{
					labelColValue = PropertyUtilFactory.
										getInstance("prop").
											getObjectByKey(labelColBean, getLabelKey());
				}
				
				// A missing key becomes "", so the toString call below never fails and such a bean
				// maps under the empty key.
				if (labelColValue == null){
					labelColValue="";
				}
				
				if (getLabelProperty() != null){
					if (getLabelProperty().startsWith(Constants.SYMBOL)){
						labelColLabel = PropertyUtilFactory.
												getInstance("ognl").
												getObjectByKey(
													labelColBean, 
													getLabelProperty().substring(1));
					} else{
						labelColLabel = PropertyUtilFactory.
											getInstance("prop").
												getObjectByKey(labelColBean, labelProperty);
					}
				} else {
					// Without labelProperty each key is its own label, so a bean whose key reads
					// "A" yields the entry "A" -> "A".
					labelColLabel = labelColValue;
				}
				if (labelColLabel == null){
					labelColLabel = "";
				}
				// Example: a bean with key "07" and label "Seven" adds "07" -> "Seven"; because
				// HashMap put replaces, a repeated key keeps the label of the last bean.
				labelMap.put(labelColValue.toString(), labelColLabel.toString());

           	}
        }
        
        // Name falls back to the property; it is not stored on the tag, which may be reused.
        labelCol.setName(getName() == null ? getProperty() : getName());
		labelCol.setProperty(getProperty());
		labelCol.setStyle(getStyle());
		labelCol.setStyleClass(getStyleClass());
		labelCol.setTabindex(getTabindex());
		labelCol.setEventHTML(getEventHTML());
	    labelCol.setDefaultValue(value);
	    labelCol.setLabelMap(labelMap);
		labelCol.setEventJSONObject(this.toEventJSONObject());
		return labelCol;
	}
	
	protected void prepareFocusEvents(StringBuffer handlers) {
        // The CSS class applied while an editable cell has focus comes from global configuration.
        String focuscss = Global.getString("web.taglib.editgrid.txtfocusCss");
        // Blur always clears the cell's class first, then runs any onblur script from the tag.
        if (onblur!= null) {
            handlers.append(" onblur=\"this.className='';");
            handlers.append(getOnblur()).append("\"");
        } else {
            handlers.append(" onblur=\"this.className='';").append("\"");
        }

        // A readonly cell gets no focus class; its onfocus only clears the class, and any onfocus
        // script from the tag is left out.
        if ((onfocus != null) && !"true".equalsIgnoreCase(readonly)) {
            handlers.append(" onfocus=\"this.className=\'" + focuscss + "\';");
            handlers.append(getOnfocus()).append("\"");
        } else if (!"true".equalsIgnoreCase(readonly)){
            handlers.append(" onfocus=\"this.className=\'" + focuscss+"\';");
            handlers.append("\"");
        } else{
            handlers.append(" onfocus=\"this.className='';");
            handlers.append("\"");
        }
        
        if (disabled.equalsIgnoreCase("true")) {
            handlers.append(" disabled=\"disabled\"");
        }

        // only a "text" label column stays editable
        if(this.getType() == null || !this.getType().equals("text")){
            // The setter changes the tag's own readonly state, so the readonly test below sees it;
            // the onfocus branch above has already read the earlier value.
            this.setReadonly("true");
        }
        
        if (readonly.equalsIgnoreCase("true")) {
        	handlers.append(" readonly=\"readonly\"");
        }
    }

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getLabelKey() {
		return labelKey;
	}

	public void setLabelKey(String labelKey) {
		this.labelKey = labelKey;
	}

	public String getLabelProperty() {
		return labelProperty;
	}

	public void setLabelProperty(String labelProperty) {
		this.labelProperty = labelProperty;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
