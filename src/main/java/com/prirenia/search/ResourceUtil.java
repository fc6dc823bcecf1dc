package com.prirenia.search;

/**
 * Resource ids by name, read from the host package's generated R class.
 */
class ResourceUtil {

    static int getLayout(String pkg, String name) {
        return getField(pkg + ".R$layout", name);
    }

    static int getId(String pkg, String name) {
        return getField(pkg + ".R$id", name);
    }

    private static int getField(String className, String name) {
        try {
            return Class.forName(className).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
