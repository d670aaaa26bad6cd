package com.hl.bean;

import java.io.Serializable;

/**
 * 接口文档中，data为空的时候的基本bean
 */
public class DataBaseBean implements Serializable {
}
