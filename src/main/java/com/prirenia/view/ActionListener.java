package com.prirenia.view;

/***
 * 功能说明 操作宣告统一方法接口。
 */
public interface ActionListener {
  
  /**
   * 下拉刷新时的操作接口
   */
  void onRefresh();
  /**
   * 滑到底部加载更多时的操作接口
   */
  void onLoadMore();
}
