package com.oblatia.dateword2.util;

/**
 * HTTP 消息头
 */
public final class HttpHeaders {

    /**
     * 连接管理方式
     */
    public static final String CONNECTION = "Connection";

    /**
     * 请求内容的类型
     */
    public static final String CONTENT_TYPE = "Content-Type";
}
