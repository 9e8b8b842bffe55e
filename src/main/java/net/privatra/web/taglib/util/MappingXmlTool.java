/*
 * Fills a bean from name/value pairs, either from a given map or, when none is given, from the
 * param elements of an XML document in the request body. abstractProp parses the body with
 * XmlUtils and keeps the params whose names carry the prefix and suffix, stripping both. It wraps
 * each value in a one-element String array. populate then gives the grid detail parameter values
 * to beans that implement IAddEditGrid and copies the map into the bean through BeanUtil. Failures
 * are logged and rethrown with localized text from the shared LocalStrings resources.
 */
package net.privatra.web.taglib.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.privatra.util.XmlUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * 存在request在xml文件流封转的的参数匹配到指定的Java Object Bean.
 * </p>
 * <p>
 * 参数封装试图的XML格式为(image):
 * <p>
 * &lt;params&gt;<br>
 * &nbsp;&nbsp;&nbsp;...<br>
 * &nbsp;&nbsp;&lt;param name=&quot;accountNo&quot;
 * value=&quot;111111&quot;/&gt;<br>
 * &nbsp;&nbsp;&lt;param name=&quot;gazzetteListDTO[0].volume&quot;
 * value=&quot;333333&quot;/&gt;<br>
 * &nbsp;&nbsp;...<br>
 * &lt;/params&gt;
 * </p>
 * </p>
 * 
 */
public final class MappingXmlTool {

    private MappingXmlTool() {}

    /**
     * 资源存储
     */
    private static MessageResources messages = MessageResources
            .getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    /**
     * <p>
     * 日志
     * </p>
     */
    private static Log log = LogFactory.getLog(MappingXmlTool.class);

    /**
     * 参数节点名称
     */
    private static final String PARAM = "param";

    /**
     * <p>
     * 参数节点属性
     * </p>
     */
    private static final String NAME = "name";

    /**
     * <p>
     * 参数节点属性
     * </p>
     */
    private static final String VALUE = "value";

    /**
     * <p>
     * 参数封装，将request中参数封装至Object对象
     * </p>
     * 
     * @param bean Java Bean
     * @param properties 传入的properties
     * @param request HttpServletRequest
     * @throws Exception 标准异常
     */
    public static void populate(Object bean, Map properties,
            HttpServletRequest request) throws Exception {
        // Null prefix and suffix mean that, when properties is null, every param in the request
        // body is kept under its full name.
        populate(bean, null, null, properties, request);
    }

    /**
     * <p>
     * 将Request中的参数，封装至指定的Bean中
     * </p>
     * <p>
     * properties为空时，从请求的XML文档流中提取参数，只保留名字带有指定前缀和后缀的参数，并去掉前缀和后缀
     * </p>
     * 
     * @param bean 传入的bean对象
     * @param prefix bean对象参数的前缀
     * @param suffix bean对象参数的后缀
     * @param properties 传入的properties
     * @param request Request
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public static void populate(Object bean, String prefix, String suffix,
            Map properties, HttpServletRequest request) throws Exception {
        boolean isMultipart = false;
        if (!isMultipart) {
            // The body is read only when no map is given; a supplied map, even an empty one, is
            // used as is and the request stream is left unread.
            if (properties == null) {
                properties = abstractProp(prefix, suffix, request);
            }
        }
        if (properties == null) {
            return;
        }

        /**
         * 为ＤＴＯ增删改查方法，赋值增删改的明细
         */
        String[] addDetail = request
                .getParameterValues(Constants.GRID_LENGTH_KEY);

        // The detail array is null when the request lacks that parameter, and it is set before
        // BeanUtil runs, so the bean already holds it during population.
        if (bean instanceof IAddEditGrid) {
            ((IAddEditGrid) bean).setAddGridDetail(addDetail);
        }

        if (log.isDebugEnabled()) {
            log.debug("获取的properties为" + properties);
        }

        // 填充的bean属性的对象
        try {
            BeanUtil.populate(bean, properties);
        } catch (Exception e) {
            // The original exception's message goes only to the log; the thrown Exception carries
            // just the localized text and no cause.
            log.error(messages.getMessage(LocaleUtils.getCurrentLocale(), "mapingtool.populate")
                    + e.getMessage());
            throw new Exception(messages.getMessage(LocaleUtils.getCurrentLocale(), "mapingtool.populate"));
        }
    }
    /**
     * 根据文件提取出参数
     * @param prefix 参数前缀
     * @param suffix 参数后缀
     * @param request http请求对象
     * @return 参数
     * @throws IOException 异常
     * @throws NullPointerException 空指针异常
     */
    private static HashMap abstractProp(String prefix, String suffix,
            HttpServletRequest request) throws IOException, NullPointerException {
        // Each kept param maps to a one-element String array, the same shape as a servlet
        // parameter map; a later param with the same stripped name replaces an earlier one.
        HashMap props = new HashMap();
        // 获取XML文档流
        InputStream inStrm = null;
        try {
            inStrm = request.getInputStream();
        } catch (IOException e) {
            log.error(messages.getMessage(LocaleUtils.getCurrentLocale(), "mapingxml.getInputStream")
                    + e.getMessage());
            throw new IOException(
                    messages.getMessage(LocaleUtils.getCurrentLocale(), "mapingxml.getInputStream"));
        }
        // 将文档流解析为DOM Element对象
        Element root = XmlUtils.loadDocument(inStrm);
        // A null root is reported at once as a NullPointerException with the localized message,
        // before getElementsByTagName is reached.
        if (root == null) {
            log.error(messages.getMessage(LocaleUtils.getCurrentLocale(), "mapingxml.loadDocument"));
            throw new NullPointerException(messages.getMessage(LocaleUtils.getCurrentLocale(),
                    "mapingxml.loadDocument"));
        }
        // 获取XML文档的Properties
        NodeList list = root.getElementsByTagName(PARAM);
        // getElementsByTagName finds param elements at any depth under the root, in document
        // order, not only direct children.
        for (int loop = 0; loop < list.getLength(); loop++) {
            Node node = list.item(loop);
            if (node != null && node instanceof Element) {
                Element element = (Element) node;
                String name = element.getAttribute(NAME);
                String stripped = name;
                // With prefix "dto." and suffix "_s", name "dto.volume_s" becomes "volume";
                // "volume_s" fails the prefix test and "dto.volume" fails the suffix test, so both
                // are skipped.
                if (prefix != null) {
                    if (!stripped.startsWith(prefix)
                            || name.length() < prefix.length()) {
                        continue;
                    }
                    stripped = stripped.substring(prefix.length());
                }
                if (suffix != null) {
                    if (!stripped.endsWith(suffix)
                            || name.length() < suffix.length()) {
                        continue;
                    }
                    stripped = stripped.substring(0, stripped.length()
                            - suffix.length());
                }
                props.put(stripped, new String[] {
                    element.getAttribute(VALUE)
                });
            }
        }
        return props;
    }
}
