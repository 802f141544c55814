/*
 * A request body extending RequestBaseBody, whose public id field starts as "android".
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.post.RequestBaseBody;

public class ConfigBody extends RequestBaseBody {
        public String id = "android";
}
