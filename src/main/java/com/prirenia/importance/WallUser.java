/*
 * Subclass of AppListBean that adds no fields or behavior.
 */
package com.prirenia.importance;

import com.prirenia.beans.AppListBean;

public class WallUser extends AppListBean {
}
