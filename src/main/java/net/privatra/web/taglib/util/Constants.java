/*
 * Holds the shared keys and names of the tag library: request and session attribute keys, most
 * built as PACKAGE plus a suffix, image names, setting names, and a few values read from Global
 * configuration. BEAN_KEY, FLEXGRIDUNIQUE, FLEXGRIDJOIN and SYMBOL are filled by Global.getString
 * when the class is first initialized, so that configuration must be readable then and later
 * changes to it are not seen. The upload, date and loading fields at the end are not final.
 */
package net.privatra.web.taglib.util;

/**
 * PACKAGE also names the message bundle, as PACKAGE + ".LocalStrings", that the tree converters
 * load their error texts from.
 */
public class Constants {
    /**
     * 包名
     */
    public static final String PACKAGE = "net.privatra.web.taglib.util";

    /**
     * 其它常量
     */
    public static final String PARENTID_KEY = "PARANTID";//pid
    /**
     * 默认数据源
     */
    public static final String BEAN_KEY = Global.getString("html.data");
    /**
     * 静态文本常量标签
     */
    public static final String STR_KEY = PACKAGE + ".STR";
    /**
     * 双列表树标签
     */
    public static final String BASETREE_KEY = PACKAGE + ".BASETREE";
    /**
     * select tab的数据源
     */
    public static final String SELTREE_KEY = PACKAGE + ".SELTREE";
    /**
     * select tab tag
     */
    public static final String SELECT_KEY = PACKAGE + ".SELECTTAG";
    /**
     * grid 共有多少表格
     */
    public static final String GRID_LENGTH_KEY = PACKAGE + ".GRIDLENGTH";
    /**
     * 分页次数
     */
    public static final String PAGETOPAGE_KEY = PACKAGE + ".PAGETOPAGE";
    /**
     * 单页图标
     */
    public static final String ONEIMAGE = "oneImg";
    /**
     * 多页图标
     */
    public static final String MULTIPLEIMAGE = "multiImg";

    /**
     * 不能向左移动图标
     */
    public static final String LIMITMOVERIGHTIMAGE = "limitMoveRight";
    /**
     * 不能向右移动图标
     */
    public static final String LIMITMOVELEFTIMAGE = "limitMoveleft";
    /**
     * 不能向上移下
     */
    public static final String LIMITMOVEUPIMAGE = "limitMoveUp";
    /**
     * 不能向下移动图标
     */
    public static final String LIMITMOVEDOWNIMAGE = "limitMoveDown";
    /**
     * tabtag标签
     */
    public static final String TABTAG_KEY = PACKAGE + ".TABTAG";

    /**
     * Each key is PACKAGE plus a suffix, for example net.privatra.web.taglib.util.FORM.
     */
    public static final String FORM_KEY = PACKAGE + ".FORM";

    /**
     * Like FORM_KEY, these are the package prefix plus a suffix, here SEARCH, BASEGRIDTAG and
     * MULTYHEADCOL.
     */
    public static final String SEARCH_KEY = PACKAGE + ".SEARCH";

    public static final String BASEGRIDTAG_KEY = PACKAGE + ".BASEGRIDTAG";

    /**
     * The stored key ends in MULTYHEADCOL, spelled differently from the constant's name, so any
     * code that builds the string itself must use that spelling.
     */
    public static final String MULTIHEADCOL_KEY = PACKAGE + ".MULTYHEADCOL";

    /**
     *PagePolitID，作用域在Request
     */
    public static final String PAGEPOLIT_ID_KEY = PACKAGE + ".PAGEPOLITID";

    /**
     *GridInfo 的Columns信息，作用域在Request
     */
    public static final String GRIDINFO_COLUMNS_KEY = PACKAGE + ".GRIDINFOCOLUMNS";

    /**
     *SearchInfo 的Columns信息，作用域在Request
     */
    public static final String SEARCHINFO_COLUMNS_KEY = PACKAGE + ".SEARCHINFOCOLUMNS";

    /**
     * Reset PageIndex at request，作用域在Request
     */
    public static final String SEARCHINFO_RESETPAGEINDEX_KEY = PACKAGE + ".RESETPAGEINDEX";

    /**
     *PagePolit Page Size 值，作用域在Request
     */
    public static final String PAGEPOLIT_PAGESIZE_KEY = PACKAGE + ".PAGEPOLITPAGESIZE";

