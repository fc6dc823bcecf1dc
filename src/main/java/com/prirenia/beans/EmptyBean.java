package com.prirenia.beans;

/**
 * 空数据对象
 */
public class EmptyBean {

}
