/*
 * Serializable holder for personal health information with a single name field.
 */
package com.cf.entity;

import java.io.Serializable;

/**
 * 个人健康信息列表
 *
 */
public class PersonHelthyInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String PerBaseName;//姓名


}
