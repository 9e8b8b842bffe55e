/*
 * Holds the grid tag's settings: a properties file is loaded once into a shared static default,
 * and each instance works on its own copy, so setProperty changes stay with that instance. Export
 * settings are looked up under keys built as export, the media type and a suffix joined by dots,
 * and a boolean is true only for the exact text "true". The request helper factory is created by
 * reflection from the class named in the settings, with a built-in class name used when none is
 * set.
 */
package net.privatra.web.taglib.grid.flex.util;

import java.io.IOException;
import java.util.Properties;

import net.privatra.web.taglib.util.WbBaseRuntimeException;

import org.apache.commons.lang.exception.NestableRuntimeException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used to store and retrieve properties that change the behaviour of the FlexGridTag.
 * The default properties are stored in the file by the same name in the net.privatra.web.taglib.grid.flex.util package.
 * 
 */
public final class TableProperties {
	public static final String DEFAULT_FILENAME = "FlexGridTag.properties";
	public static final String PROPERTY_STRING_EXPORTBANNER = "export.banner";
	public static final String PROPERTY_STRING_EXPORTBANNER_SEPARATOR = "export.banner.sepchar";

	/**
	 * The request helper factory property.
	 * 封装了对象，根据不同的JavaEE技术来处理客户请求.
	 */
	public static final String PROPERTY_CLASS_REQUESTHELPERFACTORY = "factory.requestHelper";
	/**
	 * 输出文件类型属性
	 */
	public static final String PROPERTY_EXPORT_PREFIX = "export";
	/**
	 * The property for the export label ending.
	 */
	public static final String EXPORTPROPERTY_STRING_LABEL = "label";

	/**
	 * The property for the export title ending.
	 */
	public static final String EXPORTPROPERTY_STRING_TITLE = "title";

	/**
	 * The property for the export header label ending.
	 */
	public static final String EXPORTPROPERTY_BOOLEAN_EXPORTHEADER = "include_header";

	/**
	 * The property for the export filename ending.
	 */
	public static final String EXPORTPROPERTY_STRING_FILENAME = "filename";

	/**
	 * The property for the mime type ending.
	 */
	public static final String EXPORTPROPERTY_STRING_MIMETYPE = "mimetype";

	private static Log log = LogFactory.getLog(TableProperties.class);
	
	/**
	 * getPropterty的默认属性
	 */
	private static volatile Properties defaultProperties;
	
	/**
	 * Per-instance clone of the defaults; setProperty writes here and leaves the shared defaults
	 * untouched.
	 */
	private Properties properties;
	
	private TableProperties() throws WbBaseRuntimeException {
		if (defaultProperties == null) {
			Properties loaded = new Properties();
			try {
				// The file is resolved relative to this class's package; if it is absent,
				// getResourceAsStream returns null and Properties.load throws
				// NullPointerException, which is not caught here.
				loaded.load(this.getClass().getResourceAsStream(DEFAULT_FILENAME));
			} catch (IOException e) {
				throw new WbBaseRuntimeException("Unable to load file " + DEFAULT_FILENAME, e);
			}
			defaultProperties = loaded;
		}
		properties = (Properties)defaultProperties.clone();
	}
	
	/**
	 * 得到TableProterties的实例 
	 */
	public static TableProperties getInstance() {
		// Each call creates a new instance, so settings changed on one instance are not seen by
		// another.
		return new TableProperties();
	}
	
	/**
	 * 是否添加该类型的输出
	 */
	public boolean getAddExport(MediaTypeEnum exportType) {
		// This key uses exportType.getName(), while the other export getters concatenate
		// exportType itself, which calls its toString.
		return getBooleanProperty(PROPERTY_EXPORT_PREFIX + "." + exportType.getName());
	}
	
	/**
	 * 返回输出横幅
	 */
	public String getExportBanner() {
		return getProperty(PROPERTY_STRING_EXPORTBANNER);
	}

	public String getExportBannerSeparator() {
		return getProperty(PROPERTY_STRING_EXPORTBANNER_SEPARATOR);
	}

	public boolean getExportHeader(MediaTypeEnum exportType) {
		return getBooleanProperty(PROPERTY_EXPORT_PREFIX + "."
				+ exportType + "." + EXPORTPROPERTY_BOOLEAN_EXPORTHEADER);
	}

	public String getExportLabel(MediaTypeEnum exportType) {
		return getProperty(PROPERTY_EXPORT_PREFIX + "." + exportType + "."
				+ EXPORTPROPERTY_STRING_LABEL);
	}

	public String getExportTitle(MediaTypeEnum exportType) {
		return getProperty(PROPERTY_EXPORT_PREFIX + "." + exportType + "."
				+ EXPORTPROPERTY_STRING_TITLE);
	}

	public String getExportFileName(MediaTypeEnum exportType) {
		return getProperty(PROPERTY_EXPORT_PREFIX + "." + exportType + "."
				+ EXPORTPROPERTY_STRING_FILENAME);
	}

	public String getExportMimeType(MediaTypeEnum exportType) {
		return getProperty(PROPERTY_EXPORT_PREFIX + "." + exportType + "."
				+ EXPORTPROPERTY_STRING_MIMETYPE);
	}
	
	/**
	 * 返回同请求处理对象Helper
	 */
	public RequestHelperFactory getRequestHelperFactoryInstance() {
		return (RequestHelperFactory) getClassPropertyInstance(PROPERTY_CLASS_REQUESTHELPERFACTORY);
	}

	private String getProperty(String property) {
		return properties.getProperty(property);
	}

	public void setProperty(String propertyName, String propertyValue) {
		properties.setProperty(propertyName, propertyValue);
	}

	private boolean getBooleanProperty(String property) {
		// Example: "true" gives true; "TRUE", "yes" or a missing key give false.
		return Boolean.TRUE.toString().equals(getProperty(property));
	}
	
	private Class getClassProperty(String property) {
		String className = getProperty(property);
		// A missing or empty setting falls back to the default factory class named here.
		if (className == null || className.equals("")) {
            className = "net.privatra.web.taglib.grid.flex.util.DefaultRequestHelperFactory"; 
		}
		Class classProperty = null;
		try {
			// A missing class is wrapped in the unchecked NestableRuntimeException.
			classProperty = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NestableRuntimeException(e);
		}
		return classProperty;
	}
	
	/**
	 * 实例化属性中配置的类
	 * 
	 * @param property 
	 * @return
	 * @throws NestableRuntimeException  
	 */
	private Object getClassPropertyInstance(String property) {
		Class objectClass = getClassProperty(property);
		Object instance = null;
		try {
			// The class needs an accessible no-argument constructor, and instantiation failures
			// are rethrown as NestableRuntimeException; the caller's cast throws
			// ClassCastException if the class is not a RequestHelperFactory.
			instance = objectClass.newInstance();
		} catch (Exception e) {
			throw new NestableRuntimeException(e);
		}
		return instance;
	}

	private int getIntProperty(String property, int defaultValue) {
		int intValue = defaultValue;
		try {
			// A missing key passes null to Integer.parseInt, which throws NumberFormatException,
			// so both missing and non-numeric values log a warning and return defaultValue.
			intValue = Integer.parseInt(getProperty(property));
		} catch (NumberFormatException e) {
			log.warn("Invalid value for \"" + property + "\" property: value=\""
							+ getProperty(property) + "\"; using default \""
							+ defaultValue + "\"");
		}
		return intValue;
	}
}
