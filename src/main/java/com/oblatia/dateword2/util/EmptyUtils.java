package com.oblatia.dateword2.util;

/**
 * The app's emptiness checks: the same rules as the framework's (null, an empty text,
 * collection, map or array).
 */
public class EmptyUtils extends com.zsxf.framework.util.EmptyUtils {
}
