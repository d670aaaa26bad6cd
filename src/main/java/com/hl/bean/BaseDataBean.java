package com.hl.bean;

import java.io.Serializable;

/***
 * 每个请求封装Date的基类
 */
public class BaseDataBean implements Serializable {
}
