package com.prirenia.view;

/***
 * 功能说明 操作宣告统一方法接口。
 */
public interface ActionListener {
  
  /**
   * 成功后操作接口
   */
  void onSuccess();
  /**
   * 失败后操作接口
   */
  void onFailure();
}
