/*
 * Holds one ad unit's configuration and fills it from JSON in parse. Each parse on a non-null
 * object overwrites url, the three macro lists, times, skip2AdId, codeId and adType. frequency,
 * price, priority and interactionType keep their earlier or default values when their keys are
 * absent. Macro lists come from the private parseMacros helper, so each parse stores new list
 * instances rather than appending to old ones.
 */
package com.milavex.sdk.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置项
 *
 * 存储广告单元的配置信息
 */
public class AdConfigItem implements Serializable {
    public String url;                  // 广告URL
    /**
     * Starts empty, and every non-null parse replaces it with a new list from parseMacros, so it
     * is never null after construction.
     */
    public List sMacros = new ArrayList();      // sMacro 宏列表
    public List cMacros = new ArrayList();      // cMacro 宏列表
    public List dpMacros = new ArrayList();     // dpMacro 宏列表
    public int frequency = 1;           // 频率（默认1）
    public int price = 0;               // 价格（默认0）
    public int priority;                // 优先级
    public List times = new ArrayList();        // times 列表
    public String skip2AdId;            // 跳转到的广告ID
    public int interactionType = -1;    // 交互类型（默认-1）
    public String codeId;               // 代码ID
    public int extraCode;               // 扩展代码
    public String adType;               // 广告类型

    /**
     * 解析JSON对象
     *
     * 从JSON对象中解析广告配置信息
     *
     * 【功能说明】
     * 1. 解析URL和各种宏列表
     * 2. 解析频率、价格、优先级等参数
     * 3. 解析时间段列表
     * 4. 解析交互类型、代码ID等信息
     *
     * 【JSON字段说明】
     * - url：广告URL
     * - sMacro、cMacro、dpMacro：宏列表
     * - frequency：频率（至少为1）
     * - price：价格
     * - priority：优先级
     * - times：整数列表
     * - skip2_adid：跳转到的广告ID
     * - interaction_type：交互类型
     * - codeId：代码ID
     * - adType：广告类型
     *
     * @param jsonObject JSON对象
     * @return 自身（支持链式调用）
     */
    public AdConfigItem parse(JSONObject jsonObject) {
        // A null object leaves every field untouched, and the same instance is still returned so
        // chained calls keep working.
        if (jsonObject == null) {
            return this;
        }
        // 解析各种URL和宏列表
        this.url = jsonObject.optString("url");
        this.sMacros = this.parseMacros(jsonObject, "sMacro");
        this.cMacros = this.parseMacros(jsonObject, "cMacro");
        this.dpMacros = this.parseMacros(jsonObject, "dpMacro");

        // 解析数值类型字段
        if (jsonObject.has("frequency")) {
            // Clamped to at least 1: a stored 0 or -3 becomes 1 and a stored 4 stays 4; a value
            // optInt cannot read as a number falls back to 1.
            this.frequency = Math.max(1, jsonObject.optInt("frequency", 1));
        }

        if (jsonObject.has("price")) {
            // Set only when the key exists, so an absent price keeps the value it already had, 0
            // on a new instance.
            this.price = jsonObject.optInt("price");
        }

        if (jsonObject.has("priority")) {
            this.priority = jsonObject.optInt("priority");
        }

        // 解析 times 列表
        List timeList = new ArrayList();
        JSONArray timesArray = jsonObject.optJSONArray("times");
        if (timesArray != null) {
            for (int i = 0; i < timesArray.length(); ++i) {
                timeList.add(timesArray.optInt(i));
            }
        }
        this.times = timeList;

        // 解析其他字段
        this.skip2AdId = jsonObject.optString("skip2_adid");
        // Stays at -1 unless the key is present, so an unset type can be told apart from an
        // explicit 0.
        if (jsonObject.has("interaction_type")) {
            this.interactionType = jsonObject.optInt("interaction_type");
        }

        this.codeId = jsonObject.optString("codeId");
        if (jsonObject.has("")) {
            this.extraCode = jsonObject.optInt("");
        }

        this.adType = jsonObject.optString("adType");
        return this;
    }

    /**
     * 解析宏列表
     *
     * 从JSON对象中解析指定名称的宏列表
     *
     * @param jsonObject JSON对象
     * @param key 宏列表的键名
     * @return 宏列表
     */
    private List parseMacros(JSONObject jsonObject, String key) {
        // A missing or non-array key yields an empty list, never null; non-string entries are
        // converted by optString.
        List macros = new ArrayList();
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                macros.add(jsonArray.optString(i));
            }
        }
        return macros;
    }
}
