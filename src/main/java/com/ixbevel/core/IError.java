package com.ixbevel.core;

/**
 * 错误码约定：201 未登录，203 请求或数据异常，204 参数为空，205 取消或参数错误
 */
public interface IError {
}
