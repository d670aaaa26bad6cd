/*
 * Package-private holder for one cookie's id, key, value, path and expiry date.
 */
package com.hl.util;

import java.util.Date;
import java.util.UUID;

/**
 * COOKIE信息
 * 
 * 
 */
class KLCookieInfo {

	UUID CookieId;

	String Key;

	String Value;

	String Path;

	Date Expired;
}
