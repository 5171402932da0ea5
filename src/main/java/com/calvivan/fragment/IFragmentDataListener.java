package com.calvivan.fragment;

import android.os.Bundle;

/**
 * 自定义Fragment数据接口
 */
public interface IFragmentDataListener {
	/**
	 * 自定义Fragment数据传递方法
	 * @param bundle
	 */
	void transferMessage(Bundle bundle);
}
