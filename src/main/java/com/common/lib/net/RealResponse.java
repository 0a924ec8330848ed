package com.common.lib.net;

import java.io.InputStream;

/**
 * 在发起请求后 设置的返回结果
 */
public class RealResponse {

    //返回码
    public int code;
    //请求异常 离线异常
    public Exception exception;
    //返回内容（正常收到的内容）
    public InputStream inputStream;
    //错误返回错误内容流
    public InputStream errorStream;
    //返回长度
    public long contentLength;

}