    /**
     *PagePolit Current Page Inde值，作用域在Request
     */
    public static final String PAGEPOLIT_CURRENTPAGEINDEX_KEY = PACKAGE + ".PAGEPOLITCURRENTPAGEINDEX";

    /**
     *PagePolit 操作是否是History 或者是 JumpPage，作用域在Request
     */
    public static final String PAGEPOLIT_PREVIOUSPAGE_FLAG = PACKAGE + ".PAGEPOLITPREVIOUSPAGEFLAG";

    /**
     *GridInfo Sort Type Value,作用域在Request
     */
    public static final String GRIDINFO_SORTTYPE_KEY = PACKAGE + ".GRIDINFOSORTTYPE";

    /**
     *GridInfo Sort Field Value,作用域在Request
     */
    public static final String GRIDINFO_SORTNAME_KEY = PACKAGE + ".GRIDINFOSORTNAME";

    /**
     *GridInfo Primary Key Value,作用域在Request
     */
    public static final String GRIDINFO_PRIMARY_KEY = PACKAGE + ".GRIDINFOPRIMARY";

    /**
     * 分页公用对象，作用域在Session
     */
    public static final String PAGEPOLIT_KEY = "jframe.web.PagePolit";

    /**
     * 查询公用对象，作用域在Request
     */
    public static final String SEARCHINFO_KEY = "jframe.web.SearchInfo";

    /**
     * 输出表格对象，作用于在Request
     */
    public static final String GRIDINFO_KEY = "jframe.web.GridInfo";

    /**
     * flexgrid标签中
     */
    public static final String FLEXGRIDUNIQUE = Global.getString("flexgrid.unique");

    /**
     * Like PAGEPOLIT_KEY, SEARCHINFO_KEY and GRIDINFO_KEY, this uses the fixed jframe.web prefix
     * instead of PACKAGE.
     */
    public static final String CONTAINER_KEY = "jframe.web.Container";

    /**
     * Read from Global once at class initialization, as FLEXGRIDUNIQUE is.
     */
    public static final String FLEXGRIDJOIN = Global.getString("flexgrid.join");
    /**
     * Unlike FLEXGRIDJOIN, these three are the literal names themselves and are not looked up.
     */
    public static final String FLEXGRIDMEDIA = "flexgrid.MediaType";
    public static final String FLEXGRIDEXPORTTYPE = "flexgrid.exportType";
    public static final String FLEXGRIDROWCOUNT = "flexgrid.rowCount";
    public static final String FLEXGRIDISEXPORTED = "web.taglib.flexgrid.excel";

    /**
     * Global symbol variables
     * prop和ognl代表着是否是web.xml中定义的属性变量
     */
    public static final String PROP = "prop";
    /**
     * PROP and OGNL are fixed marker words, while SYMBOL below is taken from the
     * web.taglib.property.symbol setting at class initialization.
     */
    public static final String OGNL = "ognl";
    public static final String SYMBOL = Global.getString("web.taglib.property.symbol");

    /**
     * Language instance for Default Locale
     */
    public static final String LOCALE = PACKAGE + ".locale";


    /**
     * XHTML Mode value
     */
    public static final String XHTML_KEY = PACKAGE + ".xhtml_key";

    /**
     * Context key for transaction token
     */
    public static final String TRANSACTION_TOKEN_KEY = PACKAGE + ".token";

    /**
     * BeanUtil 中的值
     */
    public static String MULTIPART_KEY = "jframe.multipartClass";
    /**
     * These are setting names in the same dotted form that Global.getString takes above, not the
     * sizes or directory themselves; being non-final, any code can reassign them and every reader
     * sees the new value.
     */
    public static String UPLOAD_SIZEMAX = "upload.sizeMax";
    public static String UPLOAD_SIZETHREADSHOLD = "upload.sizeThreadshold";
    public static String UPLOAD_TEMPDIR = "upload.tempDir";
    public static String UPLOAD_BUFFERSIZE = "upload.bufferSize";


    /**
     * 日期的格式
     */
    public static String DATE_DEFAULTFORMAT = "date.defaultformat";
    /**
     * Like DATE_DEFAULTFORMAT, each is the name of one format setting and is not final.
     */
    public static String DATETIME_DEFAULTFORMAT = "datetime.defaultformat";
    public static String DATETIMESECOND_DEFAULTFORMAT = "datetimesecond.defaultformat";

    public static String LOADING_LOGO = "loading.images.logo";  // 认证页面的水印
    public static String LOADING_LOADING = "loading.images.loading"; //认证页面的loading.gif
}
