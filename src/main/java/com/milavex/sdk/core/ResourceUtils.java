package com.milavex.sdk.core;

import android.content.Context;

/**
 * 资源ID工具类。
 *
 * 通过资源名称获取对应的资源ID。
 */
public abstract class ResourceUtils {

    /**
     * 获取attr资源ID。
     *
     * @param context 上下文
     * @param attrName attr资源名称
     * @return attr资源ID
     */
    public static int getAttrId(Context context, String attrName) {
        return context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
    }

    /**
     * 获取drawable资源ID。
     *
     * @param context 上下文
     * @param drawableName drawable资源名称
     * @return drawable资源ID
     */
    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    /**
     * 获取通用资源ID。
     *
     * @param context 上下文
     * @param resourceName 资源名称
     * @return 资源ID
     */
    public static int getId(Context context, String resourceName) {
        return context.getResources().getIdentifier(resourceName, "", context.getPackageName());
    }

    /**
     * 获取layout资源ID。
     *
     * @param context 上下文
     * @param layoutName layout资源名称
     * @return layout资源ID
     */
    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }
}
