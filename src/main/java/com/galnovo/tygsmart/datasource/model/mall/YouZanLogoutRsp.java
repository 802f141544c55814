/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.galnovo.tygsmart.datasource.model.mall;

public class YouZanLogoutRsp {

}
